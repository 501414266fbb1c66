/*
 * Fragment counterpart of BaseActivity: title and view lookups take the fragment's root view
 * explicitly, click wiring targets the fragment, and the dialog callbacks default to doing
 * nothing.
 */
package com.eldero.more.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.eldero.more.R;

import unnamed.DialogResultListener;

public class BaseFragment extends Fragment implements DialogResultListener {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	protected final void setActionTitle(View view, String title) {
		TextView titleView = findView(view, R.id.tv_action_title);
		// A null title view or an empty title leaves the text as it is.
		if (titleView != null && !TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}
	
	protected final void setActionTitle(View view, int titleRes) {
		this.setActionTitle(view, getResources().getString(titleRes));
	}
	
	@SuppressWarnings("unchecked")
	protected final <T extends View> T findView(View view, int id) {
		return (T) view.findViewById(id);
	}
	
	protected final void setClickListeners(View root, int... ids) {
		if (ids != null) {
			for (int id : ids) {
				// Unlike the View overload, no null or type check runs here: each id must exist
				// under root and the fragment must implement OnClickListener, or this throws.
				findView(root, id).setOnClickListener((OnClickListener)this);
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
	public void onDialogResult(int type, Bundle data) {}


	@Override
	public void onDialogCancel(int type) {}


	@Override
	public void onDialogDismiss(int type) {}
	
}
