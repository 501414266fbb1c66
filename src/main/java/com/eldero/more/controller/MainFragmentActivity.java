/*
 * Main screen with four fragment tabs switched by a bottom radio group, where the camera button
 * opens publishing instead of a tab. On create it builds the tabs, checks for updates, sets up
 * analytics and asks the server for the unread message count. It then registers two receivers: one
 * returns to the first tab after publishing or on request, and the other keeps the unread badge in
 * step with add, delete and set-count broadcasts. Leaving through back needs two presses within
 * backInterval.
 */
package com.eldero.more.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.fashion.FashionFragment;
import com.eldero.more.controller.found.FoundFragment;
import com.eldero.more.controller.message.MessageFragment;
import com.eldero.more.controller.mine.MineFragment;
import com.umeng.analytics.MobclickAgent;
import com.widget.FlowRadioGroup;

import java.util.Date;

import unnamed.ToastUtil;
import unnamed.MainTabHost;
import unnamed.Navigator;
import unnamed.MessageCountCallback;
import unnamed.MainTabCheckListener;
import unnamed.UserApi;
import unnamed.UpdateManager;

public class MainFragmentActivity extends BaseExitActivity implements OnClickListener {
	/**
	 * Tab tags passed to MainTabHost; addTab and switchTab must use the same value.
	 */
	private static final String TAB_FASHION = "时尚";
	private static final String TAB_FOUND = "发现";
	private static final String TAB_MESSAGE = "消息";
	private static final String TAB_MINE = "我的";
	
	private FlowRadioGroup radioGroup;
	private MainTabHost tabHost = null;
	/**未阅读的消息数量*/
	private TextView messageCountView;
	
	/**接收发布成功通知，以及区分from Publish的 Receiver*/
	private GoMainReceiver goMainReceiver;
	
	private MessageCountReceiver messageCountReceiver;
	
