/*
 * List adapter that shows each string in the android.R.id.text1 view of its row, with the text
 * colour set from the app's black colour resource.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.test.TestActivity;

import java.util.List;

/**
 * 可展示颜色的适配器类
 * 
 */
public class ColorArrayAdapter extends BaseListAdapter<String> {
	final TestActivity activity;

	public ColorArrayAdapter(TestActivity activity, Context context,
			List<String> dataList, int singleLayoutId) {
		super(context, dataList, singleLayoutId);
		this.activity = activity;
	}

	/**
	 * The row layout given as singleLayoutId must contain a TextView with the id
	 * android.R.id.text1.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void convert(ViewHolder holder, String item) {
		// 设置字体颜色
		((TextView) holder.getView(android.R.id.text1)).setTextColor(activity
				.getResources().getColor(R.color.black));
		// 为条目赋值
		holder.setText(android.R.id.text1, item);
	}

}
