/*
 * Handles a tap on a brand row: page type 1 opens the goods list for that brand, other types
 * return brandId and brandName with RESULT_OK and close the picker.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.more.controller.publish.PublishBrandActivity;

class BrandItemClickListener implements AdapterView.OnItemClickListener {

  final BrandListHandler handler;

  BrandItemClickListener(BrandListHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The position indexes the activity's brand list, reached through the handler's activity
    // field.
    Brand brand = (Brand) PublishBrandActivity.getBrandItems(handler.activity).get(position);
    if (PublishBrandActivity.getPageType(handler.activity) == 1) {
      // The first argument 3 is passed for brand lists, where categories pass 2; the id goes as a
      // string.
      Navigator.openGoodsList(handler.activity, 3, String.valueOf(brand.brandId), brand.brandName);
    } else {
      Intent data = new Intent();
      data.putExtra("brandId", brand.brandId);
      data.putExtra("brandName", brand.brandName);
      handler.activity.setResult(Activity.RESULT_OK, data);
      handler.activity.finish();
    }
  }
}
