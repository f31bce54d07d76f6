/*
 * Public-field data holder for one order; OrderHistoryAdapter formats payAmount to one decimal
 * place.
 */
package com.bralatro.wmydn.activity.my.bean;

/**
 * 订单记录
 */
public class OrderHistoryBean {
    public int orderType;
    public String orderSn;
    public String gameName;
    public String createTime;
    public double payAmount;
}
