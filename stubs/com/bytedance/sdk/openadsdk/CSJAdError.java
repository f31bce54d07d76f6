package com.bytedance.sdk.openadsdk;

/**
 * A small stand-in for the Pangle (CSJ) SDK's CSJAdError (closed AAR, not served): the error of a
 * failed splash request.
 */
public class CSJAdError {

    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
