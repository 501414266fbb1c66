package unnamed;

import com.eldero.more.controller.fashion.FashionDetailsActivity;
import com.widget.tagview.TagListView;
import com.widget.tagview.TagView;

/**
 * @描述：	标签点击事件监听类。
 */
public class TagClickListener implements TagListView.OnTagClickListener
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员变量
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/** 实例对象 */
	final FashionDetailsActivity activity;


	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员方法
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @描述：	构造方法。
	 */
	public TagClickListener(FashionDetailsActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * @描述：	点击事件。
	 */
	@Override public void onTagClick(TagView tagView, TagItem item)
	{
		// The tag name fills both text arguments; the constant 4 is passed through unchanged.
		Navigator.openGoodsList(activity, 4, item.getName(), item.getName());
	}

}
