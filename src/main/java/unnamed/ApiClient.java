/*
 * Static helpers that sign an API name with its parameter map and hand the result to the shared
 * API service, returning its call handle. Plain requests pick form posting or a signed URL by
 * payload length, while both upload helpers use the signed URL and add files to the payload
 * params.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

public class ApiClient {

  /**
   * Signs the call. Short payloads post as form params to apiUrl; long ones go to the signed URL
   * with the payload as params.
   */
  protected static <T> ApiCall request(String apiname, Map<String, Object> param, ResultHandler<T> callback) {

    SignedRequest signed = new SignedRequest(apiname, param);
    ApiCall call;

    if (!signed.isLongPayload()) {
      ApiParam p = new ApiParam(signed.getPostParams());
      call = ServiceProvider.getApiService().request(AppConfig.apiUrl, p, callback);

    } else {
      call = ServiceProvider.getApiService().request(signed.toUrl(), signed.toPayloadParam(), callback);
    }

    return call;
  }


  /**
   * Attaches one file as HeadImage; if it can't be opened, the callback gets a failure with status
   * 0 and null is returned without sending, so callers must allow a null call.
   */
  protected static <T> ApiCall uploadHeadImage(String apiname, Map<String, Object> param, File file, ResultHandler<T> callback) {

    SignedRequest signed = new SignedRequest(apiname, param);
    ApiParam p = signed.toPayloadParam();
    try {
      p.addFile("HeadImage", file);
    } catch (FileNotFoundException e) {
      callback.notifyFailure(0, null, null, new Throwable("file erroe"));
      e.printStackTrace();
      return null;
    }
    return ServiceProvider.getApiService().request(signed.toUrl(), p, callback);
  }

  /**
   * Files are named Image-0, Image-1 and so on by list position.
   */
  protected static <T> ApiCall uploadImages(String apiname, Map<String, Object> param, List<File> files, ResultHandler<T> callback) {

    SignedRequest signed = new SignedRequest(apiname, param);
    ApiParam p = signed.toPayloadParam();
    int size = files.size();
    for (int i = 0; i < size; i++) {
      try {
        // A file that can't be opened is skipped with a stack trace, and later files keep their
        // index, so [a, missing, c] sends Image-0 and Image-2.
        p.addFile("Image-" + i, files.get(i));
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
    }
    return ServiceProvider.getApiService().request(signed.toUrl(), p, callback);
  }
}
