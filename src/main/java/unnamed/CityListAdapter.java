/*
 * Shows each region name from CityActivity's item list in the row's tag view; the list holds
 * provinces, cities or districts, depending on the picker's current level.
 */
package unnamed;

import android.content.Context;

import com.eldero.more.R;
import com.eldero.more.controller.mine.CityActivity;

import java.util.List;

public class CityListAdapter extends BaseListAdapter<String> {

	final CityActivity cityActivity;

	public CityListAdapter(CityActivity cityActivity, Context context, List<String> items, int itemLayoutId) {
		super(context, items, itemLayoutId);
		this.cityActivity = cityActivity;
	}

	@Override
	public void convert(ViewHolder holder, String item) {
		holder.setText(R.id.tv_tag, item);
	}
}
