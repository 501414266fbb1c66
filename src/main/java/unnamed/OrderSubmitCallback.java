/*
 * Handles the server reply to placing an order. It reads the new order id, broadcasts the
 * order-success action with the goods id, and then starts payment for that order. onFinish
 * re-enables the buy button and dismisses the progress dialog.
 */
package unnamed;

import android.content.Intent;

import com.eldero.more.controller.fashion.FashionOrderConfirmActivity;

import org.json.JSONObject;

/**
 * @描述：	时尚下单用的回调类。
 */
public class OrderSubmitCallback extends JsonCallback<JSONObject>
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员变量
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/** 实例对象 */
	final FashionOrderConfirmActivity activity;


	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员方法
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @描述：	构造方法。
	 */
	public OrderSubmitCallback(FashionOrderConfirmActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * @描述：	请求成功后。
	 */
	@Override protected void onSuccess(JSONObject response)
	{
		try
		{
			// The order id is stored first because payOrder receives it and a failed payment
			// reopens it.
			FashionOrderConfirmActivity.getOrderInfo(activity).orderId = Long.parseLong(response.optString("OrderID"));
			// 发送下单成功广播
			Intent intent = new Intent();
			intent.setAction("eldero.more.order.success");
			intent.putExtra("goodsId", FashionOrderConfirmActivity.getOrderInfo(activity).goodsId);
			activity.sendBroadcast(intent);

			FashionOrderConfirmActivity.payOrder(activity, FashionOrderConfirmActivity.getOrderInfo(activity).orderId);
		}
		catch (NumberFormatException ex)
		{
			// A missing OrderID reads as an empty string and, like non-numeric text, fails to
			// parse. The toast then shows the raw value, and neither the broadcast nor the payment
			// happens.
			ToastUtil.show(response.optString("OrderID") + "订单有误！");
		}
	}

	/**
	 * @描述：	请求结束后。
	 */
	@Override public void onFinish()
	{
		// The buy button is made clickable again so another submit can be tried.
		FashionOrderConfirmActivity.getBuyView(activity).setClickable(true);
		FashionOrderConfirmActivity.getProgressDialog(activity).dismiss();
		super.onFinish();
	}

}
