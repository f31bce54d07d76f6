package com.bralatro.wmydn.model;

/**
 * soldOut is a String, so a sold-out order is detected by comparing it with the text "true".
 * discount is also text, while the amounts are doubles.
 */
public class SubmitOrderBean {
    // 订单号
    public String orderSn;
    // 商品名称
    public String goodsName;
    // 总金额
    public double totalAmount;
    // 支付金额
    public double payAmount;
    // 支付状态
    public boolean payStatus;
    // 应用ID
    public String appId;
    // 随机码
    public String nonceStr;
    // 时间串
    public String timeStamp;
    // 微信预下单
    public String prepayId;
    public String packageValue;
    // 微信支付平台商户号
    public String mchid;
    // 签名
    public String paySign;
    // h5支付返回地址
    public String h5PayUrl;
    // H5支付跳转地址
    public String mwebUrl;
    //优惠码
    public String discountToken;
    // 停留时长
    public String stayTime;
    public String signType;

    public String repeatShelvesIds;

    // 扫码支付二维码
    public String qrCode;

    // 优惠金额
    public String discount;
    // 售罄   true代表售罄
    public String soldOut;

    // 表单支付
    public String formBody;
}
