/*
 * Base activity for the app's screens: it locks portrait orientation, sets the action bar title,
 * casts found views to the caller's type, and wires click listeners to the activity when the
 * activity implements OnClickListener. Its onResume and onPause forward to the analytics and push
 * SDKs, so subclasses that override them must call super.
 */
package com.eldero.more.controller;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.eldero.more.R;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		
	}
	
	protected final void setActionTitle(String title) {
		TextView titleView = findView(R.id.tv_action_title);
		// A missing title view, or a null or empty title, leaves the current text unchanged.
		if (titleView != null && !TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}
	
	protected final void setActionTitle(int titleRes) {
		this.setActionTitle(getResources().getString(titleRes));
	}
	
	@SuppressWarnings("unchecked")
	protected final <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}
	
	@SuppressWarnings("unchecked")
	protected final <T extends View> T findViewIn(View view, int id) {
		return (T) view.findViewById(id);
	}
	
	protected final void setClickListeners(int... ids) {
		if (ids != null) {
			for (int id : ids) {
				// Each id goes through the View overload, so an id that is not in the layout gives
				// null and is skipped.
				setClickListeners(new View[]{findView(id)});
			}
		}
	}
	
	protected final void setClickListeners(View... views) {
		if (views != null) {
			for (View v : views) {
				if (v != null && this instanceof OnClickListener) {
					v.setOnClickListener((OnClickListener)this);
				}
			}
		}
	}
	
	
	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	    JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	    JPushInterface.onPause(this);
	}
	
}
