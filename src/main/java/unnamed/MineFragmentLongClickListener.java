/*
 * Long-press handler on the profile fragment that opens the test activity.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.mine.MineFragment;
import com.eldero.more.test.TestActivity;

public class MineFragmentLongClickListener implements View.OnLongClickListener {

    final MineFragment fragment;

    public MineFragmentLongClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // The test page is reachable only when AppConfig.DEBUG is set.
        if (AppConfig.DEBUG) {
            Navigator.startActivity(fragment.getActivity(), TestActivity.class);
            // Both branches return false, so the long press is never reported as handled.
            return false;
        }
        return false;
    }
}
