/*
 * Picks the screen that follows the welcome screen. Logged-out users go to SplashActivity.
 * Logged-in users first get their push alias set, then go to MainFragmentActivity. The welcome
 * activity is finished in both branches, so Back does not return to it.
 */
package unnamed;

import com.eldero.more.controller.MainFragmentActivity;
import com.eldero.more.controller.SplashActivity;
import com.eldero.more.controller.WelcomeActivity;

public class LaunchRunnable implements Runnable {

    private final WelcomeActivity activity;

    public LaunchRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!UserStorage.isLoggedIn(activity)) {
            Navigator.startActivity(activity, SplashActivity.class);
            activity.finish();
        } else {
            SplashActivity.setPushAlias(activity);
            Navigator.startActivity(activity, MainFragmentActivity.class);
            activity.finish();
        }
    }
}
