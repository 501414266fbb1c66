/*
 * Sends requests through one shared HttpClient, but only after checking connectivity against
 * App.instance, so nothing is sent while offline. requestRaw returns the response body, or when
 * offline returns the same message text that it shows in a toast. request reports the offline case
 * through the handler's onFailure and then onFinished, while requestQuietly only shows the toast.
 * Both request variants return null when offline, so callers must null-check the ApiCall before
 * they use it.
 */
package unnamed;

import com.eldero.more.App;

public class NetworkGateway {

    /**
     * Static, so every NetworkGateway instance sends through this one client.
     */
    private static HttpClient client = new HttpClient();

    /**
     * 请求URL, 返回字符串
     *
     * @return 如果无网络, 则返回网络设置提示
     */
    public String requestRaw(String url) {
        String response = "";
        if (NetworkUtil.isConnected(App.instance)) {
            response = client.get(url);
        } else {
            ToastUtil.show("\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01");
            // Offline, the caller receives the toast text itself as the response, so by type alone
            // it cannot be told apart from a server body.
            response = "\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01";
        }

        return response;
    }

    /**
     * 请求网络, 并做Json解析, 支持Callback
     * 无网络时回调失败并调用ResultHandler参数的onFinished方法
     */
    public <T> ApiCall request(final String cmd, final ApiParam params, final ResultHandler<T> resultHandler) {

        ApiCall apiCall = null;
        if (NetworkUtil.isConnected(App.instance)) {
            apiCall = client.request(cmd, params, resultHandler);
        } else {
            // Status 0 and a null second argument mark a failure that happened locally, and
            // onFinished follows so the handler's completion step runs on this path too.
            resultHandler.onFailure(0,
                    null, "\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01",
                    new Throwable("\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01"));
            resultHandler.onFinished();
        }
        return apiCall;
    }

    /**
     * 请求网络, 并做Json解析, 无网络时不回调
     */
    public <T> ApiCall requestQuietly(String cmd, ApiParam param, ResultHandler<T> resultHandler) {
        ApiCall apiCall = null;
        if (NetworkUtil.isConnected(App.instance)) {
            apiCall = client.request(cmd, param, resultHandler);
        } else {
            // Unlike request, no handler method is called here, so code waiting on onFinished gets
            // no signal when offline.
            ToastUtil.show("\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01");
        }

        return apiCall;
    }
}
