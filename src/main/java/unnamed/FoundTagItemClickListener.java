/*
 * Opens a goods list filtered by the tapped tag, reading the tag from the fragment's data list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.eldero.more.controller.found.FoundFragment;

/**
 * @描述：	标签项点击事件监听类。
 */
public class FoundTagItemClickListener implements AdapterView.OnItemClickListener
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员变量
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/** 实例对象 */
	final FoundFragment fragment;


	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员方法
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @描述：	构造方法。
	 */
	public FoundTagItemClickListener(FoundFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * @描述：	点击后事件。
	 */
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions count two leading rows before the first tag, so position 2 maps to index 0.
		// The range check makes taps on those rows, or past the end of the list, do nothing.
		int idx = position - 2;
		if (idx >= 0 && idx < FoundFragment.getDataList(fragment).size())
		{
			// The tag string fills both text arguments; 4 is passed through unchanged.
			Navigator.openGoodsList(fragment.getActivity(), 4, FoundFragment.getDataList(fragment).get(idx),
					FoundFragment.getDataList(fragment).get(idx));
		}
	}

}
