/*
 * Turns pull gestures on the message list into loads: pulling down reloads from the first page and
 * pulling up fetches the next one. Each handler sets the fragment's first-page flag before calling
 * loadMessages, so the load sees the new value.
 */
package unnamed;

import com.eldero.more.controller.message.MessageFragment;
import com.widget.pullToRefresh.PullToRefreshBase;

/**
 * @描述：	消息页面中列表刷新类。
 */
public class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener2
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员变量
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/** 实例对象 */
	final MessageFragment fragment;


	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员方法
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @描述：	构造方法。
	 */
	public MessageRefreshListener(MessageFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * @描述：	从第一页重新加载。
	 */
	@Override public void onPullDownToRefresh()
	{
		MessageFragment.setFirstPage(fragment, true);
		MessageFragment.loadMessages(fragment);
	}

	/**
	 * @描述：	加载后续数据。
	 */
	@Override public void onPullUpToRefresh()
	{
		// False marks this load as a following page rather than a reload.
		MessageFragment.setFirstPage(fragment, false);
		MessageFragment.loadMessages(fragment);
	}

}
