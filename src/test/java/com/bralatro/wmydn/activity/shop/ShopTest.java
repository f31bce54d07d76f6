/*
 * Tests the shop against the fake backend: the tab headers, the shelves each tab lists, and paying
 * for a time pack. open() logs in, waits for the user info, and starts the shop with the intent
 * ShopCenterActivity.start builds. It returns the controller, so a test can pause and resume the
 * shop as if the payment page had been in front. Orders a test places are told apart from the
 * seeded history by having payStatus, and several tests check that a refused or dropped payment
 * adds none.
 */
package com.bralatro.wmydn.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.shop.child.DayVipFragment;
import com.bralatro.wmydn.activity.shop.child.NormalVipFragment;
import com.bralatro.wmydn.activity.shop.child.TimeSkuFragment;
import com.bralatro.wmydn.activity.web.WebViewActivity;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.bralatro.wmydn.dialog.PayConfirmDialog;
import com.bralatro.wmydn.store.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** The shop: tabs and header, paying a SKU (billing answers unpaid unless the test marks the order paid). */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Flow.fresh();
    }

    /** Logs in and opens the shop the way the 我的 cards do, on the given tab type. */
    static ActivityController<ShopCenterActivity> open(int type) {
        // Flow.login returns the login page, which then serves as the context that starts the
        // shop.
        com.bralatro.wmydn.activity.login.PhoneLoginActivity page = Flow.login("player01", "abc123");
        Flow.until("the user info", () -> Store.getLoginInfo().userBean != null);
        ShopCenterActivity.start(page, type);
        Intent intent = Flow.nextStarted(page);
        // Building from the captured intent gives the shop the tab type passed to start().
        return Robolectric.buildActivity(ShopCenterActivity.class, intent).setup();
    }

    /**
     * Returns the root view of the first fragment of the given class, and fails the test if the
     * shop holds none.
     */
    static <T extends Fragment> View tab(ShopCenterActivity shop, Class<T> type) {
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.requireView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Counts the adapter's items, so the count can reach the expected size before any row is laid
     * out.
     */
    static int rows(View tab) {
        RecyclerView list = tab.findViewById(ResourceIds.recyclerView);
        return list.getAdapter().getItemCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The orders placed in the test (the seeded order history has no payStatus). */
    public static JsonArray orders() {
        JsonArray placed = new JsonArray();
        // JsonArray.add keeps the backend's own objects rather than copies, so a test that changes
        // one of these changes the stored order.
        Backend.start().state().getAsJsonArray("orderHistory").forEach(o -> {
            if (o.getAsJsonObject().has("payStatus")) {
                placed.add(o);
            }
        });
        return placed;
    }

    @Test
    public void shopShowsTheUsersTimeAndTheShelvesOfEachTab() {
        ShopCenterActivity shop = open(1).get();
        View time = tab(shop, TimeSkuFragment.class);
        Flow.until("the time packs", () -> rows(time) == 2);
        // The header shows usable game time in minutes as hours and minutes: 120 reads 2小时0分.
        assertEquals("2小时0分", text(shop.getWindow().getDecorView(), ResourceIds.tv_shop_user_vip_time));

        Flow.tap(shop.findViewById(ResourceIds.tv_tab_member));
        Flow.until("the member SKUs", () -> rows(tab(shop, NormalVipFragment.class)) == 2);
        assertEquals("您还不是会员，开通会员享受专属特权~", text(shop.getWindow().getDecorView(), ResourceIds.tv_shop_user_vip_time));
        Flow.tap(shop.findViewById(ResourceIds.tv_tab_svip));
        // Tab 1 lists two time packs, the member tab two SKUs and the day-VIP tab one.
        Flow.until("the day-VIP SKUs", () -> rows(tab(shop, DayVipFragment.class)) == 1);
    }

    @Test
    public void anUnpaidAlipayOrderStaysUnboughtAndOffersToCheckAgain() {
        ActivityController<ShopCenterActivity> controller = open(1);
        ShopCenterActivity shop = controller.get();
        View time = tab(shop, TimeSkuFragment.class);
        Flow.until("the time packs", () -> rows(time) == 2);
        Flow.tap(time.findViewById(ResourceIds.btn_pay_alipay));
        Flow.tap(time.findViewById(ResourceIds.btn_pay));

        // With Alipay chosen, paying opens a web page whose url ends with the new order's orderSn;
        // orderType 11 and shelf t301 are what that order records.
        Intent page = Flow.nextStarted(shop);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, orders().size());
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals(11, order.get("orderType").getAsInt());
        assertEquals("t301", order.get("shelvesId").getAsString());
        assertTrue(page.getStringExtra("url").endsWith(order.get("orderSn").getAsString()));

        // Pausing and resuming stands for coming back from the payment page; the order is unpaid,
        // so the shop asks to check again and the time stays at 120.
        controller.pause().resume();
        Flow.until("the pay confirm dialog", () -> shop.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PayConfirmDialog && f.getView() != null));
        assertEquals(120, Store.getLoginInfo().userBean.usableGametime);

        // paid after all (set by the test): checking again shows success and the new time
        order.addProperty("payStatus", true);
        PayConfirmDialog dialog = (PayConfirmDialog) shop.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PayConfirmDialog).findFirst().get();
        Flow.tap(dialog.requireView().findViewById(ResourceIds.btn_confirm));
        // Once the order is marked paid, confirming delivers the 10-hour pack: 120 + 600 minutes
        // gives 720, shown as 12小时0分.
        Flow.until("the new time", () -> Store.getLoginInfo().userBean.usableGametime == 720);
        assertEquals("10小时时长包购买成功", ShadowToast.getTextOfLatestToast());
        Flow.until("the header", () -> "12小时0分".equals(text(shop.getWindow().getDecorView(), ResourceIds.tv_shop_user_vip_time)));
    }

    @Test
    public void payWithNoSkuChosenDoesNothing() {
        // Replacing timeShelves with an empty array before opening leaves no pack to choose, so
        // paying is refused with a toast.
        backend.state().add("timeShelves", new JsonArray());
        ShopCenterActivity shop = open(1).get();
        View time = tab(shop, TimeSkuFragment.class);
        Flow.tap(time.findViewById(ResourceIds.btn_pay));
        assertEquals("请选择时长套餐", ShadowToast.getTextOfLatestToast());
        assertEquals(0, orders().size());
    }
    @Test
    public void aMemberWithVipIsWarnedFirstAndCanSwitchToTimePacks() {
        // The logged-in user is users[0]; an expiry far ahead makes them a current member, and the
        // header shows the date part of that expiry.
        backend.state().getAsJsonArray("users").get(0).getAsJsonObject()
                .addProperty("ordinaryVipExpireTime", "2099-01-01 00:00:00");
        ShopCenterActivity shop = open(0).get();
        View member = tab(shop, NormalVipFragment.class);
        Flow.until("the member SKUs", () -> rows(member) == 2);
        assertEquals("会员2099-01-01到期", text(shop.getWindow().getDecorView(), ResourceIds.tv_shop_user_vip_time));

        Flow.tap(member.findViewById(ResourceIds.btn_pay));
        Flow.until("the warning", () -> shop.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CommonDialog && f.getView() != null));
        Fragment warning = shop.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommonDialog).findFirst().get();
        assertEquals("重要提示", text(warning.requireView(), ResourceIds.tv_title));
        // The warning's right button leads to the time tab, which shows as the header switching
        // back to 2小时0分, and no order is placed.
        Flow.tap(warning.requireView().findViewById(ResourceIds.btn_right));
        Flow.until("the time tab", () -> "2小时0分".equals(text(shop.getWindow().getDecorView(), ResourceIds.tv_shop_user_vip_time)));
        assertEquals(0, orders().size());
    }

    @Test
    public void aSkuTakenOffTheShelfIsRefused() {
        ShopCenterActivity shop = open(1).get();
        View time = tab(shop, TimeSkuFragment.class);
        Flow.until("the time packs", () -> rows(time) == 2);
        // The pack is removed from the backend after the list has loaded, so the list still offers
        // it and only the backend's answer to the pay request refuses it.
        backend.state().getAsJsonArray("timeShelves").remove(0);
        Flow.tap(time.findViewById(ResourceIds.btn_pay));
        Flow.until("the refusal", () -> "商品不存在或已下架".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, orders().size());
        assertNull(shadowOf(shop).getNextStartedActivity());
    }
}
