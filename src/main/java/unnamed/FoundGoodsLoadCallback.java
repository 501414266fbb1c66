/*
 * Stores the server's total and merges a page of goods into the found-goods list. The list is
 * cleared only for goods type 1 on page 1; other loads append. onFinish clears the activity's
 * loading flag and hides its progress bar before the base class's finish handling.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.found.FoundGoodsListActivity;

/**
 * @描述：	商品列表加载数据用的回调类。
 */
public class FoundGoodsLoadCallback extends JsonCallback<GoodsPage>
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员变量
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	/** 实例对象 */
	final FoundGoodsListActivity activity;
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员方法
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * @描述：	构造方法。
	 */
	public FoundGoodsLoadCallback(FoundGoodsListActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * @描述：	请求成功后。
	 */
	@Override protected void onSuccess(GoodsPage response)
	{
		if (response != null)
		{
			FoundGoodsListActivity.setTotalCount(activity, response.total);
			// A total of 0 shows a toast and leaves the list untouched, even if items came back.
			if (FoundGoodsListActivity.getTotalCount(activity) == 0)
				ToastUtil.show("暂无数据！");
			else if (response.items != null && !response.items.isEmpty())
			{
				//刷新商品列表
				if (FoundGoodsListActivity.getGoodsType(activity) == 1 && FoundGoodsListActivity.getPage(activity) == 1)
					FoundGoodsListActivity.getGoodsList(activity).clear();

				FoundGoodsListActivity.getGoodsList(activity).addAll(response.items);
				FoundGoodsListActivity.getAdapter(activity).notifyDataSetChanged();
			}
		}
	}

	/**
	 * @描述：	请求结束后。
	 */
	@Override public void onFinish()
	{
		// The flag is reset here rather than in onSuccess, so it is cleared even when onSuccess
		// changed nothing, such as for a null response or a zero total.
		FoundGoodsListActivity.setLoading(activity, false);
		if (FoundGoodsListActivity.getProgressBar(activity).getVisibility() == View.VISIBLE)
			FoundGoodsListActivity.getProgressBar(activity).setVisibility(View.GONE);
		super.onFinish();
	}

}
