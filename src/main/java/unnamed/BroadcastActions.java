/*
 * Holds the Intent action strings shared by broadcast senders and receivers for login, logout,
 * publishing, goods, orders, refunds, messages and balance.
 */
package unnamed;

/**
 * 统一定义 Broadcast 的 Action。
 * 
 */
public class BroadcastActions {

    /**
     * Receivers match actions by exact string, so a sender and a receiver only meet when both use
     * the same constant; every value here must stay distinct.
     */
    public static final String LOGIN_SUCCESS = "eldero.more.login.success";

    // 退出登录
    public static final String EXIT = "eldero.more.exit";

    public static final String PUBLISH_SUCCESS = "eldero.more.publish.success";

    // 喜欢
    public static final String DETAILS_LOVE = "eldero.more.datails.love";

    // 评论
    public static final String DETAILS_COMMENT = "eldero.more.datails.comment";

    // 商品下架
    public static final String GOODS_UNDER = "eldero.more.goods.under";

    // 商品改价
    public static final String GOODS_PRICE = "eldero.more.goods.price";

    // 订单状态改变
    public static final String ORDER_STATE = "eldero.more.order.state";

    // 删除订单
    public static final String ORDER_DEL = "eldero.more.order.del";

    // 订单成功
    public static final String ORDER_SUCCESS = "eldero.more.order.success";

    // 同意退款
    public static final String REFUND_AGREE = "eldero.more.refund.agree";

    // 拒绝退款
    public static final String REFUND_REFUSE = "eldero.more.refund.refuse";

    // 新增消息
    public static final String MESSAGE_ADD = "eldero.more.message.add";

    // 删除消息
    public static final String MESSAGE_DEL = "eldero.more.message.del";

    public static final String GO_COUNT = "eldero.more.go.count";

    // 刷新余额
    public static final String REFRESH_BALANCE = "eldero.more.refresh.balance";

    public static final String GO_MAIN = "eldero.more.go.main";

}
