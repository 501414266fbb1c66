/*
 * Drives the address screens end to end against the local backend under Robolectric, checking both
 * what the screens show and what the server then holds. Each test registers a fresh user, so its
 * address list starts empty. The helpers read list rows through the adapter, tap rows by adapter
 * position, and carry a CityActivity result back into the form that asked for it, so the form
 * receives the region as it would after a real pick. Server answers arrive on the main looper,
 * which is why every step that depends on the network goes through waitFor.
 */
package com.eldero.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.more.controller.fashion.FashionOrderConfirmActivity;
import com.eldero.more.controller.mine.AddressActivity;
import com.eldero.more.controller.mine.AddressEditActivity;
import com.eldero.more.controller.mine.CityActivity;
import com.eldero.more.controller.mine.MineAddressActivity;
import com.eldero.more.controller.mine.MineAddressEditActivity;
import com.widget.pullToRefresh.PullToRefreshSwipeListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.Address;
import unnamed.AreaManager;
import unnamed.JsonCallback;
import unnamed.UserApi;

public class AddressTest extends AppTestBase {

    /**
     * Asks the server directly for the logged-in user's addresses, bypassing the screens, so a
     * test can check what was really saved. The one-element list holds the callback's answer, and
     * waitFor spins the main looper until it arrives; if onResult never runs, waitFor fails after
     * its timeout.
     */
    private static List<Address> serverAddresses() {
        final List<List<Address>> answer = new ArrayList<>();
        UserApi.getAddressList(new JsonCallback<List<Address>>() {
            @Override
            protected void onResult(List<Address> result) {
                answer.add(result);
            }
        });
        waitFor(() -> !answer.isEmpty());
        return answer.get(0);
    }

