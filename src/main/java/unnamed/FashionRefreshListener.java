/*
 * Turns pull gestures on the fashion list into loads: pulling down reloads from the first page and
 * pulling up fetches the next one. Each handler sets the fragment's first-page flag before
 * triggering the load, because FashionListCallback reads that flag to decide whether to clear the
 * list.
 */
package unnamed;

import com.eldero.more.controller.fashion.FashionFragment;
import com.widget.pullToRefresh.PullToRefreshBase;

/**
 * @描述：	时尚频道可刷新列表刷新监听类。
 */
public class FashionRefreshListener implements PullToRefreshBase.OnRefreshListener2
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
	public FashionRefreshListener(FashionFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * @描述：	从第一页重新加载。
	 */
	@Override public void onPullDownToRefresh()
	{
		FashionFragment.setFirstPage(fragment, true);
		FashionFragment.triggerLoad(fragment);
	}

	/**
	 * @描述：	加载后续数据。
	 */
	@Override public void onPullUpToRefresh()
	{
		// False makes the next result append to the items already shown.
		FashionFragment.setFirstPage(fragment, false);
		FashionFragment.triggerLoad(fragment);
	}

}
