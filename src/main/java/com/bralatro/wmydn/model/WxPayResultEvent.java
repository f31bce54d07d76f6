/*
 * Immutable event carrying a payment result code and a message, both set once in the constructor.
 */
package com.bralatro.wmydn.model;

/**
 * @desc :WxPayResultEvent
 */
public class WxPayResultEvent {
    public final int result;
    public final String msg;

    public WxPayResultEvent(int result, String msg) {
        this.result = result;
        this.msg = msg;
    }
}
