/*
 * Switches the fragments of a tab bar inside one container. addTab registers each tag's fragment
 * class, and switchTab hides the fragment held in current and shows or creates the one for the
 * tag.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one fragment per tab tag in the container: the first switch to a tag adds its fragment,
 * later switches only show it and hide the one shown before.
 */
public class MainTabHost {

    private final FragmentActivity activity;
    private final int containerId;
    private final Map<String, Class<? extends Fragment>> tabs = new HashMap<String, Class<? extends Fragment>>();
    /**
     * The fragment shown last; null until the first switch.
     */
    private Fragment current;

    public MainTabHost(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public void addTab(String tag, Class<? extends Fragment> fragmentClass) {
        tabs.put(tag, fragmentClass);
    }

    public void switchTab(String tag) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment target = fm.findFragmentByTag(tag);
        // Switching to the tab already shown does nothing, so no transaction is made.
        if (target != null && target == current) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (current != null) {
            ft.hide(current);
        }
        if (target == null) {
            // The tag must have been registered with addTab before its first switch. For example,
            // home, then mine, then home: add home; hide home and add mine; hide mine and show
            // home.
            target = Fragment.instantiate(activity, tabs.get(tag).getName());
            ft.add(containerId, target, tag);
        } else {
            ft.show(target);
        }
        ft.commit();
        current = target;
    }
}
