/*
 * Handles taps on a row's swipe menu. Button index 0 asks the server to unfollow that row's user,
 * and CancelAttentionHandler later removes the row at the same position if the server agrees.
 */
package unnamed;

import com.eldero.more.controller.mine.MineAttentionActivity;
import com.widget.swipemenulistview.SwipeMenu;
import com.widget.swipemenulistview.SwipeMenuListView;

public class AttentionMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

    final MineAttentionActivity activity;

    public AttentionMenuItemClickListener(MineAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Here position indexes the items directly, with no one-row offset as in the item click
        // listener.
        UserSummary model = (UserSummary) MineAttentionActivity.getItems(activity).get(position);
        switch (index) {
            case 0:
                UserApi.unfollowUser(model.userId, model.nickname, new CancelAttentionHandler(this, position));
                break;
        }
    }
}
