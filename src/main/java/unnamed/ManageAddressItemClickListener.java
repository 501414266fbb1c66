/*
 * On the address manage screen every tap returns the tapped address's id to the caller with
 * RESULT_OK and finishes; there is no edit path. Positions start at 1, so position 1 picks the
 * first address.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.more.controller.mine.AddressManageActivity;

public class ManageAddressItemClickListener implements AdapterView.OnItemClickListener {
	final AddressManageActivity addressManageActivity;

	public ManageAddressItemClickListener(AddressManageActivity addressManageActivity) {
		this.addressManageActivity = addressManageActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> aview, View view, int position, long id) {
		Address a = AddressManageActivity.getAddresses(addressManageActivity).get(position - 1);
		Intent ints = new Intent();
		ints.putExtra("id", a.id);
		addressManageActivity.setResult(Activity.RESULT_OK, ints);
		addressManageActivity.finish();
	}
}
