/*
 * Handles taps in a message row's swipe menu: index 0 sends a delete request for that message's id
 * and passes the message and its list position to the callback, which later removes the row. Other
 * indexes are ignored.
 */
package unnamed;

import com.eldero.more.controller.message.MessageFragment;
import com.widget.swipemenulistview.SwipeMenu;
import com.widget.swipemenulistview.SwipeMenuListView;

public class MessageSwipeListener implements SwipeMenuListView.OnMenuItemClickListener {

	final MessageFragment messageFragment;

	public MessageSwipeListener(MessageFragment messageFragment) {
		this.messageFragment = messageFragment;
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		MessageItem item = MessageFragment.getMessageList(messageFragment).get(position);
		switch (index) {
		case 0: // delete
			UserApi.deleteMessage(item.id, new MessageDeleteCallback(this, item, position));
			break;
		}
	}
}
