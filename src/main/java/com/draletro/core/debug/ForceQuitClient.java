/*
 * Asks a fixed release gateway to release a flow and logs the result. Both methods build the same
 * JSON body from the user ids, flow id and device id, add a signature query string, post the body
 * and treat a reply whose ret code is 0 as success. releaseFlow signs only when AppConfig enables
 * signing and uses AppConfig's parameters and key. releaseFlowWithCallback always signs with the
 * credentials it is given and also reports the outcome to a listener.
 */
package com.draletro.core.debug;

import com.google.gson.Gson;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datacenter.DataCenter2;
import com.draletro.core.datacenter.entity.AreaAccessInfo;
import com.draletro.core.utils.NonceGenerator;
import com.draletro.core.utils.SignatureUtils;
import com.draletro.play.api.OnForceQuitListener;
import com.draletro.play.config.AppConfig;
import com.draletro.play.utils.HttpCallback;
import com.draletro.play.utils.HttpClient;
import com.draletro.play.utils.HttpHeaders;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForceQuitClient {
    private static final String TAG = "ForceQuitServer";


    /**
     * Fire-and-forget release: the outcome is only logged, and the signature, when enabled, comes
     * from AppConfig.
     */
    public static void releaseFlow(final String uuid, final int ugid, final String flowId,String appId,String bizId,String accessKey ,String appSecret) {
        JSONObject jsonObject=new JSONObject();
        try {
            // uuid must be a decimal number, because Long.parseLong throws NumberFormatException,
            // which the JSONException handler does not catch, so the method throws before any
            // request is sent. utoken and session_id are sent empty and type is sent as 0.
            jsonObject.put("uuid",Long.parseLong(uuid));
            jsonObject.put("ugid",ugid);
            jsonObject.put("utoken","");
            jsonObject.put("flow_id",flowId);
            jsonObject.put("dev_id",DataCenter2.getInstance().getAccessInfo().getDevId());
            jsonObject.put("session_id","");
            jsonObject.put("type",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same path is passed again as the signing argument below, so the two must change
        // together.
        String releaseUrl =  "http://release-gateway.example:18108" + "/v3/union/release";
        if (AppConfig.getInstance().isSignEnabled()) {
            Map<String, String> sign = AppConfig.getInstance().getSignParams();
            String signKey = AppConfig.getInstance().getSignKey();
            try {
                // The signature covers the JSON body and the request path; if signing throws, the
                // trace is printed and the request goes out with no query string.
                String signUrl = SignatureUtils.sign(sign,jsonObject.toString(),signKey,"/v3/union/release");
                releaseUrl += "?" + signUrl;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        VIULogger.water(3,TAG,"releaseUrl: "+releaseUrl+"json:"+jsonObject);

        // A new client is built on each call with the default retry count.
        HttpClient httpClient = new HttpClient.HttpClientBuilder()
                .setRetryCount(HttpClient.DEFAULT_RETRY_COUNT)
                .build();

        httpClient.post(releaseUrl,jsonObject.toString(), new HttpCallback() {
            @Override
            public HttpHeaders getHeaders() {
                return null;
            }

            @Override
            public void onSuccess(String response, long httpCostTime) {
                Gson gson = new Gson();
                try {
                    // Success needs a parsable reply with a non-null ret whose code is 0; anything
                    // else, including a parse exception, is logged as a failure.
                    AreaAccessInfo areaAccessInfo = gson.fromJson(response, new com.google.gson.reflect.TypeToken<AreaAccessInfo>(){}.getType());
                    if(areaAccessInfo != null && areaAccessInfo.getRet() != null && areaAccessInfo.getRet().getCode() == 0) {
                        VIULogger.water(3,TAG,"force release success");
                    } else {
                        VIULogger.water(3,TAG,"force release failed:"+response);
                    }
                }catch (Exception e){
                    VIULogger.water(3,TAG,"force release exception:"+e);
                }
            }

            @Override
            public void onError(int retCode, String retMessage) {
                // Transport errors only produce a log line with the client's code and message.
                VIULogger.water(3,TAG,"force release failed:retCode:"+retCode+",Msg:"+retMessage);
            }
        });
    }

    /**
     * Sends the same request as releaseFlow, but signing is unconditional and uses the given app
     * credentials; a non-null listener is told every outcome.
     */
    public static void releaseFlowWithCallback( String uuid,  int ugid, String flowId,String appId,String bizId,String accessKey ,String appSecret,OnForceQuitListener quitListener) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("uuid",Long.parseLong(uuid));
            jsonObject.put("ugid",ugid);
            jsonObject.put("utoken","");
            jsonObject.put("flow_id",flowId);
            jsonObject.put("dev_id",DataCenter2.getInstance().getAccessInfo().getDevId());
            jsonObject.put("session_id","");
            jsonObject.put("type",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String releaseUrl =  "http://release-gateway.example:18108" + "/v3/union/release";
        // The timestamp is the current time in milliseconds and SignatureNonce is generated on
        // each call, so two calls never share the same parameter set.
        Map<String, String> sign = new HashMap<String, String>();
        sign.put("AppId", appId);
        sign.put("BizId", bizId);
        sign.put("AccessKey",accessKey);
        sign.put("Version", "2020-11-01");
        sign.put("Timestamp", System.currentTimeMillis() + "");
        sign.put("SignatureVersion", "1.1");
        sign.put("Format", "JSON");
        sign.put("SignatureNonce", NonceGenerator.generate());
        sign.put("SignatureMethod", "HMAC-SHA1");
        try {
            // appSecret is the signing key; a signing failure leaves the URL unsigned and the
            // request is still sent.
            String signUrl = SignatureUtils.sign(sign,jsonObject.toString(),appSecret,"/v3/union/release");
            releaseUrl += "?" + signUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }

        VIULogger.water(3,TAG,"releaseUrl: "+releaseUrl+"json:"+jsonObject);

        HttpClient httpClient = new HttpClient.HttpClientBuilder()
                .setRetryCount(HttpClient.DEFAULT_RETRY_COUNT)
                .build();

        httpClient.post(releaseUrl,jsonObject.toString(), new HttpCallback() {
            @Override
            public HttpHeaders getHeaders() {
                return null;
            }

            @Override
            public void onSuccess(String response, long httpCostTime) {
                Gson gson = new Gson();
                try {
                    AreaAccessInfo areaAccessInfo = gson.fromJson(response, new com.google.gson.reflect.TypeToken<AreaAccessInfo>(){}.getType());
                    if(areaAccessInfo != null && areaAccessInfo.getRet() != null && areaAccessInfo.getRet().getCode() == 0) {
                        VIULogger.water(3,TAG,"force release success");
                        if (quitListener != null) {
                            // On success the listener receives the ret code, which is always 0 on
                            // this branch.
                            quitListener.onForceQuit(areaAccessInfo.getRet().getCode(), "force release success");
                        }
                    } else {
                        VIULogger.water(3,TAG,"force release failed:"+response);
                        if (quitListener != null) {
                            // Each failure path reports -1 with a message, so -1 covers a non-zero
                            // ret code, a parse exception and a transport error alike.
                            quitListener.onForceQuit(-1, "force release failed:"+response);
                        }
                    }
                }catch (Exception e){
                    VIULogger.water(3,TAG,"force release exception:"+e);
                    if (quitListener != null) {
                        quitListener.onForceQuit(-1, "force release exception:"+e);
                    }
                }
            }

            @Override
            public void onError(int retCode, String retMessage) {
                VIULogger.water(3,TAG,"force release failed:retCode:"+retCode+",Msg:"+retMessage);
                if (quitListener != null) {
                    // The transport's retCode is kept only inside the message, while the
                    // listener's code is still -1.
                    quitListener.onForceQuit(-1, "force release failed:retCode:"+retCode+",Msg:"+retMessage);
                }
            }
        });
    }
}