    private static ListView list(Activity activity) {
        // The pull-to-refresh widget wraps the real ListView, and rows, headers and footers are
        // all read from that inner view.
        return ((PullToRefreshSwipeListView) activity.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
    }

    /** The rows of a list as the user reads them (row text, or its tv_name for an address row). */
    private static List<String> rows(Activity activity) {
        ListView list = list(activity);
        List<String> out = new ArrayList<>();
        // Header and footer views are skipped so only data rows count. Callers that add 1 to an
        // index from this list rely on there being exactly one header, so index 0 is tapped at
        // adapter position 1.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            // Each row is built fresh with no recycled view, so its text follows the adapter's
            // current data even if the ListView was never laid out.
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.tv_name);
            // Address rows carry tv_name, and other rows such as region names fall back to tv_tag;
            // a row with neither view throws here.
            out.add((name != null ? name : (TextView) row.findViewById(R.id.tv_tag)).getText().toString());
        }
        return out;
    }

    private static void tapRow(Activity activity, int position) {
        ListView list = list(activity);
        // Fires the list's item-click handling with a freshly built row that is not attached to
        // the list.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        // A condition that is already true still idles the main looper once, so whatever the click
        // posted has run before the caller goes on.
        waitFor(() -> true);
    }

    /** Picks the region through CityActivity, as a tap on tv_city opens it, and hands its answer back. */
    private static void pickRegion(Activity form, String... names) {
        click(form, R.id.tv_city);
        // The form starts the picker for a result, so the same intent is used both to start
        // CityActivity and to address the result back to the form.
        Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
        // Page type 1 is what the form sends, and it gives the three-level picker (see
        // regionPickerHandsBackTwoOrThreeLevels).
        assertEquals(1, intent.getIntExtra(CityActivity.EXTRA_PAGE_TYPE, -1));
        CityActivity city = start(CityActivity.class, intent);
        for (String name : names) {
            // Each level's names load asynchronously, so the name is awaited before it is tapped.
            // For example, "深圳" at index 1 is tapped at position 2.
            waitFor(() -> rows(city).contains(name));
            tapRow(city, 1 + rows(city).indexOf(name));
        }
        // The tap on the last level must close the picker; only then does its result intent exist
        // to hand back.
        assertTrue(city.isFinishing());
        // Delivers the picker's result to the form's onActivityResult, as the platform would on
        // return.
        shadowOf(form).receiveResult(intent, Activity.RESULT_OK, shadowOf(city).getResultIntent());
    }

    private static void fill(Activity form, String name, String phone, String street, String zip) {
        type(form, R.id.et_name, name);
        type(form, R.id.et_phone, phone);
        type(form, R.id.et_address, street);
        type(form, R.id.et_zipcode, zip);
    }

    private static void submit(Activity form, String expectedToast) {
        click(form, R.id.tv_action_submit);
        // The form closes only when the save has finished, so the toast is read only after that;
        // reading it earlier could return the previous toast.
        waitFor(form::isFinishing);
        assertEquals(expectedToast, toast());
    }

    @Test
    public void addDefaultEditDeleteAndOrderConfirmLoadsTheDefault() throws Exception {
        newUser("地址");
        // The controller is kept so that pause().resume() can be driven later; the test relies on
        // resume making the list fetch its addresses again, as returning from a form would.
        ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class).setup();
        AddressActivity list = controller.get();
        // The progress view disappearing marks the end of the first load, which for a new user is
        // empty.
        waitFor(() -> list.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertTrue(rows(list).isEmpty());

        // "添加" is the row after the addresses and the list's loading footer
        tapRow(list, 2);
        AddressEditActivity add = next(list, AddressEditActivity.class);
        fill(add, "张三", "13912345678", "科技园1号", "518000");
        pickRegion(add, "广东", "深圳", "南山区");
        assertEquals("广东 深圳 南山区", text(add, R.id.tv_city));
        submit(add, "添加成功！");

        controller.pause().resume();
        waitFor(() -> rows(list).size() == 1);
        // With one address, position 1 is the address, 2 the loading footer and 3 the add row.
        tapRow(list, 3);
        AddressEditActivity add2 = next(list, AddressEditActivity.class);
        fill(add2, "李四", "13812345678", "文三路2号", "310000");
        pickRegion(add2, "浙江", "杭州", "西湖区");
        submit(add2, "添加成功！");

        // the first address is the default: tap the second and make it the default
        controller.pause().resume();
        waitFor(() -> rows(list).size() == 2);
        // Before any default is set, rows keep the order of creation, so index 1 is the second
        // address added.
        assertEquals("李四 13812345678", rows(list).get(1));
        tapRow(list, 2);
        AddressEditActivity second = next(list, AddressEditActivity.class);
        waitFor(() -> text(second, R.id.et_name).equals("李四"));
        assertEquals("浙江 杭州 西湖区", text(second, R.id.tv_city));
        // The set-as-default button appears only when the form edits an existing address.
        assertEquals(View.VISIBLE, second.findViewById(R.id.btn_default).getVisibility());
        click(second, R.id.btn_default);
        waitFor(second::isFinishing);
        assertEquals("设置成功！", toast());

        // The order confirmation screen loads the user's default address on its own, so it must
        // now show the address that was just made the default.
        FashionOrderConfirmActivity confirm = start(FashionOrderConfirmActivity.class, new Intent()
                .putExtra(FashionOrderConfirmActivity.EXTRA_GOODS_ID, 5L));
        waitFor(() -> text(confirm, R.id.tv_name).equals("李四"));
        assertEquals("浙江 杭州 西湖区 文三路2号", text(confirm, R.id.tv_address));

        // the default comes first: edit the other (张三), then delete the default by its swipe menu
        controller.pause().resume();
        waitFor(() -> rows(list).equals(List.of("李四 13812345678", "张三 13912345678")));
        // With the default listed first, position 2 is now 张三.
        tapRow(list, 2);
        AddressEditActivity edit = next(list, AddressEditActivity.class);
        waitFor(() -> text(edit, R.id.et_name).equals("张三"));
        type(edit, R.id.et_address, "科技园8号");
        submit(edit, "修改成功！");

        controller.pause().resume();
        waitFor(() -> list.findViewById(R.id.progress).getVisibility() == View.GONE);
        ListView listView = list(list);
        // Position 1 is the first address row, the default 李四. Child 1 of the row holds the swipe
        // menu, and its first child is the delete button clicked here.
        ViewGroup row = (ViewGroup) listView.getAdapter().getView(1, null, listView);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        waitFor(() -> rows(list).size() == 1);
        assertEquals("删除成功！", toast());
        View left = listView.getAdapter().getView(1, null, listView);
        // The row's address line joins region, street and zip code with spaces, and shows the
        // street edited above.
        assertEquals("广东 深圳 南山区 科技园8号 518000", ((TextView) left.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void selectModeHandsBackTheTappedAddress() throws Exception {
        newUser("地址");
        Map<String, Object> params = new HashMap<>();
        params.put("TrueName", "张三");
        params.put("Phone", "13912345678");
        params.put("Address", "科技园1号");
        // Saved through the API rather than the form, without a region or zip code, so the list
        // has one row to choose from.
        call(cb -> UserApi.addAddress(params, cb));
        // EXTRA_SELECT_TYPE 1 opens the list in select mode, where tapping an address closes the
        // list instead of opening the form.
        AddressActivity list = start(AddressActivity.class, new Intent().putExtra(AddressActivity.EXTRA_SELECT_TYPE, 1));
        waitFor(() -> rows(list).size() == 1);
        // "添加", the row after the addresses, still opens the form
        tapRow(list, 3);
        // Only checks that the form was opened; next also takes that intent off the queue.
        next(list, AddressEditActivity.class);
        tapRow(list, 1);
        assertTrue(list.isFinishing());
        // The returned EXTRA_ID must match the id the server gave the address.
        assertEquals(serverAddresses().get(0).id, shadowOf(list).getResultIntent().getLongExtra(AddressActivity.EXTRA_ID, 0));
    }

    @Test
    public void invalidFieldsAnswerWithTheirToastAndAreNotSaved() throws Exception {
        newUser("地址");
        // With an addressId of -99, the form opens with the new-address title.
        AddressEditActivity form = start(AddressEditActivity.class, new Intent().putExtra("addressId", -99L));
        assertEquals("新建收货地址", text(form, R.id.tv_action_title));
        // Each case holds name, phone, region, street, zip code and the expected toast, with
        // exactly one bad field per case. A street of one space counts as empty, and a five-digit
        // zip code is rejected.
        String[][] cases = {
                {"", "13912345678", "广东 深圳 南山区", "科技园1号", "518000", "姓名不能空！"},
                {"张三", "", "广东 深圳 南山区", "科技园1号", "518000", "手机号不能为空"},
                {"张三", "1391234", "广东 深圳 南山区", "科技园1号", "518000", "手机号不正确"},
                {"张三", "13912345678", "", "科技园1号", "518000", "地区不能空！"},
                {"张三", "13912345678", "广东 深圳 南山区", " ", "518000", "地址不能空！"},
                {"张三", "13912345678", "广东 深圳 南山区", "科技园1号", "", "邮政编码不能空！"},
                {"张三", "13912345678", "广东 深圳 南山区", "科技园1号", "51800", "邮政编码不正确！"},
        };
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[3], c[4]);
            // The region is typed straight into tv_city, bypassing the picker.
            type(form, R.id.tv_city, c[2]);
            click(form, R.id.tv_action_submit);
            waitFor(() -> true);
            assertEquals(c[5], toast());
            // A rejected field keeps the form open.
            assertFalse(form.isFinishing());
        }
        // None of the rejected cases reached the server.
        assertTrue(serverAddresses().isEmpty());
    }

    @Test
    public void regionPickerHandsBackTwoOrThreeLevels() throws Exception {
        // the picker asks for the regions while those that the "mine" tab started loading still load
        Field instance = AreaManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the singleton so the next getInstance starts a new load.
        instance.set(null, null);
        // Starts the load with no listener, as the other tab does, so the next call arrives while
        // it is still loading.
        AreaManager.getInstance(null);
        List<List<String>> told = new CopyOnWriteArrayList<>();
        // This second caller must still be told when the running load completes; it gets a copy of
        // the province list.
        AreaManager.getInstance(areas -> told.add(new ArrayList<>(areas.getProvinces())));
        waitFor(() -> !told.isEmpty());
        assertTrue(told.get(0).contains("广东"));
        // Page type 0 gives a two-level picker: province, then city.
        CityActivity two = start(CityActivity.class, new Intent().putExtra(CityActivity.EXTRA_PAGE_TYPE, 0));
        waitFor(() -> rows(two).contains("广东"));
        tapRow(two, 1 + rows(two).indexOf("广东"));
        assertEquals("广东", text(two, R.id.tv_action_title));
        assertEquals(List.of("广州", "深圳"), rows(two));
        // Position 2 is the second city, 深圳, and picking it ends the two-level picker.
        tapRow(two, 2);
        assertTrue(two.isFinishing());
        // The result joins the picked names with "&".
        assertEquals("广东&深圳", shadowOf(two).getResultIntent().getStringExtra("content"));

        CityActivity three = start(CityActivity.class, new Intent().putExtra(CityActivity.EXTRA_PAGE_TYPE, 1));
        waitFor(() -> rows(three).contains("浙江"));
        tapRow(three, 1 + rows(three).indexOf("浙江"));
        // Position 1 is the first city, 杭州.
        tapRow(three, 1);
        assertEquals(List.of("西湖区", "上城区", "滨江区"), rows(three));
        // back goes up one level, not out of the picker
        click(three, R.id.imgbtn_action_back);
        assertEquals(List.of("杭州", "宁波"), rows(three));
        assertFalse(three.isFinishing());
        // Position 2 picks 宁波, and position 3 then picks its third district, which finishes the
        // picker.
        tapRow(three, 2);
        tapRow(three, 3);
        assertEquals("浙江&宁波&鄞州区", shadowOf(three).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void otherVersionLongPressSetsDefaultEditsAndDeletes() throws Exception {
        newUser("地址");
        // An intent with no extras opens the form for a new address.
        MineAddressEditActivity add = start(MineAddressEditActivity.class, new Intent());
        fill(add, "王五", "13712345678", "中关村1号", "100080");
        pickRegion(add, "北京", "北京", "海淀区");
        submit(add, "添加成功！");
        MineAddressEditActivity add2 = start(MineAddressEditActivity.class, new Intent());
        fill(add2, "赵六", "13612345678", "南京路2号", "200001");
        pickRegion(add2, "上海", "上海", "黄浦区");
        submit(add2, "添加成功！");

        ActivityController<MineAddressActivity> controller = Robolectric.buildActivity(MineAddressActivity.class).setup();
        MineAddressActivity list = controller.get();
        waitFor(() -> rows(list).equals(List.of("王五 13712345678", "赵六 13612345678")));
        // Position 2 is 赵六, and menu item 0 makes it the default, which then moves to the top of
        // the list.
        longPress(list, 2, 0);
        waitFor(() -> rows(list).get(0).startsWith("赵六"));
        assertEquals("设置成功！", toast());

        // After the reorder, position 2 is 王五, and item 1 opens it for editing.
        longPress(list, 2, 1);
        MineAddressEditActivity edit = next(list, MineAddressEditActivity.class);
        waitFor(() -> text(edit, R.id.et_name).equals("王五"));
        type(edit, R.id.et_name, "王五一");
        submit(edit, "修改成功！");
        controller.pause().resume();
        waitFor(() -> rows(list).get(1).startsWith("王五一"));

        // Position 1 is now 赵六, the default, and item 2 deletes it.
        longPress(list, 1, 2);
        waitFor(() -> rows(list).equals(List.of("王五一 13712345678")));
        assertEquals("删除成功！", toast());
    }

    private static void longPress(MineAddressActivity activity, int position, int item) {
        ListView list = list(activity);
        View row = list.getAdapter().getView(position, null, list);
        // Clears the last dialog, so waiting for a non-null dialog waits for the one this press
        // opens.
        ShadowAlertDialog.reset();
        // The listener must report the long press as handled.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, position, 0));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }
}
