/*
 * Drives a three-step region picker, with CityActivity's level as the state: level 1 lists
 * provinces, 2 cities and 3 districts. Picking a province stores it, updates the header, swaps in
 * that province's cities and moves to level 2. Picking a city returns "province&city" when page
 * type is 0; otherwise it swaps in the districts and moves to level 3. Picking a district returns
 * all three parts. Each result goes back under "content" with RESULT_OK, and then the activity
 * finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.more.controller.mine.CityActivity;

public class CityItemClickListener implements AdapterView.OnItemClickListener {
	final CityActivity cityActivity;

	public CityItemClickListener(CityActivity activity) {
		cityActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions start at 1, so position 1 reads items[0].
		String item = CityActivity.getItems(cityActivity).get(position - 1);
		if (CityActivity.getLevel(cityActivity) == 1) {// 省级
			CityActivity.setProvince(cityActivity, item);
			CityActivity.updateHeader(cityActivity, CityActivity.getProvince(cityActivity));
			CityActivity.getItems(cityActivity).clear();
			CityActivity.getItems(cityActivity).addAll(CityActivity.getRegionProvider(cityActivity).getCities(item));
			CityActivity.getAdapter(cityActivity).notifyDataSetChanged();
			CityActivity.getListView(cityActivity).getRefreshableView().setSelection(AdapterView.INVALID_POSITION);
			CityActivity.setLevel(cityActivity, 2);
		} else if (CityActivity.getLevel(cityActivity) == 2) {// 市级
			CityActivity.setCity(cityActivity, item);
			if (CityActivity.getPageType(cityActivity) == 0) {
				Intent data = new Intent();
				// For example, province P and city C give "P&C"; the district step adds a third
				// part, as in "P&C&D".
				data.putExtra("content", String.format("%s&%s", CityActivity.getProvince(cityActivity), CityActivity.getCity(cityActivity)));
				cityActivity.setResult(Activity.RESULT_OK, data);
				cityActivity.finish();
			} else {
				CityActivity.resetHeader(cityActivity, CityActivity.getCity(cityActivity));
				CityActivity.getItems(cityActivity).clear();
				CityActivity.getItems(cityActivity).addAll(CityActivity.getRegionProvider(cityActivity).getDistricts(CityActivity.getCity(cityActivity)));
				CityActivity.getAdapter(cityActivity).notifyDataSetChanged();
				CityActivity.getListView(cityActivity).getRefreshableView().setSelection(AdapterView.INVALID_POSITION);
				CityActivity.setLevel(cityActivity, 3);
			}
		} else if (CityActivity.getLevel(cityActivity) == 3) {// 区县
			CityActivity.setDistrict(cityActivity, item);
			Intent data = new Intent();
			data.putExtra("content", String.format("%s&%s&%s", CityActivity.getProvince(cityActivity), CityActivity.getCity(cityActivity), CityActivity.getDistrict(cityActivity)));
			cityActivity.setResult(Activity.RESULT_OK, data);
			cityActivity.finish();
		}
	}
}
