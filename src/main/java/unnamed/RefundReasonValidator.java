/*
 * Checks the reason typed into the refund dialog. Null, empty or one-character text fails with one
 * length toast, and text longer than 30 characters fails with another. Text of 2 to 30 characters
 * passes.
 */
package unnamed;

import android.text.TextUtils;

import com.eldero.more.controller.mine.MineOrderFragment;

class RefundReasonValidator implements MineOrderFragment.TextValidator {

    final transient OrderActionClickListener parent;

    RefundReasonValidator(OrderActionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean validate(String text) {
        if (TextUtils.isEmpty(text) || text.length() < 2) {
            ToastUtil.show("申请理由长度不能小于2！");
            return false;
        }  else if (text.length() > 30) {
            ToastUtil.show("申请理由长度不能大于30！");
            return false;
        }
        return true;
    }
}
