/*
 * Checks space-separated tags. Each non-empty tag may be at most 40 characters long, and at most 5
 * tags are allowed. It shows a toast for the first rule broken and otherwise returns true.
 */
package unnamed;

import android.text.TextUtils;

import com.eldero.more.controller.mine.MineInfoEditActivity;

import java.util.ArrayList;
import java.util.List;

public class TagsValidator implements MineInfoEditActivity.InputValidator {

    final MineInfoEditActivity activity;

    public TagsValidator(MineInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean validate(String input) {
        boolean flag = false;
        String[] tags = input.split(" ");
        if (tags != null) {
            List<String> tagList = new ArrayList<>();
            for (String str : tags) {
                // Runs of spaces produce empty strings, e.g. "a  b" splits to "a", "", "b"; the
                // empty one is skipped, so only 2 tags count.
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                if (str.length() > 40) {
                    ToastUtil.show("单个标签长度不能超过40！");
                    return flag;
                }
                tagList.add(str);
            }

            // 标签
            if (tagList != null && tagList.size() > 5) {
                ToastUtil.show("最多只能设定5个标签！");
                return flag;
            }
        }
        return true;
    }
}
