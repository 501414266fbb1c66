/*
 * Drives the start screens in Robolectric and checks navigation through the intents each activity
 * records as started. launchesTo is the shared path: it starts WelcomeActivity, advances the main
 * looper two seconds, and checks the target and that the welcome screen finished itself. The two
 * launcher tests differ only in whether login ran first, so a stored login alone changes the
 * target.
 */
package com.eldero.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.eldero.more.controller.LoginActivity;
import com.eldero.more.controller.MainFragmentActivity;
import com.eldero.more.controller.RegisterActivity;
import com.eldero.more.controller.SplashActivity;
import com.eldero.more.controller.WelcomeActivity;

import org.junit.Test;

import java.time.Duration;

/** Issue 2: the launcher sends the user on, and the splash screen pages and opens login and register. */
public class StartTest extends AppTestBase {

    private static void launchesTo(Class<?> expected) {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // If nothing was started within the two seconds, getNextStartedActivity gives null and
        // this line throws instead of failing the assert.
        assertEquals(expected.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void startWithoutLoginOpensSplash() {
        launchesTo(SplashActivity.class);
    }

    @Test
    public void startWithStoredLoginOpensMain() {
        login("13800000001", "123456");
        launchesTo(MainFragmentActivity.class);
    }

    @Test
    public void splashPagesByItselfAndOpensLoginAndRegister() {
        SplashActivity splash = start(SplashActivity.class, null);
        ViewPager pager = (ViewPager) splash.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // After 6 s the pager has moved once, from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, pager.getCurrentItem());
        // Three more 5 s steps go 1→2→3→0, so after the fourth of the 4 pages it wraps back to the
        // first.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        assertEquals(0, pager.getCurrentItem());

        click(splash, R.id.btn_login);
        next(splash, LoginActivity.class);
        // Both buttons are clicked on the same splash instance, so opening login must leave the
        // splash usable.
        click(splash, R.id.btn_register);
        RegisterActivity register = next(splash, RegisterActivity.class);
        assertEquals("注册", text(register, R.id.tv_action_title));
    }
}
