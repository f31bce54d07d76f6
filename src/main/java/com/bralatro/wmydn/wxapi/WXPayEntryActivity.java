/*
 * Receives WeChat pay results. The activity passes its launching intent, and any later one, to the
 * API from WxPayHelper, which calls back onResp. For a pay response, onResp maps the error code to
 * a result code and message, logs them and posts a WxPayResultEvent on the default EventBus. It
 * then closes the activity.
 */
package com.bralatro.wmydn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.bralatro.wmydn.model.WxPayResultEvent;
import com.bralatro.wmydn.utils.WxPayHelper;

import app.log.LogUtils2;

import org.greenrobot.eventbus.EventBus;

import pay.PayTypes;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WxPayHelper.getApi(this);
        if (api != null) {
            api.handleIntent(getIntent(), this);
        } else {
            // Without an API instance the intent cannot be handled, so the activity closes at
            // once.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent delivered to this reused
        // instance.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 0 = success, 1 = cancelled, 2 = failed
            int result;
            String message;
            // An errCode of -2 is the SDK's user-cancel code. Any other nonzero code counts as a
            // failure, with errStr appended when present. For example, code -1 with an empty
            // errStr gives the bare failure text.
            if (resp.errCode == 0) {
                result = 0;
                message = "";
            } else if (resp.errCode == -2) {
                result = 1;
                message = "支付已取消";
            } else {
                result = 2;
                message = TextUtils.isEmpty(resp.errStr)
                        ? "支付失败"
                        : "支付失败：" + resp.errStr;
            }
            LogUtils2.log("支付", "微信支付回调 errCode=" + resp.errCode + " errStr=" + resp.errStr + " result=" + PayTypes.resultName(result));
            EventBus.getDefault()
                    .post(new WxPayResultEvent(result, message));
        }
        // The activity finishes after every response, including types other than payment, which
        // post no event.
        finish();
    }

}
