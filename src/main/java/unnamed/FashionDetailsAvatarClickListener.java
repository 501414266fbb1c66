/*
 * Opens the user page for the shown goods detail's user when the avatar in FashionDetailsActivity
 * is tapped.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.fashion.FashionDetailsActivity;

/**
 * @描述：	商品详情中的点击事件，点击后进入用户页面。
 */
public class FashionDetailsAvatarClickListener implements View.OnClickListener
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员变量
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	/** 实例对象 */
	final FashionDetailsActivity activity;

	/** 商品详情对象 */
	final GoodsDetail item;
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员方法
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @描述：	构造方法。
	 */
	public FashionDetailsAvatarClickListener(FashionDetailsActivity activity, GoodsDetail item)
	{
		// Both fields are final, so one listener serves one activity and one detail for its whole
		// life.
		this.activity = activity;
		// The item is fixed when the listener is made, so a rebound detail needs a new listener.
		this.item = item;
	}

	/**
	 * @描述：	点击后事件。
	 */
	@Override public void onClick(View v)
	{
		// Uses the clicked view's context; the stored activity is not used here.
		Navigator.openUserPage(v.getContext(), item.userId);
	}

}
