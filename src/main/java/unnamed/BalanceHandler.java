/*
 * Shows the Balance string from the response in the balance text view. The value is parsed by
 * AmountUtil and formatted with a yuan sign and two decimals, e.g. 12.5 becomes "￥ 12.50".
 */
package unnamed;

import com.eldero.more.controller.mine.MineBalanceActivity;

import org.json.JSONObject;

public class BalanceHandler extends ResultHandler<JSONObject> {

    final MineBalanceActivity activity;

    public BalanceHandler(MineBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject data) {
        String amt = data.optString("Balance");
        MineBalanceActivity.getBalanceText(activity).setText(String.format("￥ %.2f", AmountUtil.parseAmount(amt)));
    }
}
