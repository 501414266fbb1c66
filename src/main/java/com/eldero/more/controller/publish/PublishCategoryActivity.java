/*
 * Sets up the category picker in three steps: it reads pageType, binds a list to an adapter over
 * the activity's own categories list, and then requests brand categories from ShopApi.
 * CategoryListHandler and CategoryItemClickListener are both given this activity. They reach its
 * list, adapter, progress bar and page type through the static getters.
 */
package com.eldero.more.controller.publish;

import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.Category;
import unnamed.CategoryAdapter;
import unnamed.CategoryItemClickListener;
import unnamed.CategoryListHandler;
import unnamed.ProgressDrawable;
import unnamed.ShopApi;

/**
 * 选择类别页: pageType 1 lists the tapped category's goods, otherwise the category goes back to the caller.
 */
public class PublishCategoryActivity extends BaseExitActivity implements View.OnClickListener {
	private ProgressBar progressBar;
	/** 类别列表 */
	private List<Category> categories = new ArrayList<Category>();
	private BaseListAdapter<Category> adapter;
	private int pageType;

	public static List<Category> getCategories(PublishCategoryActivity activity) {
		return activity.categories;
	}

	public static int getPageType(PublishCategoryActivity activity) {
		return activity.pageType;
	}

	public static ProgressBar getProgressBar(PublishCategoryActivity activity) {
		return activity.progressBar;
	}

	public static BaseListAdapter<Category> getAdapter(PublishCategoryActivity activity) {
		return activity.adapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_category);
		// A missing extra gives 0, so the screen takes the return-to-caller path unless 1 is
		// passed.
		pageType = getIntent().getIntExtra("pageType", 0);
		setActionTitle("类别");
		setClickListeners(new int[] { R.id.imgbtn_action_back });
		progressBar = findView(R.id.progress);
		progressBar.setIndeterminateDrawable(new ProgressDrawable.Builder(this).interpolator(new DecelerateInterpolator())
				.reversed(false).build());
		ListView listView = findView(R.id.listview);
		// The adapter wraps this same categories object, so the list must be filled in place and
		// then notified; assigning a new list to the field would leave the rows stale.
		adapter = new CategoryAdapter(this, this, categories, R.layout.item_found_type);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CategoryItemClickListener(this));
		// The request is sent last, after the adapter and click listener are in place.
		ShopApi.getBrandCategories(new CategoryListHandler(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgbtn_action_back) {
			finish();
		}
	}
}
