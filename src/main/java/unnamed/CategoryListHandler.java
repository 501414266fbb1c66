/*
 * On a category reply, hides the spinner if shown, replaces the activity's categories and redraws
 * the existing adapter.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.publish.PublishCategoryActivity;

import java.util.List;

public class CategoryListHandler extends JsonCallback<List<Category>> {
  final PublishCategoryActivity activity;

  public CategoryListHandler(PublishCategoryActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onSuccess(List<Category> categories) {
    if (PublishCategoryActivity.getProgressBar(activity).getVisibility() == View.VISIBLE) {
      PublishCategoryActivity.getProgressBar(activity).setVisibility(View.GONE);
    }
    // The list is changed in place rather than replaced, and notifyDataSetChanged then redraws it.
    PublishCategoryActivity.getCategories(activity).clear();
    PublishCategoryActivity.getCategories(activity).addAll(categories);
    PublishCategoryActivity.getAdapter(activity).notifyDataSetChanged();
  }
}
