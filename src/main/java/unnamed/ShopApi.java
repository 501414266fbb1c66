/*
 * Exposes goods, brand, comment, order, payment and search operations as stateless static calls.
 * Each call turns typed arguments into a fresh key/value map and hands it, with a fixed command
 * string, to the request or uploadImages method inherited from ApiClient. The returned ApiCall and
 * the given ResultHandler carry the outcome, and the handler's type parameter names the reply type
 * expected for that command. Key spelling and capitalization here must match what each command
 * expects, because no other layer in this class renames them.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商城商品和订单模块
 */
public class ShopApi extends ApiClient {

    /**
     * 获取商品列表
     */
    public static ApiCall queryGoodsList(int pageIndex,
                                         ResultHandler<GoodsPage> resultHandler) {
        // Only the page index is sent; unlike searchGoods and the category, brand and tag queries,
        // no PageSize key is added.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("PageIndex", pageIndex);

        return request("G.Q.1", params, resultHandler);
    }

    /**
     * 上传商品图片
     */
    public static ApiCall uploadGoodsImages(List<File> images,
                                            ResultHandler<List<ImageInfo>> resultHandler) {
        // Passes null in place of a parameter map and forwards the file list unchanged; the
        // handler is typed for a list of ImageInfo.
        return uploadImages("G.C.1", null, images, resultHandler);
    }

    /**
     * 创建商品
     */
    public static ApiCall createGoods(Map<String, Object> params,
                                      ResultHandler<JSONObject> resultHandler) {
        // The caller builds the whole map; no keys are added or checked here.
        return request("G.C.2", params, resultHandler);
    }

    /**
     * 品牌-品牌分类
     */
    public static ApiCall getBrandCategories(
            ResultHandler<List<Category>> resultHandler) {
        // Takes no arguments: null is passed instead of an empty map.
        return request("B.C.1", null, resultHandler);
    }

    /**
     * 品牌-品牌列表
     */
    public static ApiCall getBrandList(
            ResultHandler<List<Brand>> resultHandler) {
        // Same shape as getBrandCategories: no parameter map, and only the command differs.
        return request("B.B.3", null, resultHandler);
    }

    /**
     * 商品详情
     */
    public static ApiCall getGoodsDetail(long goodsId,
                                         ResultHandler<GoodsDetail> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // GoodsID is put as decimal text, e.g. 1024L becomes "1024", whereas getGoodsCommentPage
        // and replyGoodsComment put the same key as a boxed Long.
        params.put("GoodsID", String.valueOf(goodsId));

        return request("G.Q.2", params, resultHandler);
    }

    /**
     * 商品评论列表
     */
    public static ApiCall getGoodsCommentPage(long goodsId, int pageIndex,
                                              ResultHandler<CommentPage> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Here GoodsID is autoboxed to a Long and PageIndex to an Integer, so the values keep
        // numeric types rather than the text form used by getGoodsDetail.
        params.put("GoodsID", goodsId);
        params.put("PageIndex", pageIndex);

        return request("G.D.2", params, resultHandler);
    }

    /**
     * 回复评论
     */
    public static ApiCall replyGoodsComment(long goodsId, String content,
                                            long replyUserId, String replyNickname,
                                            ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // All four values go in unchecked, so a null content or nickname is stored as a null map
        // value.
        params.put("GoodsID", goodsId);
        params.put("Content", content);
        params.put("ReplyUserID", replyUserId);
        params.put("ReplyNickname", replyNickname);

        return request("G.D.1", params, resultHandler);
    }

    /**
     * 获取喜欢商品的用户列表
     */
    public static ApiCall getGoodsLikers(long goodsId,
                                           ResultHandler<BannerPage> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // GoodsID is sent as text again, e.g. 7L as "7"; the handler is typed BannerPage for this
        // reply.
        params.put("GoodsID", String.valueOf(goodsId));

        return request("G.D.3", params, resultHandler);
    }