	/**双击返回键退出控制，记录第一次返回按下的时间点*/
	private long lastBackTime = 0;
	/**双击返回键退出控制，最大间隔*/
	private long backInterval = 2000;
	
	
	/**
	 * Starts at the home button; it is read and written through the static accessors below.
	 */
	private int checkedId = R.id.rb_home;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_main);
		this.initViews();
		this.registerReceivers();
	}
	
	
	/**
	 * Both receivers are unregistered in onDestroy.
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("eldero.more.publish.success");
		filter.addAction("eldero.more.go.main");
		this.goMainReceiver = new GoMainReceiver();
		this.registerReceiver(goMainReceiver, filter);
		
		IntentFilter messageFilter = new IntentFilter();
		messageFilter.addAction("eldero.more.message.add");
		messageFilter.addAction("eldero.more.message.del");
		messageFilter.addAction("eldero.more.go.count");
		// Priority 3 places this receiver ahead of lower-priority receivers when these actions are
		// sent as ordered broadcasts.
		messageFilter.setPriority(3);
		this.messageCountReceiver = new MessageCountReceiver();
		this.registerReceiver(messageCountReceiver, messageFilter);
	}
	
	private void initViews() {
		this.initTabs();
		this.initUpdater();
		this.initAnalytics();
	}
	
	/*
	 * 检测更新
	 */
	private void initUpdater() {
		UpdateManager.getInstance().checkUpdate(this, getSupportFragmentManager(), false);
	}
	
	private void initAnalytics() {
		MobclickAgent.setDebugMode(true);
		MobclickAgent.updateOnlineConfig(this);
		
		// The unread count is requested on every create, and its callback receives this activity.
		UserApi.getUnreadCount(new MessageCountCallback(this));
	}
	
	private void initTabs() {
		this.messageCountView = findView(R.id.tv_message_count);
		
		this.radioGroup = findView(R.id.rg_action_bar_bottom);
		this.radioGroup.setOnCheckedChangeListener(new MainTabCheckListener(this));
		this.setClickListeners(new int[]{ R.id.rb_home, R.id.rb_discover, 
				R.id.rb_camera, R.id.rb_news, R.id.rb_mine});
		
		// The host gets the container id android.R.id.tabcontent, and the fashion tab is selected
		// right after the four tabs are added.
		this.tabHost = new MainTabHost(this, android.R.id.tabcontent);
		this.tabHost.addTab(TAB_FASHION, FashionFragment.class);
		this.tabHost.addTab(TAB_FOUND, FoundFragment.class);
		this.tabHost.addTab(TAB_MESSAGE, MessageFragment.class);
		this.tabHost.addTab(TAB_MINE, MineFragment.class);
		
		this.tabHost.switchTab(TAB_FASHION);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_home:
			this.tabHost.switchTab(TAB_FASHION);
			break;
		case R.id.rb_discover:
			this.tabHost.switchTab(TAB_FOUND);
			break;
		case R.id.rb_camera:
			// The camera button opens the publish screen and switches no tab.
			Navigator.openPublish(this);
			break;
		case R.id.rb_news:
			this.tabHost.switchTab(TAB_MESSAGE);
			
			break;
		case R.id.rb_mine:
			this.tabHost.switchTab(TAB_MINE);
			break;
			
		default:
			break;
		}
	}
	
	/*
	 * 双击返回键退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long now = new Date().getTime();
			// With backInterval at 2000 ms, a second press 1500 ms after the first exits through
			// the default handling, while a press 2500 ms later only shows the toast again and
			// restarts the window.
			if (now - this.lastBackTime < this.backInterval) {
				return super.onKeyDown(keyCode, event);
			} else {
				this.lastBackTime = now;
				ToastUtil.show("再按一次返回键退出");
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 接收发布完成通知的Receiver， 
	 * <p>检测到发布成功通知之后，跳转到“时尚”Fragment</p>
	 */
	class GoMainReceiver extends BroadcastReceiver {
		private GoMainReceiver() {}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("eldero.more.publish.success")
					|| intent.getAction().equals("eldero.more.go.main")) {
				// Checks the home button as well as switching, so the radio group matches the tab
				// on screen.
				RadioButton btn = radioGroup.findViewById(R.id.rb_home);
				btn.setChecked(true);
				tabHost.switchTab(TAB_FASHION);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Errors from unregistering are ignored so onDestroy completes.
		try {
			this.unregisterReceiver(goMainReceiver);
			goMainReceiver = null;
			this.unregisterReceiver(messageCountReceiver);
			messageCountReceiver = null;
		} catch (Exception e) {
		}
	}
	
	/**
	 * 更新未读消息数量的Receiver
	 */
	class MessageCountReceiver extends BroadcastReceiver {
		private MessageCountReceiver() {}

		/**
		 * Badge rules: add shows 1 when the badge is hidden and otherwise adds one to the shown
		 * number. Delete acts only when the badge is shown and hides it at 0, so "1" becomes a
		 * hidden "0". Set-count takes msg_count, default 0, and hides the badge for 0 or less.
		 * Badge text that cannot be parsed hides the badge.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("eldero.more.message.add")) {
				if (messageCountView.getVisibility() == View.GONE) {
					MainFragmentActivity.this.messageCountView.setText(
							String.valueOf(1));
					MainFragmentActivity.this.messageCountView.setVisibility(View.VISIBLE);
				} else {
					try {
						int count = Integer.parseInt(MainFragmentActivity.this.messageCountView
								.getText().toString());
						count++;
						MainFragmentActivity.this.messageCountView.setText(String.valueOf(count));
					} catch (NumberFormatException e) {
						// 解析错误
						MainFragmentActivity.this.messageCountView.setVisibility(View.GONE);
					}
				}
				
			} else if (intent.getAction().equals("eldero.more.message.del")) {
				if (MainFragmentActivity.this.messageCountView.getVisibility() == View.VISIBLE) {
					try {
						int count = Integer.parseInt(MainFragmentActivity.this.messageCountView
								.getText().toString());
						count--;
						
						// A count that falls below zero keeps the old text but still hides the
						// badge.
						if (count >= 0) {
							MainFragmentActivity.this.messageCountView.setText(String.valueOf(count));
						}

						if (count <= 0) {
							MainFragmentActivity.this.messageCountView.setVisibility(View.GONE);
						}
					} catch (NumberFormatException e) {
						// 解析错误
						MainFragmentActivity.this.messageCountView.setVisibility(View.GONE);
					}
				}
			} else if (intent.getAction().equals("eldero.more.go.count")) {
				int count = intent.getIntExtra("msg_count", 0);
				MainFragmentActivity.this.messageCountView.setText(String.valueOf(count));
				
				if (count <= 0) {
					MainFragmentActivity.this.messageCountView.setVisibility(View.GONE);
				} else {
					MainFragmentActivity.this.messageCountView.setVisibility(View.VISIBLE);
				}
				
			}
		}
	}

	/**
	 * Static accessors expose the checked button id and the badge view to code given the activity;
	 * setCheckedId returns the stored value.
	 */
	public static int getCheckedId(MainFragmentActivity mainFragmentActivity) {
		return mainFragmentActivity.checkedId;
	}


	public static int setCheckedId(MainFragmentActivity mainFragmentActivity,
			int rbId) {
		mainFragmentActivity.checkedId = rbId;
		return mainFragmentActivity.checkedId;
	}


	public static TextView getMessageCountView(
			MainFragmentActivity mainFragmentActivity) {
		return mainFragmentActivity.messageCountView;
	}

}
