/*
 * Robolectric tests walk the mine tab and the screens it opens: profile details, avatar, mobile
 * number, password, feedback, settings and the debug screen. A parent screen's request for a
 * result is captured as the intent it started; that screen is then started with the same intent,
 * driven, and its result handed back through answer. The tests read the server afterwards to prove
 * the changes were stored, and all the checks wait on toasts or view text because the answers come
 * back asynchronously. Each test creates its own user with newUser, so the tests do not share
 * profile state.
 */
package com.eldero.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.more.controller.MainFragmentActivity;
import com.eldero.more.controller.SplashActivity;
import com.eldero.more.controller.mine.CityActivity;
import com.eldero.more.controller.mine.MineAlterMobileActivity;
import com.eldero.more.controller.mine.MineAlterPwdActivity;
import com.eldero.more.controller.mine.MineAttentionActivity;
import com.eldero.more.controller.mine.MineBalanceActivity;
import com.eldero.more.controller.mine.MineFeedbackActivity;
import com.eldero.more.controller.mine.MineInfoActivity;
import com.eldero.more.controller.mine.MineInfoEditActivity;
import com.eldero.more.controller.mine.MineLikeActivity;
import com.eldero.more.controller.mine.MineMobileActivity;
import com.eldero.more.controller.mine.MineOrderActivity;
import com.eldero.more.controller.mine.MineSelectorActivity;
import com.eldero.more.controller.mine.MineSetActivity;
import com.eldero.more.controller.mine.UserCenterActivity;
import com.eldero.more.controller.mine.WebViewActivity;
import com.eldero.more.controller.publish.AlbumActivity;
import com.eldero.more.test.TestActivity;
import com.soundcloud.android.crop.CropImageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.HashUtil;
import unnamed.JsonCallback;
import unnamed.UserApi;

/** Issue 9: the mine tab, my details, mobile, password, feedback, settings and the debug screen. */
public class MineTest extends AppTestBase {

    /** Hands the result of the screen it started back to the screen that asked. */
    private static void answer(Activity from, Intent asked, Activity picker) {
        // Delivers the picker's result code and data to the asking screen's onActivityResult,
        // matched by the intent that started the picker; the picker must already have set its
        // result.
        shadowOf(from).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void editAndReturn(MineInfoActivity info, int entry, String text) {
        // The entry's click starts the editor for a result; the captured intent carries the
        // editor's page type, so starting the editor with it opens the right editor.
        click(info, entry);
        Intent asked = shadowOf(info).getNextStartedActivity();
        MineInfoEditActivity editor = start(MineInfoEditActivity.class, asked);
        type(editor, R.id.et_content, text);
        click(editor, R.id.tv_action_submit);
        assertTrue(editor.isFinishing());
        answer(info, asked, editor);
    }

    static void clickDialogButton(String label) {
        // Works on the latest dialog shown; the button is found by its text, so a changed label
        // fails here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View button = find(dialog.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String opened(Activity from) {
        // Takes the next started intent off the queue, so each call checks a different screen, in
        // the order the screens were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        return intent.getComponent().getClassName();
    }

    /** The home screen on its mine tab; the tab's own views. */
    static View mineTab(MainFragmentActivity home) {
        click(home, R.id.rb_mine);
        // Switching tabs can start screens; clearing them keeps the later opened() checks to what
        // the tab's own clicks start.
        shadowOf(home).clearNextStartedActivities();
        return home.getSupportFragmentManager().findFragmentByTag("我的").getView();
    }

    @Test
    public void mineTabShowsMeAndOpensEachEntry() throws Exception {
        newUser("小布");
        MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        View tab = mineTab(home);
        // A new user's balance shows as "￥ 0.00"; both texts arrive with the profile request.
        waitFor(() -> "小布".equals(text(tab, R.id.tv_name)) && "￥ 0.00".equals(text(tab, R.id.tv_balance)));

        click(tab, R.id.img_head);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Long.parseLong(App.userId), page.getLongExtra(UserCenterActivity.EXTRA_ID, 0));
        // Parallel arrays: the entry at index i must open the screen at the same index, so an
        // added entry needs both.
        int[] entries = { R.id.rl_info, R.id.ll_order, R.id.ll_balance, R.id.ll_attention, R.id.ll_like,
                R.id.ll_feedback, R.id.ll_set };
        Class<?>[] screens = { MineInfoActivity.class, MineOrderActivity.class, MineBalanceActivity.class,
                MineAttentionActivity.class, MineLikeActivity.class, MineFeedbackActivity.class, MineSetActivity.class };
        for (int i = 0; i < entries.length; i++) {
            click(tab, entries[i]);
            assertEquals(screens[i].getName(), opened(home));
        }
        click(tab, R.id.ll_help);
        WebViewActivity help = next(home, WebViewActivity.class);
        assertEquals("帮助中心", text(help, R.id.tv_action_title));
        // The help page must exist on the server, not only open in the web view.
        assertEquals(200, get(AppConfig.BASE_URL + "/help.html"));

        // the long press on settings opens the debug screen only with the debug flag on
        tab.findViewById(R.id.ll_set).performLongClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        // DEBUG is a static flag that every later test would see; the finally block puts it back
        // even when an assert fails.
        AppConfig.DEBUG = true;
        try {
            tab.findViewById(R.id.ll_set).performLongClick();
            TestActivity test = next(home, TestActivity.class);
            ListView list = test.findViewById(R.id.listview);
            // The debug screen lists many entries; tapping the first must start some screen.
            assertTrue(list.getAdapter().getCount() > 30);
            list.performItemClick(null, 0, 0);
            assertNotNull(shadowOf(test).getNextStartedActivity());
        } finally {
            AppConfig.DEBUG = false;
        }
    }

