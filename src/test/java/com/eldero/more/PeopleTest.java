package com.eldero.more;

import static com.eldero.more.MessageTest.newGoods;
import static com.eldero.more.MessageTest.pull;
import static com.eldero.more.MessageTest.swipeAndTapMenu;
import static com.eldero.more.MessageTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldero.more.controller.ImageWatcherActivity;
import com.eldero.more.controller.fashion.FashionDetailsActivity;
import com.eldero.more.controller.mine.MineAttentionActivity;
import com.eldero.more.controller.mine.MineLikeActivity;
import com.eldero.more.controller.mine.UserCenterActivity;
import com.widget.multiColumnListView.MultiColumnListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.GoodsSummary;

/** Issue 13: a user's page with following, my follows and my likes. */
public class PeopleTest extends AppTestBase {

    private static long me() {
        // App.userId is a string; parsing throws NumberFormatException if it is not numeric. Right
        // after newUser it gives that user's id.
        return Long.parseLong(App.userId);
    }

    /** Opens the user's page, as an avatar or a name does, and waits for its header and first goods. */
    private static UserCenterActivity openUserPage(long userId, int goods) {
        // goods is the number of items the first page should hold; with eleven goods the first
        // page holds ten, and the eleventh comes after scrolling.
        UserCenterActivity page = start(UserCenterActivity.class, new Intent().putExtra(UserCenterActivity.EXTRA_ID, userId));
        waitFor(() -> !text(page, R.id.tv_name).isEmpty() && UserCenterActivity.getItems(page).size() == goods);
        return page;
    }

