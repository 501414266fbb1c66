/*
 * Feeds the goods detail loaded for the details page into the activity and hides the page's
 * loading bar once the request is over. onSuccess hands the whole response to bindDetail; onFinish
 * runs the base class's finish handling first and then hides the bar.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.fashion.FashionDetailsActivity;

/**
 * @描述：	加载时尚详情时使用的回调类。
 */
public class FashionDetailsLoadCallback extends JsonCallback<GoodsDetail>
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员变量
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/** 实例对象 */
	final FashionDetailsActivity activity;


	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员方法
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @描述：	构造方法。
	 */
	public FashionDetailsLoadCallback(FashionDetailsActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * @描述：	请求成功后。
	 */
	@Override protected void onSuccess(GoodsDetail response)
	{
		FashionDetailsActivity.bindDetail(activity, response);
	}

	/**
	 * @描述：	请求完成后。
	 */
	@Override public void onFinish()
	{
		super.onFinish();
		// The bar is hidden only while it is still shown, so a finish after it was already hidden
		// changes nothing.
		if (FashionDetailsActivity.getLoadingBar(activity).getVisibility() == View.VISIBLE)
			FashionDetailsActivity.getLoadingBar(activity).setVisibility(View.GONE);
	}

}