    /**
     * 喜欢或取消喜欢商品
     */
    public static ApiCall toggleLike(long goodsId,
                                      ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // One command covers both liking and unliking: only the goods ID is sent, with no flag for
        // the direction.
        params.put("GoodsID", String.valueOf(goodsId));

        return request("G.D.4", params, resultHandler);
    }

    /**
     * 新增订单,兑换商城中的某个商品
     */
    public static ApiCall createOrder(long goodsId, long addressId,
                                      String memo, double price,
                                      ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Price is boxed as a Double, so a value such as 12.5 goes out as a floating-point number,
        // not as text.
        params.put("GoodsID", goodsId);
        params.put("AddressID", addressId);
        params.put("Memo", memo);
        params.put("Price", price);

        return request("O.B.1", params, resultHandler);
    }

    /**
     * 我的订单-购买分页列表
     */
    public static ApiCall getOrderList(int orderFlag, int pageIndex,
                                       ResultHandler<OrderPage> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // OrderFlag is passed through as the given int alongside the page index; its value is not
        // checked here.
        params.put("OrderFlag", orderFlag);
        params.put("PageIndex", pageIndex);

        return request("O.B.4", params, resultHandler);
    }

    /**
     * 我的订单-购买订单详情
     */
    public static ApiCall getOrderDetail(long orderId,
                                         ResultHandler<Order> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // OrderID is boxed as a Long, the same form used by the other order commands in this
        // class.
        params.put("OrderID", orderId);

        return request("O.B.3", params, resultHandler);
    }

    /**
     * 删除订单
     */
    public static ApiCall deleteOrder(long orderId,
                                      ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Only the order ID is sent, as a Long.
        params.put("OrderID", orderId);

        return request("O.B.5", params, resultHandler);
    }

    /**
     * 删除商品, 将商品下架
     */
    public static ApiCall offShelfGoods(long goodsId,
                                        ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Only the goods ID is sent, here as a Long rather than as text.
        params.put("GoodsID", goodsId);

        return request("G.C.4", params, resultHandler);
    }

    /**
     * 修改商品状态
     */
    public static ApiCall updateGoodsField(long goodsId, String fieldName,
                                           String fieldValue,
                                           ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // FieldName and FieldValue are both strings, so a caller with a numeric value must pass
        // its text form, e.g. "2".
        params.put("GoodsID", goodsId);
        params.put("FieldName", fieldName);
        params.put("FieldValue", fieldValue);

        return request("G.C.3", params, resultHandler);
    }

    /**
     * 创建支付订单
     *
     * @param ordertID   订单ID
     * @param goodsName  商品名称
     * @param content    内容
     * @param totalPrice 总价
     */
    public static ApiCall payOrder(long ordertID, String goodsName,
                                   String content, double totalPrice, ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<>();
        // The argument names differ from the keys: ordertID goes out as OrderID, content as Memo,
        // and totalPrice as Amount, boxed to Double.
        params.put("OrderID", ordertID);
        params.put("GoodsName", goodsName);
        params.put("Memo", content);
        params.put("Amount", totalPrice);
        return request("O.P.1", params, resultHandler);
    }

    /**
     * 核对支付签名
     */
    public static ApiCall verifyPaySign(String stringA,
                                        ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The caller's string is sent unchanged under Sign; no hashing happens here, unlike the
        // request sign that SignedRequest builds.
        params.put("Sign", stringA);

        return request("N.P.2", params, resultHandler);
    }

    /**
     * 商家发货
     */
    public static ApiCall shipOrder(long orderID, String expressCompany,
                                    String expressNo, ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Courier name and tracking number are sent exactly as given, with no trimming or empty
        // check.
        params.put("OrderID", orderID);
        params.put("ExpressCompany", expressCompany);
        params.put("ExpressNo", expressNo);

        return request("O.T.2", params, resultHandler);
    }

