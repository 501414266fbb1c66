/*
 * Opens the goods detail page for the tapped row of the fashion list, looking the item up by its
 * position in the fragment's item list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.eldero.more.controller.fashion.FashionFragment;

/**
 * @描述：	时尚列表项点击事件监听类，点击后进入时尚详情页面。
 */
public class FashionItemClickListener implements AdapterView.OnItemClickListener
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员变量
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/** 实例对象 */
	final FashionFragment fragment;


	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员方法
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @描述：	构造方法。
	 */
	public FashionItemClickListener(FashionFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * @描述：	点击后事件。
	 */
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions count one leading row that holds no item, so position 1 reads index 0 and
		// position 3 reads the item at index 2.
		int idx = position - 1;
		GoodsItem item = FashionFragment.getItems(fragment).get(idx);
		// A null entry opens nothing.
		if (item != null)
			Navigator.openGoodsDetail(fragment.getActivity(), item.goodsId);
	}

}
