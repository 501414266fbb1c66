/*
 * Shows the message tab: a paged list of messages with swipe menus and pull-to-refresh. The first
 * load starts from onCreateView. loadMessages uses firstPage to either restart at page 1 and also
 * fetch the unread count, or move on to the next page, always asking for 10 messages. A receiver
 * registered in onCreate and unregistered in onDestroy reacts to broadcasts. On add, it restarts
 * loading from page 1. On delete, it marks the matching message with status 1 and requests its
 * detail. The callback, listener and adapter helpers are built with the fragment and reach its
 * state through the static accessors.
 */
package com.eldero.more.controller.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.eldero.more.R;
import com.eldero.more.controller.BaseFragment;
import com.widget.pullToRefresh.PullToRefreshSwipeListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.MessageRefreshListener;
import unnamed.MessageItemClickListener;
import unnamed.MessageListAdapter;
import unnamed.MessageMenuCreator;
import unnamed.MessageSwipeListener;
import unnamed.MessageDetailCallback;
import unnamed.UnreadCountCallback;
import unnamed.MessagePageCallback;
import unnamed.UserApi;
import unnamed.MessageItem;
import unnamed.ProgressDrawable;

public class MessageFragment extends BaseFragment {
	private ProgressBar progressBar;
	private PullToRefreshSwipeListView listView;
	private List<MessageItem> messageList = new ArrayList<MessageItem>();
	private BaseListAdapter<MessageItem> adapter;
	/**
	 * Starts true, and the add broadcast sets it back to true. Only setFirstPage clears it, so
	 * until then every loadMessages call restarts at page 1.
	 */
	private boolean firstPage = true;
	private int page = 1;
	/**
	 * Kept so onDestroy can unregister the same instance.
	 */
	private MessageReceiver receiver;

	// 供回调及适配器类访问内部状态
	public static void loadMessages(MessageFragment fragment) {
		fragment.loadMessages();
	}

	public static void requestDetail(MessageFragment fragment, long messageId) {
		fragment.requestDetail(messageId);
	}

	public static boolean setFirstPage(MessageFragment fragment, boolean firstPage) {
		fragment.firstPage = firstPage;
		return firstPage;
	}

	public static List<MessageItem> getMessageList(MessageFragment fragment) {
		return fragment.messageList;
	}

	public static BaseListAdapter<MessageItem> getAdapter(MessageFragment fragment) {
		return fragment.adapter;
	}

	public static boolean isFirstPage(MessageFragment fragment) {
		return fragment.firstPage;
	}

	public static PullToRefreshSwipeListView getListView(MessageFragment fragment) {
		return fragment.listView;
	}

	public static ProgressBar getProgressBar(MessageFragment fragment) {
		return fragment.progressBar;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerMessageReceiver();
	}

	/**
	 * 消息列表广播，用于处理逻辑：
	 * 1，添加消息；
	 * 2，刷新消息列表
	 * 3，重置"是否是第一次加载"标识，方便作出不同的请求操作
	 */
	private void registerMessageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("eldero.more.message.add");
		filter.addAction("eldero.more.message.del");
		// The priority only affects the delivery order among receivers of ordered broadcasts.
		filter.setPriority(5);
		receiver = new MessageReceiver();
		// Registered on the hosting activity's context in onCreate, and paired with the
		// unregisterReceiver call in onDestroy.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_message, container, false);
		initViews(rootView);
		// Runs each time the view is created. The firstPage and page values are fields of the
		// fragment, so they carry over from one view creation to the next.
		showLoadingAndRefresh();
		return rootView;
	}

	/**
	 * 初始化视图
	 */
	private void initViews(View rootView) {
		setActionTitle(rootView, R.string.tab_main_message);
		progressBar = findView(rootView, R.id.progress);
		progressBar.setIndeterminateDrawable(new ProgressDrawable.Builder(getActivity()).interpolator(new DecelerateInterpolator()).reversed(false).build());
		progressBar.setVisibility(View.GONE);

		listView = findView(rootView, R.id.pull_to_refresh_listview);
		listView.setOnRefreshListener(new MessageRefreshListener(this));
		listView.getRefreshableView().setOnItemClickListener(new MessageItemClickListener(this));
		adapter = new MessageListAdapter(this, getActivity(), messageList, R.layout.item_message);

		MessageMenuCreator messageMenuCreator = new MessageMenuCreator(this);
		listView.getRefreshableView().setMenuCreator(messageMenuCreator);
		listView.getRefreshableView().setOnMenuItemClickListener(new MessageSwipeListener(this));
		listView.getRefreshableView().setAdapter(adapter);
	}

	/**
	 * 根据消息ID请求消息详情
	 * @param messageId 消息ID
	 */
	private void requestDetail(long messageId) {
		// The callback receives the message id along with the response.
		UserApi.getMessageDetail(messageId, new MessageDetailCallback(this, messageId));
	}

	/**
	 * 显示加载状态、刷新列表
	 */
	private void showLoadingAndRefresh() {
		// This class never hides the bar again after the request. It is exposed through
		// getProgressBar.
		progressBar.setVisibility(View.VISIBLE);
		loadMessages();
	}

	/**
	 * 根据分页信息，更新标识，请求数据
	 */
	private void loadMessages() {
		// The first page resets page to 1 and also asks for the unread count. Otherwise page
		// advances by one, for example from 1 to 2.
		if (firstPage) {
			page = 1;
			UserApi.getUnreadCount(new UnreadCountCallback(this));
		} else {
			page++;
		}

		// Both branches end in this request, with the page size fixed at 10.
		UserApi.getMessageList(page, 10, new MessagePageCallback(this));
	}

	@Override
	public void onDestroy() {
		try {
			// Any exception from unregistering is swallowed, so super.onDestroy still runs.
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		} catch (Exception e) {}

		super.onDestroy();
	}

	/**
	 * 消息监听，更新内部状态，使得作出正确的请求操作
	 */
	class MessageReceiver extends BroadcastReceiver {
		/**
		 * Private, so only the enclosing fragment creates the receiver.
		 */
		private MessageReceiver() {}

		@Override
		public void onReceive(Context context, Intent intent) {
			// 添加消息处理逻辑
			if (intent.getAction().equals("eldero.more.message.add")) {
				// 重置是否是第一次进页面标识，此标识影响到请求哪一页数据
				firstPage = true;
				showLoadingAndRefresh();
			}
			// 更新消息处理逻辑
			else if (intent.getAction().equals("eldero.more.message.del")) {
				String type = intent.getStringExtra("type");

				// An empty or missing type makes the delete broadcast do nothing.
				if (!TextUtils.isEmpty(type)) {
					// The id defaults to 0 when the extra is absent.
					long targetId = intent.getLongExtra("id", 0);

					// The loop stops at the first match, so each broadcast updates at most one
					// message. Example: type "order" with id 42 sets status 1 on the first message
					// whose orderId is 42 and requests that message's detail.
					for (MessageItem message : messageList) {
						// 订单处理逻辑
						if (type.equals("order") && message.orderId == targetId) {
							message.status = 1;
							requestDetail(message.id);
							break;
						}
						// 商品处理逻辑
						else if (type.equals("goods") && message.goodsId == targetId) {
							message.status = 1;
							requestDetail(message.id);
							break;
						}
					}

					// The adapter is notified even when no message matched.
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
