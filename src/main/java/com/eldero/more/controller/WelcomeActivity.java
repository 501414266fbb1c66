/*
 * Shows the welcome layout, then posts LaunchRunnable to run 1500 ms later.
 */
package com.eldero.more.controller;

import android.os.Bundle;
import android.os.Handler;

import com.eldero.more.R;

import unnamed.LaunchRunnable;

/**
 * Launcher screen: shows the welcome image, then LaunchRunnable opens the splash or the main
 * screen and closes this one.
 */
public class WelcomeActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// new Handler() binds to the looper of the thread running onCreate, the main thread, so
		// the runnable runs on the UI thread.
		new Handler().postDelayed(new LaunchRunnable(this), 1500);
	}
}
