/*
 * Shows one refund request and, for the handling side, lets the user agree to or refuse it. All
 * displayed data comes from intent extras read once in loadData, and showRefundState turns
 * refundState and userType into the state label, the buyer sentence and the visible sections. The
 * agree and refuse buttons open a confirmation or input dialog. Its result arrives in
 * onDialogResult under request code 202 or 201 and sends the matching ShopApi request. The
 * inProgress flag stops a second dialog from opening while one is up and is cleared on any result
 * or cancel.
 */
package com.eldero.more.controller.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;
import com.widget.dialog.SimpleDialogFragment;

import unnamed.RefuseReasonValidator;
import unnamed.InputDialogFragment;
import unnamed.RefuseRefundCallback;
import unnamed.AgreeRefundCallback;
import unnamed.ShopApi;

public class RefundDetailsActivity extends BaseExitActivity implements OnClickListener {
	
	/**
	 * userType 0 hides the agree/refuse bar in every state; any other value also adds the "please
	 * handle" wording.
	 */
	public final static String EXTRA_USER_TYPE = "userType";
	
	public final static String EXTRA_ORDER_ID = "orderId";
	
	public final static String EXTRA_REFUND_STATE = "refundState";
	
	public final static String EXTRA_BUYER_ID = "buyerID";
	
	public final static String EXTRA_BUYER_NAME = "buyerName";
	
	public final static String EXTRA_REFUND_REASON = "refundReason";
	
	public final static String EXTRA_AMOUNT = "amount";
	
	public final static String EXTRA_REFUSE_REASON = "refuseReason";
	
	private TextView mTvRefundState;	//退款状态
	
	private TextView mTvBuyer;		//买家 + 动词
	
	private TextView mTvRefundReason;	//退款原因
	
	private TextView mTvOrderPrice;

	private TextView mTvRefundPrice;
	
	private TextView mTvSeller;
	
	private TextView mTvRefuse;
	
	private LinearLayout mLinearRefuse;
	
	private RelativeLayout mRlRefuseReason;
	
	private LinearLayout mLinearNote;
	
	private LinearLayout mLinearButtons;
	
	/**
	 * Several fields are public, so code outside the class can change them through getRefundData
	 * and then call refreshState to redraw.
	 */
	private RefundDetailsData refundData;
	
	public class RefundDetailsData {
		
		int userType;
		
		public long orderId;
		
		public int refundState;
		
		long buyerId;
		
		String buyerName;
		
		String refundReason;
		
		double amount;
		
		public String refuseReason;
		
		/**
		 * Set when a dialog opens, cleared in onDialogResult and onDialogCancel.
		 */
		public boolean inProgress;

		RefundDetailsData() {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_details);

		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		bindViews();
		loadData();
	}

	/**
	 * 帮定view元素
	 */
	private void bindViews() {
		setActionTitle("退款详情");

		setClickListeners(new int[] { R.id.imgbtn_action_back, R.id.btn_agree, R.id.btn_refuse });

		mTvRefundState = findView(R.id.tv_refund_state);
		mTvBuyer = findView(R.id.tv_buyer);
		mTvRefundReason = findView(R.id.tv_refund_reason);
		mTvOrderPrice = findView(R.id.tv_order_price);
		mTvRefundPrice = findView(R.id.tv_refund_price);
		mTvSeller = findView(R.id.tv_seller);
		mTvRefuse = findView(R.id.tv_refuse);
		mLinearRefuse = findView(R.id.ll_refuse);
		mRlRefuseReason = findView(R.id.rl_refuse_reason);
		mLinearNote = findView(R.id.ll_note);
		mLinearButtons = findView(R.id.ll_bottom);
	}
	
