/*
 * Makes a finished sale of 100 through the app's own API calls and the PayTask stub. It then
 * drives the balance screens and the withdrawal screen as the seller. doneSale switches the stored
 * login between the seller and the buyer, so each backend step is made by the right party. It
 * leaves the seller logged in for the tests. The tests read results only from view texts, toasts
 * and the latest dialog, so each check waits for the screen's asynchronous load before it asserts.
 */
package com.eldero.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.eldero.more.controller.MainFragmentActivity;
import com.eldero.more.controller.mine.MineAlipayWithdrawActivity;
import com.eldero.more.controller.mine.MineBalanceActivity;
import com.alipay.sdk.app.PayTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import unnamed.PaymentManager;
import unnamed.ShopApi;
import unnamed.UserApi;

/** Issue 12: the balance and withdrawing it to Alipay with the pay password. */
public class WalletTest extends AppTestBase {

    /**
     * A sale of 100 between two new users, done through the app's calls: the buyer orders and pays,
     * the seller ships, the buyer confirms receipt. Ends logged in as the seller; returns the seller's mobile.
     */
    private static String doneSale() throws Exception {
        String seller = newUser("卖家");
        Map<String, Object> goods = new HashMap<>();
        goods.put("GoodsName", "旧风衣");
        goods.put("CategoryID", 1);
        goods.put("BrandID", 13);
        goods.put("Price", 100);
        goods.put("ImageList", new JSONArray().put(new JSONObject().put("ImageUrl", "/images/g1-0.png")));
        // The GoodsID in the reply links the order below to these goods.
        long goodsId = call(cb -> ShopApi.createGoods(goods, cb)).getLong("GoodsID");

        String buyer = newUser("买家");
        Map<String, Object> address = new HashMap<>();
        address.put("TrueName", "买家");
        address.put("Phone", buyer);
        address.put("Province", "浙江");
        address.put("City", "杭州");
        address.put("District", "西湖区");
        address.put("Address", "文三路1号");
        long addressId = call(cb -> UserApi.addAddress(address, cb)).getLong("ID");
        // The order amount equals the goods price; that 100 is the balance the tests later expect
        // as ￥100.00.
        long orderId = call(cb -> ShopApi.createOrder(goodsId, addressId, "", 100, cb)).getLong("OrderID");
        // A one-element array lets the anonymous listener set a flag that the waitFor lambda can
        // read; Java only captures effectively final locals.
        final boolean[] paid = new boolean[1];
        // The flag is static in the stub, so it affects every payment until reset.
        PayTask.setPaid(true);
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            PaymentManager.startPayment(activity, orderId, "旧风衣", "", 100, new PaymentManager.PaymentListener() {
                @Override
                public void onPayConfirmed(long id) {
                    paid[0] = true;
                }

                // A failed payment leaves paid[0] false, so the wait below never sees its
                // condition met.
                @Override
                public void onPayFailed() {
                }
            });
            waitFor(() -> paid[0]);
        } finally {
            // Resets the flag even if the wait throws, so payments in later tests are cancelled
            // again, as the stub does by default.
            PayTask.setPaid(false);
        }
        // Shipping must come from the seller and the receipt confirmation from the buyer. The
        // final login leaves the seller as the current user for the caller.
        login(seller, "123456");
        call(cb -> ShopApi.shipOrder(orderId, "顺丰", "SF100", cb));
        login(buyer, "123456");
        call(cb -> ShopApi.confirmReceipt(orderId, cb));
        login(seller, "123456");
        return seller;
    }

    private static void confirm(MineAlipayWithdrawActivity withdraw, String amount) {
        type(withdraw, R.id.et_withdraw, amount);
        click(withdraw, R.id.tv_confirm);
    }

    /** Types the password into the open password dialog and confirms it. */
    private static void password(String pwd) {
        // Takes whichever dialog opened last, so it must be called only after confirm opened the
        // password dialog. After a recreate, that is the dialog shown again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_refund)).setText(pwd);
        MineTest.clickDialogButton("确定");
    }

    private static MineAlipayWithdrawActivity withdrawScreen(String expectedRemain) {
        MineAlipayWithdrawActivity withdraw = start(MineAlipayWithdrawActivity.class, null);
        waitFor(() -> expectedRemain.equals(text(withdraw, R.id.tv_remaindraw)));
        return withdraw;
    }

    @Test
    public void sellerWithdrawsPartOfTheSaleAndSeesTheRest() throws Exception {
        doneSale();
        ActivityController<MainFragmentActivity> home = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        View tab = MineTest.mineTab(home.get());
        // The tab and the balance screen format the amount with a space after ￥, while the
        // withdrawal screen does not.
        waitFor(() -> "￥ 100.00".equals(text(tab, R.id.tv_balance)));
        click(tab, R.id.ll_balance);
        // Pausing and stopping home stands for leaving it while the balance screen is on top. The
        // restart().resume() further down then replays the return to it.
        home.pause().stop();
        MineBalanceActivity balance = next(home.get(), MineBalanceActivity.class);
        waitFor(() -> "￥ 100.00".equals(text(balance, R.id.tv_balance)));
        click(balance, R.id.ll_case);
        MineAlipayWithdrawActivity withdraw = next(balance, MineAlipayWithdrawActivity.class);
        waitFor(() -> "￥100.00".equals(text(withdraw, R.id.tv_remaindraw)) && !text(withdraw, R.id.tv_infor).isEmpty());

        type(withdraw, R.id.et_alipayNum, "seller@example.com");
        // The text 29.4 comes back as ￥29.40 in the success message and leaves 100.00 − 29.40 =
        // 70.60.
        confirm(withdraw, "29.4");
        password("123456");
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "你已成功提现￥29.40到支付宝账户seller@example.com，3个工作日内到账。") != null);
        MineTest.clickDialogButton("确定");
        assertTrue(withdraw.isFinishing());

        balance.finish();
        home.restart().resume();
        // The balance on the tab is expected to change only after home has been resumed again.
        waitFor(() -> "￥ 70.60".equals(text(tab, R.id.tv_balance)));
        // the account is bound now: shown and fixed; the cents of the rest count
        MineAlipayWithdrawActivity again = withdrawScreen("￥70.60");
        waitFor(() -> "seller@example.com".equals(text(again, R.id.et_alipayNum)));
        assertFalse(again.findViewById(R.id.et_alipayNum).isEnabled());
        // 71 exceeds 70.60 only by its cents, so rounding the rest down to whole yuan would let
        // this through.
        confirm(again, "71");
        assertEquals("余额不足", toast());
    }

    @Test
    public void wrongPasswordAndTooMuchChangeNothing() throws Exception {
        doneSale();
        ActivityController<MineAlipayWithdrawActivity> screen = Robolectric.buildActivity(MineAlipayWithdrawActivity.class).setup();
        MineAlipayWithdrawActivity withdraw = screen.get();
        waitFor(() -> "￥100.00".equals(text(withdraw, R.id.tv_remaindraw)));
        // Kept to prove that none of the rejected inputs below opens the password dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        confirm(withdraw, "");
        assertEquals("请输入提现金额", toast());
        // The amount 30 passes the amount checks but fails because the Alipay account is still
        // empty. The account is checked before the balance.
        confirm(withdraw, "30");
        assertEquals("支付宝账号不能为空", toast());
        type(withdraw, R.id.et_alipayNum, "seller@example.com");
        // 100.5 is over the balance of 100.00 by 0.50.
        confirm(withdraw, "100.5");
        assertEquals("余额不足", toast());
        confirm(withdraw, "0");
        assertEquals("提现金额不能为0", toast());
        assertSame(before, ShadowDialog.getLatestDialog()); // no password asked

        confirm(withdraw, "40");
        // turned while it asks: the dialog comes back, still checks and still sends the withdrawal
        screen.recreate();
        // A five-character password is rejected on the device, and the dialog stays open for
        // another try.
        password("12345");
        assertEquals("密码不能少于6位", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A wrong but well-formed password is sent, and the rejection comes back asynchronously,
        // hence the wait.
        password("654321");
        waitFor(() -> "支付密码错误！".equals(toast()));
        assertFalse(screen.get().isFinishing());
        // The remaining ￥100.00 shows the failed attempt withdrew nothing.
        withdrawScreen("￥100.00");
    }
}
