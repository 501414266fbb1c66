/*
 * Robolectric tests of the message tab: a comment or an order by one user becomes an unread
 * message for another, whose list, badge, opening, paging and swipe-delete are then checked
 * against the server. The static helpers build that state through the api classes or fake finger
 * input on the list. openMessages starts the home screen, keeps its controller in home for badge()
 * and the started-screen checks, and waits until the tab's first page and every request are done.
 * Each test therefore calls openMessages before badge(), and it logs in as the receiving user
 * before doing so.
 */
package com.eldero.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.more.controller.MainFragmentActivity;
import com.eldero.more.controller.fashion.FashionDetailsActivity;
import com.eldero.more.controller.message.MessageFragment;
import com.eldero.more.controller.mine.OrderDetailsActivity;
import com.eldero.more.controller.mine.UserCenterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import unnamed.MessageItem;
import unnamed.ShopApi;
import unnamed.UserApi;

/** Issue 8: the message tab (list, paging, open, delete, unread badge). */
public class MessageTest extends AppTestBase {

    /** A new goods of the logged-in user, as the publish screen sends it. */
    static long newGoods(String name) throws Exception {
        // One image of 300 by 400 in ImageList; optLong gives 0 if the response has no GoodsID,
        // which the later asserts would then fail on.
        Map<String, Object> params = new HashMap<>();
        params.put("GoodsName", name);
        params.put("CategoryID", 3);
        params.put("BrandID", 13);
        params.put("Price", 100);
        params.put("OldPrice", 300);
        params.put("ImageList", new JSONArray()
                .put(new JSONObject().put("ImageUrl", "/images/g1-0.png").put("Width", 300).put("Height", 400)));
        return call(h -> ShopApi.createGoods(params, h)).optLong("GoodsID");
    }

