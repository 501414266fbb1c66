/*
 * Withdrawal result. On a true Flag it shows a confirmation dialog that cannot be cancelled,
 * quoting the activity's amount text and the target account, tagged with request code 2 and
 * carrying the caller's args. Otherwise it only shows a failure toast.
 */
package unnamed;

import android.os.Bundle;

import com.eldero.more.controller.mine.MineAlipayWithdrawActivity;
import com.widget.dialog.SimpleDialogFragment;

import org.json.JSONObject;

public class WithdrawResultHandler extends ResultHandler<JSONObject> {
    final MineAlipayWithdrawActivity activity;
    final String account;
    final Bundle args;

    public WithdrawResultHandler(MineAlipayWithdrawActivity activity, String account, Bundle args) {
        this.activity = activity;
        this.account = account;
        this.args = args;
    }

    @Override
    protected void onResult(JSONObject data) {
        if (data.optBoolean("Flag")) {
            // The amount text is read when the response arrives, so the message shows whatever the
            // amount field holds at that moment.
            SimpleDialogFragment.createBuilder(activity, activity.getSupportFragmentManager())
                    .setTitle("确认")
                    .setMessage(String.format("你已成功提现￥%s到支付宝账户%s，3个工作日内到账。", MineAlipayWithdrawActivity.getAmountText(activity), account))
                    .setPositiveButtonText("确定")
                    .setCancelable(false)
                    .setRequestCode(2)
                    .setData(args)
                    .show();
        } else {
            ToastUtil.show("提现失败！");
        }
    }
}
