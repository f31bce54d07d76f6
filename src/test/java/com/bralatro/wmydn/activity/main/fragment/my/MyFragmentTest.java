/*
 * Drives MainActivity's My tab under Robolectric against an in-process backend whose JSON state
 * tests edit before or after logging in. setUp gives each test a new backend. openMyTab then walks
 * the splash screen and builds MainActivity from the intent the splash started. It keeps that
 * controller in main, so helpers can read started intents and the logout test can pause and resume
 * the activity. Menu helpers find grid items by label rather than position, and results are
 * checked both on the views and in the backend state.
 */
package com.bralatro.wmydn.activity.main.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.login.LoginTest;
import com.bralatro.wmydn.activity.main.MainActivity;
import com.bralatro.wmydn.activity.my.bind.BindHomeActivity;
import com.bralatro.wmydn.activity.my.help.HelpCenterActivity;
import com.bralatro.wmydn.activity.my.history.HistoryActivity;
import com.bralatro.wmydn.activity.my.setting.SettingActivity;
import com.bralatro.wmydn.activity.my.viplevel.VipLevelActivity;
import com.bralatro.wmydn.activity.rewardCenter.RewardCenterActivity;
import com.bralatro.wmydn.activity.shop.ShopCenterActivity;
import com.bralatro.wmydn.activity.splash.SplashActivity;
import com.bralatro.wmydn.activity.web.CustomerServiceActivity;
import com.bralatro.wmydn.dialog.ApplyGameDialog;
import com.bralatro.wmydn.dialog.BusinessDialog;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.bralatro.wmydn.dialog.ExchangeDialog;
import com.bralatro.wmydn.store.Store;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import server.Backend;

