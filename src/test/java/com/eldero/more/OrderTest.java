/*
 * Exercises the order flows of the app under Robolectric, switching logins between a buyer and a
 * seller so that each side sees one order move through its states. The order() helper has a fresh
 * buyer buy a seller's new goods and returns the order's id. It leaves that buyer's id in the
 * buyer field so that later steps can log back in as the buyer. orders() and row() open a
 * my-orders tab and fetch the on-screen row of an order once its data has loaded. dialogType and
 * dialogClick always work on the most recently shown dialog. Several steps recreate an activity
 * while a dialog is open, to check that the list and the dialog still act after a rotation.
 */
package com.eldero.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.eldero.more.controller.fashion.FashionOrderConfirmActivity;
import com.eldero.more.controller.mine.MineOrderActivity;
import com.eldero.more.controller.mine.MineOrderFragment;
import com.eldero.more.controller.mine.OrderDetailsActivity;
import com.eldero.more.controller.mine.OrderEvaluateActivity;
import com.eldero.more.controller.mine.OrderRefundActivity;
import com.eldero.more.controller.mine.RefundDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.Order;
import unnamed.ShopApi;

/** Orders (issue 11): bought and sold lists, buyer and seller actions, details, refunds, evaluation. */
public class OrderTest extends AppTestBase {

    /**
     * Id of the user created by the latest order() call; tests pass it to login to turn back from
     * the seller to the buyer.
     */
    private String buyer;

    /** A new buyer buys new goods of the seller through the buying screens; gives the order id. */
    private long order(String seller, boolean paid) throws Exception {
        // The goods costs 100, which the rows and the refund screen later show as ￥100.00.
        long goodsId = BuyTest.newGoods(seller, 100);
        buyer = newUser("买家");
        BuyTest.addAddress("买家");
        FashionOrderConfirmActivity confirm = BuyTest.openBuy(goodsId);
        // The confirm screen loads the buyer's address asynchronously, so buying waits until the
        // receiver name shows.
        waitFor(() -> text(confirm, R.id.tv_name).equals("买家"));
        // The payment outcome is set only around the buy, so a paid order starts out waiting for
        // shipment and an unpaid one waiting for payment; the finally resets it so that no later
        // test inherits a successful payment.
        PayTask.setPaid(paid);
        try {
            // The buy leads to the details screen, whose intent carries the new order's id; 0
            // comes back if that extra is missing.
            return BuyTest.buy(confirm).getIntent().getLongExtra(OrderDetailsActivity.EXTRA_ORDER_ID, 0);
        } finally {
            PayTask.setPaid(false);
        }
    }

    /** The mine tab's "my orders" on the tab (0 bought, 1 sold) of the logged-in user. */
    private static MineOrderActivity orders(int tab) {
        // A new screen is started on each call, so its fragments load fresh data for whoever is
        // logged in at that moment.
        MineOrderActivity screen = start(MineOrderActivity.class, new Intent());
        // The indicator's first child holds the tabs in order, so child 0 is the bought list and
        // child 1 is the sold list.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.id_indicator)).getChildAt(0);
        tabs.getChildAt(tab).performClick();
        // Idling the main looper runs the work posted by the tab click, so the tab has switched
        // before the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The list row of the order, once loaded. */
    private static View row(MineOrderActivity screen, int tab, long orderId) {
        // fragments is indexed by the same tab number that was clicked, so the tab argument must
        // match the tab that orders() opened.
        MineOrderFragment fragment = screen.fragments.get(tab);
        ListView list = MineOrderFragment.getListView(fragment).getRefreshableView();
        // Orders load asynchronously, so this waits until the fragment's data contains the id
        // before touching any views.
        waitFor(() -> index(fragment, orderId) >= 0);
        // A ListView has no child views until it is measured and laid out; the tall 1080 by 20000
        // box gives every loaded row room to become a child, so rows far down the list can also be
        // reached.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Turns the data index into a child index. Header rows come before the data, and children
        // are counted from the first visible position. For example, data index 2 with one header
        // and first visible position 0 gives child 3.
        return list.getChildAt(index(fragment, orderId) + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    @SuppressWarnings("unchecked")
    private static int index(MineOrderFragment fragment, long orderId) {
        // A linear search over the loaded orders by id; -1 means absent, which the delete checks
        // rely on.
        List<Order> orders = MineOrderFragment.getOrders(fragment);
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).orderId == orderId) {
                return i;
            }
        }
        return -1;
    }

