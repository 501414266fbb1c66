/*
 * Checks the address the server returns for the order confirmation page and either shows it or
 * asks the user to create one. A positive id counts as a usable address. Otherwise, a miss counter
 * kept in the page's order info decides whether to open the address editor or close the page, so
 * repeated misses end with the page closing rather than the editor reopening each time.
 */
package unnamed;

import com.eldero.more.controller.fashion.FashionOrderConfirmActivity;

/**
 * @描述：	检查收货地址是否有效用的回调类。
 */
public class AddressCheckCallback extends JsonCallback<Address>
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
	public AddressCheckCallback(FashionOrderConfirmActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * @描述：	请求成功后。
	 */
	@Override protected void onSuccess(Address response)
	{
		// An id of zero or below means the response holds no saved address.
		if (response.id <= 0L)
		{
			// addressMisses counts consecutive misses. The first miss opens address creation; the
			// second closes the page.
			FashionOrderConfirmActivity.getOrderInfo(activity).addressMisses++;
			if (FashionOrderConfirmActivity.getOrderInfo(activity).addressMisses < 2)
			{
				ToastUtil.show("请创建默认收货地址！");
				Navigator.openAddressEdit(activity, -99L);
			}
			else
				activity.finish();
		}
		else
		{
			// A valid address resets the counter, so a later miss opens the editor again instead
			// of closing the page.
			FashionOrderConfirmActivity.getOrderInfo(activity).addressMisses = 0;
			FashionOrderConfirmActivity.displayAddress(activity, response);
		}
	}

}
