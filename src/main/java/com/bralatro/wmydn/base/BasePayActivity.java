package com.bralatro.wmydn.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bralatro.wmydn.activity.web.WebViewActivity;
import com.bralatro.wmydn.dialog.PayConfirmDialog;
import com.bralatro.wmydn.model.SubmitOrderBean;
import com.bralatro.wmydn.model.WxPayResultEvent;
import com.bralatro.wmydn.utils.WxPayHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.log.LogUtils2;

import pay.PayTypes;

import toast.ToastUtils;

/**
 * Screen that sells something. The subclass submits the order through its payFlow; this class
 * opens WeChat (OpenSDK PayReq) or the Alipay H5 page, and on the way back has payFlow ask the
 * server for the order's pay status.
 */
public abstract class BasePayActivity<VB extends ViewBinding> extends BaseActivity<VB> {

    protected PayFlow payFlow;

    /**
     * The WeChat result that arrived while the pay app was in front; read on the next onResume.
     */
    private WxPayResultEvent wxPayResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * ② Called once submitOrder has stored the order in payingOrder.
     */
    public void onOrderSubmitted(int payType, SubmitOrderBean order) {
        LogUtils2.log("支付", "【支付】② 拉起支付 payType=" + PayTypes.getName(payType) + ", orderSn=" + order.orderSn);
        wxPayResult = null;
        if (payType == PayTypes.PAY_TYPE_WX) {
            payWithWechat(order);
        } else if (payType == PayTypes.PAY_TYPE_ALIPAY) {
            payWithAlipay(order);
        } else {
            ToastUtils.showError("不支持的支付方式");
            payFlow.resetPay();
        }
    }

    private void payWithWechat(SubmitOrderBean order) {
        IWXAPI api = WxPayHelper.getApi(this);
        PayReq req = new PayReq();
        req.appId = order.appId;
        req.partnerId = order.mchid;
        req.prepayId = order.prepayId;
        req.packageValue = order.packageValue;
        req.nonceStr = order.nonceStr;
        req.timeStamp = order.timeStamp;
        req.sign = order.paySign;
        req.signType = order.signType;
        if (api == null || !api.sendReq(req)) {
            LogUtils2.log("支付", "【支付】② 拉起微信失败 orderSn=" + order.orderSn);
            ToastUtils.showError("无法打开微信支付，请确认已安装微信");
            payFlow.resetPay();
            return;
        }
        payFlow.onPayLaunched();
    }

    /**
     * No Alipay SDK is used: the order's H5 pay page opens in the app's web view.
     */
    private void payWithAlipay(SubmitOrderBean order) {
        String url = !TextUtils.isEmpty(order.h5PayUrl) ? order.h5PayUrl : order.mwebUrl;
        if (TextUtils.isEmpty(url)) {
            LogUtils2.log("支付", "【支付】② 支付宝地址为空 orderSn=" + order.orderSn);
            ToastUtils.showError("发起支付失败，请稍后重试");
            payFlow.resetPay();
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "支付宝支付");
        startActivity(intent);
        payFlow.onPayLaunched();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayResult(WxPayResultEvent event) {
        wxPayResult = event;
    }

    /**
     * ③ Back from the pay app or page: a cancelled or failed WeChat payment ends here, anything
     * else is checked with the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (payFlow == null || !payFlow.isAwaitingReturn()) {
            return;
        }
        WxPayResultEvent result = wxPayResult;
        wxPayResult = null;
        if (result != null && result.result != 0) {
            LogUtils2.log("支付", "【支付】③ 微信返回 " + PayTypes.resultName(result.result));
            ToastUtils.showError(result.msg);
            payFlow.resetPay();
            return;
        }
        payFlow.queryPayStatus();
    }

    /**
     * The server did not report the order as paid: the user may check again or go back and pay
     * again.
     */
    public void onRequestFailed() {
        PayConfirmDialog.showConfirm(this, new PayConfirmDialog.PayConfirmListener() {
            @Override
            public void onConfirm() {
                payFlow.queryPayStatus();
            }

            @Override
            public void onRetry() {
                payFlow.resetPay();
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (payFlow != null) {
            payFlow.clearSubscriptions();
        }
        super.onDestroy();
    }
}
