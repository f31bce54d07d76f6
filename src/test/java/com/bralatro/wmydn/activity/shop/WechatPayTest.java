/*
 * Fakes an installed WeChat so the open SDK sends the pay request, then plays WeChat's answer back
 * into WXPayEntryActivity and checks what the shop does on resume. setUp registers the package,
 * payWithWechat places one order and pauses the shop, and wechatAnswers delivers a PayResp with a
 * chosen error code. Each test runs these in that order before resuming. A success code with no
 * payment on the backend leads to the check-again dialog, while -2 leads to a cancelled toast with
 * the order left undelivered.
 */
package com.bralatro.wmydn.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.shop.child.TimeSkuFragment;
import com.bralatro.wmydn.dialog.PayConfirmDialog;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Paying with WeChat through the open SDK, and WeChat's callback into WXPayEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WechatPayTest {

    @Before
    public void setUp() throws Exception {
        Flow.fresh();
        // the device has WeChat: its package, signed as the SDK checks, with its pay entry
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The package's signature reuses the WX_APP_SIGNATURE value, read by reflection from the
        // SDK's own class.
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** Buys the first time pack with WeChat (the default) and returns the shop, WeChat now in front. */
    private static ActivityController<ShopCenterActivity> payWithWechat() {
        ActivityController<ShopCenterActivity> controller = ShopTest.open(1);
        ShopCenterActivity shop = controller.get();
        View time = ShopTest.tab(shop, TimeSkuFragment.class);
        Flow.until("the time packs", () -> ShopTest.rows(time) == 2);
        Flow.tap(time.findViewById(ResourceIds.btn_pay));
        Intent wechat = Flow.nextStarted(shop);
        // WeChat is the default pay method, so the started intent points into the com.tencent.mm
        // package, and exactly one order has been placed.
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertEquals(1, ShopTest.orders().size());
        // The shop is paused, as it would be behind WeChat, and left for the test to resume after
        // the answer.
        controller.pause();
        return controller;
    }

    /** WeChat answers the pay request the way it calls the app back. */
    private static void wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        // toBundle writes the PayResp fields; the _mmessage extras below add the sender's content,
        // SDK version and package.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdkVersion = 0x28000000;
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", sdkVersion);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        // content, sdkVersion and the package name go into both the extras and the checksum, so
        // the two must stay in step.
        extras.putByteArray("_mmessage_checksum", b.a(content, sdkVersion, "com.tencent.mm"));
        extras.putInt("_wxapi_command_type", 5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras);
        // Only create() is run, and the entry activity is already finishing when it returns.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).create().get();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void wechatPaidButTheServerHasNoPaymentOffersToCheckAgain() {
        ActivityController<ShopCenterActivity> controller = payWithWechat();
        wechatAnswers(0);
        // The shop is resumed only after the answer is delivered; the dialog then appears while
        // the usable time stays at 120, because the backend has no payment.
        controller.resume();
        ShopCenterActivity shop = controller.get();
        Flow.until("the pay confirm dialog", () -> shop.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PayConfirmDialog && f.getView() != null));
        assertEquals(120, Store.getLoginInfo().userBean.usableGametime);
    }

    @Test
    public void cancelledInWechatEndsWithoutAsking() {
        ActivityController<ShopCenterActivity> controller = payWithWechat();
        wechatAnswers(-2);
        controller.resume();
        ShopCenterActivity shop = controller.get();
        // Idling the main looper runs the work queued on resume before the toast and the fragments
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(shop.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof PayConfirmDialog));
        assertTrue(ShopTest.orders().get(0).getAsJsonObject().get("delivered").getAsBoolean() == false);
    }
}
