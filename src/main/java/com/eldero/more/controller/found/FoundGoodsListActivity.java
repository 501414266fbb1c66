/*
 * Shows a paged, multi-column goods list that is either a keyword search or a listing by category,
 * brand or tag, chosen by the goodsType extra (1 to 4). In search mode, initGoodsType shows the
 * search box and waits for a submit. In the other modes it sets the title and loads page 1 at
 * once. Each loadGoods call shows the progress bar and requests the current page with a page size
 * of 10. Scrolling to the end requests the next page while fewer items are listed than totalCount
 * and no load is in flight. The static accessors expose this shared state to the callback, adapter
 * and click listener, which are all built with this activity.
 */
package com.eldero.more.controller.found;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;
import com.widget.multiColumnListView.MultiColumnListView;
import com.widget.multiColumnListView.PLA_AbsListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityHelper;
import unnamed.ToastUtil;
import unnamed.BaseListAdapter;
import unnamed.FoundGoodsAdapter;
import unnamed.FoundGoodsItemClickListener;
import unnamed.FoundGoodsLoadCallback;
import unnamed.ShopApi;
import unnamed.GoodsItem;
import unnamed.ProgressDrawable;

public class FoundGoodsListActivity extends BaseExitActivity implements OnClickListener, PLA_AbsListView.OnScrollListener {
	public static final String EXTRA_GOODS_TYPE = "goodsType";
	public static final String EXTRA_GOODS_CONTENT = "goodsContent";
	public static final String EXTRA_GOODS_CONTENT_TITLE = "goodsContentTitle";
	private ProgressBar progressBar;
	private MultiColumnListView listView = null;
	private List<GoodsItem> goodsList = new ArrayList<GoodsItem>();
	private BaseListAdapter<GoodsItem> adapter = null;
	/**
	 * onScroll sets this to true before it asks for a next page. Only setLoading clears it, so no
	 * further page is requested until that is called.
	 */
	private boolean loading;
	/**
	 * Counts from 1. A new search resets it to 1, and loadNextPage increments it.
	 */
	private int page = 1;
	/**
	 * Starts at 0, so the paging test in onScroll (totalItemCount < totalCount) fails until
	 * setTotalCount stores a larger value.
	 */
	private int totalCount = 0;
	/**
	 * Stays 0 until initGoodsType reads the extra.
	 */
	private int goodsType = 0;
	/**
	 * Empty in search mode until a submit. In the other modes it holds the content extra, which
	 * getStringExtra returns as null if the extra is absent.
	 */
	private String keyword = "";
	private EditText searchEdit;
	private TextView titleView;
	private TextView submitView;

	// 供回调及适配器类访问内部状态
	public static int setTotalCount(FoundGoodsListActivity activity, int totalCount) {
		activity.totalCount = totalCount;
		return totalCount;
	}

	public static List<GoodsItem> getGoodsList(FoundGoodsListActivity activity) {
		return activity.goodsList;
	}

	public static boolean setLoading(FoundGoodsListActivity activity, boolean loading) {
		activity.loading = loading;
		return loading;
	}

	public static int getTotalCount(FoundGoodsListActivity activity) {
		return activity.totalCount;
	}

	public static int getGoodsType(FoundGoodsListActivity activity) {
		return activity.goodsType;
	}

	public static int getPage(FoundGoodsListActivity activity) {
		return activity.page;
	}

	public static BaseListAdapter<GoodsItem> getAdapter(FoundGoodsListActivity activity) {
		return activity.adapter;
	}

