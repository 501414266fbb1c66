/*
 * Full-screen image viewer that pages through a list of image paths passed in the intent, starting
 * at the given page. The intent value "ok" shows a translucent action bar with a delete button and
 * uses OkTapListener for taps; otherwise the bar is hidden and NoTapListener is used.
 * setupViewPager runs on create and again on every resume, and each run builds a new adapter from
 * the intent's list. The back button returns the remaining list under "list", with the first seven
 * characters cut from each entry; static accessors expose the pager, adapter, list, action bar and
 * finishWithResult to code given the activity.
 */
package com.eldero.more.controller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.eldero.more.R;
import com.widget.viewPager.LinePageIndicator;
import com.widget.zoomImageView.ZoomImageView;

import java.util.ArrayList;

import unnamed.DeleteClickListener;
import unnamed.NoTapListener;
import unnamed.OkTapListener;

public class ImageWatcherActivity extends BaseExitActivity implements OnClickListener{
	private ViewPager viewPager = null;
	
	private LinePageIndicator indicator = null;
	
	private FragmentVPAdapter adapter = null;
	
	private RelativeLayout actionLayout = null;
	
	private int currentPosition = 0;
	
	private ImageButton deleteButton;
	
	private RelativeLayout backgroundLayout;
	
	private ArrayList<String> imageList = new ArrayList<String>();
	
	public static final String EXTRA_IMAGE_ARRAY = "image_array";
	
	public static final String EXTRA_INTENT = "intent";
	
	public static final String VALUE_OK = "ok";
	
	public static final String VALUE_NO = "no";
	
	public static final String EXTRA_PAGE_POSITION = "page_position";
	
	public static RelativeLayout getActionLayout(ImageWatcherActivity activity) {
		return activity.actionLayout;
	}
	
	public static ViewPager getViewPager(ImageWatcherActivity activity) {
		return activity.viewPager;
	}
	
	public static ArrayList getImageList(ImageWatcherActivity activity) {
		return activity.imageList;
	}
	
	public static void returnResult(ImageWatcherActivity activity) {
		activity.finishWithResult();
	}
	
	public static FragmentVPAdapter getAdapter(ImageWatcherActivity activity) {
		return activity.adapter;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The pages are rebuilt from the intent (see onResume), so saved pages are not restored:
		// a restored page would lose its view to the new adapter and leave the viewer blank.
		super.onCreate(null);
		setContentView(R.layout.activity_image_watcher);
		
		initViews();
	}

	

	private void initViews(){
		findViews();
		setupViewPager();
	}
	

	private void setupViewPager(){
		backgroundLayout.setBackgroundColor(Color.BLACK);
		// Alpha 150 of 255 leaves the action bar background about 59% opaque; mutate keeps the
		// other screens' action bars, which share the drawable's state, opaque.
		actionLayout.getBackground().mutate().setAlpha(150);
		imageList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_ARRAY);
		currentPosition = getIntent().getIntExtra(EXTRA_PAGE_POSITION, 0);
		
		if(getIntent().getStringExtra(EXTRA_INTENT).equals(VALUE_OK)){
			actionLayout.setVisibility(View.VISIBLE);
			adapter = new FragmentVPAdapter(getSupportFragmentManager(),imageList,new OkTapListener(this));
		}else{
			actionLayout.setVisibility(View.GONE);
			adapter = new FragmentVPAdapter(getSupportFragmentManager(),imageList, new NoTapListener(this));
		}
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		// Rebuilds the fragment list after the pager and indicator are attached; setCurrentItem
		// comes after, so the start position indexes the rebuilt pages.
		adapter.updateFragments(imageList);
		viewPager.setCurrentItem(currentPosition);
		deleteButton.setOnClickListener(new DeleteClickListener(this));
	}
	
	private void findViews(){
		viewPager = findViewById(R.id.id_viewpager);
		indicator = findViewById(R.id.indicator);
		deleteButton = findView(R.id.imgbtn_action_delete);
		backgroundLayout = findView(R.id.rl_activity_root);
		actionLayout = findView(R.id.rl_action);
		
		int[] buttonIds = {R.id.imgbtn_action_back};
		this.setClickListeners(buttonIds);
	}
	
	/**
	 * 给列表中的图片地址加上一个file前缀
	 * @param intentList 原始的列表
	 * @return 加上前缀的列表
	 */
	public static ArrayList<String> addFilePrefix(ArrayList<String> intentList){
		ArrayList<String> ret = new ArrayList<String>();
		for(String path : intentList){
			if(!path.startsWith("file")){
				path = "file://" + path;
			}
			ret.add(path);
		}
		return ret;
	}
	
	/**
	 * Keeps one fragment per image path, each built with the shared tap listener, and reports
	 * every page as changed so a data change recreates all pages.
	 */
	public class FragmentVPAdapter extends FragmentPagerAdapter{
		private FragmentManager fragmentManager;
		
		private ArrayList<ImageWatcherViewPagerItemFragment> fragments 
			= new ArrayList<ImageWatcherViewPagerItemFragment>();

		private ZoomImageView.TapListener listener;
		
		public FragmentVPAdapter(FragmentManager fm,ArrayList<String> imageList,ZoomImageView.TapListener listener) {
			super(fm);
			this.fragmentManager = fm;
			this.listener = listener;
			setFragments(imageList);
		}

		private void setFragments(ArrayList<String> imageList){
			fragments.clear();
			for(String imageUrl : imageList){
				ImageWatcherViewPagerItemFragment fragment = ImageWatcherViewPagerItemFragment.newInstance(imageUrl, listener);
				fragments.add(fragment);
			}
		}
		
		public void updateFragments(ArrayList<String> imageList) {
			if (this.fragments != null) {
				// The old fragments are removed in one transaction that runs at once, which clears
				// them from the manager before the new list is installed and the pager is
				// notified.
				FragmentTransaction ft = fragmentManager.beginTransaction();
				for (Fragment f : this.fragments) {
					if (f.isAdded()) {
						ft.remove(f);
					}
				}
				ft.commit();
				fragmentManager.executePendingTransactions();
			}
			
			this.setFragments(imageList);
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		
		@Override
		public Fragment getItem(int index) {
			return fragments.get(index);
		}
		
		@Override
		public int getCount() {
			return fragments.size();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass may hand back a fragment the manager already holds for this position,
			// so its path is set from the activity's current list; an empty list leaves the path
			// unchanged.
			ImageWatcherViewPagerItemFragment fragment = (ImageWatcherViewPagerItemFragment) super.instantiateItem(container, position);
			if(ImageWatcherActivity.getImageList(ImageWatcherActivity.this).size() != 0){
				fragment.setImageUrl((String) ImageWatcherActivity.getImageList(ImageWatcherActivity.this).get(position));
			}
			return fragment;
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs setup again, so each resume builds a fresh adapter from the intent and goes back to
		// its start page.
		initViews();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_action_back:
			finishWithResult();
			break;
			
		default:
			break;
		}
	}

	/**
	 * 使用intent返回已经删除的图片所在的列表
	 */
	private void finishWithResult() {
		ArrayList<String> paths = new ArrayList<String>();
		for(int i=0; i < imageList.size(); i++){
			paths.add(imageList.get(i).substring(7, imageList.get(i).length()));
		}
		Intent intent = new Intent();
		intent.putExtra("list", paths);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}
	
}
