/*
 * Exercises the fashion feed on the home screen and the goods details reached from it. This covers
 * paging, likes and comments, owner-only price changes and take-down, the buy and tag links, and
 * the image viewer. openFeed builds MainFragmentActivity through an ActivityController kept in
 * home. That lets openDetails and backToFeed pause, stop, restart and resume it around each visit
 * to the details, as real navigation would. Setup helpers call ShopApi directly as the logged-in
 * user, so tests log in as the owner, publish, then log in again as the viewer. The touch and
 * scroll helpers send synthetic events and run the main looper so posted work finishes before
 * assertions.
 */
package com.eldero.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.more.controller.ImageWatcherActivity;
import com.eldero.more.controller.MainFragmentActivity;
import com.eldero.more.controller.fashion.FashionDetailsActivity;
import com.eldero.more.controller.fashion.FashionFragment;
import com.eldero.more.controller.fashion.FashionOrderConfirmActivity;
import com.eldero.more.controller.found.FoundGoodsListActivity;
import com.eldero.more.controller.mine.UserCenterActivity;
import com.widget.tagview.TagListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Comment;
import unnamed.GoodsItem;
import unnamed.Navigator;
import unnamed.ShopApi;

/** Issue 4: the fashion feed, the goods details (likes, comments, price, take-down, buy) and the image viewer. */
public class FashionTest extends AppTestBase {

    /**
     * Controller for the home screen from the latest openFeed. It is null until openFeed runs, so
     * openDetails, backToFeed and row lookups need openFeed first.
     */
    private ActivityController<MainFragmentActivity> home;

    /** Logs in and starts the home screen, waiting for the feed's first page. */
    private FashionFragment openFeed(String mobile) {
        login(mobile, "123456");
        home = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        // The feed fragment is found by its tag, not by its position among the tabs.
        FashionFragment feed = (FashionFragment) home.get().getSupportFragmentManager().findFragmentByTag("时尚");
        // Waits for the first page before returning, so callers can index into the items at once.
        waitFor(() -> !FashionFragment.getItems(feed).isEmpty());
        return feed;
    }

    /**
     * Linear search of the loaded pages by goodsId. Returns null when the goods is not loaded,
     * which the take-down test uses to show the goods left the feed.
     */
    private static GoodsItem item(FashionFragment feed, long goodsId) {
        for (GoodsItem item : FashionFragment.getItems(feed)) {
            if (item.goodsId == goodsId) {
                return item;
            }
        }
        return null;
    }

    /** The feed row of the goods as the list shows it. */
    private static View row(FashionFragment feed, long goodsId) {
        List<GoodsItem> items = FashionFragment.getItems(feed);
        ListView list = FashionFragment.getListView(feed).getRefreshableView();
        // Builds a fresh row from the adapter at the item's data index, with no recycled view. The
        // result therefore reflects the item's current fields even if the list has not laid that
        // row out.
        return FashionFragment.getAdapter(feed).getView(items.indexOf(item(feed, goodsId)), null, list);
    }

    /** Taps the feed row of the goods and follows to its details. */
    private FashionDetailsActivity openDetails(FashionFragment feed, long goodsId) {
        ListView list = FashionFragment.getListView(feed).getRefreshableView();
        // List positions count header views ahead of the data. With one header, the item at data
        // index 2 is clicked at position 3.
        int position = FashionFragment.getItems(feed).indexOf(item(feed, goodsId)) + list.getHeaderViewsCount();
        list.performItemClick(null, position, 0);
        // The home screen is paused and stopped as it would be when covered, before the started
        // details activity is followed.
        home.pause().stop();
        FashionDetailsActivity details = next(home.get(), FashionDetailsActivity.class);
        // Returns only after the goods detail has loaded, so callers can check its fields and
        // buttons straight away.
        waitFor(() -> FashionDetailsActivity.getGoodsDetail(details) != null);
        return details;
    }

    /** Leaves the details and comes back to the feed, as Back does. */
    private void backToFeed(Activity details) {
        details.finish();
        // Restarting and resuming the same controller brings the original feed back with its
        // loaded pages, instead of building a new home screen.
        home.restart().resume();
    }