/**
 * The 我的 tab: header and cards, the menu, redeeming a code, business, customer service, logout. The
 * screen is tall enough for the whole menu grid to be laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MyFragmentTest {

    /**
     * Set anew in setUp; tests edit its state to shape what the server returns.
     */
    private Backend backend;
    /**
     * Kept as a controller rather than an activity so the logout test can stop and later restart
     * MainActivity. It stays null until openMyTab runs, so helpers that read it must come after
     * that call.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        backend = Flow.fresh();
    }

    /**
     * Tests treat the first entry of the users array as the player who logs in. Edits made before
     * login therefore show up in what the tab first fetches.
     */
    private JsonObject player() {
        return backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** Runs the launcher to the main screen, kept as a controller so the test can pause and resume it. */
    private MyFragment openMyTab() {
        // setup() drives the splash through create, start and resume in one call.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Fragment privacy = splash.getSupportFragmentManager().findFragmentByTag("normal");
        // The privacy prompt may be absent, so agreeing is done only when it is there; the splash
        // needs that agreement to move on.
        if (privacy != null) {
            Flow.tap(privacy.requireView().findViewById(ResourceIds.btn_agree));
        }
        // MainActivity is built from the intent the splash started, so it receives the same extras
        // a real launch would.
        main = Robolectric.buildActivity(MainActivity.class, Flow.nextStarted(splash)).setup();
        MyFragment my = LoginTest.openMyTab(main.get());
        // Only a logged-in tab waits for the ID header; a logged-out tab has no user text to wait
        // for.
        if (Store.getLoginInfo().isLogin()) {
            Flow.until("the user", () -> text(my, ResourceIds.tv_user_id).equals("ID：80010001"));
        }
        return my;
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    /**
     * Gives the class name of the next activity MainActivity started, so each call should follow a
     * tap that starts one.
     */
    private String started() {
        return Flow.nextStarted(main.get()).getComponent().getClassName();
    }

    private static List<String> menu(MyFragment my) {
        RecyclerView grid = my.requireView().findViewById(ResourceIds.recyclerView);
        // Waits until every adapter item has a laid-out child. The tall-screen qualifier gives the
        // grid room for all items; otherwise the counts might not match.
        Flow.until("the menu", () -> grid.getChildCount() > 0 && grid.getChildCount() == grid.getAdapter().getItemCount());
        List<String> labels = new ArrayList<>();
        // Labels follow child order, which clickMenu relies on to turn a label back into a child
        // index.
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(ResourceIds.tv_label)).getText().toString());
        }
        return labels;
    }

    private static void clickMenu(MyFragment my, String label) {
        RecyclerView grid = my.requireView().findViewById(ResourceIds.recyclerView);
        // A missing label gives indexOf -1, and getChildAt(-1) returns null, so an absent item
        // shows up as a failing tap.
        Flow.tap(grid.getChildAt(menu(my).indexOf(label)));
        // Idling the main looper runs the click's posted work, such as starting an activity or
        // showing a dialog, before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        // A one-element array lets the lambda hand the match out; peek overwrites it, so the last
        // match is returned.
        Object[] found = new Object[1];
        // Requires a created view as well as the type, so a dialog that is added but not yet
        // inflated does not count.
        Flow.until(type.getSimpleName(), () -> main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.getView() != null).peek(f -> found[0] = f).count() > 0);
        return type.cast(found[0]);
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) main.get().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, which throws if nothing was copied.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void headerShowsTheUserAndTheCardsOpenTheShop() {
        // Set before login so the header reads this expiry on its first fetch; the day card has
        // none and shows a placeholder.
        player().addProperty("ordinaryVipExpireTime", "2027-01-31 23:59:59");
        Flow.login("player01", "abc123");
        MyFragment my = openMyTab();
        assertEquals("138****0001", text(my, ResourceIds.tv_user_name));
        assertEquals("V2", text(my, ResourceIds.tv_vip_level));
        assertEquals("300经验升级", text(my, ResourceIds.tv_vip_next_level));
        assertEquals("剩余时长：120分钟", text(my, ResourceIds.cardTimePrice));
        assertEquals("会员 2027-01-31到期", text(my, ResourceIds.tv_normal_vip_time));
        assertEquals("畅玩卡 --", text(my, ResourceIds.tv_day_vip_time));
        assertEquals("续费会员", text(my, ResourceIds.card_vip_title));

        Flow.tap(my.requireView().findViewById(ResourceIds.btn_copy));
        // The copy button puts the bare ID on the clipboard, without the prefix that tv_user_id
        // shows.
        assertEquals("80010001", clipboard());
        Flow.tap(my.requireView().findViewById(ResourceIds.ll_vip_level));
        assertEquals(VipLevelActivity.class.getName(), started());
        Flow.tap(my.requireView().findViewById(ResourceIds.card_vip_btn));
        Intent vip = Flow.nextStarted(main.get());
        assertEquals(ShopCenterActivity.class.getName(), vip.getComponent().getClassName());
        // Both cards open the shop with a type extra: 0 for the membership card, 1 for the time
        // card; the default of -1 would reveal a missing extra.
        assertEquals(0, vip.getIntExtra("type", -1));
        Flow.tap(my.requireView().findViewById(ResourceIds.card_time_btn));
        assertEquals(1, Flow.nextStarted(main.get()).getIntExtra("type", -1));
    }

    @Test
    public void theMenuDispatchesEachItemByItsLabel() {
        Flow.login("player01", "abc123");
        MyFragment my = openMyTab();
        // The full logged-in menu; the logout test checks that customer service disappears once
        // logged out.
        assertEquals(List.of("福利中心", "我的资产", "兑换码", "帮助中心", "申请上线", "绑定账号", "设置", "商务合作", "客服"), menu(my));
        String[][] pages = {{"福利中心", RewardCenterActivity.class.getName()}, {"我的资产", HistoryActivity.class.getName()},
                {"帮助中心", HelpCenterActivity.class.getName()}, {"绑定账号", BindHomeActivity.class.getName()},
                {"设置", SettingActivity.class.getName()}, {"客服", CustomerServiceActivity.class.getName()}};
        // Each label must start exactly its activity; the label doubles as the assertion message,
        // so a failure names the item.
        for (String[] page : pages) {
            clickMenu(my, page[0]);
            assertEquals(page[0], page[1], started());
        }
        // This item shows a dialog inside MainActivity rather than starting an activity, so it is
        // checked with shown.
        clickMenu(my, "申请上线");
        shown(ApplyGameDialog.class);
    }

    @Test
    public void aCodeAddsItsTimeOnceAndBadCodesShowTheServersMessage() throws InterruptedException {
        Flow.login("player01", "abc123");
        MyFragment my = openMyTab();
        clickMenu(my, "兑换码");
        ExchangeDialog dialog = shown(ExchangeDialog.class);
        // Two rejected codes come before the valid one, so the final time also proves the rejected
        // codes added nothing.
        String[][] tries = {{"USED30", "兑换码已被使用"}, {"NOPE", "兑换码不存在"}, {"WELCOME60", "兑换成功"}};
        for (String[] attempt : tries) {
            ((EditText) dialog.requireView().findViewById(ResourceIds.et_code)).setText(attempt[0]);
            Thread.sleep(1100); // the OK button ignores taps within a second (wall clock) of the last one
            Flow.tap(dialog.requireView().findViewById(ResourceIds.btn_ok));
            // Matching the latest toast to each message checks that the server's wording is shown
            // unchanged.
            Flow.until(attempt[1], () -> attempt[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // The player starts at 120 minutes, as the header test shows; adding the valid code's 60
        // gives 180 in the header and in the backend.
        Flow.until("the new time", () -> text(my, ResourceIds.cardTimePrice).equals("剩余时长：180分钟"));
        assertEquals(180, player().get("usableGametime").getAsInt());
        // The serialized records are searched for the code to show that the redemption was
        // recorded.
        assertTrue(backend.state().getAsJsonArray("exchangeRecords").toString().contains("\"code\":\"WELCOME60\""));
    }

    @Test
    public void businessShowsTheDictionarysWechatAndCopiesIt() {
        // No login here: this item is reachable while logged out, and its contact comes from the
        // dictionary config.
        MyFragment my = openMyTab();
        clickMenu(my, "商务合作");
        BusinessDialog dialog = shown(BusinessDialog.class);
        assertEquals("yunyouxi_service", text(dialog, ResourceIds.tv_wechat));
        Flow.tap(dialog.requireView().findViewById(ResourceIds.btn_copy));
        assertEquals("yunyouxi_service", clipboard());
    }

    @Test
    public void customerServiceBindsTheUserAndLeavesWhenLoggedOut() {
        // Logged out, the page finishes itself once loading ends, because there is no user to pass
        // to it.
        CustomerServiceActivity guest = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        WebView guestView = guest.findViewById(ResourceIds.webview);
        // onPageFinished is called by hand because Robolectric's WebView loads nothing by itself.
        shadowOf(guestView).getWebViewClient().onPageFinished(guestView, "https://m.service.example/");
        assertTrue(guest.isFinishing());

        Flow.login("player01", "abc123");
        // The page reads the user info when it is created, so the test waits for that info before
        // building it.
        Flow.until("the user info", () -> Store.getLoginInfo().userBean != null);
        CustomerServiceActivity page = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        WebView view = page.findViewById(ResourceIds.webview);
        ShadowWebView web = shadowOf(view);
        // The loaded HTML carries a close hook that calls back into the app.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("NativeBridge.closePage()"));
        web.getWebViewClient().onPageFinished(view, "https://m.service.example/");
        // After load, the user is handed to the page by evaluated script that carries the member's
        // unique id.
        assertTrue(web.getLastEvaluatedJavascript().contains("\"uniqueId\":\"wm_10001\""));
        assertFalse(page.isFinishing());
    }

    @Test
    public void logoutClearsTheLoginRefetchesTheDictionaryAndShowsTheLoggedOutTab() {
        Flow.login("player01", "abc123");
        MyFragment my = openMyTab();
        // Changed after the first dictionary fetch, so the new value can only arrive through a
        // refetch after logout.
        backend.state().getAsJsonObject("dict").addProperty("business_cooperation_wechat", "yunyouxi_new");
        clickMenu(my, "设置");
        Intent intent = Flow.nextStarted(main.get());
        // MainActivity is paused and stopped, as when settings covers it, so the later restart
        // follows a real return path.
        main.pause().stop();
        // Built from the intent the menu started, as the system would build it.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        Flow.tap(setting.findViewById(ResourceIds.btn_logout));
        Flow.until("the logout dialog", () -> setting.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CommonDialog && f.getView() != null));
        // The dialog's right button confirms the logout.
        Flow.tap(setting.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CommonDialog).findFirst()
                .get().requireView().findViewById(ResourceIds.btn_right));
        assertFalse(Store.getLoginInfo().isLogin());
        assertTrue(setting.isFinishing());
        // The dictionary is fetched again after logout, which brings in the contact changed
        // earlier in the backend.
        Flow.until("the dictionary", () -> "yunyouxi_new".equals(Store.getDictConfig().getBusinessWechat()));

        // Restart, start and resume mirror returning to MainActivity after settings has finished.
        main.restart().start().resume();
        Flow.until("the logged-out header", () -> my.requireView().findViewById(ResourceIds.ll_unLogin).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, my.requireView().findViewById(ResourceIds.ll_login).getVisibility());
        // The logged-out menu leaves out customer service.
        assertFalse(menu(my).contains("客服"));
    }
}
