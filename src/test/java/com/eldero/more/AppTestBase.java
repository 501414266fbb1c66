package com.eldero.more;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import server.BackendServer;
import unnamed.AppConfig;
import unnamed.HashUtil;
import unnamed.HttpClient;
import unnamed.JsonCallback;
import unnamed.NetworkGateway;
import unnamed.UserApi;
import unnamed.UserStorage;

/**
 * Base of the app's tests: the backend stand-in runs on a free port of this machine and the app
 * points at it. Seed users 13800000001..3 (ids 1..3) have the password 123456.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        AppConfig.BASE_URL = "http://127.0.0.1:" + server.getPort();
        AppConfig.baseUrl = AppConfig.BASE_URL + "/api";
    }

    /** Runs the main looper until the condition holds (server answers arrive there). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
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
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) http.get(gateway.get(null))).getThreadPool();
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in over the network and stores the session as the login screen does. */
    protected static void login(String mobile, String password) {
        final JSONObject[] answer = new JSONObject[1];
        Map<String, Object> params = new HashMap<>();
        params.put("Mobile", mobile);
        params.put("Pwd", HashUtil.hash(password));
        UserApi.registerUser(params, new JsonCallback<JSONObject>() {
            @Override
            protected void onResult(JSONObject result) {
                answer[0] = result;
            }
        });
        waitFor(() -> answer[0] != null);
        App.userId = answer[0].optString("ID");
        App.token = answer[0].optString("Token");
        UserStorage.saveString(App.instance, "userId", App.userId);
        UserStorage.saveToken(App.instance, App.token);
        UserStorage.setLoggedIn(App.instance);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    /** The screen the activity asked to open next, started for real. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen opened", intent != null);
        assertTrue("opened " + intent.getComponent(), cls.getName().equals(intent.getComponent().getClassName()));
        return start(cls, intent);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
