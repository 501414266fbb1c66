/*
 * Lets a touch on the details page close the comment bar when it is open. The touch is consumed in
 * that case, so the view under it does not also act on it; otherwise the event passes on
 * unchanged.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.eldero.more.controller.fashion.FashionDetailsActivity;

/**
 * @描述：	时尚详情频道 - 触屏事件处理类。
 */
public class FashionDetailsTouchListener implements View.OnTouchListener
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
	public FashionDetailsTouchListener(FashionDetailsActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * @描述：	触摸事件，评论栏可见时将其隐藏并消费事件。
	 */
	@Override public boolean onTouch(View v, MotionEvent event)
	{
		if (FashionDetailsActivity.getCommentLayout(activity).getVisibility() == View.VISIBLE)
		{
			FashionDetailsActivity.closeCommentBar(activity);
			return true;
		}
		// With the bar hidden, returning false lets the touched view handle the event as usual.
		return false;
	}

}
