/*
 * Lists the goods the user has liked, loaded from the server 10 per page. isRefresh decides
 * whether the next request starts over at page 1 or fetches the next page. The pull listener and
 * load callback are given this activity and use the static accessors to set that flag, read the
 * list and start requests. A broadcast receiver, registered on create and removed on destroy,
 * edits like counts and prices of loaded items in place, and onResume redraws the list so those
 * edits appear.
 */
package com.eldero.more.controller.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;
import com.widget.pullToRefresh.PullToRefreshSwipeListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.GoodsSummary;
import unnamed.LikeAdapter;
import unnamed.LikeItemClickListener;
import unnamed.LikeLoadCallback;
import unnamed.LikePullListener;
import unnamed.ProgressDrawable;
import unnamed.UserApi;

/**
 * 我喜欢的列表
 * 
 */
public class MineLikeActivity extends BaseExitActivity implements View.OnClickListener {

	private PullToRefreshSwipeListView listView;

	private BaseListAdapter<GoodsSummary> adapter;

	private ItemUpdateReceiver receiver;

	/**
	 * Shared with the adapter and edited by the receiver; it is never reassigned here, so only its
	 * contents change.
	 */
	private List<GoodsSummary> items = new ArrayList<GoodsSummary>();

	private ProgressBar progressBar;

	/**
	 * When true, requestPage resets to page 1; when false, it advances by one page. It starts true
	 * so the first load fetches page 1.
	 */
	private boolean isRefresh = true;

	/* 页码 */
	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		initialize();
	}

	private void initialize() {
		initViews();
		showLoading();
		registerLikeReceiver();
	}

	/** 注册点赞和更新商品信息的广播 */
	private void registerLikeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("eldero.more.datails.love");
		filter.addAction("eldero.more.goods.price");
		receiver = new ItemUpdateReceiver();
		registerReceiver(receiver, filter);
	}

	private void initViews() {
		setClickListeners(new int[] { R.id.imgbtn_action_back });
		setActionTitle("我喜欢的");
		progressBar = findView(R.id.progress);
		progressBar.setIndeterminateDrawable(new ProgressDrawable.Builder(this).setInterpolator(
				new DecelerateInterpolator()).setRounded(false).build());
		progressBar.setVisibility(View.GONE);
		listView = findView(R.id.pull_to_refresh_listview);
		listView.setOnRefreshListener(new LikePullListener(this));
		adapter = new LikeAdapter(this, this, items, R.layout.item_mine_like);
		listView.getRefreshableView().setOnItemClickListener(new LikeItemClickListener(this));
		listView.getRefreshableView().setAdapter(adapter);
	}

	private void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		requestPage();
	}

	private void requestPage() {
		if (isRefresh) {
			page = 1;
		} else {
			// The page number advances before the request is sent, e.g. from 2 to 3 when loading
			// more.
			page++;
		}
		UserApi.getLikedGoods(page, 10, new LikeLoadCallback(this));
	}

	// ------按钮点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_action_back:
			finish();
			break;
		}
	}

	/** 当广播更新后，刷新数据 */
	@Override
	public void onResume() {
		// The receiver changes items without notifying the adapter, so this redraw is what makes
		// its edits visible.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/** 关闭之前注册的广播 */
	@Override
	public void onDestroy() {
		// unregisterReceiver throws when the receiver is not registered; that exception is ignored
		// so super.onDestroy still runs.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		super.onDestroy();

	}

	/**
	 * 点赞和改价广播的接收器
	 */
	class ItemUpdateReceiver extends BroadcastReceiver {

		private ItemUpdateReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			/* 当点赞后，更新商品点赞的数量 */
			if (action.equals("eldero.more.datails.love")) {
				long goodsId = intent.getLongExtra("id", 0);
				boolean isLove = intent.getBooleanExtra("isLove", true);
				// An id of 0, which is also the default when the extra is missing, is ignored.
				// Only the first item with a matching id is changed. isLove defaults to true, so a
				// missing flag counts as a like.
				if (goodsId != 0) {
					for (GoodsSummary item : items) {
						if (item.goodsId == goodsId) {
							if (isLove) {
								item.loveNum++;
							} else {
								item.loveNum--;
							}
							break;
						}
					}
				}
				/* 当改价后，刷新价位 */
			} else if (action.equals("eldero.more.goods.price")) {
				long goodsId = intent.getLongExtra("id", 0);
				String price = intent.getStringExtra("price");
				if (goodsId != 0) {
					for (GoodsSummary item : items) {
						if (item.goodsId == goodsId) {
							try {
								// A price string that is not a valid number leaves the old price
								// in place.
								item.price = Double.parseDouble(price);
							} catch (NumberFormatException e) {
							}
							break;
						}
					}
				}
			}
		}

	}

	public static List<GoodsSummary> getItems(MineLikeActivity activity) {
		return activity.items;
	}

	public static boolean isRefresh(MineLikeActivity activity) {
		return activity.isRefresh;
	}

	public static void setRefresh(MineLikeActivity activity, boolean refresh) {
		activity.isRefresh = refresh;
	}

	public static BaseListAdapter<GoodsSummary> getAdapter(MineLikeActivity activity) {
		return activity.adapter;
	}

	public static PullToRefreshSwipeListView getListView(MineLikeActivity activity) {
		return activity.listView;
	}

	public static ProgressBar getProgressBar(MineLikeActivity activity) {
		return activity.progressBar;
	}

	public static void startRequest(MineLikeActivity activity) {
		activity.requestPage();
	}

}
