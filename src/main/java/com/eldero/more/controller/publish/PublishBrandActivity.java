/*
 * Shows a brand list fetched from the server, with a side bar of letters for jumping through it,
 * or lets the user type a brand name and return it. The intent's pageType picks the mode: 1 shows
 * a title and hides the search box and save button, and any other value shows both. The list
 * request starts in onCreate. BrandListHandler, BrandSearchWatcher and BrandIndexTouchListener get
 * the activity and reach its fields through the static accessors. The letter bar is built once,
 * the first time the window changes focus, when the bar's height is known.
 */
package com.eldero.more.controller.publish;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;
import com.widget.HeadListView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActivityHelper;
import unnamed.Brand;
import unnamed.BrandIndexAdapter;
import unnamed.BrandIndexTouchListener;
import unnamed.BrandListHandler;
import unnamed.BrandSearchWatcher;
import unnamed.ProgressDrawable;
import unnamed.ShopApi;
import unnamed.ToastUtil;

/**
 * 选择品牌页
 */
public class PublishBrandActivity extends BaseExitActivity implements View.OnClickListener {
	/**
	 * Shown before the brand request starts.
	 */
	private ProgressBar progressBar;
	/** 品牌列表 */
	private HeadListView listView;
	/** 侧边栏 */
	private LinearLayout filterLayout;
	/** 浮动大字母提示条 */
	private TextView letterHint;
	private EditText searchEdit;
	private TextView titleText;
	private TextView submitText;

	// ====================================== 常量 =================================================
	public static final String PAGE_TYPE = "pageType";
	/**
	 * The save button returns only EXTRA_BRAND_NAME, so PublishActivity reads the brand id as 0
	 * for a typed brand.
	 */
	public static final String EXTRA_BRAND_ID = "brandId";
	public static final String EXTRA_BRAND_NAME = "brandName";

	// ====================================== 成员变量 =================================================

	/** 品牌分页索引 */
	private HashMap<String, Integer> letterIndex;
	/**
	 * Copied from the intent in setupPageType. A missing extra gives 0, which is the
	 * search-and-save mode.
	 */
	private int pageType;

	/** 品牌类别 */
	private ArrayList<Brand> brandItems = new ArrayList<Brand>();
	private BrandIndexAdapter adapter;
	/** 每个字母的高度 */
	private int itemHeight;
	/**
	 * There are 27 labels: "#" first, then A to Z, and the bar lists them top to bottom in this
	 * order.
	 */
	private String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	/** 侧边栏是否已测量 */
	private boolean layoutMeasured = false;

	public static ProgressBar getProgressBar(PublishBrandActivity activity) {
		return activity.progressBar;
	}

	/**
	 * Each setter returns the value it stores, so a caller can assign and use it in one
	 * expression.
	 */
	public static HashMap setLetterIndex(PublishBrandActivity activity, HashMap letterIndex) {
		activity.letterIndex = letterIndex;
		return letterIndex;
	}

	public static BrandIndexAdapter setAdapter(PublishBrandActivity activity, BrandIndexAdapter adapter) {
		activity.adapter = adapter;
		return adapter;
	}

	public static ArrayList getBrandItems(PublishBrandActivity activity) {
		return activity.brandItems;
	}

	public static BrandIndexAdapter getAdapter(PublishBrandActivity activity) {
		return activity.adapter;
	}

	public static HeadListView getListView(PublishBrandActivity activity) {
		return activity.listView;
	}

	public static int getPageType(PublishBrandActivity activity) {
		return activity.pageType;
	}

	public static String[] getLetters(PublishBrandActivity activity) {
		return activity.letters;
	}

	public static HashMap getLetterIndex(PublishBrandActivity activity) {
		return activity.letterIndex;
	}

	public static int getItemHeight(PublishBrandActivity activity) {
		return activity.itemHeight;
	}

	public static TextView getLetterHint(PublishBrandActivity activity) {
		return activity.letterHint;
	}

	public static LinearLayout getFilterLayout(PublishBrandActivity activity) {
		return activity.filterLayout;
	}

	// ====================================== 生命周期回调 =================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_brand);
		initialize();
	}

	// ====================================== 公用方法 =================================================

	private void initialize() {
		bindViews();
		setupPageType();
	}

	/** 设置页面展示类型 */
	private void setupPageType() {
		pageType = getIntent().getIntExtra(PAGE_TYPE, 0);
		if (pageType == 1) {
			setActionTitle("品牌");
			titleText.setVisibility(View.VISIBLE);
			searchEdit.setVisibility(View.GONE);
			submitText.setVisibility(View.INVISIBLE);
		} else {
			titleText.setVisibility(View.GONE);
			searchEdit.setHint("输入品牌");
			searchEdit.setVisibility(View.VISIBLE);
			submitText.setText("保存");
			submitText.setVisibility(View.VISIBLE);
		}
		if (null != progressBar) {
			progressBar.setVisibility(View.VISIBLE);
		}
		// The list is requested in both modes.
		ShopApi.getBrandList(new BrandListHandler(this));
	}

	/** 绑定系统元素 */
	private void bindViews() {
		setClickListeners(new int[] { R.id.imgbtn_action_back, R.id.tv_action_submit });
		progressBar = findView(R.id.progress);
		progressBar.setIndeterminateDrawable(new ProgressDrawable.Builder(this).interpolator(new DecelerateInterpolator())
				.reversed(false).build());
		progressBar.setVisibility(View.GONE);
		listView = findView(R.id.head_listview);
		filterLayout = findView(R.id.ll_filter);
		// The alpha of 00 makes the bar's background fully transparent.
		filterLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
		letterHint = findView(R.id.tv_show);
		searchEdit = findView(R.id.et_find);
		searchEdit.addTextChangedListener(new BrandSearchWatcher(this));
		titleText = findView(R.id.tv_action_title);
		submitText = findView(R.id.tv_action_submit);
	}

	/** 建造侧边栏字母条 */
	public void buildLetterBar() {
		// Removing the old views first means a rebuild does not add a second set of letters.
		filterLayout.removeAllViews();
		// Each letter gets the same height, itemHeight, so the letters fill the bar evenly.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
		for (int i = 0; i < letters.length; i++) {
			TextView text = new TextView(this);
			text.setLayoutParams(layoutParams);
			text.setText(letters[i]);
			text.setPadding(10, 0, 10, 0);
			filterLayout.addView(text);
			filterLayout.setOnTouchListener(new BrandIndexTouchListener(this));
		}
	}

	/** 点击事件监听回调 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_action_back:
			finish();
			break;
		case R.id.tv_action_submit:
			// Only a non-empty typed name is returned. Blank input shows a toast and keeps the
			// screen open.
			String brandName = searchEdit.getText().toString().trim();
			if (TextUtils.isEmpty(brandName)) {
				ToastUtil.show("品牌不能为空！");
			} else {
				Intent resultData = new Intent();
				resultData.putExtra(EXTRA_BRAND_NAME, brandName);
				setResult(RESULT_OK, resultData);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/** 获取侧边栏字高度 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs only once, because layoutMeasured then stays true. A bar measured at 1350 pixels
		// gives 1350 / 27 = 50 pixels per letter, and integer division drops any remainder.
		if (!layoutMeasured) {
			itemHeight = filterLayout.getMeasuredHeight() / letters.length;
			buildLetterBar();
			layoutMeasured = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The keyboard is hidden whenever the screen loses the foreground, for example when it
		// finishes after a save.
		ActivityHelper.hideKeyboard(this);
	}
}
