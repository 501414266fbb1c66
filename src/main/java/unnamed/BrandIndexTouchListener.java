package unnamed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.eldero.more.controller.publish.PublishBrandActivity;

import java.util.Arrays;

public class BrandIndexTouchListener implements View.OnTouchListener {

  final PublishBrandActivity activity;


  public BrandIndexTouchListener(PublishBrandActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Touch Y maps to a letter slot: y=130 with item height 40 gives slot 3. Slots outside the
    // letters array, and touches before the brands have loaded, are ignored.
    int i = (int) (event.getY() / PublishBrandActivity.getItemHeight(activity));
    if (i > -1 && i < PublishBrandActivity.getLetters(activity).length && PublishBrandActivity.getAdapter(activity) != null) {
      String key = PublishBrandActivity.getLetters(activity)[i];
      // The adapter's sections describe the displayed (filtered) list.
      int section = Arrays.asList(PublishBrandActivity.getAdapter(activity).getSections()).indexOf(key);
      if (section != -1) {
        int position = PublishBrandActivity.getAdapter(activity).getPositionForSection(section);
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

    // ACTION_DOWN darkens the bar; ACTION_UP or ACTION_CANCEL clears it and hides the hint.
    // Returning true keeps the move events coming.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        PublishBrandActivity.getFilterLayout(activity).setBackgroundColor(
                Color.parseColor("#606060"));
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        PublishBrandActivity.getFilterLayout(activity).setBackgroundColor(
                Color.parseColor("#00ffffff"));
        PublishBrandActivity.getLetterHint(activity).setVisibility(View.GONE);
        break;
    }
    return true;
  }
}
