/*
 * Shows a paged list of users fetched through UserApi.getFollowList, in a list whose rows have a
 * swipe menu. Each request asks for 10 entries; AttentionListHandler receives the reply.
 * isRefreshing chooses between reloading page 1 and asking for the next page. Outside code can
 * flip it with setRefreshing and start a fetch with reloadList. The remaining static accessors
 * expose the list, adapter, list view and progress bar.
 */
package com.eldero.more.controller.mine;

import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;
import com.widget.pullToRefresh.PullToRefreshSwipeListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AttentionAdapter;
import unnamed.AttentionItemClickListener;
import unnamed.AttentionListHandler;
import unnamed.AttentionMenuItemClickListener;
import unnamed.AttentionRefreshListener;
import unnamed.AttentionSwipeMenuCreator;
import unnamed.BaseListAdapter;
import unnamed.ProgressDrawable.ProgressDrawableBuilder;
import unnamed.UserApi;
import unnamed.UserSummary;

public class MineAttentionActivity extends BaseExitActivity implements
		View.OnClickListener {

	private TextView titleText;

	private PullToRefreshSwipeListView listView;

	private BaseListAdapter<UserSummary> adapter;

	private ProgressBar progressBar;

	/**
	 * This same list instance is passed to the AttentionAdapter constructor and returned by
	 * getItems.
	 */
	private List<UserSummary> items = new ArrayList<UserSummary>();

	// 是否正在刷新（否则就是在加载更多）
	private boolean isRefreshing = true;

	/**
	 * Holds the last page number requested; fetchPage sets it before every request.
	 */
	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		initView();
	}

	private void initView() {
		setupViews();
		// The progress bar was hidden in setupViews and is shown here for the first fetch;
		// isRefreshing starts as true, so that fetch asks for page 1.
		showLoading();
	}

	private void setupViews() {
		findViewById(R.id.imgbtn_action_back).setOnClickListener(this);
		titleText = findViewById(R.id.tv_action_title);
		titleText.setText("我关注的");
		progressBar = findView(R.id.progress);
		progressBar.setIndeterminateDrawable(new ProgressDrawableBuilder(this)
				.interpolator(new DecelerateInterpolator()).reversed(false)
				.build());
		progressBar.setVisibility(View.GONE);
		listView = findView(R.id.pull_to_refresh_listview);
		listView.setOnRefreshListener(new AttentionRefreshListener(this));
		adapter = new AttentionAdapter(this, this, items,
				R.layout.item_mine_attention);
		listView.getRefreshableView().setOnItemClickListener(
				new AttentionItemClickListener(this));
		listView.getRefreshableView().setAdapter(adapter);
		// Pull-to-refresh starts disabled even though a refresh listener is already attached.
		listView.setPullToRefreshEnabled(false);
		// 设置Item向左滑动时的Menu
		AttentionSwipeMenuCreator creator = new AttentionSwipeMenuCreator(this);
		listView.getRefreshableView().setMenuCreator(creator);
		// 响应Menu选项点击事件
		listView.getRefreshableView().setOnMenuItemClickListener(
				new AttentionMenuItemClickListener(this));
	}

	private void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		fetchPage();
	}

	/**
	 * Refreshing resets page to 1; otherwise page is incremented before the request. Example:
	 * after page 1 loads, two load-more calls ask for pages 2 and then 3.
	 */
	private void fetchPage() {
		if (isRefreshing) {
			page = 1;
		} else {
			page++;
		}
		UserApi.getFollowList(page, 10, new AttentionListHandler(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_action_back:
			finish();
			break;
		}
	}

	public static void reloadList(MineAttentionActivity activity) {
		activity.fetchPage();
	}

	/**
	 * Returns the value it was given, so a caller can set the flag and use it in the same
	 * expression.
	 */
	public static boolean setRefreshing(MineAttentionActivity activity,
			boolean refreshing) {
		activity.isRefreshing = refreshing;
		return refreshing;
	}

	public static List getItems(MineAttentionActivity activity) {
		return activity.items;
	}

	public static BaseListAdapter getAdapter(MineAttentionActivity activity) {
		return activity.adapter;
	}

	public static boolean isRefreshing(MineAttentionActivity activity) {
		return activity.isRefreshing;
	}

	public static PullToRefreshSwipeListView getListView(
			MineAttentionActivity activity) {
		return activity.listView;
	}

	public static ProgressBar getProgressBar(MineAttentionActivity activity) {
		return activity.progressBar;
	}
}
