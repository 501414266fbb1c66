/*
 * Checks the price typed into the price edit dialog and sends it to the server as the goods' new
 * Price field. On the accepted path, the dialog closes and the pending flag is cleared right after
 * the request is sent, without waiting for the reply; PriceUpdateCallback handles the result.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eldero.more.controller.fashion.FashionDetailsActivity;

/**
 * @描述：	价格确定点击事件监听类。
 */
public class PriceConfirmClickListener implements View.OnClickListener
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员变量
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/** 编辑价格视图对话框对象 */
	final FashionDetailsActivity.PriceEditDialog dialog;

	/** 价格输入框对象 */
	final EditText priceInput;


	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员方法
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @描述：	构造方法。
	 */
	public PriceConfirmClickListener(FashionDetailsActivity.PriceEditDialog dialog, EditText priceInput)
	{
		this.dialog = dialog;
		this.priceInput = priceInput;
	}

	/**
	 * @描述：	点击后事件。
	 */
	@Override public void onClick(View v)
	{
		final String newPrice = priceInput.getText().toString();
		if (TextUtils.isEmpty(newPrice))
			ToastUtil.show("修改的价格不允许为空！");
		else
		{
			try
			{
				// Parsing only checks the value: "0.5" is rejected as below 1 and "abc" as not a
				// number, while "88.50" passes and the original text, not the parsed double, is
				// sent.
				double priceValue = Double.parseDouble(newPrice);
				if (priceValue < 1)
				{
					ToastUtil.show("价格不允许小于1！");
					return;
				}
			}
			catch (NumberFormatException ex)
			{
				ToastUtil.show("输入的价格有误！");
				return;
			}

			// 请求修改时尚价格
			ShopApi.updateGoodsField(FashionDetailsActivity.getGoodsId(dialog.activity), "Price", newPrice,
					new PriceUpdateCallback(this, newPrice));

			// 关闭对话框
			dialog.dismiss();
			FashionDetailsActivity.setActionPending(dialog.activity, false);
		}
	}

}
