/*
 * Drives buying from start to finish. A seller publishes goods through ShopApi and a new buyer
 * adds addresses through UserApi. The buyer then opens the goods details and taps buy to reach the
 * order confirmation. The static helpers are chained in that order: newGoods leaves the seller
 * logged in, so each test switches to a new buyer before openBuy. Address and message choices come
 * back to the confirmation screen through Robolectric's started-for-result intents, which the
 * tests deliver by hand with receiveResult. Payment success is set through a static PayTask call
 * and cleared again in a finally block.
 */
package com.eldero.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.eldero.more.controller.fashion.FashionDetailsActivity;
import com.eldero.more.controller.fashion.FashionOrderConfirmActivity;
import com.eldero.more.controller.mine.AddressActivity;
import com.eldero.more.controller.mine.AddressEditActivity;
import com.eldero.more.controller.mine.AddressManageActivity;
import com.eldero.more.controller.mine.MineInfoEditActivity;
import com.eldero.more.controller.mine.OrderDetailsActivity;
import com.widget.pullToRefresh.PullToRefreshSwipeListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ShopApi;
import unnamed.UserApi;

/** Buying (issue 5): confirm the order, choose the address, leave a message, pay through the PayTask stand-in. */
public class BuyTest extends AppTestBase {

    /**
     * Counter for goods names, seeded from System.nanoTime() modulo 900000, which gives a seed
     * strictly between -900000 and 900000. incrementAndGet runs before each use, so a seed of
     * 123456 makes the first name end in 123457. Names then differ between calls in one run and
     * very likely between runs against the same server.
     */
    private static final AtomicInteger NUMBERS = new AtomicInteger((int) (System.nanoTime() % 900000));

    /** Adds an address for the logged-in user (the first one becomes the default); gives its id. */
    static long addAddress(String name) {
        // Same field set the address form sends. Only TrueName and the street line depend on the
        // argument, so two addresses made in one test differ by name alone.
        Map<String, Object> params = new HashMap<>();
        params.put("TrueName", name);
        params.put("Phone", "13912345678");
        params.put("Province", "广东省");
        params.put("City", "深圳市");
        params.put("District", "南山区");
        params.put("Address", name + "路1号");
        params.put("ZipCode", "518000");
        // optLong gives 0 when the answer carries no ID, so a failed add returns 0 instead of
        // throwing.
        return call(h -> UserApi.addAddress(params, h)).optLong("ID");
    }

    /** The seller publishes new goods (as the publish screen sends them); the session stays the seller's. */
    static long newGoods(String sellerMobile, double price) throws Exception {
        // The goods belong to whoever is logged in, so this login fixes the seller. Callers must
        // log in as someone else, as every test does with newUser, before buying.
        login(sellerMobile, "123456");
        Map<String, Object> params = new HashMap<>();
        // The counter suffix keeps names distinct when one seller publishes several goods, as the
        // last test does.
        params.put("GoodsName", "测试商品" + NUMBERS.incrementAndGet());
        params.put("CategoryID", 1);
        params.put("BrandID", 1);
        params.put("BrandName", "Adidas");
        params.put("Fineness", 90);
        params.put("Tag", "测试");
        // The original price is always double the asking price, e.g. 80 gives 160.0.
        params.put("OldPrice", price * 2);
        params.put("Price", price);
        params.put("Memo", "九成新");
        params.put("ImageList", new JSONArray().put(new JSONObject().put("ImageUrl", "/images/g1-0.png")
                .put("Width", 300).put("Height", 400)));
        // Server-assigned GoodsID, or 0 when the answer lacks it.
        return call(h -> ShopApi.createGoods(params, h)).optLong("GoodsID");
    }

    /** From the goods details, "buy" opens the order confirmation. */
    static FashionOrderConfirmActivity openBuy(long goodsId) {
        FashionDetailsActivity details = start(FashionDetailsActivity.class,
                new Intent().putExtra(FashionDetailsActivity.GOODS_ID_EXTRA, goodsId));
        // The click is held back until tv_buy is actually shown, so it does not land before the
        // details screen has loaded the goods.
        waitFor(() -> details.findViewById(R.id.tv_buy).isShown());
        click(details, R.id.tv_buy);
        // Follows the activity the details screen started and returns it as the confirmation
        // screen.
        return next(details, FashionOrderConfirmActivity.class);
    }

    /** Buys on the confirmation screen and gives the order details that the payment's end opens. */
    static OrderDetailsActivity buy(FashionOrderConfirmActivity confirm) {
        click(confirm, R.id.tv_buy);
        // Buying finishes the confirmation screen whether or not payment succeeds. The order
        // details it started are only looked up after that finish.
        waitFor(confirm::isFinishing);
        OrderDetailsActivity details = next(confirm, OrderDetailsActivity.class);
        // Waits until the order has loaded, so callers can read its status and labels at once.
        waitFor(() -> OrderDetailsActivity.getOrder(details) != null);
        return details;
    }

    @Test
    public void userWithNoAddressIsSentToCreateOne() throws Exception {
        long goodsId = newGoods("13800000001", 50);
        newUser("买家");
        FashionOrderConfirmActivity confirm = openBuy(goodsId);
        // A buyer with no address gets a toast asking for a default shipping address. The
        // confirmation screen then starts the address editor, which next asserts.
        waitFor(() -> "请创建默认收货地址！".equals(toast()));
        next(confirm, AddressEditActivity.class);
    }

