/*
 * Lets the user confirm and pay for a single item. onCreate binds the views, fills OrderInfo and
 * the price labels from the launching intent, and asks for the default address. Address, order and
 * payment callbacks work on this activity through its static accessors. The buy button checks the
 * message and the price, locks itself, shows a progress dialog and submits the order. The order
 * callback can then start payment through payOrder, which uses the same OrderInfo. Back presses
 * open a confirmation dialog, and any result from it closes the screen.
 */
package com.eldero.more.controller.fashion;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;
import com.eldero.more.controller.mine.AddressManageActivity;
import com.widget.dialog.ProgressDialogFragment;
import com.widget.dialog.SimpleDialogFragment;

import java.io.IOException;

import unnamed.Address;
import unnamed.AddressCheckCallback;
import unnamed.Navigator;
import unnamed.OrderConfirmLoadCallback;
import unnamed.OrderSubmitCallback;
import unnamed.PayResultCallback;
import unnamed.PaymentManager;
import unnamed.DialogResultListener;
import unnamed.ServiceProvider;
import unnamed.ShopApi;
import unnamed.ToastUtil;
import unnamed.UserApi;

public class FashionOrderConfirmActivity extends BaseExitActivity implements DialogResultListener,View.OnClickListener{
	public static final String EXTRA_GOODS_ID = "goodsId";
	public static final String EXTRA_PHOTO = "photo";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_MEMO = "memo";
	public static final String EXTRA_NEW_PRICE = "newPrice";
	public static final String EXTRA_OLD_PRICE = "oldPrice";
	
	/**
	 * Created in loadGoodsInfo during onCreate, so onResume and the click handlers can read it
	 * without a null check.
	 */
	private OrderInfo orderInfo;
		
	private static final int REQUEST_CODE_MEMO = 100;
	private static final int REQUEST_CODE_SELECT_ITEM = 101;
	private static final int REQUEST_CODE_ADDRESS = 102;
	
	private TextView nameView, phoneView, addressView;
	
	private ImageView photoView;
	private TextView titleView, newPriceView, oldPriceView, memoView, bottomPriceView;
	private TextView buyView;
	
	private DialogFragment progressDialog;
	
	/* 供地址、下单、支付等回调类访问 */
	public static OrderInfo getOrderInfo(FashionOrderConfirmActivity activity) {
		return activity.orderInfo;
	}
	
	public static void payOrder(FashionOrderConfirmActivity activity, long orderId) {
		activity.startPayment(orderId);
	}
	
	public static void displayAddress(FashionOrderConfirmActivity activity, Address address) {
		activity.showAddress(address);
	}
	
	public static TextView getBuyView(FashionOrderConfirmActivity activity) {
		return activity.buyView;
	}
	
	public static DialogFragment getProgressDialog(FashionOrderConfirmActivity activity) {
		return activity.progressDialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirm);
		
