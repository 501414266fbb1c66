/*
 * Shows one order's details: on creation it reads the order id from the launching intent, asks
 * ShopApi for the order with a callback that holds this activity, and fills the views in bindOrder
 * once an Order is available. bindOrder also works out whether the current user is the order's
 * seller. That choice feeds the action buttons built by MineOrderFragment.bindOrderButtons and the
 * refund screen opened from the refund row. A broadcast receiver registered at creation updates
 * the loaded order's refund and order status when a refund is agreed or refused, then binds the
 * order again. The static MineOrderFragment.requesting flag is cleared on bind, dialog result,
 * dialog cancel and resume.
 */
package com.eldero.more.controller.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.more.App;
import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;

import unnamed.ToastUtil;
import unnamed.Navigator;
import unnamed.OrderDetailsLoadCallback;
import unnamed.OrderDetailsButtonCallback;
import unnamed.OrderDetailsDialogCallback;
import unnamed.ShopApi;
import unnamed.ServiceProvider;
import unnamed.Order;
import unnamed.ProgressDrawable;

public class OrderDetailsActivity extends BaseExitActivity implements
		OnClickListener {
	
	/**
	 * Intent extra key for the order id, read as a long; a missing or zero value stops loading
	 * before any request is sent.
	 */
	public final static String EXTRA_ORDER_ID = "orderId";
	public final static String EXTRA_ORDER_TYPE = "orderType";
	
	//订单状态
	private TextView mTvState;
	//总价
	private TextView mTvPrice;
	//订单编号
	private TextView mTvOrderId;
	//订单创建时间
	private TextView mTvOrderTime;
	//买家
	private TextView mTvBuyer;
	//卖家
	private TextView mTvSeller;
	//封面图
	private ImageView mImgPhoto;
	//标题
	private TextView mTvTitle;
	//单价
	private TextView mTvGoodsPrice;
	//留言
	private TextView mTvMessage;
	//收件人 + 电话
	private TextView mTvBuyName;
	//城市
	private TextView mTvCity;
	//地址 + 邮编
	private TextView mTvAddress;
	//快递区域
	private LinearLayout mLinearExpressWay;
	//快递公司名称
	private TextView mTvExpressCompany;
	//快递单号
	private TextView mTvExpressNo;
	//退货按钮区域
	private LinearLayout mLinearRefuse;
	//按钮区域
	private LinearLayout mLinearButtons;
	//评价按钮
	private Button mBtnComment;
	//取消订单按钮
	private Button mBtnClose;
	
	/**
	 * Registered in registerRefundReceiver and unregistered in onDestroy, so it is active for the
	 * activity's lifetime.
	 */
	private RefundResultReceiver mRefundReceiver;
	
	/**
	 * Indeterminate bar, hidden once bound; getProgressBar gives code outside the class access to
	 * it.
	 */
	private ProgressBar progress;
	
	/**
	 * Created in loadOrder before the request is sent; the receiver and click handlers read
	 * holder.order, which stays null until bindOrder gets a non-null order.
	 */
	private OrderHolder holder;
	
	/**
	 * Per-screen state: the requested id, whether the user views the order as seller (1) or not
	 * (0), and the loaded order.
	 */
	class OrderHolder {
		long orderId;
		int orderType;
		Order order;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);

		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		bindViews();
		// bindOrder writes into the views, so they are bound first; the receiver is registered
		// even when loadOrder stops early on a bad id.
		loadOrder();
		registerRefundReceiver();
	}

	/**
	 * 帮定view元素
	 */
	private void bindViews() {
		setActionTitle("订单详情");

		setClickListeners(new int[] { R.id.imgbtn_action_back, R.id.ll_refuse,
				R.id.rl_goods, });
		
		progress = findView(R.id.progress);
		progress.setIndeterminateDrawable(new ProgressDrawable.Builder(this)
		.interpolator(new DecelerateInterpolator()).reversed(false).build());
		progress.setVisibility(View.GONE);

		mTvState = findView(R.id.tv_state);
		mTvPrice = findView(R.id.tv_price);
		mTvOrderId = findView(R.id.tv_order_id);
		mTvOrderTime = findView(R.id.tv_order_time);
		mTvBuyer = findView(R.id.tv_order_buyer);
		mTvSeller = findView(R.id.tv_order_seller);
		mImgPhoto = findView(R.id.img_photo);
		mTvTitle = findView(R.id.tv_title);
		mTvGoodsPrice = findView(R.id.tv_goods_price);
		mTvMessage = findView(R.id.tv_message);
		mTvBuyName = findView(R.id.tv_buy_name);
		mTvCity = findView(R.id.tv_city);
		mTvAddress = findView(R.id.tv_address);
		mLinearExpressWay = findView(R.id.ll_express);
		mTvExpressCompany = findView(R.id.tv_express_company);
		mTvExpressNo = findView(R.id.tv_express_no);
		mLinearRefuse = findView(R.id.ll_refuse);
		mLinearButtons = findView(R.id.ll_bottom);
		mBtnComment = findView(R.id.btn_comment);
		mBtnClose = findView(R.id.btn_close);
	}
	
	private void loadOrder() {
		holder = new OrderHolder();
		holder.orderId = getIntent().getLongExtra(EXTRA_ORDER_ID, 0);
		// getLongExtra returns 0 when the extra is absent, so a missing id and an explicit 0 both
		// end here with a toast and no request, leaving holder.order null.
		if (holder.orderId == 0) {
			ToastUtil.show("订单Id有误！");
			return ;
		}
		ShopApi.getOrderDetail(holder.orderId, new OrderDetailsLoadCallback(this));
	}
	
	private void registerRefundReceiver() {
		//注册退款确认广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("eldero.more.refund.agree");
		filter.addAction("eldero.more.refund.refuse");
		mRefundReceiver = new RefundResultReceiver();
		registerReceiver(mRefundReceiver, filter);
	}
	
	private void bindOrder(Order order) {
		if (order == null) {
			return ;
		}
		holder.order = order;
		// Compared as strings: with sellerId 42 and App.userId "42", orderType becomes 1; any
		// other user gives 0.
		if (App.userId.equals(String.valueOf(order.sellerId))) {
			holder.orderType = 1;
		} else {
			holder.orderType = 0;
		}
		// %.2f rounds to two decimals, so a finishPrice of 12.5 shows as 订单金额：￥12.50.
		mTvPrice.setText(String.format("订单金额：￥%.2f", order.finishPrice));
		mTvOrderId.setText("订单编号：" + order.orderId);
		mTvOrderTime.setText("创建时间：" + order.createTime);
		mTvBuyer.setText("买家：" + order.receiverName);
		mTvSeller.setText("卖家：" + order.sellerName);
		ServiceProvider.getImageHelper().loadImage(order.imageUrl, mImgPhoto);
		mTvTitle.setText(order.goodsName);
		mTvGoodsPrice.setText(String.format("￥%.2f", order.amount));
		mTvMessage.setText("留言：" + (TextUtils.isEmpty(order.memo) ? "无" : order.memo));
		mTvBuyName.setText(String.format("%s  %s", order.receiverName, order.receiverPhone));
		mTvCity.setText("");
		mTvCity.setVisibility(View.GONE);
		mTvAddress.setText(String.format("%s  %s", order.receiveAddress, order.zipCode));
		
		// Express details show only for status 2 or 9 and only when both company and number are
		// non-empty and not the literal text "null"; otherwise the whole section is hidden.
		if ((order.status == 2 || order.status == 9)
				&& !TextUtils.isEmpty(order.expressCompany) && !order.expressCompany.equals("null")
				&& !TextUtils.isEmpty(order.expressNo) && !order.expressNo.equals("null")) {
			//显示快递信息区域
			mLinearExpressWay.setVisibility(View.VISIBLE);
			mTvExpressCompany.setText(order.expressCompany);
			mTvExpressNo.setText("运单编号：" + order.expressNo);
		} else {
			mLinearExpressWay.setVisibility(View.GONE);
		}
		//退货区域
		if (order.refundStatus != 0) {
			// Any non-zero refundStatus shows the refund row, whose click opens the refund
			// details.
			mLinearRefuse.setVisibility(View.VISIBLE);
		} else {
			mLinearRefuse.setVisibility(View.GONE);
		}
		// Resets the flag shared with MineOrderFragment before bindOrderButtons sets the state
		// text and decides which of the two buttons show.
		MineOrderFragment.requesting = false;
		MineOrderFragment.bindOrderButtons(this, holder.orderType, order, mTvState, mBtnComment, mBtnClose, getSupportFragmentManager(), new OrderDetailsButtonCallback(this));
		// The bottom bar hides only when both buttons were left GONE; one visible button keeps it
		// shown.
		if (mBtnComment.getVisibility() == View.GONE && mBtnClose.getVisibility() == View.GONE) {
			mLinearButtons.setVisibility(View.GONE);
		} else {
			mLinearButtons.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_goods:
			// Clicks before the order has loaded are ignored.
			if (holder.order != null) {
				Navigator.openGoodsDetail(this, holder.order.goodsId);
			}
			break;

		case R.id.ll_refuse:
			//跳转到退款界面
			if (holder.order != null) {
				// orderType is passed along so the refund screen knows whether the user is the
				// seller.
				Navigator.openRefundDetails(this, holder.order, holder.orderType);
			}
			break;

		case R.id.imgbtn_action_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onDialogResult(int requestCode, Bundle data) {
		MineOrderFragment.requesting = false;
		// The dialog's request code and data are handed to MineOrderFragment.handleOrderAction
		// together with a callback that holds this activity.
		MineOrderFragment.handleOrderAction(requestCode, data, new OrderDetailsDialogCallback(this));
	}
	
	@Override
	public void onDialogCancel(int requestCode) {
		super.onDialogCancel(requestCode);
		MineOrderFragment.requesting = false;
	}
	
	/**
	 * 更新订单界面数据
	 */
	public static void updateOrder(OrderDetailsActivity activity, Order order) {
		// Static entry point for rebinding from outside the class; a null order leaves the screen
		// unchanged because bindOrder returns early.
		activity.bindOrder(order);
	}
	
	public static Order getOrder(OrderDetailsActivity activity) {
		// Returns null until an order has been bound.
		return activity.holder.order;
	}
	
	public static ProgressBar getProgressBar(OrderDetailsActivity activity) {
		return activity.progress;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MineOrderFragment.requesting = false;
	}
	
	/**
	 * Destroy
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from unregisterReceiver is swallowed so destruction always completes.
		try {
			unregisterReceiver(mRefundReceiver);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 退款处理结果(同意退款、拒绝退款)广播接收器
	 */
	class RefundResultReceiver extends BroadcastReceiver {

		private RefundResultReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action is applied only when the broadcast's orderId matches the loaded order; a
			// missing extra reads as 0, and broadcasts arriving before the order loads are
			// ignored.
			if (intent.getAction().equals("eldero.more.refund.agree")) {
				//当前订单状态，订单状态为退款成功
				long orderId = intent.getLongExtra("orderId", 0);
				if (holder.order != null && holder.order.orderId == orderId) {
					// Agreed refund: refundStatus becomes 2 and order status 10, then the rebind
					// refreshes the state text, the buttons and the refund row.
					holder.order.refundStatus = 2;
					holder.order.status = 10;
					updateOrder(OrderDetailsActivity.this, holder.order);
				}
			} else if (intent.getAction().equals("eldero.more.refund.refuse")) {
				//当前订单状态，订单状态为退款已拒绝
				long orderId = intent.getLongExtra("orderId", 0);
				if (holder.order != null && holder.order.orderId == orderId) {
					// Refused refund: only refundStatus changes to 3; the order status is kept.
					holder.order.refundStatus = 3;
					updateOrder(OrderDetailsActivity.this, holder.order);
				}
			}
		}
		
	}
}