	private void loadData() {
		refundData = new RefundDetailsData();
		Intent intent = getIntent();
		refundData.userType = intent.getIntExtra(EXTRA_USER_TYPE, 0);
		refundData.orderId = intent.getLongExtra(EXTRA_ORDER_ID, 0);
		refundData.refundState = intent.getIntExtra(EXTRA_REFUND_STATE, 0);
		refundData.buyerId = intent.getLongExtra(EXTRA_BUYER_ID, 0);
		refundData.buyerName = intent.getStringExtra(EXTRA_BUYER_NAME);
		refundData.refundReason = intent.getStringExtra(EXTRA_REFUND_REASON);
		refundData.amount = intent.getDoubleExtra(EXTRA_AMOUNT, 0);
		refundData.refuseReason = intent.getStringExtra(EXTRA_REFUSE_REASON);
		
		//状态显示
		showRefundState();
	}
	/**
	 * 显示当前退款的状态
	 */
	private void showRefundState() {
		// A state other than 0, 1, 2, 3 or 10 leaves the label empty and the section visibilities
		// as they were.
		String stateText = "";
		if (refundData.refundState == 0) {
			stateText = "未申请退款";
	        mLinearButtons.setVisibility(View.GONE);
	        mLinearRefuse.setVisibility(View.GONE);
		} else if (refundData.refundState == 1) {
			stateText = "退款中";
			// Only state 1 shows the action bar, and only for non-zero userType, because the
			// userType check below runs afterwards.
			mLinearButtons.setVisibility(View.VISIBLE);
			mLinearRefuse.setVisibility(View.GONE);
		} else if (refundData.refundState == 2) {
			stateText = "确认退款";
			mLinearButtons.setVisibility(View.GONE);
			mLinearRefuse.setVisibility(View.VISIBLE);
			mTvSeller.setText("卖家已同意");
			// Agreed states 2 and 10 hide the refuse-reason row and show the seller as agreed;
			// state 3 shows the note area instead.
			mRlRefuseReason.setVisibility(View.GONE);
		} else if (refundData.refundState == 3) {
			stateText = "拒绝退款";
			mLinearButtons.setVisibility(View.GONE);
			mLinearRefuse.setVisibility(View.VISIBLE);
			mLinearNote.setVisibility(View.VISIBLE);
			mTvSeller.setText("卖家已拒绝");
		} else if (refundData.refundState == 10) {
			stateText = "退款已完成";
			mLinearButtons.setVisibility(View.GONE);
			mLinearRefuse.setVisibility(View.VISIBLE);
			mTvSeller.setText("卖家已同意");
			mRlRefuseReason.setVisibility(View.GONE);
		}
		mTvRefundState.setText(stateText);
		String buyerFormat = "";
		// Must follow the state branch: for userType 0 it overrides the VISIBLE set for state 1.
		if (refundData.userType == 0) {
			buyerFormat = "买家%s申请了退款";
			mLinearButtons.setVisibility(View.GONE);
		} else {
			buyerFormat = "买家%s申请了退款,请及时处理";
		}
		// With buyerName "A" and userType 0 this shows 买家A申请了退款; a null name prints as "null".
		mTvBuyer.setText(String.format(buyerFormat, refundData.buyerName));
		mTvRefundReason.setText(refundData.refundReason);
		// Both price rows show the same amount to two decimals, so 30 becomes ¥30.00.
		mTvOrderPrice.setText(String.format("¥%.2f", refundData.amount));
		mTvRefundPrice.setText(String.format("¥%.2f", refundData.amount));
		mTvRefuse.setText(refundData.refuseReason);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_agree:
			// Repeated taps are ignored while a dialog from either button is open.
			if (!refundData.inProgress) {
				refundData.inProgress = true;
				String msg = String.format("买家 %s 申请了退款，你要同意退款吗？\n交易金额为￥%.2f\n退款金额为￥%.2f",
						refundData.buyerName, refundData.amount, refundData.amount);
				Bundle data = new Bundle();
				// The order id travels in the dialog's data bundle under "id" and comes back in
				// onDialogResult.
				data.putLong("id", refundData.orderId);
				// Request code 202 identifies the agree dialog in onDialogResult.
				SimpleDialogFragment.createBuilder(RefundDetailsActivity.this, getSupportFragmentManager())
				.setTitle("同意退款")
				.setMessage(msg)
				.setPositiveButtonText("确定").setNegativeButtonText("取消")
				.setRequestCode(202)
				.setData(data)
				.show();
			}
			break;
			
		case R.id.btn_refuse:
			if (!refundData.inProgress) {
				refundData.inProgress = true;
				//拒绝退款
				String title = "拒绝退款";
				String msg = String.format("买家 %s申请了退款，你要拒绝退款吗?\n交易金额为￥%.2f\n退款金额为￥%.2f",
						refundData.buyerName, refundData.amount, refundData.amount);
				String refundHint = "拒绝理由";
				MineOrderFragment.TextValidator validator = new RefuseReasonValidator(this);
				Bundle data = new Bundle();
				data.putLong("id", refundData.orderId);
				// Request code 201 identifies the refuse dialog.
				showRefundDialog(getSupportFragmentManager(), title, msg, refundHint, 201, data, validator);
			}
			break;

		case R.id.imgbtn_action_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void showRefundDialog(FragmentManager fm, String title, String
			msg, String hint, int reqCode, Bundle data, MineOrderFragment.TextValidator
					validator) {
		new InputDialogFragment(msg, hint, title, validator, data, reqCode).show(fm, "");
	}
	
	@Override
	public void onDialogResult(int requestCode, Bundle data) {
		if (requestCode == 201) {
			//拒绝退款
			if (data != null) {
				// The id falls back to 0 if missing; the refuse text is read from key "refund" and
				// is also handed to the callback.
				long orderId = data.getLong("id");
				String refuseText = data.getString("refund");
				ShopApi.refuseRefund(orderId, refuseText, new RefuseRefundCallback(this, refuseText));
			}
		} else if (requestCode == 202) {
			//确认退款
			if (data != null) {
				// Agreeing calls agreeRefund with the order id.
				ShopApi.agreeRefund(data.getLong("id"), 
						new AgreeRefundCallback(this));
			}
		}
		// Cleared after every result, whatever the request code and even with null data, so the
		// buttons respond again.
		refundData.inProgress = false;
	}
	
	@Override
	public void onDialogCancel(int requestCode) {
		super.onDialogCancel(requestCode);
		refundData.inProgress = false;
	}
	
	/**
	 * 更方便的访问退款数据
	 */
	public static RefundDetailsData getRefundData(RefundDetailsActivity instance) {
		// Returns the live object rather than a copy, so changes made through it show after
		// refreshState.
		return instance.refundData;
	}
	
	/**
	 * 刷新页面的退款状态
	 */
	public static void refreshState(RefundDetailsActivity activity) {
		// Re-runs showRefundState, which changes only the visibilities its branch touches, so
		// views hidden for an earlier state stay hidden.
		activity.showRefundState();
	}
}
