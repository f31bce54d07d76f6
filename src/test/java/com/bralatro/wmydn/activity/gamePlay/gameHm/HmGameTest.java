/*
 * Tests for HmGameActivity, the screen that runs cloud-SDK games and the cloud PC, checked against
 * the Backend state and the HmcpManager and HmcpVideoView classes. start logs in, opens either
 * game 1004 or the cloud PC the way the app does, builds the screen from the captured intent and
 * keeps its controller in screen so tearDown can destroy it; play also waits until fl_game is
 * visible. Tests change the user record through player() before starting, then check views,
 * toasts, dialog texts and HmcpVideoView fields read by reflection. otherPlayer and otherCid hold
 * a second session for the queue test.
 */
package com.bralatro.wmydn.activity.gamePlay.gameHm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.login.PhoneLoginActivity;
import com.bralatro.wmydn.activity.shop.ShopCenterActivity;
import com.bralatro.wmydn.store.Store;
import com.google.gson.JsonObject;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.enums.TouchMode;
import com.privilin.hmcp.widgets.HmcpVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class HmGameTest {

    private Backend backend;
    private ActivityController<HmGameActivity> screen;
    /** Another user's player holding the stand-in's single cloud instance, and its cid. */
    private final Object otherPlayer = new Object();
    /**
     * Set only by the queue test; tearDown closes the session whenever it is set.
     */
    private String otherCid;

    @Before
    public void setUp() {
        backend = Flow.fresh();
    }

    @After
    public void tearDown() {
        // Skips the teardown when a test has already destroyed the screen, so it is not destroyed
        // twice.
        if (screen != null && !screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
        if (otherCid != null) {
            HmcpManager.getInstance().closeSession(otherCid, otherPlayer);
        }
    }

    /** Logs in, starts game 1004 (an "hmy" game) the way the detail page does, and waits for the first frame. */
    private HmGameActivity play() {
        HmGameActivity game = start(false);
        // A visible fl_game marks the running game state.
        Flow.until("the game state", () -> shown(game, ResourceIds.fl_game));
        return game;
    }

    /** Logs in and opens the screen the way the detail page (or, for cloudPc, the cloud PC launcher) does. */
    private HmGameActivity start(boolean cloudPc) {
        PhoneLoginActivity from = Flow.login("player01", "abc123");
        if (cloudPc) {
            HmGameActivity.startCloudPc(from);
        } else {
            HmGameActivity.startWithSteam(from, "1004", null, "");
        }
        Intent intent = Flow.nextStarted(from);
        // Each start replaces screen, so a test that starts twice must destroy the first screen
        // itself.
        screen = Robolectric.buildActivity(HmGameActivity.class, intent).setup();
        return screen.get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(HmGameActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The view showing the text in a dialog fragment of the screen, or null. */
    private static TextView dialogText(HmGameActivity game, String text) {
        for (androidx.fragment.app.Fragment f : game.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped; the first fragment whose view tree holds the
            // text gives the result.
            TextView found = f.getView() == null ? null : Flow.findText(f.getView(), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JsonObject player() {
        // Tests edit the first user record as player01's before start reads it.
        return backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void startReachesTheGameWithTheLatencyChip() {
        HmGameActivity game = play();
        assertTrue(shown(game, ResourceIds.btn_settings));
        TextView latency = game.findViewById(ResourceIds.tv_network_delay);
        // The latency chip counts as filled once its text ends in "ms".
        Flow.until("the latency", () -> latency.getText().toString().endsWith("ms"));
    }

    @Test
    public void timeUpAsksToRechargeAndOpensTheShop() {
        // With usableGametime at 1, moving the main looper 61 seconds ahead is enough for the
        // time-up dialog to appear.
        player().addProperty("usableGametime", 1);
        HmGameActivity game = play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Flow.until("the time-up dialog", () -> dialogText(game, "余额不足，请点击返回充值") != null);
        // The dialog's back button must open the shop and finish the game screen.
        Flow.tap(dialogText(game, "返回"));
        Intent shop = Flow.nextStarted(game);
        assertEquals(ShopCenterActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void anomalyReportRefusesAnEmptyTextAndIsKeptOnSubmit() {
        HmGameActivity game = play();
        Flow.tap(game.findViewById(ResourceIds.btn_settings));
        Flow.tap(game.findViewById(ResourceIds.btn_panel_anomaly));
        // Idling the main looper commits the dialog's fragment transaction before get(0) reads it.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = game.getSupportFragmentManager().getFragments().get(0).requireView();
        EditText text = dialog.findViewById(ResourceIds.et_description);
        // An empty description is refused with a toast; the second submit carries text and is
        // saved.
        Flow.tap(dialog.findViewById(ResourceIds.btn_submit));
        assertEquals("请输入异常描述", String.valueOf(ShadowToast.getTextOfLatestToast()));
        text.setText("画面卡顿");
        Flow.tap(dialog.findViewById(ResourceIds.btn_submit));
        Flow.until("the report saved", () -> "提交成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        JsonObject report = backend.state().getAsJsonArray("anomalyReports").get(0).getAsJsonObject();
        assertEquals("画面卡顿", report.get("description").getAsString());
        // The saved report also carries the session's cid.
        assertNotNull(report.get("cid"));
    }

    @Test
    public void settingsPanelTogglesReachTheScreenAndTheSdk() {
        HmGameActivity game = play();
        Flow.tap(game.findViewById(ResourceIds.btn_settings));
        ((android.widget.CompoundButton) game.findViewById(ResourceIds.sw_network_value)).setChecked(false);
        assertEquals(View.GONE, game.findViewById(ResourceIds.ll_network_delay).getVisibility());
        assertEquals(false, com.bralatro.wmydn.activity.gamePlay.gameHm.settings.GameSettingsHelper.getSettings().showNetworkIcon);

        // Here the user has play time, so custom keys go straight to edit mode; the last test
        // covers the refusal.
        Flow.tap(game.findViewById(ResourceIds.iv_menu_operatingMethod_custom));
        assertEquals("进入自定义按键编辑", String.valueOf(ShadowToast.getTextOfLatestToast()));

        // Back asks to confirm rather than closing at once.
        game.onBackPressed();
        Flow.until("the exit dialog", () -> dialogText(game, "立即退出") != null);
        Flow.tap(dialogText(game, "立即退出"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void aBusyInstanceQueuesWithPositionAndTotalUntilItFrees() {
        // Queueing is enabled on the user, and another session is opened first, so this start has
        // to wait at position 1 of 1.
        player().addProperty("isShowQueueing", true);
        otherCid = HmcpManager.getInstance().openSession(otherPlayer, "hmy10002");
        HmGameActivity game = start(false);
        Flow.until("the queue position", () -> shown(game, ResourceIds.fl_queue_up)
                && "1".equals(text(game.getWindow().getDecorView(), ResourceIds.tv_queue_up_current)));
        assertEquals("当前云游戏火爆，需排队进入!", text(game.getWindow().getDecorView(), ResourceIds.tv_queue_up_title));
        assertEquals("1", text(game.getWindow().getDecorView(), ResourceIds.tv_queue_up_total));

        // Closing the other session lets the queued start reach the game state.
        HmcpManager.getInstance().closeSession(otherCid, otherPlayer);
        Flow.until("the game state", () -> shown(game, ResourceIds.fl_game));
    }

    @Test
    public void aStartWithoutPlayTimeGetsNoTokenAndCloses() {
        // With zero play time the start gets no token; the screen shows the toast and finishes.
        player().addProperty("usableGametime", 0);
        HmGameActivity game = start(false);
        Flow.until("the screen closed", game::isFinishing);
        assertEquals("海马云启动信息不完整，请稍后重试", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // Destroyed by hand because the next start replaces screen.
        screen.pause().stop().destroy();

        // The cloud PC start uses currentRemainTime instead, so that is zeroed to get the same
        // refusal.
        player().addProperty("currentRemainTime", 0);
        HmGameActivity pc = start(true);
        Flow.until("the cloud PC screen closed", pc::isFinishing);
        assertEquals("海马云启动信息不完整，请稍后重试", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void panelResolutionMouseStepperChoicesReachTheSdkAndOutliveARelaunch() {
        HmGameActivity game = play();
        HmcpVideoView sdk = game.findViewById(ResourceIds.hmcpVideoView);
        Flow.tap(game.findViewById(ResourceIds.btn_settings));
        // The choices made here are SD quality, touch mouse mode, mouse speed up one step, key
        // scale and key alpha down one step each; the speed then reads 20%.
        Flow.tap(game.findViewById(ResourceIds.btn_resolution_type_SD));
        Flow.tap(game.findViewById(ResourceIds.iv_menu_mouseSettings_touch));
        View speed = game.findViewById(ResourceIds.item_mouse_speed);
        Flow.tap(speed.findViewById(ResourceIds.btn_plus));
        Flow.tap(game.findViewById(ResourceIds.item_keys_scale).findViewById(ResourceIds.btn_minus));
        Flow.tap(game.findViewById(ResourceIds.item_keys_alpha).findViewById(ResourceIds.btn_minus));
        assertEquals("20%", text(speed, ResourceIds.tv_value));

        Flow.tap(game.findViewById(ResourceIds.btn_fix));
        Flow.until("the repair dialog", () -> dialogText(game, "重启游戏") != null);
        Flow.tap(dialogText(game, "重启游戏"));
        shadowOf(Looper.getMainLooper()).idle();
        // the restarted stream comes up at the default quality; the first frame re-applies the choices
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("重启游戏失败"));
        assertEquals("标清", sdk.getCurResolution().name);
        // The mode, sensitivity, scale and alpha are read from private fields by reflection and
        // must hold 2, 0.5 and 0.9 after the restart.
        assertEquals(TouchMode.TOUCH_MODE_SCREEN, ReflectionHelpers.getField(sdk, "touchMode"));
        assertEquals(2f, (float) ReflectionHelpers.getField(sdk, "mouseSensitivity"), 0.001f);
        assertEquals(0.5f, (float) ReflectionHelpers.getField(sdk, "virtualBaseScale"), 0.001f);
        assertEquals(0.9f, (float) ReflectionHelpers.getField(sdk, "virtualDeviceAlpha"), 0.001f);
        assertTrue(shown(game, ResourceIds.fl_game));
    }

    @Test
    public void cloudPcStartPlaysWithTheRemainingPcTime() {
        HmGameActivity game = start(true);
        Flow.until("the game state", () -> shown(game, ResourceIds.fl_game));
        // playBundle is the start bundle sent to the SDK; playTime is in milliseconds, so 7200_000
        // is two hours of remaining PC time.
        Bundle sent = ReflectionHelpers.getField(game.findViewById(ResourceIds.hmcpVideoView), "playBundle");
        assertEquals(7200_000L, sent.getLong("playTime"));
        assertEquals("PCCloud4070", sent.getString("appName"));
        assertEquals("CID：" + HmcpManager.getInstance().getCloudId(), text(game.getWindow().getDecorView(), ResourceIds.btn_cid));

        // Ten minutes later the session ends; the next start has ten minutes less.
        backend.state().getAsJsonObject("cloudPcSessions").entrySet().iterator().next().getValue().getAsJsonObject()
                .addProperty("since", System.currentTimeMillis() - 600_000);
        // Backdating the session's "since" by 600_000 ms makes its end count ten minutes.
        screen.pause().stop().destroy();
        HmGameActivity next = start(true);
        Flow.until("the next game state", () -> shown(next, ResourceIds.fl_game));
        // 7200_000 minus 600_000 leaves 6600_000 ms for the next start.
        assertEquals(6600_000L, ((Bundle) ReflectionHelpers.getField(next.findViewById(ResourceIds.hmcpVideoView), "playBundle")).getLong("playTime"));
    }

    @Test
    public void customKeysWithoutVipOrGameTimeAskForThePrivilegeAndOpenTheShop() {
        // With no game time the cloud PC still starts on its PC time, but custom keys now need the
        // privilege.
        player().addProperty("usableGametime", 0);
        HmGameActivity game = start(true);
        // The wait covers both the game state and the stored user before settings are opened.
        Flow.until("the game and the stored user", () -> shown(game, ResourceIds.fl_game)
                && Store.getLoginInfo().userBean != null);
        Flow.tap(game.findViewById(ResourceIds.btn_settings));
        Flow.tap(game.findViewById(ResourceIds.iv_menu_operatingMethod_custom));
        Flow.until("the privilege dialog", () -> dialogText(game, "去开通") != null);
        Flow.tap(dialogText(game, "去开通"));
        Intent shop = Flow.nextStarted(game);
        assertEquals(ShopCenterActivity.class.getName(), shop.getComponent().getClassName());
        // Going to the shop leaves the key editor off.
        assertFalse(ReflectionHelpers.getField(game.findViewById(ResourceIds.hmcpVideoView), "editMode"));
    }
}