    /** A new goods of the logged-in user, published as the publish screen sends it. */
    static long newGoods(String name) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("GoodsName", name);
        params.put("CategoryID", 3);
        params.put("BrandID", 13);
        params.put("Fineness", 90);
        params.put("OldPrice", 300);
        params.put("Price", 100);
        params.put("Memo", "测试");
        params.put("ImageList", new JSONArray()
                .put(new JSONObject().put("ImageUrl", "/images/g1-0.png").put("Width", 300).put("Height", 400))
                .put(new JSONObject().put("ImageUrl", "/images/g1-1.png").put("Width", 300).put("Height", 400)));
        // Server-assigned GoodsID, or 0 when missing.
        return call(h -> ShopApi.createGoods(params, h)).optLong("GoodsID");
    }

    private static void clickText(View root, String text) {
        View view = find(root, text);
        // Fails with the message "no <text>" when nothing under root shows that text.
        assertNotNull("no " + text, view);
        view.performClick();
        // Idles the main looper so handlers posted by the click run before the caller asserts on
        // toasts or fields.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void scrollToEnd(ListView list) {
        for (int i = 0; i < 40; i++) {
            // Scrolls by one list height per step, up to forty heights, to reach the bottom and
            // set off loading the next page.
            list.scrollListBy(list.getHeight());
        }
        // Runs the queued scroll and load callbacks so loading has begun before the caller waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        // Synthetic downward drag in four events 10 ms apart: down at y 50, moves to 150 and 300,
        // up at 300, which is 250 px in all. The feed test relies on the list, scrolled to the
        // top, reading this drag as a refresh.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /** A single tap on the photo, then the time the viewer needs to tell a tap from a double tap. */
    private static void tap(View photo) {
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // Moves the looper clock on by one second so the viewer's delayed single-tap handling
        // runs. Without it the tap would still be waiting to be told apart from a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Posts a comment as the logged-in user (setup for the screens under test). */
    static void comment(long goodsId, String content) {
        // Posts through ShopApi with 0 and an empty string as the two middle arguments, as every
        // use here does; the answer is ignored.
        call(h -> ShopApi.replyGoodsComment(goodsId, content, 0, "", h));
    }

    @Test
    public void feedShowsGoodsPagesAndOpensDetailsAndUserPage() {
        FashionFragment feed = openFeed("13800000003");
        // The first page holds ten goods.
        assertEquals(10, FashionFragment.getItems(feed).size());
        assertTrue(home.get().findViewById(R.id.pull_to_refresh_listview).isShown());

        // pull up: the next page is added below, until "没有数据了"
        ListView list = FashionFragment.getListView(feed).getRefreshableView();
        // Loads pages until the toast saying there is no more data appears. Each round records the
        // size, scrolls to the end, then waits for either a larger list or that toast. The last
        // round therefore ends on the toast instead of waiting for growth that never comes.
        while (!"没有数据了……".equals(toast())) {
            int before = FashionFragment.getItems(feed).size();
            scrollToEnd(list);
            waitFor(() -> FashionFragment.getItems(feed).size() > before || "没有数据了……".equals(toast()));
        }
        // Goods 1 is only checked after every page has loaded, since it need not be on the first
        // page.
        assertNotNull(item(feed, 1));

        // tap an avatar: the seller's page; tap a row: the goods details with its photos
        row(feed, 1).findViewById(R.id.img_head).performClick();
        // The avatar click starts UserCenterActivity with the seller's id, 1 here, in EXTRA_ID.
        Intent user = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(1L, user.getLongExtra(UserCenterActivity.EXTRA_ID, 0));

        FashionDetailsActivity details = openDetails(feed, 1);
        // Seeded goods 1 has a fixed title and price, two photos, two comments and two likers, and
        // the like row is visible.
        assertEquals("Zara 碎花连衣裙", text(details, R.id.tv_title));
        assertEquals("￥129", text(details, R.id.tv_new_price));
        assertEquals(2, FashionDetailsActivity.getImageUrls(details).size());
        waitFor(() -> FashionDetailsActivity.getComments(details).size() == 2
                && FashionDetailsActivity.getLoveUsers(details).size() == 2);
        assertEquals(View.VISIBLE, FashionDetailsActivity.getLoveLayout(details).getVisibility());

        // back on the feed, pull down at the top: page 1 again
        backToFeed(details);
        // Scrolls far past the top, landing at the first row, because the pull-down only refreshes
        // from the top.
        list.scrollListBy(-100000);
        pullDown(FashionFragment.getListView(feed));
        // After the refresh the list is back to ten items, showing the reload replaced the extra
        // pages instead of adding to them.
        waitFor(() -> FashionFragment.getItems(feed).size() == 10);
    }

    @Test
    public void likeAndCommentShowOnDetailsAndInFeed() throws Exception {
        // One user publishes the goods and leaves its first comment. openFeed then logs in a
        // different user, so the likes and the reply come from someone who is not the owner.
        login("13800000002", "123456");
        long id = newGoods("点赞评论测试");
        comment(id, "还在吗？");
        FashionFragment feed = openFeed("13800000003");
        FashionDetailsActivity details = openDetails(feed, id);
        waitFor(() -> FashionDetailsActivity.getComments(details).size() == 1);

        // like, unlike, like again: the count and the likers follow each answer
        TextView like = FashionDetailsActivity.getLikeText(details);
        like.performClick();
        // Each answer is asynchronous, so the test waits for both the toast and the likers list
        // before reading the count. The sequence is like, unlike, like again, giving 1, 0, then 1.
        waitFor(() -> "喜欢成功！".equals(toast()) && FashionDetailsActivity.getLoveUsers(details).size() == 1);
        assertEquals("1", like.getText().toString());
        like.performClick();
        waitFor(() -> "取消喜欢！".equals(toast()) && FashionDetailsActivity.getLoveUsers(details).isEmpty());
        assertEquals("0", like.getText().toString());
        like.performClick();
        waitFor(() -> "喜欢成功！".equals(toast()) && "1".equals(like.getText().toString()));

        // a comment, then a reply to the seller's comment
        FashionDetailsActivity.getCommentCountText(details).performClick();
        type(details, R.id.et_comment, "可以小刀吗");
        click(details, R.id.btn_comment);
        waitFor(() -> FashionDetailsActivity.getComments(details).size() == 2);
        assertEquals("评论成功！", toast());
        assertEquals("2", text(details, R.id.tv_comment));
        // After a successful post the count reads 2 and the input layout is hidden again.
        assertEquals(View.GONE, FashionDetailsActivity.getCommentLayout(details).getVisibility());

        ListView list = FashionDetailsActivity.getListView(details).getRefreshableView();
        int first = list.getHeaderViewsCount();
        // Newest comments come first. After the new comment is posted, the earlier comment sits at
        // data index 1, which is list position first+1.
        Comment seller = (Comment) list.getItemAtPosition(first + 1);
        assertEquals("还在吗？", seller.content);
        list.performItemClick(null, first + 1, 0);
        // Tapping another user's comment turns the input into a reply whose hint names that
        // comment's author.
        assertEquals("回复 阿杰:", FashionDetailsActivity.getCommentInput(details).getHint().toString());
        type(details, R.id.et_comment, "90包邮");
        click(details, R.id.btn_comment);
        waitFor(() -> FashionDetailsActivity.getComments(details).size() == 3);
        // The reply is now the newest entry at position first, and it points at user 2, the author
        // of the comment replied to.
        Comment reply = (Comment) list.getItemAtPosition(first);
        assertEquals(2L, reply.replyUserId);
        list.performItemClick(null, first, 0);
        // Tapping one's own comment is refused with a toast instead of starting a reply.
        assertEquals("不能回复自己！", toast());

        // back on the feed the row shows the like and both comments
        backToFeed(details);
        View row = row(feed, id);
        // Back on the feed, the rebuilt row shows the one like and all three comments.
        assertEquals("1", text(row, R.id.tv_love));
        assertEquals("3", text(row, R.id.tv_comment));
    }

    @Test
    public void commentsPageAndEmptyOrLongCommentsAreRefused() throws Exception {
        login("13800000003", "123456");
        long id = newGoods("评论分页测试");
        // Eleven comments, one more than a first page of ten, so exactly one extra comment loads
        // on scroll.
        for (int i = 1; i <= 11; i++) {
            comment(id, "评论" + i);
        }
        FashionFragment feed = openFeed("13800000002");
        FashionDetailsActivity details = openDetails(feed, id);
        waitFor(() -> FashionDetailsActivity.getComments(details).size() == 10);
        ListView list = FashionDetailsActivity.getListView(details).getRefreshableView();
        scrollToEnd(list);
        waitFor(() -> FashionDetailsActivity.getComments(details).size() == 11);
        scrollToEnd(list);
        // A second scroll finds nothing left and shows the toast saying there are no more
        // comments.
        waitFor(() -> "没有更多评论了！".equals(toast()));

        FashionDetailsActivity.getCommentCountText(details).performClick();
        type(details, R.id.et_comment, "   ");
        click(details, R.id.btn_comment);
        // Three spaces count as empty content and are refused.
        assertEquals("请输入评论内容！", toast());
        // 141 characters is one over the 140-character limit.
        char[] longText = new char[141];
        Arrays.fill(longText, '好');
        type(details, R.id.et_comment, new String(longText));
        click(details, R.id.btn_comment);
        assertEquals("评论最多可以输入140个字符！", toast());
        // The count is still 11, so neither refused comment was posted.
        assertEquals("11", text(details, R.id.tv_comment));
    }

    @Test
    public void ownerChangesPriceWithItsChecks() throws Exception {
        login("13800000003", "123456");
        long id = newGoods("改价测试");
        FashionFragment feed = openFeed("13800000003");
        FashionDetailsActivity details = openDetails(feed, id);
        // The edit bar is visible here because the viewer is also the owner.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_edit).getVisibility());

        click(details, R.id.btn_edit);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The price field is read from the latest dialog's decor view. Its hint shows the current
        // price, 100 from newGoods.
        EditText price = findEdit(dialog);
        assertEquals("100", price.getHint().toString());
        clickText(dialog, "确定");
        // The checks run in order: empty input, a value under 1 (tried with 0), then "." which
        // does not parse.
        assertEquals("修改的价格不允许为空！", toast());
        price.setText("0");
        clickText(dialog, "确定");
        assertEquals("价格不允许小于1！", toast());
        price.setText(".");
        clickText(dialog, "确定");
        assertEquals("输入的价格有误！", toast());
        price.setText("88");
        clickText(dialog, "确定");
        waitFor(() -> "修改成功！".equals(toast()));
        // An accepted price of 88 updates both the header and the bottom price labels.
        assertEquals("￥88", text(details, R.id.tv_new_price));
        assertEquals("￥88", text(details, R.id.tv_bottom_price));

        backToFeed(details);
        // The feed row rebuilt after coming back shows the new price too.
        assertEquals("￥88", text(row(feed, id), R.id.tv_new_price));
    }

    @Test
    public void ownerTakesGoodsDownAndOthersCannotBuyIt() throws Exception {
        login("13800000003", "123456");
        long id = newGoods("下架测试");
        FashionFragment feed = openFeed("13800000003");
        FashionDetailsActivity details = openDetails(feed, id);
        click(details, R.id.btn_down);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The take-down asks for confirmation first; confirming gives the success toast and
        // finishes the details screen.
        assertNotNull(find(dialog, "你要下架此商品吗？"));
        clickText(dialog, "确定");
        waitFor(() -> "下架成功！".equals(toast()));
        assertTrue(details.isFinishing());
        backToFeed(details);
        // The taken-down goods no longer appears in the feed's loaded items.
        assertEquals(null, item(feed, id));

        // another user opens it: the buy bar is hidden, and buy itself refuses with the reason
        login("13800000002", "123456");
        Intent intent = new Intent().putExtra(FashionDetailsActivity.GOODS_ID_EXTRA, id);
        FashionDetailsActivity other = start(FashionDetailsActivity.class, intent);
        waitFor(() -> FashionDetailsActivity.getGoodsDetail(other) != null);
        // For another user the bottom bar is gone and the state reads taken down.
        assertEquals(View.GONE, other.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("已下架", text(other, R.id.tv_state));
        // A click on buy is still refused, with a toast saying the goods was taken down after its
        // deal timed out.
        click(other, R.id.tv_buy);
        assertEquals("该商品交易超时已被下架！", toast());
    }

    @Test
    public void buyOpensOrderConfirmAndTagOpensItsGoods() {
        login("13800000002", "123456");
        FashionDetailsActivity details = start(FashionDetailsActivity.class,
                new Intent().putExtra(FashionDetailsActivity.GOODS_ID_EXTRA, 1L));
        waitFor(() -> FashionDetailsActivity.getGoodsDetail(details) != null);
        // For a user who is not the owner, the buy bar shows. Buy starts the confirmation with the
        // goods id in EXTRA_GOODS_ID.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_buy).getVisibility());
        click(details, R.id.tv_buy);
        Intent buy = shadowOf(details).getNextStartedActivity();
        assertEquals(FashionOrderConfirmActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(1L, buy.getLongExtra(FashionOrderConfirmActivity.EXTRA_GOODS_ID, 0));

        TagListView tags = (TagListView) details.findViewById(R.id.tagview);
        // Goods 1 shows three tags in a fixed order: category, brand, then condition.
        assertEquals(3, tags.getChildCount());
        assertEquals("裙装", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("Zara", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals("9成新", ((TextView) tags.getChildAt(2)).getText().toString());
        tags.getChildAt(0).performClick();
        Intent tag = shadowOf(details).getNextStartedActivity();
        assertEquals(FoundGoodsListActivity.class.getName(), tag.getComponent().getClassName());
        // The category tag opens the goods list with type extra 4 and the tag's text as the search
        // content.
        assertEquals(4, tag.getIntExtra(FoundGoodsListActivity.EXTRA_GOODS_TYPE, 0));
        assertEquals("裙装", tag.getStringExtra(FoundGoodsListActivity.EXTRA_GOODS_CONTENT));
    }

    @Test
    public void imageViewerSwipesClosesOnTapAndDeletesInEditMode() {
        login("13800000002", "123456");
        FashionDetailsActivity details = start(FashionDetailsActivity.class,
                new Intent().putExtra(FashionDetailsActivity.GOODS_ID_EXTRA, 9L));
        // Goods 9 has three photos. Idling lets the header pager build its pages before one is
        // looked up by its index tag.
        waitFor(() -> FashionDetailsActivity.getImageUrls(details).size() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.pager).findViewWithTag(1).performClick();
        ImageWatcherActivity viewer = next(details, ImageWatcherActivity.class);
        ViewPager pager = ImageWatcherActivity.getViewPager(viewer);
        assertEquals(3, pager.getAdapter().getCount());
        // The viewer opens on the photo that was clicked, index 1. The action bar stays hidden
        // outside edit mode.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, viewer.findViewById(R.id.rl_action).getVisibility());
        // swipe to the last photo; a tap on it closes the viewer
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The photo view is the first child of the page fragment's root view for page 2.
        ImageView photo = (ImageView) ((ViewGroup) ImageWatcherActivity.getAdapter(viewer).getItem(2).getView()).getChildAt(0);
        // Waits for the image to load before tapping, since the tap is sent to that view.
        waitFor(() -> photo.getDrawable() != null);
        tap(photo);
        assertTrue(viewer.isFinishing());

        // edit mode (as publishing opens it): delete the shown photo, back hands the rest over
        Navigator.startImageWatcher(details, new ArrayList<>(Arrays.asList("file:///a.jpg", "file:///b.jpg",
                "file:///c.jpg")), 1, 106);
        ImageWatcherActivity editor = next(details, ImageWatcherActivity.class);
        // Delete removes the photo on screen, the second one, leaving two.
        click(editor, R.id.imgbtn_action_delete);
        assertEquals(2, ImageWatcherActivity.getAdapter(editor).getCount());
        click(editor, R.id.imgbtn_action_back);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(Arrays.asList("/a.jpg", "/c.jpg"),
                shadowOf(editor).getResultIntent().getStringArrayListExtra("list"));

        // the details keep their photo through a rotation, and the viewer opened from it comes back showing it and still closes on a tap (goods 2 has one photo)
        ActivityController<FashionDetailsActivity> one = Robolectric.buildActivity(FashionDetailsActivity.class,
                new Intent().putExtra(FashionDetailsActivity.GOODS_ID_EXTRA, 2L)).setup();
        waitFor(() -> FashionDetailsActivity.getImageUrls(one.get()).size() == 1);
        // recreate stands in for a rotation; the header is looked up on the new instance, which
        // must still show goods 2's only photo.
        ImageView header = (ImageView) one.recreate().get().findViewById(R.id.pager).findViewWithTag(0);
        waitFor(() -> header.getDrawable() != null);
        header.performClick();
        ImageWatcherActivity turned = Robolectric.buildActivity(ImageWatcherActivity.class,
                shadowOf(one.get()).getNextStartedActivity()).setup().recreate().get();
        assertEquals(1, ImageWatcherActivity.getAdapter(turned).getCount());
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup page = (ViewGroup) ImageWatcherActivity.getAdapter(turned).getItem(0).getView();
        // After recreation the page is attached to the current pager, not to one from the
        // destroyed instance.
        assertSame(ImageWatcherActivity.getViewPager(turned), page.getParent());
        ImageView shown = (ImageView) page.getChildAt(0);
        waitFor(() -> shown.getDrawable() != null);
        tap(shown);
        assertTrue(turned.isFinishing());
    }
}
