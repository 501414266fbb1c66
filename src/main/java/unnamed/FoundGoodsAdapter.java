/*
 * Fills one cell of the found-goods list from a GoodsItem: the main image, a status badge, the
 * name, the current and struck-out former prices, and the love and comment counts. Prices above
 * 10000 are shortened to a count of ten-thousands with a 万 suffix.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.found.FoundGoodsListActivity;

import java.util.List;

/**
 * @描述：	发现商品列表页面 - 的列表适配器类。
 */
public class FoundGoodsAdapter extends BaseListAdapter<GoodsItem>
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员变量
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	/** 实例对象 */
	final FoundGoodsListActivity activity;
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员方法
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * @描述：构造方法。
	 */
	public FoundGoodsAdapter(FoundGoodsListActivity activity, Context context, List<GoodsItem> list, int resId)
	{
		super(context, list, resId);
		this.activity = activity;
	}
	
	/**
	 * 说明：			转换，重写此方法，完成布局组装，数据填充。
	 */
	@Override public void convert(ViewHolder holder, GoodsItem item)
	{
		//加载商品主图
		holder.setImage(R.id.img_photo, item.imageUrl);
		
		TextView tv = holder.getView(R.id.tv_state);
		// Each branch sets visibility so a reused cell never keeps the badge of the item it showed
		// before.
		if (item.status == 2)
		{
			tv.setText("交易中");
			tv.setBackgroundResource(R.color.trans_red);
			tv.setVisibility(View.VISIBLE);
		}
		else if (item.status == 3)
		{
			tv.setText("已出售");
			tv.setBackgroundResource(R.color.trans_gray);
			tv.setVisibility(View.VISIBLE);
		}
		else if (item.status == 9 || item.status == 110)
		{
			tv.setText("已下架");
			tv.setBackgroundResource(R.color.trans_gray);
			tv.setVisibility(View.VISIBLE);
		}
		else
			tv.setVisibility(View.GONE);
		
		//设置商品名称
		holder.setText(R.id.tv_title, item.goodsName);
		
		//设置价格等信息，超过一万时以“万”为单位显示
		String strPrice = String.format("￥%.0f", item.price);
		// The last four digits are cut off, which truncates rather than rounds: 25800 formats as
		// ￥25800 and becomes ￥2万. Exactly 10000 is not above the limit and stays ￥10000.
		if (item.price > 10000)
			strPrice = strPrice.substring(0, strPrice.length() - 4) + "万";
		holder.setText(R.id.tv_new_price, strPrice);
		
		TextView tv_old = holder.getView(R.id.tv_old_price);
		// A former price under 1 is hidden; otherwise it is shortened the same way as the current
		// price and struck through.
		if (item.oldPrice < 1)
			tv_old.setVisibility(View.GONE);
		else
		{
			tv_old.setVisibility(View.VISIBLE);
			String strOldPrice = String.format("￥%.0f", item.oldPrice);
			tv_old.setText(item.oldPrice > 10000 ? strOldPrice.substring(0, strOldPrice.length() - 4) + "万" : strOldPrice);
			tv_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		
		holder.setText(R.id.tv_love, String.valueOf(item.loveNum));
		holder.setText(R.id.tv_comment, String.valueOf(item.commentNum));
	}
	
}
