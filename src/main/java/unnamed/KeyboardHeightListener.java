/*
 * On each layout pass of the publish screen, measures how much shorter its root layout is than the
 * window's root view.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.eldero.more.controller.publish.PublishActivity;

public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {


  final PublishActivity activity;

  public KeyboardHeightListener(PublishActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onGlobalLayout() {
    // E.g. a root view of 1920 and a layout of 1100 give 820, which passes the check.
    int heightDiff = PublishActivity.getRootLayout(activity).getRootView().getHeight() - PublishActivity.getRootLayout(activity).getHeight();

    if (heightDiff > 100) {
    }
  }
}
