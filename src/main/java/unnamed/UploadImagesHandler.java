/*
 * Handles one round of image uploads for the publish form. Each returned image is cached under the
 * path at the same position of the form's uncached list, then the retry counter rises and the
 * upload step starts again. After the request, files at the given paths are deleted; on failure
 * the user gets a toast and the progress dialog closes.
 */
package unnamed;

import com.eldero.more.controller.publish.PublishActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class UploadImagesHandler extends JsonCallback<List<ImageInfo>> {

  final PublishActivity activity;
  final ArrayList<String> imagePaths;

  public UploadImagesHandler(PublishActivity activity, ArrayList<String> imagePaths) {
    this.activity = activity;
    this.imagePaths = imagePaths;
  }

  @Override
  protected void onSuccess(List<ImageInfo> images) {
    if (images != null) {
      int imagesSize = images.size();
      for (int i = 0; i < imagesSize; i++) {
        ImageInfo image = images.get(i);
        // Pairs by index, so the reply must follow upload order and be no longer than
        // uncachedPaths; 3 paths with 3 images fill 3 cache entries.
        PublishActivity.getForm(activity).uploadedCache.put(PublishActivity.getForm(activity).uncachedPaths.get(i), image);
      }
    }

    // Incremented on every success, a null reply included, before startUpload runs again.
    PublishActivity.getForm(activity).uploadRetries++;
    PublishActivity.startUpload(activity);


  }

  @Override
  public void onFinish() {
    super.onFinish();
    // A null or empty path list deletes nothing; otherwise each path is deleted after
    // super.onFinish.
    if (imagePaths != null && imagePaths.size() > 0) {
      for (String path : imagePaths) {
        FileUtil.delete(path);
      }
    }
  }


  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    // The dialog may be absent, hence the null check.
    ToastUtil.show("图片上传失败！");
    if (PublishActivity.getProgressDialog(activity) != null)
      PublishActivity.getProgressDialog(activity).dismiss();
    super.onFailure(statusCode, headers, responseString, throwable);
  }
}
