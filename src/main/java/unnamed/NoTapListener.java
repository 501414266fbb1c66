/*
 * Closes the image viewer on a single tap by finishing the activity given at construction, so the
 * picture can only be looked at, never changed.
 */
package unnamed;

import com.eldero.more.controller.ImageWatcherActivity;
import com.widget.zoomImageView.ZoomImageView;

/**
 * View-only mode: a tap on the picture closes the viewer.
 */
public class NoTapListener implements ZoomImageView.TapListener {

    private final ImageWatcherActivity activity;

    public NoTapListener(ImageWatcherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleTap() {
        activity.finish();
    }
}
