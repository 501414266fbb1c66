/*
 * Writes the Balance field into the profile fragment's balance view as a yuan amount with two
 * decimals, e.g. 3 becomes "￥ 3.00". A null response leaves the view unchanged.
 */
package unnamed;

import com.eldero.more.controller.mine.MineFragment;

import org.json.JSONObject;

public class MineFragmentBalanceHandler extends ResultHandler<JSONObject> {

    final MineFragment fragment;

    public MineFragmentBalanceHandler(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onResult(JSONObject data) {
        if (data != null) {
            MineFragment.getBalanceView(fragment).setText(String.format("￥ %.2f", AmountUtil.parseAmount(data.optString("Balance"))));
        }
    }
}
