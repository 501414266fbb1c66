/*
 * Handles the brand list reply: it loads the brands into the brand activity, builds an index
 * adapter that also serves as scroll listener under a pinned section header, and maps each index
 * letter to its first row. The search watcher and letter-bar touch listener check the adapter for
 * null, so they do nothing until this runs.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.eldero.more.R;
import com.eldero.more.controller.publish.PublishBrandActivity;

import java.util.HashMap;
import java.util.List;

public class BrandListHandler extends JsonCallback<List<Brand>> {

  final PublishBrandActivity activity;


  public BrandListHandler(PublishBrandActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onSuccess(List<Brand> brands) {
    if (PublishBrandActivity.getProgressBar(activity).getVisibility() == View.VISIBLE) {
      PublishBrandActivity.getProgressBar(activity).setVisibility(View.GONE);
    }
    // The list is cleared and refilled in place, so each reply replaces the brands rather than
    // appending.
    PublishBrandActivity.getBrandItems(activity).clear();
    PublishBrandActivity.getBrandItems(activity).addAll(brands);

    // A new adapter is built per reply and stored on the activity, where the search watcher and
    // letter bar reach it.
    PublishBrandActivity.setAdapter(activity, new BrandIndexAdapter(activity, PublishBrandActivity.getBrandItems(activity)));
    PublishBrandActivity.getListView(activity).setAdapter(PublishBrandActivity.getAdapter(activity));
    PublishBrandActivity.getListView(activity).setOnScrollListener(PublishBrandActivity.getAdapter(activity));
    PublishBrandActivity.getListView(activity).setPinnedHeaderView(LayoutInflater.from(activity)
            .inflate(R.layout.layout_item_section, PublishBrandActivity.getListView(activity), false));

    if (PublishBrandActivity.getPageType(activity) == 1) {
    }

    // A fresh map per reply; the nested loops keep only the first match per letter, so if rows 0
    // to 2 are A and row 3 is B, A maps to 0 and B to 3, and letters with no brand get no entry.
    PublishBrandActivity.setLetterIndex(activity, new HashMap<String, Integer>());
    // remember the first list position of each index letter
    for (int i = 0; i < PublishBrandActivity.getLetters(activity).length; i++) {
      for (int j = 0; j < PublishBrandActivity.getBrandItems(activity).size(); j++) {
        if (((Brand) PublishBrandActivity.getBrandItems(activity).get(j)).charIndex.equals(PublishBrandActivity.getLetters(activity)[i])) {
          if (!PublishBrandActivity.getLetterIndex(activity).containsKey(PublishBrandActivity.getLetters(activity)[i])) {
            PublishBrandActivity.getLetterIndex(activity).put(PublishBrandActivity.getLetters(activity)[i], j);
          }
        }
      }
    }
    // Called only after the letter map is complete.
    activity.buildLetterBar();

    // The click listener is attached only once the list holds data.
    PublishBrandActivity.getListView(activity).setOnItemClickListener(new BrandItemClickListener(this));
  }

}
