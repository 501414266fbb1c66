/*
 * Keeps the tab group on a real tab. The camera button never becomes the stored checked id, and
 * the stored id is checked again after every change. For example, with home stored, tapping camera
 * leaves home stored and checks home again.
 */
package unnamed;

import android.widget.RadioButton;

import com.eldero.more.R;
import com.eldero.more.controller.MainFragmentActivity;
import com.widget.FlowRadioGroup;

public class MainTabCheckListener implements FlowRadioGroup.OnCheckedChangeListener {

    private final MainFragmentActivity activity;

    public MainTabCheckListener(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        if (checkedId != R.id.rb_camera) {
            if (MainFragmentActivity.getCheckedId(activity) != checkedId) {
                MainFragmentActivity.setCheckedId(activity, checkedId);
            }
        }
        ((RadioButton) group.findViewById(MainFragmentActivity.getCheckedId(activity))).setChecked(true);
    }
}
