/*
 * Merges a page of goods from the server into the fashion fragment's list and clears its loading
 * indicators. The fragment's first-page flag, set by FashionRefreshListener before each load,
 * decides whether the list is replaced or appended to. The adapter is notified after the merge so
 * the list redraws.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import com.eldero.more.controller.fashion.FashionFragment;

/**
 * @描述：	加载时尚列表项时使用的回调类。
 */
public class FashionListCallback extends JsonCallback<GoodsPage>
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
	public FashionListCallback(FashionFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * @描述：	请求成功后。
	 */
	@Override protected void onSuccess(GoodsPage response)
	{
		if (response != null && response.items != null)
		{
			// An empty page only shows a toast and leaves the list as it was, even on a pull-down
			// refresh.
			if (response.items.isEmpty())
				ToastUtil.show("没有数据了……");
			else
			{
				if (FashionFragment.isFirstPage(fragment))
					FashionFragment.getItems(fragment).clear();
				FashionFragment.getItems(fragment).addAll(response.items);
				FashionFragment.getAdapter(fragment).notifyDataSetChanged();

				// Only a first-page load jumps back to the top; appended pages keep the scroll
				// position.
				if (FashionFragment.isFirstPage(fragment) && !FashionFragment.getItems(fragment).isEmpty())
					((ListView) FashionFragment.getListView(fragment).getRefreshableView()).setSelection(0);//列表滚动到顶部
			}
		}
	}

	/**
	 * @描述：	请求结束后。
	 */
	@Override public void onFinish()
	{
		super.onFinish();
		// The indicators are cleared here, apart from onSuccess, so a null or empty page also ends
		// the pull spinner and the progress bar.
		if (FashionFragment.getListView(fragment).isRefreshing())
			FashionFragment.getListView(fragment).onRefreshComplete();
		if (FashionFragment.getProgressBar(fragment).getVisibility() == View.VISIBLE)
			FashionFragment.getProgressBar(fragment).setVisibility(View.GONE);
	}

}
