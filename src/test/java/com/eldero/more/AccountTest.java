/*
 * Robolectric tests of the account screens against a reachable server. They cover registration
 * with an SMS code, avatar and profile, logout, login with wrong and right passwords, password
 * reset, the input checks of each screen, forced logout on a rejected token, and the terms page.
 * Screens are started, typed into and clicked through AppTestBase helpers, and each server step is
 * awaited by polling until a toast appears or the screen finishes. Toasts are reset before each
 * action, so the toast read afterwards belongs to that action.
 */
package com.eldero.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.eldero.more.controller.LoginActivity;
import com.eldero.more.controller.MainFragmentActivity;
import com.eldero.more.controller.RegisterActivity;
import com.eldero.more.controller.RegisterInfoActivity;
import com.eldero.more.controller.SplashActivity;
import com.eldero.more.controller.mine.MineInfoEditActivity;
import com.eldero.more.controller.mine.MineSelectorActivity;
import com.eldero.more.controller.mine.WebViewActivity;
import com.eldero.more.controller.publish.AlbumActivity;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import unnamed.AppConfig;
import unnamed.Navigator;
import unnamed.UserProfile;
import unnamed.UserStorage;

/** Issue 3: register, log in, reset the password, log out, the terms page, and the errors on the way. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ImageView.setImageURI decodes the avatar with ImageDecoder
public class AccountTest extends AppTestBase {

    /** Types the mobile on the register screen, sends the code and waits for the server's answer. */
    private static String sendCode(RegisterActivity screen, String mobile) {
        type(screen, R.id.et_phone, mobile);
        // Resetting first means the wait below ends on this send's toast and not on one left from
        // an earlier step.
        ShadowToast.reset();
        click(screen, R.id.btn_send);
        waitFor(() -> toast() != null);
        // The code is read from the server's side, so the test can type it without receiving a
        // message.
        return server.lastSmsCode(mobile);
    }

    /** Logs in on the login screen and waits until it closes or shows a toast. */
    private static LoginActivity logIn(String mobile, String pwd) {
        LoginActivity screen = start(LoginActivity.class, null);
        type(screen, R.id.et_phone, mobile);
        type(screen, R.id.et_pwd, pwd);
        ShadowToast.reset();
        click(screen, R.id.btn_login);
        // A finished screen and any toast both end the wait. The callers then check which of the
        // two happened.
        waitFor(() -> screen.isFinishing() || toast() != null);
        return screen;
    }

    /** Hands the result that the screen `from` asked for back to it. */
    private static void result(Activity from, Activity picker) {
        // Replays the request the screen started, with the picker's result code and data, much as
        // the system delivers a result to onActivityResult.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void freshUserRegistersLogsOutLogsInAndResetsPassword() throws Exception {
        // A new number each run keeps registration from meeting an already registered mobile.
        String mobile = freshMobile();
        RegisterActivity register = start(RegisterActivity.class, null);
        String code = sendCode(register, mobile);
        assertEquals("发送成功！", toast());
        // After a successful send the button switches to its waiting text, which blocks a second
        // send for a while.
        assertTrue(text(register, R.id.btn_send).startsWith("请等待"));
        type(register, R.id.et_code, code);
        type(register, R.id.et_pwd, "secret1");
        click(register, R.id.btn_register);
        waitFor(() -> "验证成功！".equals(toast()));
        RegisterInfoActivity info = next(register, RegisterInfoActivity.class);

        // avatar: the album hands back a picture, the crop screen crops it
        click(info, R.id.rl_head);
        // peek leaves the request queued, so the get call below can take it again to answer it.
        Intent album = shadowOf(info).peekNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertTrue(album.getBooleanExtra(AlbumActivity.EXTRA_SINGLE, false));
        // A real 40x30 PNG is written so the avatar and crop steps have a file they can decode.
        File picture = new File(info.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        // The album's answer lists the picked paths under "dataList", here a single path.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("dataList", picked));
        // The crop screen ends with its own result, which is fed back to the info screen as the
        // avatar.
        result(info, next(info, CropImageActivity.class));

        click(info, R.id.rl_name);
        MineInfoEditActivity name = next(info, MineInfoEditActivity.class);
        type(name, R.id.et_content, "新用户");
        click(name, R.id.tv_action_submit);
        // The name screen's result reaches the info screen only when it is handed back by hand.
        result(info, name);
        click(info, R.id.rl_sex);
        MineSelectorActivity sex = next(info, MineSelectorActivity.class);
        // Position 1 picks the second choice in the list; the assert below expects it to be 女.
        shadowOf((ListView) sex.findViewById(R.id.listview)).performItemClick(1);
        result(info, sex);
        assertEquals("新用户", text(info, R.id.tv_name));
        assertEquals("女", text(info, R.id.tv_sex));

        click(info, R.id.tv_action_submit);
        waitFor(info::isFinishing);
        assertEquals("注册成功！", toast());
        assertTrue(register.isFinishing()); // the login-success broadcast closed it
        assertTrue(UserStorage.isLoggedIn(info));
        // The stored userId must match the one the app keeps in memory.
        assertEquals(App.userId, UserStorage.getString(info, "userId"));
        next(info, MainFragmentActivity.class);
        UserProfile profile = profile();
        // The server's profile must hold the typed name, the chosen sex and the registered mobile.
        assertEquals("新用户 女 " + mobile, profile.nickname + " " + profile.sex + " " + profile.mobile);
        // The uploaded avatar must be downloadable from the address in the profile.
        assertEquals(200, ((HttpURLConnection) new URL(profile.headImageUrl).openConnection()).getResponseCode());

        // Logout must clear both the stored login and the in-memory token.
        Navigator.logout(info);
        assertFalse(UserStorage.isLoggedIn(info));
        assertEquals(null, App.token);

        // A wrong password shows a toast and leaves the login screen open.
        LoginActivity wrong = logIn(mobile, "secret2");
        assertEquals("密码错误！", toast());
        assertFalse(wrong.isFinishing());
        LoginActivity login = logIn(mobile, "secret1");
        next(login, MainFragmentActivity.class);
        assertTrue(UserStorage.isLoggedIn(login));

        // reset the password from the login screen's link
        click(login, R.id.tv_forget);
        // The reset screen is the register screen in reset mode, with the same code and password
        // fields but another title.
        RegisterActivity reset = next(login, RegisterActivity.class);
        assertEquals("重置密码", text(reset, R.id.tv_action_title));
        // Asks for a code for the already registered mobile, which reset mode allows.
        type(reset, R.id.et_code, sendCode(reset, mobile));
        type(reset, R.id.et_pwd, "secret3");
        ShadowToast.reset();
        click(reset, R.id.btn_register);
        waitFor(reset::isFinishing);
        assertEquals("修改成功,请重新登录！", toast());
        LoginActivity again = next(reset, LoginActivity.class);
        assertEquals(mobile, text(again, R.id.et_phone)); // the saved mobile is filled in
        // The old password must now fail and the new one succeed.
        logIn(mobile, "secret1");
        assertEquals("密码错误！", toast());
        next(logIn(mobile, "secret3"), MainFragmentActivity.class);
    }

    /**
     * Clicks and returns the toast at once without waiting, so it suits checks that end before any
     * request.
     */
    private static String toastOf(Activity screen, int id) {
        ShadowToast.reset();
        click(screen, id);
        return toast();
    }

    @Test
    public void loginChecksItsInput() {
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals("手机号不能为空", toastOf(login, R.id.btn_login));
        // Ten digits fail the eleven-digit format check.
        type(login, R.id.et_phone, "1380000000");
        assertEquals("手机号不正确", toastOf(login, R.id.btn_login));
        type(login, R.id.et_phone, "13800000001");
        assertEquals("密码不能为空", toastOf(login, R.id.btn_login));
        // A five-character password is refused for its length.
        type(login, R.id.et_pwd, "12345");
        assertEquals("密码长度不正确", toastOf(login, R.id.btn_login));
        // A well-formed number that was never registered is refused by the server.
        logIn("13999999999", "123456");
        assertEquals("该手机号未注册！", toast());
    }

    @Test
    public void registerChecksItsInputAndTheServersRefusals() {
        RegisterActivity register = start(RegisterActivity.class, null);
        assertEquals("手机号不能为空", toastOf(register, R.id.btn_send));
        // A leading 2 and a letter fail the format check, which the register button runs as well
        // as the send button.
        type(register, R.id.et_phone, "2380000000a");
        assertEquals("手机号不正确", toastOf(register, R.id.btn_register));
        type(register, R.id.et_phone, freshMobile());
        // A valid number without a sent code is refused before any request.
        assertEquals("请先发送验证码！", toastOf(register, R.id.btn_register));
        // This number is expected to be registered already, so the send is refused and the button
        // returns to its resend text.
        sendCode(register, "13800000001");
        assertEquals("该手机号已注册！", toast());
        assertEquals("重新发送", text(register, R.id.btn_send));

        String mobile = freshMobile();
        String code = sendCode(register, mobile);
        assertEquals("验证码不能为空", toastOf(register, R.id.btn_register));
        // Chooses a six-digit code that certainly differs from the real one.
        type(register, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("密码不能为空", toastOf(register, R.id.btn_register));
        type(register, R.id.et_pwd, "12345");
        // The register screen checks 6 to 16 characters, so five fail.
        assertEquals("密码长度只能为6-16位", toastOf(register, R.id.btn_register));
        type(register, R.id.et_pwd, "123456");
        click(register, R.id.btn_register);
        waitFor(() -> "验证码有误！".equals(toast()));
        // A wrong code is refused by the server and no next screen is started.
        assertEquals(null, shadowOf(register).getNextStartedActivity());

        // Reset mode refuses to send to an unregistered number, the opposite of register mode.
        RegisterActivity reset = start(RegisterActivity.class, new Intent().putExtra(RegisterActivity.pageTypeKey, "resetPwd"));
        sendCode(reset, freshMobile());
        assertEquals("手机号码未注册！", toast());
    }

    @Test
    public void registerInfoChecksItsInput() {
        RegisterInfoActivity empty = start(RegisterInfoActivity.class, null);
        // Without the mobile and password extras the submit is refused before anything else is
        // checked.
        assertEquals("手机号码获取失败，请重新返回验证！", toastOf(empty, R.id.tv_action_submit));
        RegisterInfoActivity info = start(RegisterInfoActivity.class, new Intent()
                .putExtra(RegisterInfoActivity.PHONE_NUM_KEY, freshMobile()).putExtra(RegisterInfoActivity.PWD_KEY, "123456"));
        assertEquals("用户名不能为空！", toastOf(info, R.id.tv_action_submit));
        click(info, R.id.rl_name);
        MineInfoEditActivity name = next(info, MineInfoEditActivity.class);
        // The name edit screen refuses a name containing a space.
        type(name, R.id.et_content, "新 用户");
        assertEquals("姓名不能包含空格！", toastOf(name, R.id.tv_action_submit));
        type(name, R.id.et_content, "新用户");
        click(name, R.id.tv_action_submit);
        result(info, name);
        // With a name but no avatar, the submit asks for the avatar.
        assertEquals("请上传头像！", toastOf(info, R.id.tv_action_submit));
    }

    @Test
    public void logoutClosesScreensAndOpensEntry() {
        login("13800000002", "123456");
        MainFragmentActivity main = start(MainFragmentActivity.class, null);
        // Logout called with the application context must still close the screens that are open.
        Navigator.logout(App.instance);
        // Running the main looper delivers the work that logout queued, before the checks run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertFalse(UserStorage.isLoggedIn(App.instance));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(App.instance).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverAnswerWithBadTokenLogsOut() {
        login("13800000003", "123456");
        // A token the server rejects makes the main screen's first request end the login.
        App.token = "stale";
        MainFragmentActivity main = start(MainFragmentActivity.class, null);
        waitFor(main::isFinishing);
        assertEquals("登录已失效，请重新登录！", toast());
        assertFalse(UserStorage.isLoggedIn(main));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(App.instance).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsLinkOpensTreatyPage() throws Exception {
        RegisterActivity register = start(RegisterActivity.class, null);
        click(register, R.id.tv_about);
        WebViewActivity web = next(register, WebViewActivity.class);
        String url = AppConfig.BASE_URL + "/treaty.html";
        // The web view must load the terms page under the base URL.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wv_webview)).getLastLoadedUrl());
        assertEquals("服务条款", text(web, R.id.tv_action_title));
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        // The \A delimiter makes Scanner return the whole body as one token.
        assertTrue(new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("服务条款"));
    }
}