    /**
     * 买家确认收货
     */
    public static ApiCall confirmReceipt(long orderId,
                                          ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Only OrderID is sent; the acting user is not added in this method.
        params.put("OrderID", orderId);

        return request("O.T.3", params, resultHandler);
    }

    /**
     * 买家取消订单
     */
    public static ApiCall cancelOrderWithReason(long orderId,
                                                int cancelMethod, String cancelReason,
                                                ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // CancelMethod is an int code passed through as given; CancelReason may be null.
        params.put("OrderID", orderId);
        params.put("CancelMethod", cancelMethod);
        params.put("CancelReason", cancelReason);

        return request("O.T.4", params, resultHandler);
    }

    /**
     * 创建退款
     */

    public static ApiCall applyRefund(long orderId, String refundReason,
                                      ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The reason text is sent under RefundReason together with the order ID.
        params.put("OrderID", orderId);
        params.put("RefundReason", refundReason);

        return request("O.T.5", params, resultHandler);
    }

    /**
     * 卖家同意退款
     */
    public static ApiCall agreeRefund(long orderId,
                                         ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Only OrderID is sent; there is no amount, so nothing here limits the refund to part of
        // the order.
        params.put("OrderID", orderId);

        return request("O.T.6", params, resultHandler);
    }

    /**
     * 交易评分
     */
    public static ApiCall scoreTrade(long orderId, int tradeScoring,
                                     String content, ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // TradeScoring is sent as the given int with no range check.
        params.put("OrderID", orderId);
        params.put("TradeScoring", tradeScoring);
        params.put("Content", content);

        return request("O.T.7", params, resultHandler);
    }

    /**
     * 拒绝退货/款
     */
    public static ApiCall refuseRefund(long orderId,
                                       String refuseRefundReason,
                                       ResultHandler<JSONObject> resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // RefuseRefundReason is a separate key from the RefundReason used by applyRefund.
        params.put("OrderID", orderId);
        params.put("RefuseRefundReason", refuseRefundReason);

        return request("O.T.8", params, resultHandler);
    }

    /**
     * 获取热门搜索词
     */
    public static ApiCall getHotKeywords(int top,
                                         ResultHandler<List<String>> resultHandler) {
        Map<String, Object> params = new HashMap<>();
        // The top argument is sent as Top with no range check, so 0 or a negative value reaches
        // the request unchanged.
        params.put("Top", top);
        return request("B.T.2", params, resultHandler);
    }

    /**
     * 搜索商品
     */
    public static ApiCall searchGoods(int pageIndex, int pageSize,
                                      String content, ResultHandler<GoodsPage> resultHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        // The search text is sent as Keyword; empty or null text is not filtered out here.
        params.put("Keyword", content);
        return request("G.Q.4", params, resultHandler);
    }

    /**
     * 查询某一类别的商品
     */
    public static ApiCall getGoodsByCategory(int pageIndex, int pageSize,
                                             String categoryId, ResultHandler<GoodsPage> resultHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        // CategoryID is a String in this method, unlike the long IDs used elsewhere, so it is sent
        // as the given text.
        params.put("CategoryID", categoryId);
        return request("G.Q.5", params, resultHandler);
    }

    /**
     * 查询某一品牌的商品
     */
    public static ApiCall getGoodsByBrand(int pageIndex, int pageSize,
                                          String brandId, ResultHandler<GoodsPage> resultHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        // Same paging keys as searchGoods, with BrandID passed as the caller's string.
        params.put("BrandID", brandId);
        return request("G.Q.6", params, resultHandler);
    }

    /**
     * 查询某一标签的商品
     */
    public static ApiCall getGoodsByTag(int pageIndex, int pageSize,
                                        String tag, ResultHandler<GoodsPage> resultHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        // The tag parameter is sent under TagName, not Tag.
        params.put("TagName", tag);
        return request("G.Q.7", params, resultHandler);
    }
}
