/*
 * Opens the image viewer on the fragment's photo list, starting at the index stored in the tapped
 * view's tag.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.fashion.FashionDetailsViewPagerItemFragment;

/**
 * @描述：	大图浏览页面中图片点击事件监听类。
 */
public class ViewPagerImageClickListener implements View.OnClickListener
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员变量
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/** 实例对象 */
	final FashionDetailsViewPagerItemFragment fragment;


	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员方法
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @描述：	构造方法。
	 */
	public ViewPagerImageClickListener(FashionDetailsViewPagerItemFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * @描述：	点击后事件。
	 */
	@Override public void onClick(View v)
	{
		// The tag is turned into text and parsed, so any tag whose text is a whole number works; a
		// tag holding 2 starts the viewer at index 2.
		int defaultIdx = Integer.parseInt(v.getTag().toString());
		Navigator.openImageWatcher(fragment.getActivity(), FashionDetailsViewPagerItemFragment.getPhotos(fragment), defaultIdx);
	}

}
