/*
 * Binds each banner in the details header list to a row. The row's image loads the banner's image
 * URL and, when tapped, opens a user page through HeadClickListener, which carries that banner.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.eldero.more.R;
import com.eldero.more.controller.fashion.FashionDetailsActivity;

import java.util.List;

/**
 * @描述：	时尚详情频道 - 的头部适配器类。
 */
public class FashionDetailsHeadAdapter extends BaseListAdapter<Banner>
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员变量
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	/** 实例对象 */
	final FashionDetailsActivity activity;

	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 成员方法
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @描述：构造方法。
	 */
	public FashionDetailsHeadAdapter(FashionDetailsActivity activity, Context context, List<Banner> list, int resId)
	{
		super(context, list, resId);
		this.activity = activity;
	}

	/**
	 * 说明：			转换，重写此方法，完成布局组装，数据填充。
	 */
	@Override public void convert(ViewHolder holder, Banner item)
	{
		ImageView ivIcon = holder.getView(R.id.img_head);
		// A new listener is attached on every bind, so a row reused for another banner opens the
		// page for the banner it now shows.
		ivIcon.setOnClickListener(new HeadClickListener(this, item));
		holder.setImageUrl(R.id.img_head, item.imageUrl);
	}

}
