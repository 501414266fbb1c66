/*
 * Builds the swipe menu for a follow-list row with a single delete button that is 60 dp wide and
 * has a delete icon.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.eldero.more.R;
import com.eldero.more.controller.mine.MineAttentionActivity;
import com.widget.swipemenulistview.SwipeMenu;
import com.widget.swipemenulistview.SwipeMenuCreator;
import com.widget.swipemenulistview.SwipeMenuItem;

public class AttentionSwipeMenuCreator implements SwipeMenuCreator {

    final MineAttentionActivity activity;

    public AttentionSwipeMenuCreator(MineAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        // The one item added here sits at menu index 0, which AttentionMenuItemClickListener maps
        // to unfollowing the row's user.
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // set item width
        deleteItem.setWidth(DensityUtil.dpToPx(activity, 60.0F));
        // set a icon
        deleteItem.setIcon(R.drawable.ic_delete);
        // add to menu
        menu.addMenuItem(deleteItem);
    }
}
