package unnamed;

import com.eldero.more.controller.fashion.FashionOrderConfirmActivity;

/**
 * @描述：	付款结果用的回调类。
 */
public class PayResultCallback implements PaymentManager.PaymentListener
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
	public PayResultCallback(FashionOrderConfirmActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * @描述：				确定支付后的回调。
	 * @参数 orderId		要被支付的对象ID。
	 */
	@Override public void onPayConfirmed(long orderId)
	{
		// The order detail opens before this page closes, so the user lands on the paid order.
		Navigator.openOrderDetail(activity, orderId);
		activity.finish();
	}

	/**
	 * @描述：	支付确认失败后的回调。
	 */
	@Override public void onPayFailed()
	{
		// Relies on the orderId stored when the order was submitted. The page still closes after a
		// failure.
		Navigator.openOrderDetail(activity, FashionOrderConfirmActivity.getOrderInfo(activity).orderId);
		ToastUtil.showLong("支付失败，请到我的订单页面进行付款或关闭订单操作！");
		activity.finish();
	}

}
