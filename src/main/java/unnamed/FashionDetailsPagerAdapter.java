/*
 * Supplies one fragment page per image URL of the details activity. Each fragment receives the
 * whole URL list plus its own position. The page count is read from that list on every call, so it
 * follows the list's current size.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldero.more.controller.fashion.FashionDetailsActivity;
import com.eldero.more.controller.fashion.FashionDetailsViewPagerItemFragment;

public class FashionDetailsPagerAdapter extends FragmentPagerAdapter {

    private final FashionDetailsActivity activity;

    public FashionDetailsPagerAdapter(FashionDetailsActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return FashionDetailsViewPagerItemFragment.newInstance(FashionDetailsActivity.getImageUrls(activity), position);
    }

    @Override
    public int getCount() {
        return FashionDetailsActivity.getImageUrls(activity).size();
    }
}
