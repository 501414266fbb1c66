/*
 * Base activity that ties an exit-broadcast receiver to its lifecycle, registering it in onCreate
 * and unregistering it in onDestroy.
 */
package com.eldero.more.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import unnamed.DialogResultListener;

/**
 * Any open subclass finishes when a "eldero.more.exit" broadcast arrives, so one broadcast closes
 * them all.
 */
public class BaseExitActivity extends BaseActivity implements DialogResultListener {
	private ExitReceiver exitReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("eldero.more.exit");
		
		// Each instance has its own receiver, so each open subclass finishes itself.
		this.exitReceiver = new ExitReceiver();
		this.registerReceiver(exitReceiver, filter);
	}
	
	
	class ExitReceiver extends BroadcastReceiver {
		private ExitReceiver() {}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other action leaves the activity open; the filter admits only the exit action
			// anyway.
			if (intent.getAction().equals("eldero.more.exit")) {
				BaseExitActivity.this.finish();
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering, such as for a receiver that is not registered, is
		// ignored so onDestroy still returns.
		try {
			this.unregisterReceiver(this.exitReceiver);
		} catch (Exception e) {

		}
	}
	
	
	// ----------- 实现DialogResultListener接口，子类可以选择不实现-------------
	@Override
	public void onDialogResult(int type, Bundle data) {}


	@Override
	public void onDialogCancel(int type) {}


	@Override
	public void onDialogDismiss(int type) {}
	// ---------------------------------------------------------------------
}
