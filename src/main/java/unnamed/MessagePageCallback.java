/*
 * Merges one page of messages into MessageFragment's list: the first page clears the list before
 * adding, and later pages append. An empty page shows a no-more-data toast but still refreshes the
 * adapter, so an empty first page redraws as an empty list. onFinish ends a running
 * pull-to-refresh and hides a visible progress bar.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.message.MessageFragment;

public class MessagePageCallback extends ResultHandler<MessagePage> {

	final MessageFragment messageFragment;

	public MessagePageCallback(MessageFragment messageFragment) {
		this.messageFragment = messageFragment;
	}

	@Override
	protected void onResult(MessagePage result) {
		if (result != null) {
			if (MessageFragment.isFirstPage(messageFragment)) {
				MessageFragment.getMessageList(messageFragment).clear();
			}
			if (result.items.isEmpty()) {
				ToastUtil.showToast("没有数据了……");
				MessageFragment.getAdapter(messageFragment).notifyDataSetChanged();
			} else {
				MessageFragment.getMessageList(messageFragment).addAll(result.items);
				MessageFragment.getAdapter(messageFragment).notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (MessageFragment.getListView(messageFragment).isRefreshing()) {
			MessageFragment.getListView(messageFragment).onRefreshComplete();
		}
		if (MessageFragment.getProgressBar(messageFragment).getVisibility() == View.VISIBLE) {
			MessageFragment.getProgressBar(messageFragment).setVisibility(View.GONE);
		}
	}
}