    /** Taps the row (0 = the first item) of a list with the pull-down header on top. */
    static void tapRow(ListView list, int row) {
        // List positions count the header views, while getChildAt counts only the children on
        // screen. Example: with one header, row 0 and nothing scrolled, the position is 1 and the
        // child index is 1 - 0 = 1. The row must be on screen, or the child is null.
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes the row of the list left by a finger, then taps the menu item that shows. */
    static void swipeAndTapMenu(ListView list, int row) {
        // Starts 10 px inside the right edge and moves 40 px left every 10 ms for ten steps, 400
        // px in all. A scrollX above zero shows the row slid aside to reveal its menu. The row's
        // second child holds the menu, and the first item in it is the one tapped.
        View view = list.getChildAt(list.getHeaderViewsCount() + row - list.getFirstVisiblePosition());
        float y = view.getTop() + view.getHeight() / 2f;
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 400, y, 0));
        assertTrue("menu not open", view.getScrollX() > 0);
        ((ViewGroup) ((ViewGroup) view).getChildAt(1)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list down from its top, or up at its end. */
    static void pull(View ptr, boolean down) {
        // The gesture starts 20 px inside the top or the bottom edge and moves 400 px in ten steps
        // of 40. Example: a height of 800 pulled up goes from 780 to 380.
        float x = ptr.getWidth() / 2f;
        float from = down ? 20 : ptr.getHeight() - 20;
        float by = down ? 400 : -400;
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + by * i / 10, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, from + by, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Set only by openMessages and read by badge() and by the checks of the screens the tab
     * starts.
     */
    private ActivityController<MainFragmentActivity> home;

    /** Starts the home screen of the logged-in user and opens the message tab, waiting for its first page. */
    private MessageFragment openMessages(int expected) throws Exception {
        home = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        // the main screen's count first: it adds to the badge, the tab's count then sets it
        waitForNetwork();
        click(home.get(), R.id.rb_news);
        MessageFragment tab = (MessageFragment) home.get().getSupportFragmentManager().findFragmentByTag("消息");
        waitFor(() -> MessageFragment.getMessageList(tab).size() == expected);
        // After the page arrives, other requests may still be pending; the progress bar is only
        // checked once they have settled.
        waitForNetwork();
        assertEquals(View.GONE, MessageFragment.getProgressBar(tab).getVisibility());
        return tab;
    }

    private static ListView list(MessageFragment tab) {
        // The pull-to-refresh widget wraps the actual ListView, whose rows and header views the
        // helpers work on.
        return MessageFragment.getListView(tab).getRefreshableView();
    }

    private String badge() {
        TextView view = home.get().findViewById(R.id.tv_message_count);
        // Returns an empty string while the badge is hidden, so callers can wait for it to be
        // gone.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void commentShowsAsUnreadMessageThatOpensTheGoodsAndDeletes() throws Exception {
        // The first user owns the goods and later receives the message; the second, created next,
        // is logged in while commenting through the details screen.
        String a = newUser("小甲");
        long goods = newGoods("消息测试 风衣");
        newUser("小乙[");
        Intent intent = new Intent().putExtra(FashionDetailsActivity.GOODS_ID_EXTRA, goods);
        FashionDetailsActivity details = start(FashionDetailsActivity.class, intent);
        waitFor(() -> FashionDetailsActivity.getGoodsDetail(details) != null);
        click(details, R.id.tv_comment);
        type(details, R.id.et_comment, "还能便宜吗");
        click(details, R.id.btn_comment);
        waitFor(() -> !FashionDetailsActivity.getComments(details).isEmpty());

        login(a, "123456");
        MessageFragment tab = openMessages(1);
        assertEquals("1", badge());
        MessageItem message = MessageFragment.getMessageList(tab).get(0);
        // A comment arrives as type 2 with status 0, unread; the open below must set status to 1.
        assertEquals(2, message.msgType);
        assertEquals(goods, message.goodsId);
        assertEquals(0, message.status);
        assertTrue(message.content.contains("还能便宜吗"));
        // a sender's name that is no regular expression binds as typed
        View row = list(tab).getChildAt(list(tab).getHeaderViewsCount());
        assertTrue(text(row, R.id.tv_msg_content).startsWith("@小乙[("));

        // open it: the goods opens, the message is read and the badge is gone
        tapRow(list(tab), 0);
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(FashionDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(goods, opened.getLongExtra(FashionDetailsActivity.GOODS_ID_EXTRA, 0));
        // The marking as read runs in the background, so the test waits for both the item and the
        // badge before asking the server.
        waitFor(() -> message.status == 1 && badge().isEmpty());
        assertEquals(0, call(h -> UserApi.getUnreadCount(h)).optInt("Count"));

        // delete by swipe: the row leaves the list and the server's list
        swipeAndTapMenu(list(tab), 0);
        waitFor(() -> MessageFragment.getMessageList(tab).isEmpty());
        assertEquals("删除成功！", toast());
        // A refresh that finds nothing shows the no-more-data toast; the list must then still be
        // empty, so the delete also reached the server.
        pull(MessageFragment.getListView(tab), true);
        waitFor(() -> "没有数据了……".equals(toast()));
        assertTrue(MessageFragment.getMessageList(tab).isEmpty());
    }

    @Test
    public void pagesOpenTheOrderAndTheSenderAndRefuseAGoneMessage() throws Exception {
        String a = newUser("小丙");
        long goods = newGoods("分页测试 外套");
        long sold = newGoods("订单测试 裙子");
        newUser("小丁");
        // The id of the second user, who writes all the messages and is checked as the sender
        // below.
        long b = Long.parseLong(App.userId);
        for (int i = 1; i <= 10; i++) {
            String text = "第" + i + "条";
            call(h -> ShopApi.replyGoodsComment(goods, text, 0, "", h));
        }
        Map<String, Object> address = new HashMap<>();
        address.put("TrueName", "小丁");
        address.put("Phone", "13900000000");
        address.put("Address", "人民路1号");
        long addressId = call(h -> UserApi.addAddress(address, h)).optLong("ID");
        // The order on the first user's goods arrives after the ten replies, so it is the newest
        // message and tops the list.
        long order = call(h -> ShopApi.createOrder(sold, addressId, "", 100, h)).optLong("OrderID");

        login(a, "123456");
        MessageFragment tab = openMessages(10);
        // Ten comments and one order make 11 unread, yet only a page of ten is shown.
        assertEquals("11", badge());

        // the newest is the order: it opens the order and counts down the badge
        tapRow(list(tab), 0);
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(order, opened.getLongExtra(OrderDetailsActivity.EXTRA_ORDER_ID, 0));
        waitFor(() -> "10".equals(badge()));

        // the avatar and the sender's name in the text open the sender's page
        View row = list(tab).getChildAt(list(tab).getHeaderViewsCount() + 1);
        row.findViewById(R.id.img_head).performClick();
        assertEquals(b, shadowOf(home.get()).getNextStartedActivity().getLongExtra(UserCenterActivity.EXTRA_ID, 0));
        TextView content = row.findViewById(R.id.tv_msg_content);
        assertTrue(content.getText().toString().startsWith("小丁 评论了你的商品：第"));
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Only the sender's name is a link; the rest of the text is plain.
        assertEquals(1, links.length);
        assertEquals("小丁", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        Intent user = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(b, user.getLongExtra(UserCenterActivity.EXTRA_ID, 0));

        // pull up: the last one is added; the end says so
        pull(MessageFragment.getListView(tab), false);
        waitFor(() -> MessageFragment.getMessageList(tab).size() == 11);
        assertTrue(MessageFragment.getMessageList(tab).get(10).content.endsWith("第1条"));
        pull(MessageFragment.getListView(tab), false);
        waitFor(() -> "没有数据了……".equals(toast()));

        // deleting an unread one counts down the badge; one deleted meanwhile (another device) is refused and stays
        list(tab).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        swipeAndTapMenu(list(tab), 1);
        waitFor(() -> MessageFragment.getMessageList(tab).size() == 10);
        assertEquals("9", badge());
        // The deleted row has left the list, so index 1 now holds the next message; the server
        // deletes it before the swipe that targets the same row.
        long gone = MessageFragment.getMessageList(tab).get(1).id;
        call(h -> UserApi.deleteMessage(gone, h));
        swipeAndTapMenu(list(tab), 1);
        waitFor(() -> "删除失败！".equals(toast()));
        assertEquals(10, MessageFragment.getMessageList(tab).size());

        // all deleted meanwhile: a pull down empties the shown list too
        for (MessageItem m : MessageFragment.getMessageList(tab)) {
            call(h -> UserApi.deleteMessage(m.id, h));
        }
        pull(MessageFragment.getListView(tab), true);
        waitFor(() -> MessageFragment.getMessageList(tab).isEmpty());
        waitForNetwork();
        // With the list emptied, the only children left are the header and footer views.
        assertEquals(list(tab).getHeaderViewsCount() + list(tab).getFooterViewsCount(), list(tab).getChildCount());
    }
}
