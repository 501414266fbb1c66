/*
 * Edits ImageWatcherActivity's image list in place, then either returns the result or rebuilds the
 * pager's pages from the shortened list.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.ImageWatcherActivity;

import java.util.ArrayList;

/**
 * Removes the image on the current page; when none is left the viewer returns the empty list.
 */
public class DeleteClickListener implements View.OnClickListener {

    private final ImageWatcherActivity activity;

    public DeleteClickListener(ImageWatcherActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        ArrayList<String> imageList = ImageWatcherActivity.getImageList(activity);
        // remove(int) removes by index, and the current page number serves as that index, so the
        // pages must stay in list order.
        imageList.remove(ImageWatcherActivity.getViewPager(activity).getCurrentItem());
        if (imageList.isEmpty()) {
            ImageWatcherActivity.returnResult(activity);
        } else {
            ImageWatcherActivity.getAdapter(activity).updateFragments(imageList);
        }
    }
}
