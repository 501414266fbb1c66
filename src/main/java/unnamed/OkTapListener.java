/*
 * Toggles the viewer's action layout on every single tap. A visible layout becomes GONE, and any
 * other state, INVISIBLE included, becomes VISIBLE.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.eldero.more.controller.ImageWatcherActivity;
import com.widget.zoomImageView.ZoomImageView;

/**
 * Edit mode: a tap on the picture shows or hides the action bar with the delete button.
 */
public class OkTapListener implements ZoomImageView.TapListener {

    private final ImageWatcherActivity activity;

    public OkTapListener(ImageWatcherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleTap() {
        RelativeLayout actionLayout = ImageWatcherActivity.getActionLayout(activity);
        // GONE, unlike INVISIBLE, also frees the layout's space, so the picture gets the whole
        // screen while the bar is hidden.
        actionLayout.setVisibility(actionLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
