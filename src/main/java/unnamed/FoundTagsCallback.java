/*
 * Appends the tag strings returned by the server to the found fragment's data list and tells its
 * adapter to redraw.
 */
package unnamed;

import com.eldero.more.controller.found.FoundFragment;

import java.util.List;

/**
 * @描述：	发现频道标签加载回调类。
 */
public class FoundTagsCallback extends JsonCallback<List<String>>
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
	public FoundTagsCallback(FoundFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * @描述：	请求成功后。
	 */
	@Override protected void onSuccess(List<String> response)
	{
		// The list is not cleared first, so a second successful load adds the same tags again
		// after the first ones.
		FoundFragment.getDataList(fragment).addAll(response);
		FoundFragment.getAdapter(fragment).notifyDataSetChanged();
	}

}
