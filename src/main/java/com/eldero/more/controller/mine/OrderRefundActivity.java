/*
 * Shows a refund summary for one order: the order id comes from the intent, the full order is
 * fetched through ShopApi.getOrderDetail, and bindRefund fills in the photo, title and prices.
 * updateRefund is the static entry point for binding an order from outside the class.
 */
package com.eldero.more.controller.mine;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;

import unnamed.RefundOrderLoadCallback;
import unnamed.ShopApi;
import unnamed.ServiceProvider;
import unnamed.Order;

/**
 * 退款界面
 */
public class OrderRefundActivity extends BaseExitActivity implements
		OnClickListener {
	
	public static final String EXTRA_ORDER_ID = "orderId";
	public static final String EXTRA_PHOTO = "photo";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_ORDER_PRICE = "orderPrice";
	
	private TextView mTvState;
	private TextView mTvRefundMsg;
	private ImageView mImgPhoto;
	private TextView mTvTitle;
	private TextView mTvGoodsPrice;
	private TextView mTvRefundPrice;
	private Button mBtnComment;
	private Button mBtnAgree;
	
	private RefundData refundData;
	
	/**
	 * Holds only the id read from the intent.
	 */
	class RefundData {
		long orderId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_refund);

		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		bindViews();
		loadRefund();
	}

	/**
	 * 帮定view元素
	 */
	private void bindViews() {
		setActionTitle("订单详情");

		setClickListeners(new int[] { R.id.imgbtn_action_back });

		mTvState = findView(R.id.tv_state);
		mTvRefundMsg = findView(R.id.tv_refund_msg);
		mImgPhoto = findView(R.id.img_photo);
		mTvTitle = findView(R.id.tv_title);
		mTvGoodsPrice = findView(R.id.tv_goods_price);
		mTvRefundPrice = findView(R.id.tv_refund_price);
		mBtnComment = findView(R.id.btn_comment);
		mBtnAgree = findView(R.id.btn_agree);
	}
	
	private void loadRefund() {
		refundData = new RefundData();
		// A missing extra reads as 0 and is passed to the request unchanged.
		refundData.orderId = getIntent().getLongExtra(EXTRA_ORDER_ID, 0);
		ShopApi.getOrderDetail(refundData.orderId, new RefundOrderLoadCallback(this));
	}
	
	private void bindRefund(Order order) {
		// A null order leaves the views as they were.
		if (order == null) {
			return;
		}
		ServiceProvider.getImageHelper().loadImage(order.imageUrl, mImgPhoto);
		// Two-decimal formatting, so a finishPrice of 99 shows as 订单金额：￥99.00.
		mTvRefundMsg.setText("订单金额：￥" + String.format("%.2f", order.finishPrice));
		mTvTitle.setText(order.goodsName);
		mTvGoodsPrice.setText("￥" + String.format("%.2f", order.amount));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imgbtn_action_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 更新退款界面信息
	 */
	public static void updateRefund(OrderRefundActivity activity, Order order) {
		// Static entry point; the instance method stays private.
		activity.bindRefund(order);
	}
}
