package com.mobile.auth.gatewayauth;

/**
 * A small stand-in for the Aliyun number-auth SDK's PnsReporter (closed AAR, not served): the SDK's
 * log switch. The stand-in logs its flow through android.util.Log only when enabled.
 */
public class PnsReporter {

    private volatile boolean loggerEnable = true;

    PnsReporter() {
    }

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }

    boolean isLoggerEnable() {
        return loggerEnable;
    }
}
