/*
 * Opens the profile of a comment's author when the avatar is tapped, using the adapter's context
 * and the userId of the comment captured at bind time.
 */
package unnamed;

import android.view.View;

class CommentAvatarClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    final Comment item;

    CommentAvatarClickListener(CommentListAdapter commentListAdapter, Comment item) {
        this.adapter = commentListAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Navigator.openUserPage(adapter.context, item.userId);
    }
}
