/*
 * Robolectric tests drive the home screen as a user would and check its tabs, the unread badge,
 * the back-twice exit and the update check against the server the api classes reach. Tabs are
 * fragments found by the tag they were added under. Every key press, click or broadcast is
 * followed by idling the main looper, because the screen handles them in posts there and the
 * asserts would otherwise see the old state. Each test logs in first, since the home screen reads
 * the logged-in user.
 */
package com.eldero.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.eldero.more.controller.MainFragmentActivity;
import com.eldero.more.controller.WelcomeActivity;
import com.eldero.more.controller.fashion.FashionFragment;
import com.eldero.more.controller.publish.AlbumActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import unnamed.JsonCallback;
import unnamed.UserApi;

/** Issue 4: the home screen with its tabs, the back-twice exit, the unread badge and the update check. */
public class MainScreenTest extends AppTestBase {

    /**
     * Returns null when no fragment has that tag, so a renamed tag fails the tests with a
     * NullPointerException at the following isVisible call.
     */
    private static Fragment tab(MainFragmentActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Sends both halves of a key press, so the activity sees a whole press whether it acts on the
     * down or on the up event.
     */
    private static void pressBack(MainFragmentActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void storedLoginStartsOnFashionTabWithUnreadBadge() throws Exception {
        // someone comments on the user's goods: one more unread message
        login("13800000002", "123456");
        // The goods belongs to the second account; the third account's comment on it is what gives
        // the second one an unread message.
        long id = FashionTest.newGoods("未读消息测试");
        login("13800000003", "123456");
        FashionTest.comment(id, "有意");
        login("13800000002", "123456");
        // A one-slot array, because the callback can only write effectively final locals; -1 means
        // no answer yet, and waitFor holds until the server reports at least one unread message.
        final int[] unread = { -1 };
        UserApi.getUnreadCount(new JsonCallback<JSONObject>() {
            @Override
            protected void onResult(JSONObject result) {
                unread[0] = result.optInt("Count");
            }
        });
        waitFor(() -> unread[0] > 0);

        // setup takes the welcome screen through create, start and resume; idleFor then moves the
        // paused looper's clock on two seconds so its delayed posts run before next() asks for the
        // home screen it started.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainFragmentActivity main = next(welcome, MainFragmentActivity.class);
        FashionFragment feed = (FashionFragment) tab(main, "时尚");
        waitFor(() -> FashionFragment.getItems(feed).size() == 10);
        assertTrue(feed.isVisible());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        waitFor(() -> main.findViewById(R.id.tv_message_count).getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(unread[0]), text(main, R.id.tv_message_count));

        // the badge follows the message broadcasts
        main.sendBroadcast(new Intent("eldero.more.message.add"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(unread[0] + 1), text(main, R.id.tv_message_count));
        // The count broadcast sets the badge to one and the delete takes it to zero, which must
        // hide the badge rather than show 0.
        main.sendBroadcast(new Intent("eldero.more.go.count").putExtra("msg_count", 1));
        main.sendBroadcast(new Intent("eldero.more.message.del"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.tv_message_count).getVisibility());
        // the server's version is the installed one: no update dialog
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void tabsSwitchAndCameraOpensPublishing() {
        login("13800000001", "123456");
        MainFragmentActivity main = start(MainFragmentActivity.class, new Intent());
        click(main, R.id.rb_discover);
        assertTrue(tab(main, "发现").isVisible());
        assertTrue(tab(main, "时尚").isHidden());
        click(main, R.id.rb_camera);
        // The camera button only starts the publishing screen; the checked button and the shown
        // tab stay as they were.
        assertEquals(AlbumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_discover)).isChecked());
        assertTrue(tab(main, "发现").isVisible());
        click(main, R.id.rb_news);
        assertTrue(tab(main, "消息").isVisible());
        click(main, R.id.rb_mine);
        assertTrue(tab(main, "我的").isVisible());
        assertTrue(tab(main, "消息").isHidden());
        // publishing done (or go.main): back on the fashion tab
        main.sendBroadcast(new Intent("eldero.more.go.main"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(main, "时尚").isVisible());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());

    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        login("13800000001", "123456");
        MainFragmentActivity main = start(MainFragmentActivity.class, new Intent());
        // The looper clock is not moved on between the two presses, so the second lands inside the
        // two-second window and finishes the activity.
        pressBack(main);
        assertEquals("再按一次返回键退出", toast());
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }
}