    private static String row(ListView list, int row, int id) {
        // Child index equals header count plus row minus first visible position; for example row 1
        // with one header and nothing scrolled gives child 2.
        View view = list.getChildAt(list.getHeaderViewsCount() + row - list.getFirstVisiblePosition());
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void followFromUserPageThenUnfollowBySwipeInMyFollows() throws Exception {
        newUser("小戊");
        // The owner's id is kept before the second newUser takes over the login.
        long b = me();
        long goods = newGoods("关注测试 毛衣");
        newUser("小己");

        UserCenterActivity page = openUserPage(b, 1);
        assertEquals(goods, UserCenterActivity.getItems(page).get(0).goodsId);
        assertEquals(400, UserCenterActivity.getItems(page).get(0).imageHeight);
        // The follower count starts at 0 and the button offers to follow.
        assertEquals("0", text(page, R.id.tv_attention_num));
        assertEquals("加关注", text(page, R.id.btn_attention));
        click(page, R.id.btn_attention);
        waitFor(() -> "关注成功！".equals(toast()));
        assertEquals("取消关注", text(page, R.id.btn_attention));

        // A null intent is enough, as the follow list needs no extras.
        MineAttentionActivity follows = start(MineAttentionActivity.class, null);
        ListView list = MineAttentionActivity.getListView(follows).getRefreshableView();
        waitFor(() -> MineAttentionActivity.getItems(follows).size() == 1);
        assertEquals("小戊", row(list, 0, R.id.tv_name));
        // Tapping a followed user's row opens that user's page.
        tapRow(list, 0);
        UserCenterActivity again = next(follows, UserCenterActivity.class);
        // The page reached from the list shows the new follower count.
        waitFor(() -> "1".equals(text(again, R.id.tv_attention_num)));
        assertEquals("取消关注", text(again, R.id.btn_attention));

        // Swiping the row and tapping its menu unfollows, and the item leaves the list.
        swipeAndTapMenu(list, 0);
        waitFor(() -> "取消关注成功！".equals(toast()));
        assertTrue(MineAttentionActivity.getItems(follows).isEmpty());
        // A freshly opened page shows the follower count back at 0.
        assertEquals("0", text(openUserPage(b, 1), R.id.tv_attention_num));
        start(MineAttentionActivity.class, null);
        // With no follows left, a new follow list answers with a toast.
        waitFor(() -> "没有数据了……".equals(toast()));
    }

    @Test
    public void userPageShowsHeaderPagesGoodsAndOpensThem() throws Exception {
        newUser("小庚");
        long b = me();
        // Eleven goods are one more than the first page holds.
        for (int i = 1; i <= 11; i++) {
            newGoods("分页商品" + i);
        }
        newUser("小辛");
        UserCenterActivity page = openUserPage(b, 10);
        assertEquals("小庚", text(page, R.id.tv_name));
        // Only the start is checked, since the rest of the info line is not fixed here.
        assertTrue(text(page, R.id.tv_info).startsWith("女  0岁"));
        assertEquals("11", text(page, R.id.tv_goods_num));
        // Goods come newest first.
        assertEquals("分页商品11", UserCenterActivity.getItems(page).get(0).goodsName);

        // scrolled to the end, the last page comes
        MultiColumnListView list = page.findViewById(R.id.listview);
        // Scrolling by the height of the first child reaches the end and loads the last page.
        list.scrollTo(0, list.getChildAt(0).getHeight());
        waitFor(() -> UserCenterActivity.getItems(page).size() == 11);

        // a goods opens its details; the avatar opens the image viewer
        GoodsSummary first = UserCenterActivity.getItems(page).get(10);
        View card = find(list, first.goodsName);
        // The click listener sits on an ancestor of the text view, so the search climbs parents
        // until it finds one with a listener.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent details = shadowOf(page).getNextStartedActivity();
        assertEquals(FashionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(first.goodsId, details.getLongExtra(FashionDetailsActivity.GOODS_ID_EXTRA, 0));
        click(page, R.id.img_head);
        ImageWatcherActivity watcher = next(page, ImageWatcherActivity.class);
        // The avatar opens the viewer with a single image.
        assertEquals(1, watcher.getIntent().getStringArrayListExtra(ImageWatcherActivity.EXTRA_IMAGE_ARRAY).size());

        // follow, then unfollow from the page itself
        click(page, R.id.btn_attention);
        // The follow answers asynchronously, so the wait is on the button label.
        waitFor(() -> "取消关注".equals(text(page, R.id.btn_attention)));
        click(page, R.id.btn_attention);
        waitFor(() -> "取消关注成功！".equals(toast()));
        assertEquals("加关注", text(page, R.id.btn_attention));
    }

    /** Opens the goods details, waits for them and taps 喜欢 (a second tap takes the like back). */
    private static FashionDetailsActivity like(long goods, String answer) {
        FashionDetailsActivity details = start(FashionDetailsActivity.class,
                new Intent().putExtra(FashionDetailsActivity.GOODS_ID_EXTRA, goods));
        waitFor(() -> FashionDetailsActivity.getGoodsDetail(details) != null);
        // Clearing earlier toasts keeps an old identical toast from satisfying the wait.
        ShadowToast.reset();
        // A like is a toggle, so the same tap also takes a like back.
        click(details, R.id.tv_like);
        waitFor(() -> answer.equals(toast()));
        return details;
    }

    @Test
    public void likedGoodsShowInMyLikesAndLeaveWhenUnliked() throws Exception {
        newUser("小壬");
        long other = newGoods("喜欢测试 别人的包");
        newUser("小癸");
        long own = newGoods("喜欢测试 自己的鞋");
        // One like on another user's goods and one on the user's own goods.
        like(other, "喜欢成功！");
        like(own, "喜欢成功！");

        // A controller is used so the likes list can be paused, stopped and restarted later.
        ActivityController<MineLikeActivity> screen = Robolectric.buildActivity(MineLikeActivity.class).setup();
        MineLikeActivity likes = screen.get();
        ListView list = MineLikeActivity.getListView(likes).getRefreshableView();
        waitFor(() -> MineLikeActivity.getItems(likes).size() == 2);
        // The latest like comes first, so the own goods is row 0.
        assertEquals("喜欢测试 自己的鞋", row(list, 0, R.id.tv_title));
        assertEquals("￥100", row(list, 0, R.id.tv_new_price));
        assertEquals("￥300", row(list, 0, R.id.tv_old_price));
        // Row 1 is the other user's goods, and tapping it opens its details.
        tapRow(list, 1);
        FashionDetailsActivity details = next(likes, FashionDetailsActivity.class);
        assertEquals(other, FashionDetailsActivity.getGoodsId(details));

        // the like taken back and a new price follow to the rows when the list shows again
        screen.pause().stop();
        like(other, "取消喜欢！");
        FashionDetailsActivity mine = like(own, "取消喜欢！");
        // The edit button on the own goods opens a dialog whose field takes the new price.
        click(mine, R.id.btn_edit);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findEdit(dialog).setText("88");
        find(dialog, "确定").performClick();
        waitFor(() -> "修改成功！".equals(toast()));
        // Coming back, the list updates its items in place: the like counts drop to 0 and the
        // price becomes 88, while both rows stay until a refresh.
        screen.restart().resume();
        assertEquals(0, MineLikeActivity.getItems(likes).get(1).loveNum);
        assertEquals(0, MineLikeActivity.getItems(likes).get(0).loveNum);
        assertEquals(88, MineLikeActivity.getItems(likes).get(0).price, 0);
        // Idling lets the adapter redraw, so the row shows the new price.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("￥88", row(list, 0, R.id.tv_new_price));
        like(own, "喜欢成功！");
        // After liking the own goods again, a pull refresh keeps only it, because the other like
        // was taken back.
        pull(MineLikeActivity.getListView(likes), true);
        waitFor(() -> MineLikeActivity.getItems(likes).size() == 1);
        assertEquals(own, MineLikeActivity.getItems(likes).get(0).goodsId);
    }

    @Test
    public void userPageRefusesNoIdAndHidesFollowOnMyOwnPage() throws Exception {
        login("13800000001", "123456");
        // Without an id the page answers with a toast and leaves the name empty.
        UserCenterActivity none = start(UserCenterActivity.class, new Intent());
        assertEquals("用户Id有误！", toast());
        assertTrue(text(none, R.id.tv_name).isEmpty());
        UserCenterActivity mine = openUserPage(1, 4);
        // On my own page the follow button is hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.btn_attention).getVisibility());

        // my background opens the popup with readable labels
        click(mine, R.id.rl_background);
        // The background click shows a popup, which is looked up through the application's shadow.
        PopupWindow popup = shadowOf(App.instance).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView change = popup.getContentView().findViewById(R.id.btn_change);
        assertEquals("更换背景", change.getText().toString());
        // A full alpha of 0xff means the label is drawn opaque.
        assertEquals(0xff, Color.alpha(change.getCurrentTextColor()));
    }
}
