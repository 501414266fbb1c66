/*
 * List adapter for the found type page, whose rows show only what the layout resource itself
 * contains.
 */
package unnamed;

import android.content.Context;

import com.eldero.more.controller.found.FoundTypeActivity;

import java.util.List;

/**
 * @描述：频道 - 的ListView适配器类。
 */
public class FoundTypeAdapter extends BaseListAdapter<FoundTypeItem>
{
	// /////////////////////////////////////////////////////////////////
	// 成员变量
	// /////////////////////////////////////////////////////////////////

	/** 实例对象 */
	final FoundTypeActivity activity;

	// /////////////////////////////////////////////////////////////////
	// 成员方法
	// /////////////////////////////////////////////////////////////////

	/**
	 * @描述：构造方法。
	 */
	public FoundTypeAdapter(FoundTypeActivity activity, Context context, List<FoundTypeItem> list, int resId)
	{
		// The item list and layout go to the base adapter. Because convert writes nothing, every
		// row looks the same whatever item it holds.
		super(context, list, resId);
		this.activity = activity;
	}

	/**
	 * @描述：转换，不填充任何数据。
	 */
	@Override public void convert(ViewHolder holder, FoundTypeItem result)
	{
	}

}
