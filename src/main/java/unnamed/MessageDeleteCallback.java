/*
 * Completes a swipe-menu delete of one message. When the response's Flag is true, it toasts
 * success, broadcasts if the message was unread, removes the row at the stored position and
 * refreshes the adapter. Otherwise it toasts failure and keeps the row.
 */
package unnamed;

import android.content.Intent;

import com.eldero.more.controller.message.MessageFragment;

import org.json.JSONObject;

class MessageDeleteCallback extends ResultHandler<JSONObject> {

	final MessageSwipeListener parent;
	final MessageItem message;
	final int position;

	MessageDeleteCallback(MessageSwipeListener parent, MessageItem message, int position) {
		this.parent = parent;
		this.message = message;
		this.position = position;
	}

	@Override
	protected void onResult(JSONObject result) {
		// optBoolean gives false for a missing Flag, so such a response takes the failure branch.
		if (result.optBoolean("Flag")) {
			ToastUtil.showToast("删除成功！");
			// Only an unread message (status 0) sends the ordered broadcast. Read ones skip
			// it.
			switch (message.status) {
			case 0:// 未读
				Intent ints = new Intent();
				ints.setAction("eldero.more.message.del");
				parent.messageFragment.getActivity().sendOrderedBroadcast(ints, null);
				break;
			default:// 已读
				break;
			}
			// Removes by the position captured when the delete was requested, not by id, so this
			// relies on the list order not having changed since then.
			MessageFragment.getMessageList(parent.messageFragment).remove(position);
			MessageFragment.getAdapter(parent.messageFragment).notifyDataSetChanged();
		} else {
			ToastUtil.showToast("删除失败！");
		}
	}
}
