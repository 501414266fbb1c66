/*
 * Binds each Address to a list row. The name view shows the true name and phone, and the address
 * view joins province, city, district, street address and zip code with spaces. The default marker
 * is visible only for the default address and GONE for every other one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eldero.more.R;

import java.util.List;

public class AddressListAdapter extends BaseListAdapter<Address> {

	final Activity addressActivity;

	public AddressListAdapter(Activity addressActivity, Context context, List<Address> items, int itemLayoutId) {
		super(context, items, itemLayoutId);
		this.addressActivity = addressActivity;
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
		tvName.setText(String.format("%s %s", a.trueName, a.phone));
		tvAddress.setText(String.format("%s %s %s %s %s", a.province, a.city, a.district, a.address, a.zipCode));
	}
}
