/*
 * Checks an edited age before it is saved. Empty or non-numeric input is rejected with a toast,
 * and so is input above 100.
 */
package unnamed;

import android.text.TextUtils;

import com.eldero.more.controller.mine.MineInfoEditActivity;

public class AgeValidator implements MineInfoEditActivity.InputValidator {

    final MineInfoEditActivity activity;

    public AgeValidator(MineInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean validate(String input) {
        boolean flag = false;
        if (TextUtils.isEmpty(input)) {
            ToastUtil.show("年龄不能为空！");
        } else {
            try {
                // Text such as "abc" or "12a" throws and is rejected. Only the upper bound is
                // tested, so "100" passes and "101" fails.
                int age = Integer.parseInt(input);
                if (age > 100) {
                    ToastUtil.show("年龄不能大于100！");
                    return flag;
                }
            } catch (NumberFormatException e) {
                ToastUtil.show("年龄只能是数字！");
                return flag;
            }
            flag = true;
        }
        return flag;
    }
}
