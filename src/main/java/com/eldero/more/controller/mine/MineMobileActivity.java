/*
 * Shows the account's bound mobile number and opens MineAlterMobileActivity to change it. The
 * number comes from the profile request, whose callback is given this activity.
 */
package com.eldero.more.controller.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;

import unnamed.MobileInfoCallback;
import unnamed.Navigator;
import unnamed.UserApi;

/**
 * 账号
 * 
 */
public class MineMobileActivity extends BaseExitActivity implements View.OnClickListener {

	private TextView mobileView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_number);
		initialize();
	}

	private void initialize() {
		initViews();
		loadMobile();
	}

	private void initViews() {
		setActionTitle("账号绑定");
		setClickListeners(new int[] { R.id.imgbtn_action_back ,R.id.ll_acount});
		mobileView = findView(R.id.tv_mobile);
	}

	private void loadMobile() {
		UserApi.getUserProfile(new MobileInfoCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_acount:
			Navigator.startActivity(this, MineAlterMobileActivity.class);
			break;
		case R.id.imgbtn_action_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Lets code outside the class that holds only the activity fill the private number view.
	 */
	public static TextView getMobileView(MineMobileActivity activity) {
		return activity.mobileView;
	}
}
