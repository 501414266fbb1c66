/*
 * Binds one goods summary to each cell of the user center grid: main image, status badge, title,
 * current price, struck-through old price, and like and comment counts. Every field is written on
 * each bind, so nothing from a cell's earlier item remains.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.mine.UserCenterActivity;

import java.util.List;

/**
 * 用户中心的商品瀑布流适配器。
 */
public class WaterfallAdapter extends BaseListAdapter<GoodsSummary>
{
	final UserCenterActivity activity;

	public WaterfallAdapter(UserCenterActivity activity, Context context, List<GoodsSummary> list, int resId)
	{
		super(context, list, resId);
		this.activity = activity;
	}

	@Override public void convert(ViewHolder holder, GoodsSummary item)
	{
		//加载商品主图
		holder.setImage(R.id.img_photo, item.imageUrl);
		
		// Rows are recycled, so the badge is set or hidden on every bind. Status 2, 3, and 9 or
		// 110 each show a label.
		TextView stateView = holder.getView(R.id.tv_state);
		if (item.status == 2)
		{
			stateView.setText("交易中");
			stateView.setBackgroundResource(R.color.trans_red);
			stateView.setVisibility(View.VISIBLE);
		}
		else if (item.status == 3)
		{
			stateView.setText("已出售");
			stateView.setBackgroundResource(R.color.trans_gray);
			stateView.setVisibility(View.VISIBLE);
		}
		else if (item.status == 9 || item.status == 110)
		{
			stateView.setText("已下架");
			stateView.setBackgroundResource(R.color.trans_gray);
			stateView.setVisibility(View.VISIBLE);
		}
		else
			stateView.setVisibility(View.GONE);
		
		//设置商品名称
		holder.setText(R.id.tv_title, item.goodsName);
		
		//设置价格等信息，超过一万时以“万”为单位显示
		String strPrice = String.format("￥%.0f", item.price);
		// Above 10000 the last four digits are cut, not rounded. So 25000 gives "￥2万" and 19999
		// gives "￥1万", while exactly 10000 stays "￥10000".
		if (item.price > 10000)
			strPrice = strPrice.substring(0, strPrice.length() - 4) + "万";
		// %.0f rounds before the cut. 99999.6 formats as ￥100000 and shows ￥10万, while 10000.4
		// formats as ￥10000 but is above 10000, so it shows ￥1万.
		holder.setText(R.id.tv_new_price, strPrice);
		
		TextView oldPriceView = holder.getView(R.id.tv_old_price);
		// An old price below 1 hides the label; otherwise it is struck through.
		if (item.oldPrice < 1)
			oldPriceView.setVisibility(View.GONE);
		else
		{
			// Visibility is set back because a recycled cell may have hidden the label for an item
			// without an old price.
			oldPriceView.setVisibility(View.VISIBLE);
			String strOldPrice = String.format("￥%.0f", item.oldPrice);
			// The old price uses the same cut, e.g. 38000 shows as "￥3万".
			oldPriceView.setText(item.oldPrice > 10000 ? strOldPrice.substring(0, strOldPrice.length() - 4) + "万" : strOldPrice);
			oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		
		// The like and comment counts are turned into strings because the holder's setText takes
		// text.
		holder.setText(R.id.tv_love, String.valueOf(item.loveNum));
		holder.setText(R.id.tv_comment, String.valueOf(item.commentNum));
	}
	
}
