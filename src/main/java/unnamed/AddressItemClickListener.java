/*
 * Handles taps on an address list for whichever of two screens the constructor received; the other
 * field stays null, and the MineAddressActivity path is checked first. In select mode (select type
 * 1) a tap returns the address id with RESULT_OK and finishes; otherwise it opens the address
 * editor. Row positions are one ahead of list indexes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.more.controller.mine.AddressActivity;
import com.eldero.more.controller.mine.MineAddressActivity;

import java.util.List;

public class AddressItemClickListener implements AdapterView.OnItemClickListener {
	final AddressActivity addressActivity;
	final MineAddressActivity mineAddressActivity;

	public AddressItemClickListener(AddressActivity activity) {
		addressActivity = activity;
		mineAddressActivity = null;
	}

	public AddressItemClickListener(MineAddressActivity activity) {
		addressActivity = null;
		mineAddressActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mineAddressActivity != null) {
			// The other address list: select mode hands back the id, otherwise the tap edits.
			List<Address> addresses = MineAddressActivity.getAddressList(mineAddressActivity);
			// Only positions 1..size are handled; with 3 addresses, taps at 0 or at 4 and beyond
			// return at once.
			if (position < 1 || position > addresses.size()) {
				return;
			}
			Address a = addresses.get(position - 1);
			if (MineAddressActivity.getSelectType(mineAddressActivity) == 1) {
				Intent data = new Intent();
				data.putExtra("id", a.id);
				mineAddressActivity.setResult(Activity.RESULT_OK, data);
				mineAddressActivity.finish();
			} else {
				Navigator.startAddressEdit(mineAddressActivity, a.id);
			}
			return;
		}
		// List positions 1..size map to addresses 0..size-1: in select mode position 1 hands back
		// the first address, otherwise it edits it.
		if (position <= AddressActivity.getAddresses(addressActivity).size()
				&& AddressActivity.getSelectType(addressActivity) != 1) {
			Address a = AddressActivity.getAddresses(addressActivity).get(position - 1);
			Navigator.openAddressEdit(view.getContext(), a.id);
		} else if (position <= AddressActivity.getAddresses(addressActivity).size()) {
			Address a = AddressActivity.getAddresses(addressActivity).get(position - 1);
			Intent data = new Intent();
			data.putExtra("id", a.id);
			addressActivity.setResult(Activity.RESULT_OK, data);
			addressActivity.finish();
		} else if (position == AddressActivity.getAddresses(addressActivity).size() + 2) {
			Navigator.openAddressEdit(view.getContext(), -99L);
		}
	}
}
