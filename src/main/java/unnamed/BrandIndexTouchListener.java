package unnamed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.eldero.more.controller.publish.PublishBrandActivity;

public class BrandIndexTouchListener implements View.OnTouchListener {

  final PublishBrandActivity activity;


  public BrandIndexTouchListener(PublishBrandActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Touch Y maps to a letter slot: y=130 with item height 40 gives slot 3. Slots outside the
    // letters array are ignored.
    int i = (int) (event.getY() / PublishBrandActivity.getItemHeight(activity));
    if (i > -1 && i < PublishBrandActivity.getLetters(activity).length) {
      String key = PublishBrandActivity.getLetters(activity)[i];
      if (PublishBrandActivity.getLetterIndex(activity).containsKey(key)) {
        int position = (Integer) PublishBrandActivity.getLetterIndex(activity).get(key);
        // Header views shift list positions, so their count is added to land on the brand row.
        if (PublishBrandActivity.getListView(activity).getHeaderViewsCount() > 0) {
          PublishBrandActivity.getListView(activity).setSelectionFromTop(
                  position + PublishBrandActivity.getListView(activity).getHeaderViewsCount(), 0);
        } else {
          PublishBrandActivity.getListView(activity).setSelectionFromTop(position, 0);
        }
        PublishBrandActivity.getLetterHint(activity).setVisibility(View.VISIBLE);
        PublishBrandActivity.getLetterHint(activity).setText(PublishBrandActivity.getLetters(activity)[i]);
      }
    }

    // ACTION_DOWN darkens the bar; ACTION_UP clears it and hides the hint. Returning true keeps
    // the move events coming.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        PublishBrandActivity.getFilterLayout(activity).setBackgroundColor(
                Color.parseColor("#606060"));
        break;
      case MotionEvent.ACTION_UP:
        PublishBrandActivity.getFilterLayout(activity).setBackgroundColor(
                Color.parseColor("#00ffffff"));
        PublishBrandActivity.getLetterHint(activity).setVisibility(View.GONE);
        break;
    }
    return true;
  }
}
