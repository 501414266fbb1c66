/*
 * After the server accepts a price change, stores the new price in the loaded goods detail, shows
 * it in the page's bottom and new-price text views, and broadcasts it with the goods id. It
 * reaches the activity through the confirm listener's dialog.
 */
package unnamed;

import android.content.Intent;

import com.eldero.more.controller.fashion.FashionDetailsActivity;

import org.json.JSONObject;

/**
 * @描述：	修改价格时使用回调类。
 */
class PriceUpdateCallback extends JsonCallback<JSONObject>
{
	/** 实例对象 */
	final PriceConfirmClickListener confirmListener;

	/** 新价格字符串 */
	final String price;


	/**
	 * @描述：	构造方法。
	 */
	PriceUpdateCallback(PriceConfirmClickListener confirmListener, String price)
	{
		this.confirmListener = confirmListener;
		this.price = price;
	}

	/**
	 * @描述：	请求成功后。
	 */
	@Override protected void onSuccess(JSONObject response)
	{
		ToastUtil.show("修改成功！");
		// With no detail loaded, only the toast appears; nothing is updated or broadcast.
		if (FashionDetailsActivity.getGoodsDetail(confirmListener.dialog.activity) != null)
		{
			try
			{
				FashionDetailsActivity.getGoodsDetail(confirmListener.dialog.activity).price = Double.parseDouble(price);
				// Both views show the rounded whole value: "88.5" is stored as 88.5 and displayed
				// as ￥89.
				FashionDetailsActivity.getBottomPrice(confirmListener.dialog.activity)
						.setText(String.format("￥%.0f", FashionDetailsActivity.getGoodsDetail(confirmListener.dialog.activity).price));
				FashionDetailsActivity.getNewPriceText(confirmListener.dialog.activity)
						.setText(String.format("￥%.0f", FashionDetailsActivity.getGoodsDetail(confirmListener.dialog.activity).price));

				// 发送刷新时尚价格广播
				Intent intent = new Intent();
				intent.setAction("eldero.more.goods.price");
				intent.putExtra("id", FashionDetailsActivity.getGoodsId(confirmListener.dialog.activity));
				// The broadcast carries the typed string, not the parsed number.
				intent.putExtra("price", price);
				confirmListener.dialog.activity.sendBroadcast(intent);
			}
			catch (NumberFormatException ignored) {}
		}
	}

}
