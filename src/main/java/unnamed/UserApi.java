/*
 * Exposes account, profile, address, wallet, follow, like, message, feedback, withdrawal and
 * version calls as static methods that inherit ApiClient's request and uploadHeadImage. Each
 * method either forwards a map built by the caller or builds one from typed arguments, then pairs
 * it with a fixed command string. The ResultHandler's type parameter names the reply type expected
 * for each command. Methods that take a whole map leave the key names for that command to the call
 * site. The class holds no fields, so every call is independent.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserApi extends ApiClient {
    /**
     * IsCheckExist is added only for registration, as the text "true"; otherwise the key is left
     * out rather than sent as "false".
     */
    public static ApiCall sendSmsCode(boolean isReg, String mobile, ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Mobile", mobile);
        if (isReg) {
            params.put("IsCheckExist", String.valueOf(true));
        }

        return request("S.M.1", params, resultHandler);
    }

    /**
     * Sends the mobile number and the entered code together; no format check is made here.
     */
    public static ApiCall verifySmsCode(String mobile, String checkCode,
                                        ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Mobile", mobile);
        params.put("CheckCode", checkCode);

        return request("S.M.2", params, resultHandler);
    }

    /**
     * Takes only the mobile number, under the same Mobile key that the other SMS calls use.
     */
    public static ApiCall sendResetCode(String mobile, ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Mobile", mobile);

        return request("S.M.3", params, resultHandler);
    }

    /**
     * Registration goes through the head-image upload path, so the caller's fields and the picture
     * file are sent in one request.
     */
    public static ApiCall register(Map<String, Object> params, File file, ResultHandler<JSONObject> resultHandler) {
        return uploadHeadImage("U.A.1", params, file, resultHandler);
    }

    /**
     * Both login commands, U.A.2 here and U.A.3 below, take a caller-built map; only the command
     * differs.
     */
    public static ApiCall login(Map<String, Object> params, ResultHandler<JSONObject> resultHandler) {
        return request("U.A.2", params, resultHandler);
    }

    public static ApiCall loginUser(Map<String, Object> params, ResultHandler<JSONObject> resultHandler) {
        return request("U.A.3", params, resultHandler);
    }

    /**
     * Like the other account commands below, this passes the caller's map straight through.
     */
    public static ApiCall alterPassword(Map<String, Object> params, ResultHandler<JSONObject> resultHandler) {
        return request("U.A.11", params, resultHandler);
    }

    public static ApiCall unbindThirdParty(Map<String, Object> params, ResultHandler<JSONObject> resultHandler) {
        return request("U.A.12", params, resultHandler);
    }

    public static ApiCall changePassword(Map<String, Object> params, ResultHandler<JSONObject> resultHandler) {
        return request("U.A.13", params, resultHandler);
    }

    public static ApiCall resetPassword(String mobile, String checkCode,
                                        String newPwd, ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Mobile", mobile);
        params.put("CheckCode", checkCode);
        // The new password is hashed and upper-cased before it is put, so this call never sends
        // the raw text.
        params.put("NewPwd", HashUtil.hash(newPwd).toUpperCase());

        return request("U.A.14", params, resultHandler);
    }

    public static ApiCall logoutUser(Map<String, Object> params, ResultHandler<JSONObject> resultHandler) {
        return request("U.A.15", params, resultHandler);
    }

    // ================================用户信息===================================//
    public static ApiCall getUserProfile(ResultHandler<UserProfile> resultHandler) {
        // The cast gives null the parameter map's type, so overload resolution picks the
        // Map-taking request.
        return request("U.P.1", (Map<String, Object>) null, resultHandler);
    }

    public static ApiCall uploadProfileImage(File file, ResultHandler<JSONObject> resultHandler) {
        // Uses the same upload path as register, but with null for the extra fields, so only the
        // file is sent.
        return uploadHeadImage("U.P.2", null, file, resultHandler);
    }

    public static ApiCall updateProfileField(
            String fieldName, String fieldValue, ResultHandler<JSONObject> resultHandler) {
        // Each call changes one field, named by fieldName; the value always travels as text.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("FieldName", fieldName);
        params.put("FieldValue", fieldValue);

        return request("U.P.3", params, resultHandler);
    }

    // ================================地址管理==================================== //
    public static ApiCall getAddressList(ResultHandler<List<Address>> resultHandler) {
        // Needs no parameters of its own; the reply is typed as a list of Address.
        return request("U.D.1", (Map<String, Object>) null, resultHandler);
    }

    public static ApiCall setDefaultAddress(long addressId, ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Address commands key the address as ID, not as the AddressID that createOrder in ShopApi
        // uses.
        params.put("ID", addressId);

        return request("U.D.7", params, resultHandler);
    }

    public static ApiCall getDefaultAddress(ResultHandler<Address> resultHandler) {
        return request("U.D.2", (Map<String, Object>) null,
                resultHandler);
    }

    public static ApiCall getAddressDetail(long addressId,
                                           ResultHandler<Address> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Same ID key as setDefaultAddress, sent as a boxed Long.
        params.put("ID", addressId);

        return request("U.D.3", params, resultHandler);
    }

    public static ApiCall addAddress(Map<String, Object> params,
                                     ResultHandler<JSONObject> resultHandler) {
        // Add and update take the same caller-built map, and nothing here tells them apart except
        // the command.
        return request("U.D.4", params, resultHandler);
    }

    public static ApiCall updateAddress(Map<String, Object> params,
                                        ResultHandler<JSONObject> resultHandler) {
        return request("U.D.5", params, resultHandler);
    }

    public static ApiCall deleteAddress(long addressId,
                                            ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Deletion is by ID alone, with no further check in this method.
        params.put("ID", addressId);

        return request("U.D.6", params, resultHandler);
    }

    // ================================钱包管理==================================== //
    public static ApiCall getWallet(ResultHandler<JSONObject> resultHandler) {
        // Sends no parameters of its own; the reply is left as a raw JSONObject.
        return request("U.T.1", (Map<String, Object>) null,
                resultHandler);
    }

    // ================================我的关注==================================== //
    public static ApiCall getFollowList(int pageIndex, int pageSize,
                                        ResultHandler<UserPageResult> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Paging here sends both PageIndex and PageSize, unlike ShopApi.queryGoodsList, which
        // sends only PageIndex.
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);

        return request("U.P.5",
                params, resultHandler);
    }

    // ================================我的喜欢==================================== //
    public static ApiCall getLikedGoods(int pageIndex, int pageSize,
                                      ResultHandler<GoodsSummaryPage> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Same paging pair as getFollowList, under command U.P.6.
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);

        return request("U.P.6",
                params, resultHandler);
    }

    // ================================个人主页==================================== //
    public static ApiCall getUserGoods(long userId, int pageIndex, int pageSize,
                                       ResultHandler<GoodsSummaryPage> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The viewed user goes under TargetUserID, a key distinct from the UserID that
        // SignedRequest.withCredentials fills with the signed-in user.
        params.put("TargetUserID", userId);
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);

        return request("G.Q.8", params, resultHandler);
    }

    public static ApiCall getUserHomepage(long userId,
                                          ResultHandler<UserHomepage> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Same TargetUserID key as getUserGoods, without paging.
        params.put("TargetUserID", userId);

        return request("U.P.7", params, resultHandler);
    }

    public static ApiCall changeMobile(Map<String, Object> params,
                                            ResultHandler<JSONObject> resultHandler) {
        return request("U.P.8", params, resultHandler);
    }

    public static ApiCall followUser(long targetUserId, String nickname,
                                     ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // followUser and unfollowUser send the same two keys and differ only in command, U.P.9
        // versus U.P.12.
        params.put("AttentionUserID", targetUserId);
        params.put("Nickname", nickname);

        return request("U.P.9", params, resultHandler);
    }

    public static ApiCall unfollowUser(long targetUserId, String nickname,
                                       ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("AttentionUserID", targetUserId);
        params.put("Nickname", nickname);

        return request("U.P.12", params, resultHandler);
    }

    // ===================================消息======================================//

    public static ApiCall getMessageList(int pageIndex, int pageSize,
                                         ResultHandler<MessagePage> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Message paging uses the same PageIndex and PageSize keys as the other list calls.
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);

        return request("M.S.1", params, resultHandler);
    }

    public static ApiCall getMessageDetail(long messageId,
                                           ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Messages are keyed by MessageID, here a boxed Long.
        params.put("MessageID", messageId);

        return request("M.S.2", params, resultHandler);
    }

    public static ApiCall getUnreadCount(ResultHandler<JSONObject> resultHandler) {
        // Sends no parameters of its own; the count comes back inside a raw JSONObject.
        return request("M.S.3", (Map<String, Object>) null, resultHandler);
    }

    public static ApiCall deleteMessage(long messageId, ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Deletion uses the same MessageID key as getMessageDetail.
        params.put("MessageID", messageId);

        return request("M.S.4", params, resultHandler);
    }

    // ===================================意见反馈======================================//

    public static ApiCall submitFeedback(String content,
                                         ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The feedback text is sent as given, with no length or empty check here.
        params.put("Content", content);

        return request("S.U.1", params, resultHandler);
    }

    // ===================================余额提现======================================//

    /**
     * 预览或提交申请
     *
     * @param params 参数
     * @return ApiCall
     */
    public static ApiCall withdrawCash(Map<String, Object> params, ResultHandler<JSONObject> resultHandler) {
        // Only the command is fixed here; every key comes from the caller's map.
        return request("U.T.3", params, resultHandler);
    }

    // ===================================版本更新======================================//

    /**
     * 获取版本信息
     */
    public static ApiCall getVersionInfo(ResultHandler<VersionInfo> resultHandler) {
        // Like the other no-argument calls, this passes null cast to the map type.
        return request("S.V.1", (Map<String, Object>) null, resultHandler);
    }
}
