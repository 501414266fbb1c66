/*
 * Builds the discover tab: a list of keyword strings, headed by a view with type and brand
 * entries, with pull-to-refresh turned off. onCreateView inflates the layout and wires the header,
 * the adapter over dataList and the item click listener. It then requests hot keywords, passing 10
 * and a FoundTagsCallback built with this fragment. The static accessors expose dataList and the
 * adapter to that callback and to the other helper classes given the fragment. Clicks on the
 * header's type and brand entries and on the search button open other screens through Navigator.
 */
package com.eldero.more.controller.found;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.eldero.more.R;
import com.eldero.more.controller.BaseFragment;
import com.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.Navigator;
import unnamed.FoundTagsCallback;
import unnamed.FoundTagItemClickListener;
import unnamed.FoundTagAdapter;
import unnamed.ShopApi;

public class FoundFragment extends BaseFragment implements OnClickListener {
	private PullToRefreshListView pullRefreshListView;
	/**
	 * Created with the field, so it is never null. initViews passes this instance to the adapter
	 * constructor, and getDataList hands it out to the helper classes.
	 */
	private List<String> dataList = new ArrayList<String>();
	private BaseListAdapter<String> adapter;
	private View headerView;

	// 供回调及适配器类访问内部状态
	public static List<String> getDataList(FoundFragment fragment) {
		return fragment.dataList;
	}

	public static BaseListAdapter<String> getAdapter(FoundFragment fragment) {
		return fragment.adapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_found, container, false);
		initViews(rootView);
		// Runs after initViews, so the adapter and click listener are in place before the request
		// is sent. getAdapter returns null until initViews has run.
		loadFoundData();
		return rootView;
	}

	/**
	 * 加载发现页数据
	 */
	private void loadFoundData() {
		ShopApi.getHotKeywords(10, new FoundTagsCallback(this));
	}

	@SuppressLint("InflateParams")
	private void initViews(View rootView) {
		setActionTitle(rootView, R.string.tab_main_found);
		setClickListeners(rootView, R.id.imgbtn_action_search);

		pullRefreshListView = findView(rootView, R.id.pull_to_refresh_listview);

		// header
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_found_header, null);
		setClickListeners(headerView, R.id.ll_type, R.id.ll_brand);
		pullRefreshListView.getRefreshableView().addHeaderView(headerView);

		// The keywords are requested only once, from onCreateView, so pulling the list would have
		// nothing to reload.
		pullRefreshListView.setPullToRefreshEnabled(false);
		pullRefreshListView.getRefreshableView().setOnItemClickListener(new FoundTagItemClickListener(this));
		adapter = new FoundTagAdapter(this, getActivity(), dataList, R.layout.item_found);
		pullRefreshListView.getRefreshableView().setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Only the three ids registered through setClickListeners reach here. Any other id is
		// ignored.
		switch (v.getId()) {
			case R.id.ll_type:
				Navigator.openTypeList(getActivity());
				break;
			case R.id.ll_brand:
				Navigator.openBrandList(getActivity());
				break;
			case R.id.imgbtn_action_search:
				Navigator.openGoodsList(getActivity(), 1, "", "");
				break;
			default:
				break;
		}
	}
}
