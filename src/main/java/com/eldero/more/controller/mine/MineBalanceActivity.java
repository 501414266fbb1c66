/*
 * Shows the account balance, fetching the wallet through UserApi.getWallet in onResume so it
 * reloads every time the screen comes back to the front. The reply goes to BalanceHandler, and
 * getBalanceText exposes the text view. Tapping ll_case opens MineAlipayWithdrawActivity.
 */
package com.eldero.more.controller.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;

import unnamed.BalanceHandler;
import unnamed.Navigator;
import unnamed.UserApi;

public class MineBalanceActivity extends BaseExitActivity implements
		View.OnClickListener {

	private TextView balanceText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remain_money);
		initView();
	}

	private void initView() {
		findViews();
	}

	private void findViews() {
		setActionTitle("账户余额");
		setClickListeners(R.id.imgbtn_action_back, R.id.ll_case);
		balanceText = findView(R.id.tv_balance);
	}

	private void fetchBalance() {
		UserApi.getWallet(new BalanceHandler(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_action_back:
			finish();
			break;
		case R.id.ll_case:// 跳转到提现页面
			Navigator.startActivity(this, MineAlipayWithdrawActivity.class);
			break;
		}
	}

	/**
	 * Fetching here rather than in onCreate means coming back from the withdraw screen loads the
	 * balance again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		fetchBalance();
	}

	public static TextView getBalanceText(MineBalanceActivity activity) {
		return activity.balanceText;
	}
}
