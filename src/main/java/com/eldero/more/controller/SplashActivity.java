/*
 * Runs the entry screen: four splash images cycle in an auto-scrolling pager with a page
 * indicator, and two buttons open login or registration. The pager scrolls only between onResume
 * and onPause. A receiver for the in-app login-success broadcast sets the push alias to the
 * current user id and closes this screen.
 */
package com.eldero.more.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.eldero.more.App;
import com.eldero.more.R;
import com.widget.AutoScrollViewPager;
import com.widget.viewPager.CirclePageIndicator;

import java.util.ArrayList;

import unnamed.EmptyTagAliasCallback;
import unnamed.Navigator;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

	private AutoScrollViewPager viewPager;
	private CirclePageIndicator indicator;
	/**
	 * The same list feeds the adapter's fragments and is read again by instantiateItem to reapply
	 * each page's image.
	 */
	private ArrayList<Integer> imageIds;

	private LoginSuccessReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		initContent();
	}

	// -----------------------------------初始化

	private void initContent() {
		initPager();
		registerLoginReceiver();
	}

	/** 注册登录成功的监听 */
	private void registerLoginReceiver() {
		// 注册广播
		receiver = new LoginSuccessReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("eldero.more.login.success");
		// Released in onDestroy, where a failed unregister is swallowed.
		registerReceiver(receiver, intentFilter);
	}

	private void initPager() {
		imageIds = new ArrayList<Integer>();
		imageIds.add(R.drawable.splash_1);
		imageIds.add(R.drawable.splash_2);
		imageIds.add(R.drawable.splash_3);
		imageIds.add(R.drawable.splash_4);

		viewPager = findViewById(R.id.pager);
		FragmentVPAdapter pagerAdapter = new FragmentVPAdapter(getSupportFragmentManager(), imageIds);
		viewPager.setAdapter(pagerAdapter);
		// Five seconds between automatic page turns.
		viewPager.setInterval(5000);
		viewPager.setScrollDurationFactor(1);// 滚动时间
		indicator = findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		// Called right after setAdapter with the same list, so the fragments built in the
		// constructor are discarded and rebuilt; any not yet added are simply dropped.
		pagerAdapter.updateImages(imageIds);
		setClickListeners(new int[] { R.id.btn_login, R.id.btn_register });
	}

	// -----------------------------------点击事件

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			Navigator.startActivity(this, LoginActivity.class);
			break;
		case R.id.btn_register:
			Navigator.startActivity(this, RegisterActivity.class);
			break;
		default:
			break;
		}
	}

	// -----------------------------------销毁

	@Override
	public void onPause() {
		super.onPause();
		// Stopping here and restarting in onResume keeps the pager from turning pages while the
		// screen is hidden.
		viewPager.stopAutoScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
		viewPager.startAutoScroll();
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered;
		// the empty catch lets onDestroy still reach super.
		try {
			unregisterReceiver(receiver);
			receiver = null;
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/** 接收登录成功的反馈 */
	public class LoginSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.endsWith("eldero.more.login.success")) {
				// The alias comes from App.userId, not from the broadcast's userId extra.
				setPushAlias(context);
				finish();
			}
		}
	}

	/** 设置推送别名为当前用户ID */
	public static void setPushAlias(Context context) {
		// Push is resumed first if it was stopped, then the alias is set.
		if (JPushInterface.isPushStopped(context)) {
			JPushInterface.resumePush(context);
		}
		// 设置极光推送的别名为当前用户ID
		JPushInterface.setAlias(context, App.userId, new EmptyTagAliasCallback());
	}

	public class FragmentVPAdapter extends FragmentPagerAdapter {

		private FragmentManager fragmentManager;
		/**
		 * Replaced wholesale by createFragments; getItem and getCount read it directly.
		 */
		private ArrayList<SplashViewPagerItemFragment> fragmentList = new ArrayList<SplashViewPagerItemFragment>();

		public FragmentVPAdapter(FragmentManager fm, ArrayList<Integer> imageIds) {
			super(fm);
			this.fragmentManager = fm;
			createFragments(imageIds);
		}

		private void createFragments(ArrayList<Integer> imageIds) {
			fragmentList.clear();
			for (Integer imageId : imageIds) {
				SplashViewPagerItemFragment fragment = SplashViewPagerItemFragment.newInstance(imageId);
				fragmentList.add(fragment);
			}
		}

		public void updateImages(ArrayList<Integer> imageIds) {
			if (fragmentList != null) {
				// Fragments the manager already holds are removed and the removal executed at
				// once, so the rebuilt list starts without stale pages attached.
				FragmentTransaction ft = fragmentManager.beginTransaction();
				for (Fragment f : fragmentList) {
					// support-v4 r7 throws on removing a fragment that was never added
					if (f.isAdded()) {
						ft.remove(f);
					}
				}
				ft.commit();
				fragmentManager.executePendingTransactions();
			}
			createFragments(imageIds);
			this.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and re-instantiate every page on
			// notifyDataSetChanged, which is what lets updateImages take effect.
			return FragmentVPAdapter.POSITION_NONE;
		}

		@Override
		public android.support.v4.app.Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super may return a fragment the manager already holds under this position's tag
			// instead of the new list's item, so the image id is set again from the activity's
			// imageIds.
			SplashViewPagerItemFragment f = (SplashViewPagerItemFragment) super.instantiateItem(container,
					position);
			// Skipped when the activity's list is empty.
			if (imageIds.size() != 0) {
				f.setImageResId(imageIds.get(position));
			}
			return f;
		}

	}

}
