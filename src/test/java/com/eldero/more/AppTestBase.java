/*
 * Sets up all app tests: one backend server per JVM on a free local port, with the app's static
 * URLs pointed at it before every test. The static helpers turn the app's callback-based API calls
 * into blocking ones by spinning the main looper until the callback has run, and wrap common
 * screen actions for Robolectric. newUser chains call and login to give each test a fresh
 * logged-in account, so tests do not see each other's data.
 */
package com.eldero.more;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import server.BackendServer;
import unnamed.AppConfig;
import unnamed.HashUtil;
import unnamed.HttpClient;
import unnamed.JsonCallback;
import unnamed.NetworkGateway;
import unnamed.UserApi;
import unnamed.UserProfile;
import unnamed.UserStorage;

/**
 * Base of the app's tests: the backend stand-in runs on a free port of this machine and the app
 * points at it. Seed users 13800000001..3 (ids 1..3) have the password 123456.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer server;

    /** Numbers of new users: no fixed number of the tests or the seed starts with 135. */
    private static final AtomicInteger MOBILES = new AtomicInteger();

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, and getPort reports the one actually bound.
            server = BackendServer.start(0);
        }
        // These static fields are reassigned before each test, so a test that changed them cannot
        // affect the next one.
        AppConfig.BASE_URL = "http://127.0.0.1:" + server.getPort();
        AppConfig.apiUrl = AppConfig.BASE_URL + "/api";
    }

    /** Runs the main looper until the condition holds (server answers arrive there). */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 seconds from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before checking, so callbacks already posted to the main looper have run when
            // the condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The pause gives the HTTP worker threads time to answer between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until no request of the app is in flight and every answer is handled. */
    protected static void waitForNetwork() throws Exception {
        Field gateway = NetworkGateway.class.getDeclaredField("client");
        gateway.setAccessible(true);
        Field http = HttpClient.class.getDeclaredField("client");
        http.setAccessible(true);
        // Reaches the AsyncHttpClient inside HttpClient, inside the static field of
        // NetworkGateway, to watch its thread pool.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) http.get(gateway.get(null))).getThreadPool();
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // A final idle runs the callbacks that the last request posted just as the pool emptied.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in over the network and stores the session as the login screen does. */
    protected static void login(String mobile, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("Mobile", mobile);
        // The password is sent hashed, the form the server checks against.
        params.put("Pwd", HashUtil.hash(password));
        JSONObject answer = call(h -> UserApi.login(params, h));
        // optString gives an empty string when the answer lacks the field.
        App.userId = answer.optString("ID");
        App.token = answer.optString("Token");
        UserStorage.saveString(App.instance, "userId", App.userId);
        UserStorage.saveToken(App.instance, App.token);
        UserStorage.setLoggedIn(App.instance);
    }

    /** Sends one of the app's API calls and waits for its JSON answer (null when the server refused). */
    protected static JSONObject call(Consumer<JsonCallback<JSONObject>> request) {
        // One-element arrays let the anonymous callback write results the method can read after
        // waiting.
        final JSONObject[] answer = new JSONObject[1];
        final boolean[] done = new boolean[1];
        request.accept(new JsonCallback<JSONObject>() {
            @Override
            protected void onResult(JSONObject result) {
                answer[0] = result;
                done[0] = true;
            }

            @Override
            public void onFailure(int status, Header[] headers, String body, Throwable error) {
                // Keeps the callback's own failure handling and marks the call done, so waitFor
                // ends with answer still null.
                super.onFailure(status, headers, body, error);
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return answer[0];
    }

    /** A mobile number nobody has, never the same twice in this JVM. */
    protected static String freshMobile() {
        // "135" followed by an 8-digit counter; for example, the first call gives "13500000001".
        return String.format("135%08d", MOBILES.incrementAndGet());
    }

    /**
     * A new user (password 123456, sex 女, a real PNG avatar), registered with the calls the register screens
     * make (SMS code, then the profile), and logged in. Gives the mobile.
     */
    protected static String newUser(String nickname) throws Exception {
        String mobile = freshMobile();
        call(h -> UserApi.sendSmsCode(true, mobile, h));
        // Uses the code the server recorded for this mobile, the one the user would receive by
        // SMS.
        call(h -> UserApi.verifySmsCode(mobile, server.lastSmsCode(mobile), h));
        Map<String, Object> args = new HashMap<>();
        args.put("Mobile", mobile);
        args.put("Pwd", HashUtil.hash("123456").toUpperCase());
        args.put("Nickname", nickname);
        args.put("Sex", "女");
        File head = png("head.png", 0x3366cc);
        // A null answer means the server refused the registration.
        assertTrue("not registered", call(h -> UserApi.register(args, head, h)) != null);
        login(mobile, "123456");
        return mobile;
    }

    /** A 40x30 PNG of one colour in the app's cache folder. */
    protected static File png(String name, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        // Written to the app's cache folder, so the upload reads a real file.
        File file = new File(App.instance.getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The logged-in user's profile as the server keeps it. */
    protected static UserProfile profile() {
        final UserProfile[] answer = new UserProfile[1];
        UserApi.getUserProfile(new JsonCallback<UserProfile>() {
            @Override
            protected void onResult(UserProfile result) {
                answer[0] = result;
            }
        });
        // Waits until the profile has arrived; if onResult is never called, this fails on the
        // timeout.
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // setup runs the activity through create, start and resume.
        return controller.setup().get();
    }

    /** The screen the activity asked to open next, started for real. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the intent off the queue, so each started screen can be opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen opened", intent != null);
        assertTrue("opened " + intent.getComponent(), cls.getName().equals(intent.getComponent().getClassName()));
        return start(cls, intent);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null);
        view.performClick();
        // Idles so the work the click posted runs before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view under root that shows the text. */
    protected static View find(View view, String text) {
        // Searches depth-first and returns the first match in child order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first edit box under root. */
    protected static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String toast() {
        // The text of the latest toast, or null if none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }
}
