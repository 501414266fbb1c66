/*
 * Closes the price edit dialog without sending a request and clears the activity's pending-action
 * flag. These are the same two steps PriceConfirmClickListener takes after sending a price.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.fashion.FashionDetailsActivity;

/**
 * @描述：	取消价格编辑对话框时的点击事件。
 */
public class PriceDialogCancelListener implements View.OnClickListener
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员变量
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/** 编辑价格视图对话框对象 */
	final FashionDetailsActivity.PriceEditDialog dialog;


	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员方法
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @描述：	构造方法。
	 */
	public PriceDialogCancelListener(FashionDetailsActivity.PriceEditDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * @描述：	点击后事件。
	 */
	@Override public void onClick(View view)
	{
		dialog.dismiss();
		// Clearing the flag here keeps a cancelled edit from leaving the activity marked as
		// pending.
		FashionDetailsActivity.setActionPending(dialog.activity, false);
	}

}
