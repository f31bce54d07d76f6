/*
 * Plain holder for a payment status flag and its description message.
 */
package com.bralatro.wmydn.model;

public class PayStatusBean {
    // 支付状态
    public boolean payStatus;
    // 支付状态描述
    public String payStatusMsg;
}
