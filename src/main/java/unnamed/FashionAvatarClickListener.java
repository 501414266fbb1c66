/*
 * Opens the seller's page when a row's avatar is tapped; the listener is made per row with that
 * row's GoodsItem.
 */
package unnamed;

import android.view.View;

/**
 * @描述：	列表项头像点击事件。
 */
class FashionAvatarClickListener implements View.OnClickListener
{
	/** 实例对象 */
	final FashionListAdapter adapter;
	
	/** 时尚列表项对象 */
	final GoodsItem item;
	
	
	/**
	 * @描述：构造方法。
	 */
	FashionAvatarClickListener(FashionListAdapter adapter, GoodsItem item)
	{
		// The context is read from adapter.fragment at click time, not here.
		this.adapter = adapter;
		this.item = item;
	}

	/**
	 * 描述：		点击后事件。
	 * @param v		被点击到的视图对象。
	 */
	@Override public void onClick(View v)
	{
		// Opens the page of the item's seller, using the fragment's activity as context.
		Navigator.openUserPage(adapter.fragment.getActivity(), item.userId);
	}

}
