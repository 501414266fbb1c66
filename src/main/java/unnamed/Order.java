/*
 * Maps one order record from a flat JSON object. It covers the goods reference, amounts, order and
 * refund status, receiver and shipping details, buyer and seller profiles, and refund flags and
 * reasons.
 */
package unnamed;

import org.json.JSONObject;

public class Order extends JsonModel {
  public long orderId;
  public long goodsId;
  public String goodsName;
  public String imageUrl;
  public double amount;
  public double finishPrice;
  public int status;
  public int refundStatus;
  public String receiverPhone;
  public String receiverName;
  public String receiveAddress;
  public String zipCode;
  public String deliverTime;
  public String expressCompany;
  public String expressNo;
  public String payTime;
  public String tradeOrderId;
  public String createTime;
  public String memo;
  
  public long buyerId;
  public String buyerName;
  public String buyerMobile;
  public String buyerHeaderImage;
  
  public long sellerId;
  public String sellerName;
  public String sellerMobile;
  public String sellerHeaderImage;
  
  public boolean isShowRefund;
  public boolean deleteFlag;
  public String refundReason;
  public String refuseRefundReason;
  
  @Override
  public Object parseJson(JSONObject jsonObject) {
    return fromJson(jsonObject);
  }
  
  /**
   * Has no null check of its own; JsonModel.parseJson filters null before reaching it, but a
   * direct call must pass an object.
   */
  public Order fromJson(JSONObject jsonObject) {
    orderId = jsonObject.optLong("OrderID");
    goodsId = jsonObject.optLong("GoodsID");
    goodsName = jsonObject.optString("GoodsName");
    imageUrl = jsonObject.optString("ImageUrl");
    // Both money values come from optDouble, so an absent key gives NaN rather than 0.
    amount = jsonObject.optDouble("Amount");
    finishPrice = jsonObject.optDouble("FinishPrice");
    // Status codes are stored as raw ints and read 0 when absent.
    status = jsonObject.optInt("Status");
    refundStatus = jsonObject.optInt("RefundStatus");
    receiverPhone = jsonObject.optString("ReceiverPhone");
    receiverName = jsonObject.optString("ReceiverName");
    receiveAddress = jsonObject.optString("ReceiveAddress");
    zipCode = jsonObject.optString("ZipCode");
    // DeliverTime, PayTime and CreateTime stay as the server sent them; no DateUtil formatting is
    // applied here.
    deliverTime = jsonObject.optString("DeliverTime");
    expressCompany = jsonObject.optString("ExpressCompany");
    expressNo = jsonObject.optString("ExpressNo");
    payTime = jsonObject.optString("PayTime");
    tradeOrderId = jsonObject.optString("TradeOrderId");
    createTime = jsonObject.optString("CreateTime");
    memo = jsonObject.optString("Memo");
    
    // The buyer and seller blocks use parallel key sets (ID, Name, Mobile, HeaderImage), read from
    // the same top-level object rather than from nested ones.
    buyerId = jsonObject.optLong("BuyerID");
    buyerName = jsonObject.optString("BuyerName");
    buyerMobile = jsonObject.optString("BuyerMobile");
    buyerHeaderImage = jsonObject.optString("BuyerHeaderImage");
    
    sellerId = jsonObject.optLong("SellerID");
    sellerName = jsonObject.optString("SellerName");
    sellerMobile = jsonObject.optString("SellerMobile");
    sellerHeaderImage = jsonObject.optString("SellerHeaderImage");
    
    // Both flags read false when absent.
    isShowRefund = jsonObject.optBoolean("IsShowRefund");
    deleteFlag = jsonObject.optBoolean("DeleteFlag");
    refundReason = jsonObject.optString("RefundReason");
    refuseRefundReason = jsonObject.optString("RefuseRefundReason");
    return this;
  }
}
