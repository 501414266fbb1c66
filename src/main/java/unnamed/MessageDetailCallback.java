/*
 * After a message's detail is fetched, marks the matching message as read (status 1) and sends the
 * same ordered broadcast as an unread delete. It then refreshes the adapter, so the row redraws
 * gray.
 */
package unnamed;

import android.content.Intent;

import com.eldero.more.controller.message.MessageFragment;

import org.json.JSONObject;

public class MessageDetailCallback extends ResultHandler<JSONObject> {

	final MessageFragment messageFragment;
	final long messageId;

	public MessageDetailCallback(MessageFragment messageFragment, long messageId) {
		this.messageFragment = messageFragment;
		this.messageId = messageId;
	}

	@Override
	protected void onResult(JSONObject result) {
		for (MessageItem item : MessageFragment.getMessageList(messageFragment)) {
			if (item.id == messageId) {
				item.status = 1;
				break;
			}
		}
		// The broadcast is sent even when no message matched the id or the message was already
		// read.
		Intent ints = new Intent();
		ints.setAction("eldero.more.message.del");
		messageFragment.getActivity().sendOrderedBroadcast(ints, null);
		MessageFragment.getAdapter(messageFragment).notifyDataSetChanged();
	}
}
