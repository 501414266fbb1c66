/*
 * Shows one photo from a list as a center-cropped page. newInstance puts the URL list and the page
 * index into the fragment arguments, onCreate reads them back, and onCreateView builds the
 * ImageView from them. The click listener gets this fragment and reads the same list through
 * getPhotos.
 */
package com.eldero.more.controller.fashion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import unnamed.DensityUtil;
import unnamed.ServiceProvider;
import unnamed.ViewPagerImageClickListener;

public class FashionDetailsViewPagerItemFragment extends Fragment {
	private int position = 0;
	private ArrayList<String> photos = new ArrayList<String>();
	
	/* 供点击监听类读取图片列表 */
	public static ArrayList<String> getPhotos(FashionDetailsViewPagerItemFragment fragment) {
		return fragment.photos;
	}
	
	public static FashionDetailsViewPagerItemFragment newInstance(ArrayList<String> photos, int position){
		FashionDetailsViewPagerItemFragment f = new FashionDetailsViewPagerItemFragment();
		// Kept in the arguments, so a fragment the system recreates shows the same photo.
		Bundle arguments = new Bundle();
		arguments.putStringArrayList("photos", photos);
		arguments.putInt("position", position);
		f.setArguments(arguments);
		return  f;
    }
	/**
	 * Fragment创建方法
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() returns null for a fragment not created through newInstance, so these
		// reads depend on that factory having been used.
		photos = getArguments().getStringArrayList("photos");
		position = getArguments().getInt("position");
	}
	
	/**
	 * 初始化视图
	 */  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView img = new ImageView(container.getContext());
		// The tag carries this page's index, so code that receives only the view, such as the
		// click listener, can read it back.
		img.setTag(position);
	    img.setOnClickListener(new ViewPagerImageClickListener(this));
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ServiceProvider.getImageHelper().loadImageRaw(
				photos.get(position) 
				+ "@" + (DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dpToPx(getActivity(), 20.0f)) 
				+ "w.jpg",img);
		return img;
	}
}
