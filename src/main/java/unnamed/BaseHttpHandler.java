/*
 * Exposes loopj's finish and failure paths to code that ends a request without sending one.
 */
package unnamed;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;

/**
 * JSON response handler that can also be finished or failed by the caller itself.
 */
public class BaseHttpHandler extends JsonHttpResponseHandler {

    /** Runs the end-of-request hook when no request was sent. */
    public void onFinished() {
        // Calls onFinish directly on the calling thread, whereas notifyFailure goes through a
        // posted message.
        onFinish();
    }

    /** Delivers a failure through the handler's own looper, as a failed response would. */
    public void notifyFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        sendFailureMessage(statusCode, headers, responseBody, error);
    }
}
