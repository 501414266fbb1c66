/*
 * Reads every activity declared for this package from PackageManager and keys each class name by
 * its array index as a string. It sorts the entries with ActivityKeyComparator and lists the names
 * in that order. The sorted entries stay in activities, so a tap on row n starts the activity
 * whose name row n shows.
 */
package com.eldero.more.test;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityKeyComparator;
import unnamed.ColorArrayAdapter;

/**
 * 调试页面：列出应用的全部界面，点击打开
 */
public class TestActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private List<Map.Entry<String, String>> activities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		// A HashMap keeps no order, so the row order comes only from the sort below.
		Map<String, String> map = new HashMap<String, String>();
		// If the package lookup fails, the map stays empty and the list shows no rows.
		try {
			ActivityInfo[] infos = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_ACTIVITIES).activities;
			for (int i = 0; i < infos.length; i++) {
				map.put(String.valueOf(i), infos[i].name);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// 按编号排序
		activities = new ArrayList<Map.Entry<String, String>>(map.entrySet());
		Collections.sort(activities, new ActivityKeyComparator(this));
		List<String> names = new ArrayList<String>();
		for (Map.Entry<String, String> entry : activities) {
			names.add(entry.getValue());
		}
		ListView listView = findView(R.id.listview);
		listView.setAdapter(new ColorArrayAdapter(this, this, names, android.R.layout.simple_list_item_1));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads from the sorted list, which matches the adapter's names row for row.
		startActivity(new Intent().setClassName(this, activities.get(position).getValue()));
	}
}
