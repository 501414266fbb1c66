/*
 * Handles a tap on a category row: page type 1 opens the goods list for that category, other types
 * return categoryId and categoryName with RESULT_OK and close the picker.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.more.controller.publish.PublishCategoryActivity;

public class CategoryItemClickListener implements AdapterView.OnItemClickListener {

  final PublishCategoryActivity activity;

  public CategoryItemClickListener(PublishCategoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The position indexes the activity's category list.
    Category category = (Category) PublishCategoryActivity.getCategories(activity).get(position);

    if (PublishCategoryActivity.getPageType(activity) == 1) {
      // The first argument 2 is passed for category lists, where brands pass 3; the id goes as a
      // string.
      Navigator.openGoodsList(activity, 2, String.valueOf(category.id), category.name);
    } else {
      Intent data = new Intent();
      data.putExtra("categoryId", category.id);
      data.putExtra("categoryName", category.name);
      activity.setResult(Activity.RESULT_OK, data);
      activity.finish();
    }
  }
}
