/*
 * Checks an edited name and shows a toast for the first rule it breaks. The name must be
 * non-empty, contain no ' ' character and be at most 10 characters long.
 */
package unnamed;

import android.text.TextUtils;

import com.eldero.more.controller.mine.MineInfoEditActivity;

public class NameValidator implements MineInfoEditActivity.InputValidator {

    final MineInfoEditActivity activity;

    public NameValidator(MineInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean validate(String input) {
        boolean flag = false;
        if (TextUtils.isEmpty(input)) {
            ToastUtil.show("姓名不能为空！");
        } else if (input.contains(" ")) {
            ToastUtil.show("姓名不能包含空格！");
        } else if (input.length() > 10) {
            // length() counts UTF-16 chars, so a ten-character Chinese name passes and an
            // eleven-character one fails.
            ToastUtil.show("姓名长度不能超过10！");
        } else {
            flag = true;
        }
        return flag;
    }
}
