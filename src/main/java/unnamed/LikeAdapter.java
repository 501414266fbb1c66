/*
 * Binds each liked goods item to a list row: image, title, current price, and a struck-through old
 * price that is shown only when it is at least 1.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.mine.MineLikeActivity;

import java.util.List;

public class LikeAdapter extends BaseListAdapter<GoodsSummary>{

    final MineLikeActivity activity;

    public LikeAdapter(MineLikeActivity activity, Context context, List list, int layoutId) {
        super(context, list, layoutId);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, GoodsSummary item) {
        holder.setImage(R.id.img_photo, item.imageUrl);
        holder.setText(R.id.tv_title, item.goodsName);
        // The price is rounded to a whole number, so 2599.6 becomes "￥2600".
        String priceValue = "￥"+String.format("%.0f", item.price);
        // above 10000 the last four digits are dropped and the amount is shown in 万
        if(item.price > 10000){
            // Example: 123456 gives "￥123456", and cutting the last four characters leaves "￥12万".
            // Exactly 10000 is not above the limit and stays "￥10000".
            priceValue = priceValue.substring(0, priceValue.length() -4)+"万";
        }
        holder.setText(R.id.tv_new_price, priceValue);
        TextView tvOldPrice = holder.getView(R.id.tv_old_price);
        // An old price below 1, such as 0, hides the view.
        if(item.oldPrice < 1){
            tvOldPrice.setVisibility(View.GONE);
        } else{
            tvOldPrice.setVisibility(View.VISIBLE);
            // priceValue is reused for the old price only after the new price has already been set
            // on its view.
            priceValue =  "￥"+String.format("%.0f", item.oldPrice);
            if(item.oldPrice > 10000){
                priceValue = priceValue.substring(0, priceValue.length()-4)+"万";
            }
            tvOldPrice.setText(priceValue);
            // setFlags replaces the paint's flags with the strike-through flag alone rather than
            // adding it to the existing flags.
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
