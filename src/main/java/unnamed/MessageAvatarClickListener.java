package unnamed;

import android.view.View;

/**
 * Opens the homepage for the message's senderId, using the adapter's context.
 */
class MessageAvatarClickListener implements View.OnClickListener {

	final MessageListAdapter adapter;
	final MessageItem message;

	MessageAvatarClickListener(MessageListAdapter adapter, MessageItem message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		Navigator.openUserPage(adapter.context, message.senderId);
	}
}
