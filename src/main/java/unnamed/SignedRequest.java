/*
 * Builds a signed API request. The constructor reads channel, version and salt from AppConfig,
 * adds UserID and Token to the caller's parameters, and serializes the parameters into a JSON
 * payload. It then hashes channel, command, payload, version and salt, in that order, into an
 * upper-case sign. After construction the values are read through getBaseParams (cmd, c, v, sign),
 * getPostParams (which adds p), toUrl or toPayloadParam. isLongPayload reports whether the payload
 * has at least 500 characters.
 */
package unnamed;

import com.eldero.more.App;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义命令命名规则：
 * 命令格式为 M.S.1
 */
public class SignedRequest {

    // 参数
    String command;
    Map<String, Object> params;

    // 标准参数
    String channel;
    String version;
    String salt;
    String sign;
    String payload;  // JSON字符串

    public SignedRequest(String command, Map<String, Object> params) {
        this.channel = String.valueOf(AppConfig.channel);
        this.version = String.valueOf(AppConfig.version);
        this.salt = AppConfig.salt;
        this.command = command;
        this.params = params;

        // Must run last in the constructor, because the sign covers the channel, version, salt and
        // command set above.
        prepareSign();
    }

    // 生成payload和sign
    void prepareSign() {
        // A non-null caller map is changed in place, so the credentials added here remain in that
        // map afterwards.
        params = withCredentials(params);
        Iterator<String> iterator = params.keySet().iterator();
        JSONObject jsonObject = new JSONObject();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object o = params.get(key);
            try {
                jsonObject.put(key, o);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        payload = jsonObject.toString();

        // 根据sign规则生成sign并转为大写
        sign = HashUtil.hash(channel + command + payload + version + salt).toUpperCase(Locale.CHINA);
    }

    /**
     * 不包含payload参数
     */
    public Map<String, String> getBaseParams() {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", command);
        map.put("c", channel);
        map.put("v", version);
        map.put("sign", sign);

        return map;
    }

    /**
     * 包含payload参数
     */
    public Map<String, String> getPostParams() {
        Map<String, String> map = getBaseParams();
        map.put("p", payload);

        return map;
    }

    /**
     * 是否是长payload
     *
     * @return payload长度不小于500时为true
     */
    public boolean isLongPayload() {
        int length = payload.length();
        return length >= 500;
    }

    /**
     * 转换为可请求的URL
     */
    public String toUrl() {
        String url = AppConfig.apiUrl;
        Map<String, String> params = getBaseParams();
        for (String key : params.keySet()) {
            String value = params.get(key);
            char split = url.contains("?") ? '&' : '?';
            // The first key gets ? and later keys get &, unless apiUrl already has a query; key
            // order follows HashMap iteration and may vary.
            url += split;
            url += key + "=" + value;
        }

        return url;
    }

    ApiParam toPayloadParam() {
        ApiParam param = new ApiParam("p", payload);
        return param;
    }

    /**
     * 包含身份标识UserID和Token
     */
    private Map<String, Object> withCredentials(Map<String, Object> params) {
        // A null map becomes a fresh one, so calls with no arguments still carry credentials;
        // existing UserID or Token keys are kept, which lets a caller supply its own.
        if (params == null) {
            params = new HashMap<>();
        }

        if (!params.containsKey("UserID")) {
            params.put("UserID", App.userId);
        }

        if (!params.containsKey("Token")) {
            params.put("Token", App.token);
        }

        return params;
    }
}