		// Views are bound before the goods info is loaded, because loading writes into those
		// views.
		initialize();
	}
	
	private void initialize() {
		bindViews();
		loadGoodsInfo();
	}
	
	private void bindViews() {
		setActionTitle("确认订单");
		
		setClickListeners(new int[]{
				R.id.imgbtn_action_back, R.id.tv_buy, 
				R.id.rl_message, R.id.ll_address
		}); 
		
		nameView = findView(R.id.tv_name);
		phoneView = findView(R.id.tv_phone);
		addressView = findView(R.id.tv_address);
		
		photoView = findView(R.id.img_photo);
		titleView = findView(R.id.tv_title);
		newPriceView = findView(R.id.tv_new_price);
		oldPriceView = findView(R.id.tv_old_price);
		memoView = findView(R.id.tv_message);
		bottomPriceView = findView(R.id.tv_bottom_price);
		buyView = findView(R.id.tv_buy);
	
	}
	
	/** 载入商品信息 */
	private void loadGoodsInfo(){ 
		orderInfo = new OrderInfo();
		// A missing extra gives goodsId 0, and prices default to 0.0.
		long goodsId = getIntent().getLongExtra(EXTRA_GOODS_ID, 0);
		orderInfo.goodsId = goodsId; 
		
		String photo = getIntent().getStringExtra(EXTRA_PHOTO);
		orderInfo.title = getIntent().getStringExtra(EXTRA_TITLE); 
		orderInfo.memo = getIntent().getStringExtra(EXTRA_MEMO);
		orderInfo.newPrice = getIntent().getDoubleExtra(EXTRA_NEW_PRICE, 0); 
		double oldPrice = getIntent().getDoubleExtra(EXTRA_OLD_PRICE, 0); 
		
		ServiceProvider.getImageHelper().loadImage(photo,photoView);
		titleView.setText(orderInfo.title);
		// "%.0f" rounds to whole units: a price of 12.4 shows as "￥12" and 99.5 as "￥100".
		newPriceView.setText(String.format("￥%.0f", orderInfo.newPrice));
		bottomPriceView.setText(String.format("￥%.0f", orderInfo.newPrice));
		oldPriceView.setText(String.format("￥%.0f", oldPrice));
		// The strike-through applies only to the old-price label's own Paint.
		oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		loadDefaultAddress();
	}
		
	private void loadDefaultAddress() {
		// The callback receives this activity and hands a found address back through
		// displayAddress.
		UserApi.getDefaultAddress(new AddressCheckCallback(this));
	}
	
	private void loadAddress(long addressId) {
		UserApi.getAddressDetail(addressId, new OrderConfirmLoadCallback(this));
	}
	
	/** 显示收货地址 */
	private void showAddress(Address address) {
		// A null address leaves the earlier addressId and labels as they were. If no address was
		// ever shown, addressId stays 0 when the order is submitted.
		if (address != null){ 
			orderInfo.addressId = address.id;
			nameView.setText(address.trueName);
			phoneView.setText(address.phone);
			addressView.setText(String.format("%s %s %s %s", address.province, address.city, address.district, address.address));
		}
	}
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.imgbtn_action_back:
			Runtime runtime = Runtime.getRuntime(); 
			try { 
			  runtime.exec("input keyevent " + KeyEvent.KEYCODE_BACK); 
			} catch (IOException ex) { 
				ex.printStackTrace();
			  
			} 
			
			break;
		case R.id.rl_message:
			Navigator.startEditMessage(this, memoView.getText().toString().trim(), REQUEST_CODE_MEMO);
			break;
			
		case R.id.tv_buy:
			String memo = memoView.getText().toString().trim();
			// The limit counts the trimmed text: 31 characters is rejected, 30 goes through.
			if (!TextUtils.isEmpty(memo) && memo.length() > 30) {
				ToastUtil.show("留言长度最多为30个字！");
				break;
			}
			
			// Prices below 1 are rejected, and this covers the 0.0 default from a missing extra.
			if (orderInfo.newPrice < 1){
				ToastUtil.show("暂不支持小于1元的商品交易！");
				break;
			}
			
			// The button is disabled before the request so a second tap cannot submit twice. The
			// callback can reach it and the dialog through getBuyView and getProgressDialog.
			buyView.setClickable(false);
			progressDialog = ProgressDialogFragment.createBuilder(this, getSupportFragmentManager())
					.setMessage("订单生成中……")
					.show();
			
			// The submitted message is the text currently in memoView, not orderInfo.remark.
			ShopApi.createOrder(orderInfo.goodsId, orderInfo.addressId, memo, orderInfo.newPrice,
					new OrderSubmitCallback(this));
			
			break;
			
		case R.id.ll_address:
			Navigator.startForResult(this, AddressManageActivity.class, REQUEST_CODE_ADDRESS);
			break; 
		}
		
		
		
	}
	
	private final void startPayment(long orderId) {
		// The memo passed to payment is the one from the launching intent, not the message the
		// user typed.
		PaymentManager.startPayment(this, orderId, orderInfo.title, orderInfo.memo, orderInfo.newPrice, new PayResultCallback(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		super.onActivityResult(requestCode, resultCode, intent);
		
		// The memo label and remark change only when the returned text differs from what is shown;
		// an empty result clears both.
		if (requestCode == REQUEST_CODE_MEMO && resultCode == RESULT_OK) {
			String content = intent.getStringExtra("content");
			if(!memoView.getText().toString().trim().equals(content)){
				if(TextUtils.isEmpty(content)){
					memoView.setText("");
					orderInfo.remark = "";
				}else{
					memoView.setText(content);
					orderInfo.remark = content;
				}
			}
		}else if(requestCode == REQUEST_CODE_SELECT_ITEM && resultCode == RESULT_OK){
			// Both address request codes reload by the returned "id", which defaults to 0 when the
			// extra is missing.
			loadAddress(intent.getLongExtra("id", 0));
		}else if(requestCode == REQUEST_CODE_ADDRESS && resultCode == RESULT_OK){
			loadAddress(intent.getLongExtra("id", 0));
		}
	}
	
    @Override
    public void onBackPressed() {
    	/* 咨询取消交易 */ 
    	SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
		.setTitle("取消购买") 
		.setMessage("你确定要取消购买吗？")
		.setPositiveButtonText("确定")
		.setNegativeButtonText("取消")
		.show();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Reloads the default address only when addressMisses is exactly 1.
    	if (orderInfo.addressMisses == 1){
    		loadDefaultAddress();
    	}
    }
		
	@Override
	public void onDialogResult(int type, Bundle data) {
		// finish() runs for every result type, whichever button produced it.
		finish();
	}
	
	/**
	 * An inner class holding one order's state for this activity and the callbacks that reach it
	 * through getOrderInfo.
	 */
	public class OrderInfo {
		public long goodsId;
		public String title;
		public String memo;
		public double newPrice;
		
		public boolean selected;
		public long addressId;
		
		public int addressMisses;
		public long orderId;
		public String remark;
	
		OrderInfo() {}
	}
	
}
