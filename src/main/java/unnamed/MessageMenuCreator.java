/*
 * Builds the swipe menu for each message row: one delete item with a red background, the delete
 * icon and a 60 dp width converted to pixels through the fragment's activity. As the only item it
 * has index 0, the index MessageSwipeListener handles as delete.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.eldero.more.R;
import com.eldero.more.controller.message.MessageFragment;
import com.widget.swipemenulistview.SwipeMenu;
import com.widget.swipemenulistview.SwipeMenuCreator;
import com.widget.swipemenulistview.SwipeMenuItem;

/**
 * Swipe菜单
 */
public class MessageMenuCreator implements SwipeMenuCreator {

	final MessageFragment messageFragment;

	public MessageMenuCreator(MessageFragment messageFragment) {
		this.messageFragment = messageFragment;
	}

	@Override
	public void create(SwipeMenu menu) {

		// create "delete" item
		SwipeMenuItem deleteItem = new SwipeMenuItem(messageFragment.getActivity());
		// set item background
		deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
		// set item width
		deleteItem.setWidth(DensityUtil.dpToPx(messageFragment.getActivity(), 60.0F));
		// set a icon
		deleteItem.setIcon(R.drawable.ic_delete);
		// add to menu
		menu.addMenuItem(deleteItem);
	}
}
