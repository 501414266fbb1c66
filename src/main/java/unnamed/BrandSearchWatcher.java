/*
 * Passes every edit of the brand search box to the adapter's filter, so the list narrows while
 * typing; the before and after hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.eldero.more.controller.publish.PublishBrandActivity;

public class BrandSearchWatcher implements TextWatcher {


  final PublishBrandActivity activity;


  public BrandSearchWatcher(PublishBrandActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Text typed before the brand list arrives is dropped, since no adapter exists yet, and is not
    // replayed after loading.
    if (PublishBrandActivity.getAdapter(activity) != null)
      PublishBrandActivity.getAdapter(activity).getFilter().filter(s);
  }

  @Override
  public void afterTextChanged(Editable s) {

  }
}
