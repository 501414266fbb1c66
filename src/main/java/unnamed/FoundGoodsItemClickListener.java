/*
 * Opens the goods detail page for a tapped cell in the multi-column goods list, reading the item
 * from the activity's goods list at the tapped position.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.found.FoundGoodsListActivity;
import com.widget.multiColumnListView.PLA_AdapterView;

/**
 * @描述：	商品列表点击事件监听类。
 */
public class FoundGoodsItemClickListener implements PLA_AdapterView.OnItemClickListener
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员变量
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/** 实例对象 */
	final FoundGoodsListActivity activity;
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员方法
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * @描述：	构造方法。
	 */
	public FoundGoodsItemClickListener(FoundGoodsListActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * @描述：	点击后事件。
	 */
	@Override public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id)
	{
		// The position indexes the list directly with no header offset, so position 0 is the first
		// goods item.
		GoodsItem item = FoundGoodsListActivity.getGoodsList(activity).get(position);
		if (item != null)
			Navigator.openGoodsDetail(view.getContext(), item.goodsId);
	}
	
}
