/*
 * Shows each tag string of the found channel as one list row, putting the string into the row's
 * tag text view.
 */
package unnamed;

import android.content.Context;

import com.eldero.more.R;
import com.eldero.more.controller.found.FoundFragment;

import java.util.List;

/**
 * @描述：	发现频道 - 的ListView适配器类。
 */
public class FoundTagAdapter extends BaseListAdapter<String>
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
	 * @描述：构造方法。
	 */
	public FoundTagAdapter(FoundFragment fragment, Context context, List<String> list, int resId)
	{
		super(context, list, resId);
		this.fragment = fragment;
	}

	/**
	 * 说明：			转换，重写此方法，完成布局组装，数据填充。
	 */
	@Override public void convert(ViewHolder holder, String tag)
	{
		// The string is shown as it is, with no formatting or fallback text.
		holder.setText(R.id.tv_tag, tag);
	}

}
