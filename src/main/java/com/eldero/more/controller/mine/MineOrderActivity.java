/*
 * Shows the user's orders in two swipeable tabs, bought and sold, each a MineOrderFragment built
 * for its position. The pager adapter records every fragment it hands out in fragments, keyed by
 * position. Dialog results and cancels reaching the activity are passed on to the fragment of the
 * page currently shown.
 */
package com.eldero.more.controller.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;
import com.widget.viewPager.TabPageIndicator;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的订单
 * 
 */
public class MineOrderActivity extends BaseExitActivity implements View.OnClickListener {

	/**
	 * The tab count and titles come from this array; position 0 is bought and position 1 is sold.
	 */
	public static final String[] TAB_TITLES = new String[] { "已买到", "已卖出" };

	private OrderPagerAdapter pagerAdapter;

	private TabPageIndicator tabIndicator;

	private ViewPager viewPager;

	/* 装分页数据项 */
	public Map<Integer, MineOrderFragment> fragments = new HashMap<Integer, MineOrderFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_order);
		initialize();
	}

	private void initialize() {
		initViews();
	}

	private void initViews() {
		setActionTitle("我的订单");
		setClickListeners(new int[] { R.id.imgbtn_action_back });
		tabIndicator = findView(R.id.id_indicator);
		viewPager = findView(R.id.id_pager);
		pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager, 0);
	}

	// --------按钮点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_action_back:
			finish();
			break;
		}
	}

	/**
	 * 我的订单左右导航页数据填充
	 * 
	 */
	class OrderPagerAdapter extends FragmentPagerAdapter {

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			MineOrderFragment fragment;
			// A recorded fragment is reused so each position keeps a single instance.
			if (fragments.containsKey(position)) {
				fragment = fragments.get(position);
			} else {
				fragment = new MineOrderFragment(position);
				fragments.put(position, fragment);
			}
			return fragment;
		}

		/**
		 * A fragment the system restored after a rotation comes back here without getItem, so it
		 * is put in the map as well.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			MineOrderFragment fragment = (MineOrderFragment) super.instantiateItem(container, position);
			fragments.put(position, fragment);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// getCount equals the array length, so the modulo leaves positions 0 and 1 unchanged.
			return TAB_TITLES[position % TAB_TITLES.length];
		}

		@Override
		public int getCount() {
			return TAB_TITLES.length;
		}

	}

	@Override
	public void onDialogResult(int requestCode, Bundle data) {
		// Only the visible page's fragment receives the result; the other tab's fragment is not
		// told.
		fragments.get(viewPager.getCurrentItem()).onDialogResult(requestCode, data);
	}

	@Override
	public void onDialogCancel(int requestCode) {
		fragments.get(viewPager.getCurrentItem()).onDialogCancel(requestCode);
	}

}
