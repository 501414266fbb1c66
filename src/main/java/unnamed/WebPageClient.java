/*
 * WebView client for the web view activity that keeps the default link handling.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldero.more.controller.mine.WebViewActivity;

public class WebPageClient extends WebViewClient {

  final WebViewActivity activity;

  public WebPageClient(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // The default returns false, so the WebView loads each link itself.
    return super.shouldOverrideUrlLoading(view, url);
  }
}
