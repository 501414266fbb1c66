/*
 * Checks the reason typed into the close-order dialog. Only text of 2 to 30 characters passes;
 * anything else fails with a toast that names the broken limit.
 */
package unnamed;

import android.text.TextUtils;

import com.eldero.more.controller.mine.MineOrderFragment;

class CloseReasonValidator implements MineOrderFragment.TextValidator{

    final transient OrderActionClickListener parent;

    CloseReasonValidator(OrderActionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean validate(String text) {
        // Null and empty text both fail here, before length is read, so the length checks below
        // never see null.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show("理由不允许为空！");
            return false;
        } else if (text.length() < 2) {
            ToastUtil.show("关闭理由长度不能小于2！");
            return false;
        }  else if (text.length() > 30) {
            ToastUtil.show("关闭理由长度不能大于30！");
            return false;
        }
        return true;
    }
}
