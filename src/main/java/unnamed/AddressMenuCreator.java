/*
 * Builds the swipe menu for each address row: one delete item with a red background, the delete
 * icon and a width of 60 dp converted to pixels for the activity's density. Being the only item,
 * it sits at index 0, the index AddressSwipeListener treats as delete.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.eldero.more.R;
import com.eldero.more.controller.mine.AddressActivity;
import com.widget.swipemenulistview.SwipeMenu;
import com.widget.swipemenulistview.SwipeMenuCreator;
import com.widget.swipemenulistview.SwipeMenuItem;

/**
 * Swipe菜单
 */
public class AddressMenuCreator implements SwipeMenuCreator {

	final AddressActivity addressActivity;

	public AddressMenuCreator(AddressActivity addressActivity) {
		this.addressActivity = addressActivity;
	}

	@Override
	public void create(SwipeMenu menu) {

		// create "delete" item
		SwipeMenuItem deleteItem = new SwipeMenuItem(addressActivity.getApplicationContext());
		// set item background
		deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
		// set item width
		deleteItem.setWidth(DensityUtil.dpToPx(addressActivity, 60.0F));
		// set a icon
		deleteItem.setIcon(R.drawable.ic_delete);
		// add to menu
		menu.addMenuItem(deleteItem);
	}
}
