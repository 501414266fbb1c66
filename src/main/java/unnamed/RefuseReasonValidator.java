/*
 * Checks a refund refusal reason before it is sent, and shows a toast with the cause when it is
 * rejected.
 */
package unnamed;

import android.text.TextUtils;

import com.eldero.more.controller.mine.MineOrderFragment;
import com.eldero.more.controller.mine.RefundDetailsActivity;

public class RefuseReasonValidator implements MineOrderFragment.TextValidator {

    final transient RefundDetailsActivity activity;

    public RefuseReasonValidator(RefundDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Accepts only reasons of 2 to 30 characters.
     */
    @Override
    public boolean validate(String text) {
        // Null and empty text are caught first. The length checks then count UTF-16 chars, so a
        // two-character reason passes and one of 31 characters fails.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show("理由不允许为空！");
            return false;
        } else if (text.length() < 2) {
            ToastUtil.show("拒绝理由长度不能小于2！");
            return false;
        } else if (text.length() > 30) {
            ToastUtil.show("拒绝理由长度不能大于30！");
            return false;
        }
        return true;
    }
}
