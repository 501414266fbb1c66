/*
 * Passes the address loaded for the order confirmation page straight to displayAddress. Unlike
 * AddressCheckCallback, it does no id check, so a response without a saved address is shown as it
 * came.
 */
package unnamed;

import com.eldero.more.controller.fashion.FashionOrderConfirmActivity;

/**
 * @描述：	加载收货地址用的回调类。
 */
public class OrderConfirmLoadCallback extends JsonCallback<Address>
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
	public OrderConfirmLoadCallback(FashionOrderConfirmActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * @描述：	请求成功后。
	 */
	@Override protected void onSuccess(Address response)
	{
		FashionOrderConfirmActivity.displayAddress(activity, response);
	}

}