    @Test
    public void confirmChoosesAddressAndMessageThenUnpaidOrderStaysUnpaid() throws Exception {
        long goodsId = newGoods("13800000002", 80);
        newUser("买家");
        // Of the two addresses, the first added is the default, so the confirmation screen opens
        // showing the first name.
        addAddress("张三");
        addAddress("李四");
        FashionOrderConfirmActivity confirm = openBuy(goodsId);
        waitFor(() -> text(confirm, R.id.tv_name).equals("张三"));
        // The price shows as a whole amount: goods priced 80 render as ￥80.
        assertEquals("￥80", text(confirm, R.id.tv_bottom_price));

        click(confirm, R.id.ll_address);
        // The address row starts the manage screen for a result. The recorded request is used both
        // to build that screen and later to route its answer back.
        Intent request = shadowOf(confirm).getNextStartedActivityForResult().intent;
        AddressManageActivity manage = start(AddressManageActivity.class, request);
        ListView list = ((PullToRefreshSwipeListView) manage.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        waitFor(() -> AddressManageActivity.getAddresses(manage).size() == 2);
        // Submit on the manage screen opens AddressActivity; the manage screen itself stays open
        // and its result is still the one used.
        click(manage, R.id.tv_action_submit);
        next(manage, AddressActivity.class);
        // Picks the list position of the second address from the server's order. If data entry 0
        // is the second address, position 1 is clicked; otherwise position 2 is clicked. Positions
        // 1 and 2 map to entries 0 and 1 here.
        int other = AddressManageActivity.getAddresses(manage).get(0).trueName.equals("李四") ? 1 : 2;
        list.performItemClick(null, other, 0);
        // Delivers the manage screen's result intent to the confirmation screen as RESULT_OK,
        // standing in for the framework's hand-back.
        shadowOf(confirm).receiveResult(request, Activity.RESULT_OK, shadowOf(manage).getResultIntent());
        waitFor(() -> text(confirm, R.id.tv_name).equals("李四"));

        click(confirm, R.id.rl_message);
        request = shadowOf(confirm).getNextStartedActivityForResult().intent;
        MineInfoEditActivity editor = start(MineInfoEditActivity.class, request);
        // The input box cuts the long message down, and the next line proves the cut is at 30
        // characters.
        type(editor, R.id.et_content, "请尽快发货，谢谢！这是一段超过三十个字的留言，用来看看输入框会不会截断它呢");
        assertEquals(30, text(editor, R.id.et_content).length());
        type(editor, R.id.et_content, "请尽快发货");
        click(editor, R.id.tv_action_submit);
        shadowOf(confirm).receiveResult(request, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("请尽快发货", text(confirm, R.id.tv_message));

        // PayTask has not been set to paid, so payment fails. The failure toast shows, but the
        // order still exists and its details open.
        OrderDetailsActivity details = buy(confirm);
        assertEquals("支付失败，请到我的订单页面进行付款或关闭订单操作！", toast());
        // Status 0 is shown as the unpaid state. The order also carries the message with its
        // prefix and the chosen second address.
        assertEquals(0, OrderDetailsActivity.getOrder(details).status);
        assertEquals("待付款", text(details, R.id.tv_state));
        assertEquals("留言：请尽快发货", text(details, R.id.tv_message));
        assertTrue(text(details, R.id.tv_buy_name).startsWith("李四"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_comment).getVisibility());
    }

    @Test
    public void paidPaymentMakesTheOrderPaid() throws Exception {
        long goodsId = newGoods("13800000003", 120);
        newUser("买家");
        addAddress("王五");
        FashionOrderConfirmActivity confirm = openBuy(goodsId);
        waitFor(() -> text(confirm, R.id.tv_name).equals("王五"));
        // Makes payment succeed for this buy. The finally block clears it even when an assertion
        // fails, so later buys fail to pay again.
        PayTask.setPaid(true);
        try {
            OrderDetailsActivity details = buy(confirm);
            // Status 1 is shown as waiting for shipment, in contrast with 0 in the unpaid test.
            assertEquals(1, OrderDetailsActivity.getOrder(details).status);
            assertEquals("待发货", text(details, R.id.tv_state));
        } finally {
            PayTask.setPaid(false);
        }
    }

    @Test
    public void buyingIsRefusedBelowOneYuanAndWhenTheGoodsAreTaken() throws Exception {
        // A price of 0.5 sits under the one-yuan floor. Both goods come from the same seller, so
        // newGoods logs that seller in twice.
        long cheap = newGoods("13800000001", 0.5);
        long goodsId = newGoods("13800000001", 60);
        newUser("买家");
        addAddress("赵六");
        FashionOrderConfirmActivity below = openBuy(cheap);
        waitFor(() -> text(below, R.id.tv_name).equals("赵六"));
        click(below, R.id.tv_buy);
        // Checked right after the click with no waitFor: the refusal toast is already there once
        // the click returns.
        assertEquals("暂不支持小于1元的商品交易！", toast());

        FashionOrderConfirmActivity first = openBuy(goodsId);
        // Two confirmation screens for the same goods are open at once, so the second still offers
        // buy after the first has bought.
        FashionOrderConfirmActivity second = openBuy(goodsId);
        waitFor(() -> text(second, R.id.tv_name).equals("赵六"));
        buy(first);
        click(second, R.id.tv_buy);
        // The second buy is refused with a toast saying the goods are already in a deal or taken
        // down.
        waitFor(() -> "该商品已在交易中或已下架！".equals(toast()));
        // Afterwards the buy button becomes clickable again and the screen stays open rather than
        // finishing.
        waitFor(() -> second.findViewById(R.id.tv_buy).isClickable());
        assertTrue(!second.isFinishing());
    }
}