    /** Types into the open dialog's field. */
    private static void dialogType(int id, String text) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
    }

    /** Clicks the open dialog's button with that text. */
    private static void dialogClick(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once when no dialog has been shown or the last one is already dismissed, rather
        // than clicking into a stale window.
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        assertTrue("no button " + label, clickButton(dialog.getWindow().getDecorView(), label));
        // Idling runs whatever the button click posted, such as dismissing the dialog or starting
        // the request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the view tree depth-first and clicks the first Button whose text equals the label;
     * text views that merely show the label never match; false when nothing matched.
     */
    private static boolean clickButton(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickButton(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the details of the order for the logged-in user and waits until its order has loaded,
     * so callers can read getOrder at once.
     */
    private static OrderDetailsActivity details(long orderId) {
        OrderDetailsActivity details = start(OrderDetailsActivity.class,
                new Intent().putExtra(OrderDetailsActivity.EXTRA_ORDER_ID, orderId));
        waitFor(() -> OrderDetailsActivity.getOrder(details) != null);
        return details;
    }

    @Test
    public void boughtAndSoldListsThenShipAndConfirmReceipt() throws Exception {
        // The order is paid, so the buyer's row starts out waiting for shipment.
        long orderId = order("13800000001", true);

        MineOrderActivity bought = orders(0);
        View row = row(bought, 0, orderId);
        assertEquals("待发货", text(row, R.id.tv_state));
        assertEquals("￥100.00", text(row, R.id.tv_price));
        ListView list = (ListView) row.getParent();
        // Clicking the row through the list, at its real list position, opens the order's details.
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertEquals(orderId, next(bought, OrderDetailsActivity.class).getIntent().getLongExtra("orderId", 0));

        login("13800000001", "123456");
        // Built through a controller so that the same screen can be recreated later while the ship
        // dialog is open.
        ActivityController<MineOrderActivity> soldScreen = Robolectric.buildActivity(MineOrderActivity.class, new Intent()).setup();
        ((ViewGroup) ((ViewGroup) soldScreen.get().findViewById(R.id.id_indicator)).getChildAt(0)).getChildAt(1).performClick();
        // The sold tab is opened by hand here, because orders() would start a screen without a
        // controller.
        View soldRow = row(soldScreen.get(), 1, orderId);
        assertEquals("发货", text(soldRow, R.id.btn_comment));
        // For the seller, a paid order's right button is the ship action, and clicking it opens
        // the ship dialog.
        click(soldRow, R.id.btn_comment);
        // turned while the ship dialog asks: the dialog and the sold list come back and still ship
        MineOrderActivity sold = soldScreen.recreate().get();
        // The recreated screen loads again; waiting for the row makes sure the fragment is back
        // before typing into the restored dialog.
        row(sold, 1, orderId);
        dialogType(R.id.et_express_company, "顺丰速运");
        dialogType(R.id.et_express_no, "SF1234567");
        dialogClick("确定");
        waitFor(() -> "发货成功！".equals(toast()));
        // row() is called again because the list may have rebuilt its child views after the state
        // change.
        assertEquals("已发货", text(row(sold, 1, orderId), R.id.tv_state));

        login(buyer, "123456");
        // Opened afresh as the buyer, the details show the shipment data the seller typed.
        OrderDetailsActivity details = details(orderId);
        assertEquals("顺丰速运", text(details, R.id.tv_express_company));
        assertEquals("收货", text(details, R.id.btn_comment));
        click(details, R.id.btn_comment);
        // The receipt dialog needs only its confirm button.
        dialogClick("确定");
        waitFor(() -> "确认收货成功！".equals(toast()));
        assertEquals("交易成功", text(details, R.id.tv_state));
        // A second, fresh load checks the stored status as well as the label on the open screen.
        assertEquals(9, OrderDetailsActivity.getOrder(details(orderId)).status);
    }

    @Test
    public void refundRefusedThenAppliedAgainAndAgreed() throws Exception {
        long orderId = order("13800000002", true);
        OrderDetailsActivity mine = details(orderId);
        // While the order is paid and no refund has been asked, the left button offers a refund.
        assertEquals("退款", text(mine, R.id.btn_close));
        click(mine, R.id.btn_close);
        // The refund dialog takes its reason in the et_refund field; close and refuse dialogs
        // reuse the same id.
        dialogType(R.id.et_refund, "尺码不合适");
        dialogClick("确定");
        waitFor(() -> "申请成功！".equals(toast()));
        assertEquals("退款中", text(mine, R.id.tv_state));

        login("13800000002", "123456");
        MineOrderActivity sold = orders(1);
        View row = row(sold, 1, orderId);
        // With a refund pending, the seller's row offers to handle it, and the click opens the
        // refund details.
        assertEquals("处理", text(row, R.id.btn_close));
        click(row, R.id.btn_close);
        RefundDetailsActivity refund = next(sold, RefundDetailsActivity.class);
        assertEquals("尺码不合适", text(refund, R.id.tv_refund_reason));
        click(refund, R.id.btn_refuse);
        dialogType(R.id.et_refund, "商品没有问题");
        dialogClick("确定");
        waitFor(() -> "处理成功！".equals(toast()));
        // The refund screen itself shows the outcome once the request answers.
        assertEquals("拒绝退款", text(refund, R.id.tv_refund_state));
        // After a refusal the order goes back to waiting for shipment in the seller's list.
        assertEquals("待发货", text(row(sold, 1, orderId), R.id.tv_state));

        login(buyer, "123456");
        mine = details(orderId);
        // The fresh load for the buyer carries the refusal in refundStatus.
        assertEquals(3, OrderDetailsActivity.getOrder(mine).refundStatus);
        // From the buyer's details, the refusal row opens the refund details with the seller's
        // reason.
        click(mine, R.id.ll_refuse);
        assertEquals("商品没有问题", text(next(mine, RefundDetailsActivity.class), R.id.tv_refuse));
        // bindOrderButtons offers "退款" only while no refund was asked; the refund dialog's answer applies again
        Bundle again = new Bundle();
        again.putLong("id", orderId);
        again.putString("refund", "还是想退");
        // The request code 30 and the keys id and refund must be those that onDialogResult reads
        // for a refund application; with other values no application is sent and the success toast
        // never comes.
        mine.onDialogResult(30, again);
        waitFor(() -> "申请成功！".equals(toast()));

        login("13800000002", "123456");
        sold = orders(1);
        // A new sold list is loaded so the second application shows up on the row.
        click(row(sold, 1, orderId), R.id.btn_close);
        refund = next(sold, RefundDetailsActivity.class);
        assertEquals("还是想退", text(refund, R.id.tv_refund_reason));
        click(refund, R.id.btn_agree);
        dialogClick("确定");
        waitFor(() -> "处理成功！".equals(toast()));
        assertEquals("确认退款", text(refund, R.id.tv_refund_state));
        // Once the refund is agreed, the seller's row shows the order closed.
        assertEquals("已关闭", text(row(sold, 1, orderId), R.id.tv_state));
        // Status and refundStatus are read from a fresh details load, so they reflect the stored
        // order.
        Order closed = OrderDetailsActivity.getOrder(details(orderId));
        assertEquals(10, closed.status);
        assertEquals(2, closed.refundStatus);
    }

    @Test
    public void unpaidOrderClosedWithReasonAndDeleted() throws Exception {
        // The order is left unpaid, so the buyer's row starts out waiting for payment.
        long orderId = order("13800000003", false);
        // the lists come back from a rotation and still take their actions
        ActivityController<MineOrderActivity> screen = Robolectric.buildActivity(MineOrderActivity.class, new Intent()).setup();
        // Recreated before the first row is read, so the row and its button come from the rebuilt
        // fragment.
        MineOrderActivity bought = screen.recreate().get();
        View row = row(bought, 0, orderId);
        assertEquals("待付款", text(row, R.id.tv_state));
        // An unpaid order's left button closes it.
        assertEquals("关闭", text(row, R.id.btn_close));
        click(row, R.id.btn_close);
        // and while the close dialog asks: it comes back with its check
        bought = screen.recreate().get();
        // Waits for the recreated list to reload before working the restored close dialog.
        row(bought, 0, orderId);
        // A one-character reason is refused by the length check, and its toast is read right away
        // because the check answers before any request.
        dialogType(R.id.et_refund, "不");
        dialogClick("确定");
        assertEquals("关闭理由长度不能小于2！", toast());
        dialogType(R.id.et_refund, "不想要了");
        dialogClick("确定");
        waitFor(() -> "关闭成功！".equals(toast()));
        row = row(bought, 0, orderId);
        assertEquals("已关闭", text(row, R.id.tv_state));
        // Once closed, the same button turns into delete.
        assertEquals("删除", text(row, R.id.btn_close));
        click(row, R.id.btn_close);
        dialogClick("确定");
        waitFor(() -> "删除成功！".equals(toast()));
        // The row leaves the open fragment's data and also stays absent from a freshly loaded
        // list.
        assertEquals(-1, index(bought.fragments.get(0), orderId));
        assertEquals(-1, index(orders(0).fragments.get(0), orderId));

        // deleted on its details while the list shows: the list drops the row at once
        long other = order("13800000003", false);
        bought = orders(0);
        // The parent of the row is the list, kept so that it can be counted after the delete.
        ListView list = (ListView) row(bought, 0, other).getParent();
        OrderDetailsActivity details = details(other);
        click(details, R.id.btn_close);
        dialogType(R.id.et_refund, "不想要了");
        dialogClick("确定");
        waitFor(() -> "关闭成功！".equals(toast()));
        click(details, R.id.btn_close);
        dialogClick("确定");
        waitFor(() -> "删除成功！".equals(toast()));
        // Only header and footer views remain, so the deletion made on the details screen emptied
        // the open list without a refresh.
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());
    }

    @Test
    public void unpaidOrderPaidFromTheListShowsOnTheSellersRefresh() throws Exception {
        // The unpaid order is first seen by the seller as waiting for payment.
        long orderId = order("13800000002", false);
        login("13800000002", "123456");
        MineOrderActivity sold = orders(1);
        assertEquals("待付款", text(row(sold, 1, orderId), R.id.tv_state));

        login(buyer, "123456");
        // Details opened before paying, so the screen keeps offering payment after the order has
        // moved on.
        OrderDetailsActivity stale = details(orderId);
        // The row is taken from a freshly opened bought list, so the pay button is current.
        View row = row(orders(0), 0, orderId);
        assertEquals("付款", text(row, R.id.btn_comment));
        // Payment succeeds only inside this try; the finally turns it back off.
        PayTask.setPaid(true);
        try {
            click(row, R.id.btn_comment);
            waitFor(() -> "支付成功！".equals(toast()));
        } finally {
            PayTask.setPaid(false);
        }
        // Paying again from the stale details is refused by the server with its toast.
        click(stale, R.id.btn_comment);
        waitFor(() -> "订单不是待付款状态！".equals(toast()));
        // After the refusal no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The fragment's static requesting flag is back to false after the refused request.
        assertFalse(MineOrderFragment.requesting);

        login("13800000002", "123456");
        View list = MineOrderFragment.getListView(sold.fragments.get(1));
        // All the events share one time stamp, which MotionEvent.obtain accepts.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 300 },
                { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
            // A drag at x 100 from y 10 down to y 600 and release on the list view pulls to
            // refresh the sold list.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // After the refresh, the seller's row shows the paid order waiting for shipment.
        waitFor(() -> "待发货".equals(text(row(sold, 1, orderId), R.id.tv_state)));
        // The seller's button becomes ship once the order is paid.
        assertEquals("发货", text(row(sold, 1, orderId), R.id.btn_comment));
    }

    @Test
    public void checksAndRefusalsAnswerWithTheirToasts() throws Exception {
        // An order id of 0 is refused with a toast before any load.
        start(OrderDetailsActivity.class, new Intent().putExtra(OrderDetailsActivity.EXTRA_ORDER_ID, 0L));
        assertEquals("订单Id有误！", toast());

        long orderId = order("13800000001", true);
        OrderDetailsActivity mine = details(orderId);
        click(mine, R.id.btn_close);
        // A one-character refund reason is refused before any request is sent.
        dialogType(R.id.et_refund, "退");
        dialogClick("确定");
        assertEquals("申请理由长度不能小于2！", toast());
        dialogType(R.id.et_refund, "质量问题");
        dialogClick("确定");
        waitFor(() -> "申请成功！".equals(toast()));

        login("13800000001", "123456");
        OrderDetailsActivity sold = details(orderId);
        // The seller sees the refund pending, yet the ship button is still offered.
        assertEquals("退款中", text(sold, R.id.tv_state));
        assertEquals("发货", text(sold, R.id.btn_comment));
        click(sold, R.id.btn_comment);
        // Confirming the ship dialog with empty fields is refused by the express company check.
        dialogClick("确定");
        assertEquals("快递名称不能为空！", toast());
        dialogType(R.id.et_express_company, "顺丰");
        dialogType(R.id.et_express_no, "SF1");
        dialogClick("确定");
        // With a refund pending the server refuses to ship, and the state stays unchanged.
        waitFor(() -> "订单当前状态不能发货！".equals(toast()));
        assertEquals("退款中", text(sold, R.id.tv_state));
    }

    @Test
    public void evaluateAndRefundScreensWorkWhenStarted() throws Exception {
        long orderId = order("13800000002", true);
        login("13800000002", "123456");
        // ShopApi is called directly, so the order is shipped and received without going through
        // the screens.
        call(h -> ShopApi.shipOrder(orderId, "圆通", "YT1", h));
        login(buyer, "123456");
        call(h -> ShopApi.confirmReceipt(orderId, h));

        // The refund screen opened on its own loads the order and shows its price and the refund
        // limit text.
        OrderRefundActivity refund = start(OrderRefundActivity.class,
                new Intent().putExtra(OrderDetailsActivity.EXTRA_ORDER_ID, orderId));
        waitFor(() -> text(refund, R.id.tv_goods_price).equals("￥100.00"));
        assertEquals("订单金额：￥100.00", text(refund, R.id.tv_refund_msg));

        // The evaluate screen takes the order id, title and price from its intent.
        OrderEvaluateActivity evaluate = start(OrderEvaluateActivity.class, new Intent()
                .putExtra(OrderEvaluateActivity.EXTRA_ORDER_ID, orderId)
                .putExtra(OrderEvaluateActivity.EXTRA_TITLE, "商品").putExtra(OrderEvaluateActivity.EXTRA_NEW_PRICE, 100.0));
        // Submitting with no rating is refused with a toast.
        click(evaluate, R.id.tv_submit);
        waitFor(() -> "请选择评分！".equals(toast()));
        ((RatingBar) evaluate.findViewById(R.id.ratingbar)).setRating(5);
        type(evaluate, R.id.et_content, "卖家很好");
        click(evaluate, R.id.tv_submit);
        waitFor(() -> "评价成功！".equals(toast()));
        // A successful evaluation finishes the screen.
        assertTrue(evaluate.isFinishing());
    }
}
