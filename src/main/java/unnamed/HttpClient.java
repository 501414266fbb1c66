/*
 * Sends the app's HTTP requests. request POSTs form parameters asynchronously through one shared
 * AsyncHttpClient and returns an ApiCall wrapping the request handle. get fetches a URL on the
 * calling thread and returns the whole body. All asynchronous calls share the client and its
 * connection handling; only their HTTP contexts are separate.
 */
package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {

    private final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // httpclient 4.5 keeps a request's connection in its context, so requests in flight
            // at once each get their own context over the shared one
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    /**
     * POSTs the params to url; the handler gets the response on the caller's looper.
     */
    public <T> ApiCall request(String url, ApiParam params, ResultHandler<T> resultHandler) {
        // client.post returns the library's handle for the running request, and ApiCall wraps it
        // so the caller can keep a reference to that request.
        return new ApiCall(client.post(url, params, resultHandler));
    }

    /**
     * Synchronous GET; returns the body as text, or "" when the request fails.
     */
    public String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // For an error status, HttpURLConnection throws here, so a failed response also ends
            // in the catch and returns the empty result.
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            is.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return baos.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                // Runs on success and on failure alike, releasing the connection once the body has
                // been read.
                connection.disconnect();
            }
        }
    }
}
