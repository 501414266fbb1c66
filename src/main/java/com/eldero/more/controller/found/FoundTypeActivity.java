/*
 * Shows a list screen titled for categories or brands, depending on the EXTRA_TYPE extra.
 * TYPE_SORT gives the category title, and any other value gives the brand title. onCreate first
 * builds the list with its adapter over typeList and its item click listener. loadTypes then sets
 * the title and fills typeList with placeholder items without sending any request. onClick handles
 * only the back button.
 */
package com.eldero.more.controller.found;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;
import com.widget.pullToRefresh.PullToRefreshSwipeListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.FoundTypeAdapter;
import unnamed.FoundTypeItemClickListener;
import unnamed.FoundTypeItem;

public class FoundTypeActivity extends BaseExitActivity implements OnClickListener {
	public static final String TYPE_SORT = "type_sort";
	public static final String TYPE_BRAND = "type_brand";
	public static final String EXTRA_TYPE = "extra_type";
	private PullToRefreshSwipeListView listView;
	private List<FoundTypeItem> typeList = new ArrayList<FoundTypeItem>();
	private BaseListAdapter<FoundTypeItem> adapter;
	/**
	 * Overwritten in loadTypes by the EXTRA_TYPE extra.
	 */
	private String typeMode = TYPE_SORT;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		initAll();
	}

	private void initAll() {
		initViews();
		loadTypes();
	}

	private void initViews() {
		setClickListeners(R.id.imgbtn_action_back);

		listView = findView(R.id.pull_to_refresh_listview);
		// Built before loadTypes fills typeList, so the list starts empty and is filled
		// afterwards.
		adapter = new FoundTypeAdapter(this, this, typeList, R.layout.item_found_type);
		listView.getRefreshableView().setAdapter(adapter);
		listView.getRefreshableView().setOnItemClickListener(new FoundTypeItemClickListener(this));
		// The rows are filled locally once, so a pull would have nothing to reload.
		listView.setPullToRefreshEnabled(false);
	}

	/**
	 * 分类和品牌只是根据标识不同展示不同标题
	 */
	private void loadTypes() {
		typeMode = getIntent().getStringExtra(EXTRA_TYPE);

		// Any value other than TYPE_SORT, including TYPE_BRAND, selects the brand title.
		if (typeMode.equals(TYPE_SORT)) {
			setActionTitle("类别");
		} else {
			setActionTitle("品牌");
		}

		// Adds 20 empty FoundTypeItems without any request, so the list always has exactly 20
		// rows.
		for (int i = 0; i < 20; i++) {
			FoundTypeItem type = new FoundTypeItem();
			typeList.add(type);
		}

		// The adapter was attached in initViews before the rows were added, so it must be notified
		// to show them.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgbtn_action_back:
				this.finish();
				break;
			default:
				break;
		}
	}
}
