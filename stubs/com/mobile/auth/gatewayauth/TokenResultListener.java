package com.mobile.auth.gatewayauth;

/**
 * A small stand-in for the Aliyun number-auth SDK's TokenResultListener (closed AAR, not served):
 * receives each result as the JSON of a {@link com.mobile.auth.gatewayauth.model.TokenRet}.
 */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
