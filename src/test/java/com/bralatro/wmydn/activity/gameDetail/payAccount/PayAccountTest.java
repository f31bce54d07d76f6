/*
 * A test for buying a game account. After login it opens the purchase screen for game config 3001,
 * waits for its two shelves, picks a payment button and buys. It then checks that the order
 * recorded by the server (read through ShopTest.orders) has type 15 and shelf a401 and that the
 * payment page opened. A pause and resume then brings up the pay-confirm dialog, while the screen
 * stays open and the order stays unpaid with no account attached.
 */
package com.bralatro.wmydn.activity.gameDetail.payAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.login.PhoneLoginActivity;
import com.bralatro.wmydn.activity.shop.ShopTest;
import com.bralatro.wmydn.activity.web.WebViewActivity;
import com.bralatro.wmydn.dialog.PayConfirmDialog;
import com.bralatro.wmydn.store.Store;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Buying a game account: its shelves, an Alipay order of type 15 that billing leaves unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayAccountTest {

    @Before
    public void setUp() {
        Flow.fresh();
    }

    @Test
    public void anUnpaidAccountOrderStaysUnbought() {
        PhoneLoginActivity page = Flow.login("player01", "abc123");
        // The screen is opened only after the login has stored the user info.
        Flow.until("the user info", () -> Store.getLoginInfo().userBean != null);
        PayAccountActivity.start2(page, "3001");
        ActivityController<PayAccountActivity> controller =
                Robolectric.buildActivity(PayAccountActivity.class, Flow.nextStarted(page)).setup();
        PayAccountActivity screen = controller.get();
        RecyclerView list = screen.findViewById(ResourceIds.recyclerView);
        Flow.until("the account shelves", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("含本体，永久使用", ((TextView) screen.findViewById(ResourceIds.tv_sku_remark)).getText().toString());

        // The payment method is picked before the buy tap.
        Flow.tap(screen.findViewById(ResourceIds.btn_aliPay));
        Flow.tap(screen.findViewById(ResourceIds.btn_buy));
        // The payment page opens in WebViewActivity.
        Intent pay = Flow.nextStarted(screen);
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = ShopTest.orders().get(0).getAsJsonObject();
        assertEquals(15, order.get("orderType").getAsInt());
        assertEquals("a401", order.get("shelvesId").getAsString());

        // Pausing and resuming acts as the return from the payment page; afterwards the screen
        // must show a PayConfirmDialog.
        controller.pause().resume();
        Flow.until("the pay confirm dialog", () -> screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PayConfirmDialog && f.getView() != null));
        assertFalse(screen.isFinishing());
        // The order was read before the return and is still unpaid, and no account info was
        // attached to it.
        assertFalse(order.get("payStatus").getAsBoolean());
        assertFalse(order.has("accountInfo"));
    }
}
