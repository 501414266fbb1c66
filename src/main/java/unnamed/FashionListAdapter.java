/*
 * Fills one row of the fashion goods list from a GoodsItem: the poster's avatar, name and time, a
 * cover sized from the screen width, a status badge, the title, the prices and the love and
 * comment counts. A tap on the avatar goes to FashionAvatarClickListener with the row's item.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.fashion.FashionFragment;

import java.util.List;

/**
 * @描述：	时尚频道 - 的ListView适配器类。
 */
public class FashionListAdapter extends BaseListAdapter<GoodsItem>
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员变量
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/** 实例对象 */
	final FashionFragment fragment;
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员方法
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @描述：构造方法。
	 */
	public FashionListAdapter(FashionFragment fragment, Context context, List<GoodsItem> list, int resId)
	{
		super(context, list, resId);
		this.fragment = fragment;
	}

	/**
	 * 说明：			转换，重写此方法，完成布局组装，数据填充。
	 */
	@Override public void convert(ViewHolder holder, GoodsItem item)
	{
		ImageView ivIcon = holder.getView(R.id.img_head);
		ivIcon.setOnClickListener(new FashionAvatarClickListener(this, item));
		holder.setImageUrl(R.id.img_head, item.headImageUrl);
		
		holder.setText(R.id.tv_name, item.nickname);
		holder.setText(R.id.tv_time, item.pubTime);
		
		ImageView ivPhoto = holder.getView(R.id.img_cover);
		// The cover's height is the screen width minus 20dp of margins; with its width matching
		// the parent, the cover comes out close to square.
		int width = DensityUtil.getScreenWidth(fragment.getActivity()) - DensityUtil.dpToPx(fragment.getActivity(), 20.0F);
		// 宽度铺满，高度为屏幕宽度减去边距
		ivPhoto.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width));
		holder.setImage(R.id.img_cover, item.imageUrl);
		
		TextView tv = holder.getView(R.id.tv_state);
		// Status 2 shows a red badge, and status 3 and status 9 or 110 show gray ones with their
		// own texts; any other value hides the badge. Every branch sets visibility, because a
		// reused row may still show the badge of its previous item.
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
		
		holder.setText(R.id.tv_title, item.goodsName);
		// %.0f rounds to whole units, half up, so a price of 99.5 shows as ￥100.
		holder.setText(R.id.tv_new_price, String.format("￥%.0f", item.price));
		TextView tv_old = holder.getView(R.id.tv_old_price);
		// A former price below 1, including 0, is hidden rather than shown as ￥0 or ￥1.
		if (item.oldPrice < 1)
			tv_old.setVisibility(View.GONE);
		else
		{
			tv_old.setVisibility(View.VISIBLE);
			tv_old.setText(String.format("￥%.0f", item.oldPrice));
			// The strike-through marks the former price as replaced by the new one.
			tv_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		
		holder.setText(R.id.tv_love, String.valueOf(item.loveNum));
		holder.setText(R.id.tv_comment, String.valueOf(item.commentNum));
	}

}
