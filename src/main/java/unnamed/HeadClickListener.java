/*
 * Opens the user page for the banner it was built with, passing the adapter's context and the
 * banner's id.
 */
package unnamed;

import android.view.View;

/**
 * @描述：	头部图片点击事件。
 */
class HeadClickListener implements View.OnClickListener
{
	/** 实例对象 */
	final FashionDetailsHeadAdapter adapter;
	
	/** 列表项对象 */
	final Banner item;
	
	/**
	 * @描述：	构造方法。
	 */
	HeadClickListener(FashionDetailsHeadAdapter adapter, Banner item)
	{
		this.adapter = adapter;
		this.item = item;
	}

	/**
	 * @描述：	点击后事件。
	 */
	@Override public void onClick(View v)
	{
		Navigator.openUserPage(adapter.context, item.id);
	}

}
