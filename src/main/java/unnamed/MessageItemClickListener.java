/*
 * Handles a tap on a message row: type 1 opens the order detail, type 2 opens the goods detail,
 * and other types open nothing. A message with status 0 also makes the fragment request its detail
 * by message id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.eldero.more.controller.message.MessageFragment;

/**
 * @描述：	消息列表点击事件监听类，点击后进入订单或商品详情页面。
 */
public class MessageItemClickListener implements AdapterView.OnItemClickListener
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
	public MessageItemClickListener(MessageFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * @描述：	点击后事件。
	 */
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions count one leading row, so position 1 reads the first message.
		int idx = position - 1;
		MessageItem message = MessageFragment.getMessageList(fragment).get(idx);
		if (message != null)
		{
			if (message.msgType == 1)
				Navigator.openOrderDetail(view.getContext(), message.orderId);
			else if (message.msgType == 2)
				Navigator.openGoodsDetail(view.getContext(), message.goodsId);// 跳转到时尚详情
			
			// This runs after either navigation, and also for types that open nothing.
			if (message.status == 0)
				MessageFragment.requestDetail(fragment, message.id);
		}
		else
			ToastUtil.show("订单异常！");
	}

}
