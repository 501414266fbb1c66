/*
 * Handles a tap in an address row's swipe menu: index 0, the delete item, sends a delete request
 * for that row's address id, and other indexes do nothing. The position indexes the address list
 * directly, with no offset.
 */
package unnamed;

import com.eldero.more.controller.mine.AddressActivity;
import com.widget.swipemenulistview.SwipeMenu;
import com.widget.swipemenulistview.SwipeMenuListView;

public class AddressSwipeListener implements SwipeMenuListView.OnMenuItemClickListener {

	final AddressActivity addressActivity;

	public AddressSwipeListener(AddressActivity addressActivity) {
		this.addressActivity = addressActivity;
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		Address item = AddressActivity.getAddresses(addressActivity).get(position);
		switch (index) {
		case 0: // delete
			UserApi.deleteAddress(item.id, new AddressDeleteCallback(this));
			break;
		}
	}
}
