/*
 * Opens the found goods list page for any tapped row. Position and id are ignored, so every row
 * leads to the same page with no extras.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.eldero.more.controller.found.FoundGoodsListActivity;
import com.eldero.more.controller.found.FoundTypeActivity;

/**
 * @描述：	频道项点击事件监听类
 */
public class FoundTypeItemClickListener implements AdapterView.OnItemClickListener
{

	/** 实例对象 */
	final FoundTypeActivity activity;

	/**
	 * @描述：	构造方法。
	 */
	public FoundTypeItemClickListener(FoundTypeActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * @描述：	点击后事件。
	 */
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Navigator.startActivity(activity, FoundGoodsListActivity.class);
	}

}