    private static int get(String url) throws Exception {
        // Spaces are turned into %20 and the ends trimmed because URL does not encode; only the
        // status code is read, and disconnect runs in finally.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.trim().replace(" ", "%20")).openConnection();
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void detailsChangesShowAfterAFreshStart() throws Exception {
        newUser("小安");
        call(h -> UserApi.updateProfileField("Sex", "男", h)); // the sex picked below is another
        MineInfoActivity info = start(MineInfoActivity.class, null);
        waitFor(() -> "小安".equals(text(info, R.id.tv_name)));

        editAndReturn(info, R.id.rl_name, "安安");
        waitFor(() -> "设置成功！".equals(toast()));
        editAndReturn(info, R.id.rl_age, "30");
        editAndReturn(info, R.id.rl_sign, "爱穿搭");

        click(info, R.id.rl_sex);
        Intent asked = shadowOf(info).getNextStartedActivity();
        // Row 1 of the picker is taken as a sex other than the one set above, so the change is
        // visible.
        MineSelectorActivity sex = start(MineSelectorActivity.class, asked);
        ListView sexes = sex.findViewById(R.id.listview);
        sexes.performItemClick(sexes.getChildAt(1), 1, 0);
        answer(info, asked, sex);

        click(info, R.id.rl_city);
        asked = shadowOf(info).getNextStartedActivity();
        CityActivity city = start(CityActivity.class, asked);
        waitFor(() -> CityActivity.getItems(city).contains("浙江"));
        ListView cities = CityActivity.getListView(city).getRefreshableView();
        // Positions are one past the item index because of the list's header; the second lookup
        // runs after the first click, so it reads the items that click left.
        cities.performItemClick(null, CityActivity.getItems(city).indexOf("浙江") + 1, 0);
        cities.performItemClick(null, CityActivity.getItems(city).indexOf("杭州") + 1, 0);
        answer(info, asked, city);

        // All the edits land in the background, so the test waits on every field together.
        waitFor(() -> "浙江 杭州".equals(text(info, R.id.tv_city)) && "女".equals(text(info, R.id.tv_sex))
                && "30".equals(text(info, R.id.tv_age)) && "爱穿搭".equals(text(info, R.id.tv_sign)));
        assertEquals("安安", text(info, R.id.tv_name));

        // a fresh start shows what the server keeps
        MineInfoActivity again = start(MineInfoActivity.class, null);
        waitFor(() -> "女".equals(text(again, R.id.tv_sex)) && "30".equals(text(again, R.id.tv_age)));
        assertEquals("安安", text(again, R.id.tv_name));
        assertEquals("浙江 杭州", text(again, R.id.tv_city));
        assertEquals("爱穿搭", text(again, R.id.tv_sign));
        View tab = mineTab(Robolectric.buildActivity(MainFragmentActivity.class).setup().get());
        waitFor(() -> "安安".equals(text(tab, R.id.tv_name)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarChangesThroughAlbumAndCrop() throws Exception {
        newUser("小头");
        String before = profile().headImageUrl;
        MineInfoActivity info = start(MineInfoActivity.class, null);
        click(info, R.id.rl_head);
        Intent album = shadowOf(info).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertTrue(album.getBooleanExtra(AlbumActivity.EXTRA_SINGLE, false));

        ArrayList<String> picked = new ArrayList<>();
        picked.add(png("picked.png", 0xcc3333).getAbsolutePath());
        // The album hands back the picked paths under "dataList"; this result starts the crop
        // screen.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("dataList", picked));
        Intent asked = shadowOf(info).getNextStartedActivity();
        CropImageActivity crop = start(CropImageActivity.class, asked);
        answer(info, asked, crop);
        waitFor(() -> "上传成功".equals(toast()));

        assertNotNull(((ImageView) info.findViewById(R.id.img_head)).getDrawable());
        String after = profile().headImageUrl;
        assertNotEquals(before, after);
        // The new avatar address must be served.
        assertEquals(200, get(after));
    }

    @Test
    public void editorAndDetailsChecksAnswerWithTheirToasts() throws Exception {
        // Each row holds the page type, the typed text and the toast expected. The last text is
        // "x" plus 40 'y's, 41 characters, one over the limit; six space-separated tags are one
        // over five.
        String[][] cases = { { MineInfoEditActivity.TYPE_NAME, "  ", "不能为空！" },
                { MineInfoEditActivity.TYPE_NAME, "a b", "姓名不能包含空格！" },
                { MineInfoEditActivity.TYPE_AGE, "101", "年龄不能大于100！" },
                { MineInfoEditActivity.TYPE_TAG, "a b c d e f", "最多只能设定5个标签！" },
                { MineInfoEditActivity.TYPE_TAG, "x" + new String(new char[40]).replace('\0', 'y'), "单个标签长度不能超过40！" } };
        for (String[] c : cases) {
            Intent intent = new Intent().putExtra(MineInfoEditActivity.EXTRA_PAGE_TYPE, c[0]);
            MineInfoEditActivity editor = start(MineInfoEditActivity.class, intent);
            type(editor, R.id.et_content, c[1]);
            click(editor, R.id.tv_action_submit);
            assertEquals(c[2], toast());
            // A refused input must keep the editor open; the input is the failure message.
            assertFalse(c[1], editor.isFinishing());
        }
        // the signature is text over several lines
        MineInfoEditActivity signEditor = start(MineInfoEditActivity.class,
                new Intent().putExtra(MineInfoEditActivity.EXTRA_PAGE_TYPE, MineInfoEditActivity.TYPE_SIGN));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                ((TextView) signEditor.findViewById(R.id.et_content)).getInputType());

        // a signature over 30 is cut with its toast; a nickname over 10 is refused
        newUser("小检");
        MineInfoActivity info = start(MineInfoActivity.class, null);
        waitFor(() -> "小检".equals(text(info, R.id.tv_name)));
        // 32 characters; 30 must be kept, both on screen and on the server.
        String sign = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多余";
        click(info, R.id.rl_sign);
        // The editor is skipped: its result is fed straight back, so the check tested is the one
        // of the details screen.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("content", sign));
        assertEquals("签名长度不能超过30，系统将自动截取前30个字！", toast());
        waitFor(() -> sign.substring(0, 30).equals(text(info, R.id.tv_sign)));
        assertEquals(sign.substring(0, 30), profile().signName);
    }

    @Test
    public void mobileChangesWithTheCodeFromTheLog() throws Exception {
        String old = newUser("小机");
        MineSetActivity set = start(MineSetActivity.class, null);
        // The id ll_order on the settings screen leads to the mobile screen.
        click(set, R.id.ll_order);
        MineMobileActivity mobile = next(set, MineMobileActivity.class);
        waitFor(() -> old.equals(text(mobile, R.id.tv_mobile)));
        click(mobile, R.id.ll_acount);
        MineAlterMobileActivity alter = next(mobile, MineAlterMobileActivity.class);

        String fresh = freshMobile();
        type(alter, R.id.et_newmobile, fresh);
        click(alter, R.id.tv_action_submit);
        assertEquals("请先验证手机号！", toast());
        click(alter, R.id.btn_code_confirm);
        // The code button counts down once pressed, before the server answers.
        assertTrue(text(alter, R.id.btn_code_confirm).startsWith("请等待"));
        waitFor(() -> "发送成功".equals(toast()));
        type(alter, R.id.et_nowpsd, "123456");
        // The server records the codes it sends, so the test types the real code for the new
        // number.
        type(alter, R.id.et_identifyCode, server.lastSmsCode(fresh));
        click(alter, R.id.tv_action_submit);
        waitFor(() -> "更改成功！".equals(toast()));
        assertTrue(alter.isFinishing());
        assertEquals(fresh, profile().mobile);
        // Logging in with the new number proves the server changed it.
        login(fresh, "123456");
    }

    @Test
    public void mobileChecksAndRefusals() throws Exception {
        newUser("小拒");
        MineAlterMobileActivity alter = start(MineAlterMobileActivity.class, null);
        click(alter, R.id.btn_code_confirm);
        assertEquals("手机号不能为空", toast());
        // A short number is refused before any request.
        type(alter, R.id.et_newmobile, "2380000");
        click(alter, R.id.btn_code_confirm);
        assertEquals("手机号不正确", toast());

        // a number someone has: the server refuses the code and the button can send again
        type(alter, R.id.et_newmobile, "13800000002");
        click(alter, R.id.btn_code_confirm);
        waitFor(() -> "该手机号已注册！".equals(toast()));
        // The server's refusal keeps the number unverified and lets the button send again.
        assertFalse(alter.mobileVerified);
        assertEquals("重新发送", text(alter, R.id.btn_code_confirm));

        String fresh = freshMobile();
        type(alter, R.id.et_newmobile, fresh);
        click(alter, R.id.btn_code_confirm);
        waitFor(() -> alter.mobileVerified);
        // A five-digit code with an empty password shows that the password is checked first, then
        // the code length.
        type(alter, R.id.et_identifyCode, "12345");
        click(alter, R.id.tv_action_submit);
        assertEquals("密码不能为空", toast());
        type(alter, R.id.et_nowpsd, "123456");
        click(alter, R.id.tv_action_submit);
        assertEquals("验证码长度不正确", toast());
        // A six-digit code sure to differ from the one sent, so only the server's match can refuse
        // it.
        String wrong = server.lastSmsCode(fresh).equals("000000") ? "111111" : "000000";
        type(alter, R.id.et_identifyCode, wrong);
        click(alter, R.id.tv_action_submit);
        waitFor(() -> "验证码有误！".equals(toast()));
        assertFalse(alter.isFinishing());
        assertNotEquals(fresh, profile().mobile);
    }

    @Test
    public void newPasswordLogsInAndTheOldOneDoesNot() throws Exception {
        String mobile = newUser("小密");
        MineSetActivity set = start(MineSetActivity.class, null);
        click(set, R.id.ll_pwd);
        MineAlterPwdActivity alter = next(set, MineAlterPwdActivity.class);
        type(alter, R.id.et_nowPwd, "123456");
        // Five characters are refused before any request.
        type(alter, R.id.et_newPwd, "12345");
        click(alter, R.id.tv_action_submit);
        assertEquals("新密码长度必须大于6位，小于16位", toast());
        type(alter, R.id.et_newPwd, "secret88");
        click(alter, R.id.tv_action_submit);
        waitFor(() -> "修改密码成功！".equals(toast()));
        assertTrue(alter.isFinishing());

        Map<String, Object> params = new HashMap<>();
        params.put("Mobile", mobile);
        // The app sends the hashed password, so the test logs in the same way; the callback does
        // nothing because the refusal shows as a toast.
        params.put("Pwd", HashUtil.hash("123456"));
        UserApi.login(params, new JsonCallback<JSONObject>() {
            @Override
            protected void onResult(JSONObject result) {
            }
        });
        waitFor(() -> "密码错误！".equals(toast()));
        login(mobile, "secret88");

        // a wrong current password is refused by the server
        MineAlterPwdActivity again = start(MineAlterPwdActivity.class, null);
        // The first password is no longer the current one, so the server refuses it.
        type(again, R.id.et_nowPwd, "123456");
        type(again, R.id.et_newPwd, "other999");
        click(again, R.id.tv_action_submit);
        waitFor(() -> "原密码错误！".equals(toast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void feedbackIsStored() throws Exception {
        newUser("小反");
        MineFeedbackActivity feedback = start(MineFeedbackActivity.class, null);
        // Whitespace only counts as empty.
        type(feedback, R.id.et_feekback, "   ");
        click(feedback, R.id.tv_action_submit);
        assertEquals("内容不能为空", toast());
        type(feedback, R.id.et_feekback, " 希望能按尺码筛选 ");
        click(feedback, R.id.tv_action_submit);
        waitFor(() -> "提交反馈成功！".equals(toast()));
        assertTrue(feedback.isFinishing());
        // contains, so the test passes whether or not the spaces around the text were kept.
        assertTrue(server.feedback().contains("希望能按尺码筛选"));
    }

    @Test
    public void settingsShowVersionAboutUpdateAndLogOut() throws Exception {
        newUser("小设");
        MineSetActivity set = start(MineSetActivity.class, null);
        // The version name shown must be 1.0.
        assertEquals("1.0", text(set, R.id.tv_version_name));
        click(set, R.id.ll_about);
        WebViewActivity about = next(set, WebViewActivity.class);
        assertEquals("关于", text(about, R.id.tv_action_title));
        assertEquals(200, get(about.getIntent().getStringExtra(WebViewActivity.EXTRA_URL)));

        click(set, R.id.ll_update);
        // The server's version equals the installed one, so only the toast shows.
        waitFor(() -> "已是最新版本".equals(toast()));

        click(set, R.id.tv_exit);
        // Logging out asks for confirmation; after it, the splash screen opens, the user id is
        // cleared and the settings screen finishes.
        clickDialogButton("确定");
        assertEquals(SplashActivity.class.getName(), opened(set));
        assertNull(App.userId);
        assertTrue(set.isFinishing());
    }
}