	public static ProgressBar getProgressBar(FoundGoodsListActivity activity) {
		return activity.progressBar;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);
		initAll();
	}

	private void initAll() {
		initViews();
		initGoodsType();
	}

	private void initViews() {
		setClickListeners(R.id.imgbtn_action_back, R.id.tv_action_submit);

		progressBar = findView(R.id.progress);
		progressBar.setIndeterminateDrawable(new ProgressDrawable.Builder(this).interpolator(new DecelerateInterpolator()).reversed(false).build());
		progressBar.setVisibility(View.GONE);
		listView = findView(R.id.listview);
		searchEdit = findView(R.id.et_find);
		titleView = findView(R.id.tv_action_title);
		submitView = findView(R.id.tv_action_submit);

		// The adapter is constructed over goodsList, the same list that onClick clears and that
		// getGoodsList exposes.
		adapter = new FoundGoodsAdapter(this, this, goodsList, R.layout.item_found_water_fall);
		listView.setOnItemClickListener(new FoundGoodsItemClickListener(this));
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
	}

	/**
	 * 根据搜索类型，分别处理视图和数据请求条件
	 */
	private void initGoodsType() {
		// A missing extra defaults to 1, which selects search mode.
		goodsType = getIntent().getIntExtra(EXTRA_GOODS_TYPE, 1);

		// 如果是根据搜索搜商品，则搜索输入框可用
		if (goodsType == 1) {
			titleView.setVisibility(View.GONE);
			searchEdit.setHint("输入搜索内容");
			searchEdit.setVisibility(View.VISIBLE);
			submitView.setText("搜索");
			submitView.setVisibility(View.VISIBLE);
		}
		// 如果是根据品牌、类目搜索
		else {
			keyword = getIntent().getStringExtra(EXTRA_GOODS_CONTENT);
			String title = getIntent().getStringExtra(EXTRA_GOODS_CONTENT_TITLE);

			// When the title extra is empty or missing, the keyword itself becomes the title.
			if (!TextUtils.isEmpty(title)) {
				setActionTitle(title);
			}
			else {
				setActionTitle(keyword);
			}

			titleView.setVisibility(View.VISIBLE);
			searchEdit.setVisibility(View.GONE);
			// INVISIBLE keeps the submit view's space in the layout, while GONE on the search box
			// removes it.
			submitView.setVisibility(View.INVISIBLE);

			// Only the non-search modes load straight away. Search mode waits for the submit
			// button.
			loadGoods();
		}
	}

	/**
	 * 请求商品数据
	 */
	private void loadGoods() {
		progressBar.setVisibility(View.VISIBLE);
		FoundGoodsLoadCallback callback = new FoundGoodsLoadCallback(this);

		// Every mode sends the current page, a page size of 10 and the keyword. A goodsType
		// outside 1 to 4 sends no request.
		if (goodsType == 1) { // 搜索
			ShopApi.searchGoods(page, 10, keyword, callback);
		}
		else if (goodsType == 2) { // 类目
			ShopApi.getGoodsByCategory(page, 10, keyword, callback);
		}
		else if (goodsType == 3) { // 品牌
			ShopApi.getGoodsByBrand(page, 10, keyword, callback);
		}
		else if (goodsType == 4) {
			ShopApi.getGoodsByTag(page, 10, keyword, callback);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgbtn_action_back:
				this.finish();
				break;
			case R.id.tv_action_submit:
				// The keyword is read fresh on each submit. An empty entry shows a toast and
				// leaves the list and page unchanged.
				keyword = searchEdit.getText().toString();

				if (TextUtils.isEmpty(keyword)) {
					ToastUtil.show("请输入搜索内容！");
					return;
				}

				// The old results are cleared and the adapter notified before the request, so the
				// earlier results are not shown while page 1 of the new search loads.
				goodsList.clear();
				adapter.notifyDataSetChanged();
				ActivityHelper.hideKeyboard(this);

				page = 1;
				loadGoods();
				break;
			default:
				break;
		}
	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) { }

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 滑到底部后自动加载，判断listView已经最后一个item
		if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount < totalCount) {
			if (!loading) {
				loading = true;
				loadNextPage();
			}
		}
	}

	private void loadNextPage() {
		// Incremented before loadGoods, so the request uses the new page number.
		page = page + 1;
		loadGoods();
	}
}
