/*
 * Binds each Address to a row on the address manage screen in the same way as the list adapter:
 * name and phone on one line, then the five address parts separated by spaces, with the default
 * marker shown only for the default address.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.mine.AddressManageActivity;

import java.util.List;

public class AddressManageAdapter extends BaseListAdapter<Address> {

	final AddressManageActivity addressManageActivity;

	public AddressManageAdapter(AddressManageActivity addressManageActivity, Context context, List<Address> items, int itemLayoutId) {
		super(context, items, itemLayoutId);
		this.addressManageActivity = addressManageActivity;
	}

	@Override
	public void convert(ViewHolder holder, Address a) {
		TextView tvName = holder.getView(R.id.tv_name);
		TextView tvAddress = holder.getView(R.id.tv_address);
		TextView tvDefault = holder.getView(R.id.tv_default);
		if (a.isDefault) {
			tvDefault.setVisibility(View.VISIBLE);
		} else {
			tvDefault.setVisibility(View.GONE);
		}
		// The name view is forced visible on every bind, whatever visibility the row layout starts
		// with.
		tvName.setVisibility(View.VISIBLE);
		tvName.setText(String.format("%s %s", a.trueName, a.phone));
		tvAddress.setText(String.format("%s %s %s %s %s", a.province, a.city, a.district, a.address, a.zipCode));
	}
}
