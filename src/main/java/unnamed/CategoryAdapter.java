/*
 * Binds each category to a row of the given layout, putting its image URL in img_head and its name
 * in tv_title.
 */
package unnamed;

import android.content.Context;

import com.eldero.more.R;
import com.eldero.more.controller.publish.PublishCategoryActivity;

import java.util.List;

public class CategoryAdapter extends BaseListAdapter<Category> {

  final PublishCategoryActivity activity;

  public CategoryAdapter(PublishCategoryActivity activity, Context context, List dataSet, int layoutResId) {
    // Context, data list and row layout go straight to the base list adapter.
    super(context, dataSet, layoutResId);
    this.activity = activity;
  }


  @Override
  public void convert(ViewHolder holder, Category obj) {
    holder.setImage(R.id.img_head, obj.imageUrl);
    holder.setText(R.id.tv_title, obj.name);
  }
}
