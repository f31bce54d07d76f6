package com.bralatro.wmydn.activity.gameDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.gameDetail.model.AccountBean;
import com.bralatro.wmydn.activity.gameDetail.dialog.GameAccountTest;
import com.bralatro.wmydn.activity.gamePlay.gameHm.HmGameActivity;
import com.bralatro.wmydn.activity.gamePlay.gameYt.YtGameActivity;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.privilin.hmcp.beans.IntentExtraData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import server.Backend;

/**
 * hm is kept only so tearDown can pause, stop and destroy the game screen; JUnit makes a new
 * instance per test, so it is null unless that test called playHm.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailPlayTest {

    private Backend backend;
    private ActivityController<HmGameActivity> hm;

    @Before
    public void setUp() {
        backend = Flow.fresh();
    }

    @After
    public void tearDown() {
        if (hm != null) {
            hm.pause().stop().destroy();
        }
    }

    /**
     * Logs in, taps play on game 1002 (an "hmy" game with a free seat) once the detail shows the account,
     * and opens the Hm screen it starts, up to the first frame.
     */
    private HmGameActivity playHm(String accountText) {
        Flow.login("player01", "abc123");
        GameDetailActivity detail = GameDetailTest.open("1002", "艾尔登法环").get();
        TextView account = detail.findViewById(ResourceIds.tv_account_text);
        // Play is tapped only once the expected account text shows, so the tap uses that account.
        Flow.until("the account", () -> accountText.equals(account.getText().toString()));
        Flow.tap(detail.findViewById(ResourceIds.btn_play));
        hm = Robolectric.buildActivity(HmGameActivity.class, Flow.nextStarted(detail)).setup();
        Flow.until("the game state", () -> hm.get().findViewById(ResourceIds.fl_game).getVisibility() == View.VISIBLE);
        return hm.get();
    }

    private JsonArray playing(String gameInfoId) {
        return backend.state().getAsJsonObject("gamePlay").getAsJsonObject(gameInfoId).getAsJsonArray("playing");
    }

    @Test
    public void playWithAFreeSeatOpensTheGameScreenWithTheAccountAndSteamPath() {
        Flow.login("player01", "abc123");
        GameDetailActivity detail = GameDetailTest.open("1001", "黑神话：悟空").get();
        TextView account = detail.findViewById(ResourceIds.tv_account_text);
        Flow.until("the chosen account", () -> "steam_wukong01".equals(account.getText().toString()));
        TextView play = detail.findViewById(ResourceIds.tv_play);
        assertEquals("启动云电脑", play.getText().toString());

        // The steam path (dict/get) loads beside the detail; a user who taps before it arrives plays without it.
        Object presenter = ReflectionHelpers.getField(detail, "mPresenter");
        // The field is read by name, so renaming steamPathBean in the presenter breaks this wait.
        Flow.until("the steam path", () -> ReflectionHelpers.getField(presenter, "steamPathBean") != null);
        Flow.tap(detail.findViewById(ResourceIds.btn_play));
        Intent game = Flow.nextStarted(detail);
        // Game 1001 opens YtGameActivity, not the Hm screen, carrying the game id, the steam path
        // and the chosen account as a parcel.
        assertEquals(YtGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("1001", game.getStringExtra("gameId"));
        assertEquals("D:\\Steam\\steam.exe", game.getStringExtra("steamPath"));
        assertEquals("steam_wukong01", ((AccountBean) game.getParcelableExtra("accountBean")).account);
        // The server must have seated 10001 under config 3001, and the label must then turn to
        // 返回游戏.
        assertTrue(playing("3001").toString().contains("10001"));
        Flow.until("the return label", () -> "返回游戏".equals(play.getText().toString()));
    }

    @Test
    public void aVipWithoutMinutesPlaysTheVipTimeTheCheckAdmitted() {
        // User 0 has no minutes but a VIP expiry far ahead and 30 VIP minutes today; the play time
        // sent to the SDK must be 30 * 60,000 = 1,800,000 ms.
        JsonObject user = backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
        user.addProperty("usableGametime", 0);
        user.addProperty("ordinaryVipExpireTime", "2099-12-31 23:59:59");
        user.addProperty("todayOrdinaryVipTime", 30);
        Bundle sent = ReflectionHelpers.getField(playHm("应用账号").findViewById(ResourceIds.hmcpVideoView), "playBundle");
        assertEquals(30 * 60_000L, sent.getLong("playTime"));
    }

    @Test
    public void theChosenAccountReachesTheHmSdk() {
        // shSupport 1 on game 1002 and config id 3002 on the first account let the steam account
        // be chosen; StartAppParams is Base64 text whose decoded JSON must name that account with
        // hasAccount 1.
        backend.state().getAsJsonObject("gameDetails").getAsJsonObject("1002").addProperty("shSupport", 1);
        backend.state().getAsJsonArray("gameAccounts").get(0).getAsJsonObject().addProperty("yyxGameConfigId", "3002");
        IntentExtraData sent = ReflectionHelpers.getField(playHm("steam_wukong01").findViewById(ResourceIds.hmcpVideoView), "extraData");
        String params = new String(Base64.decode(sent.stringExtra.get("StartAppParams"), Base64.NO_WRAP));
        assertTrue(params, params.contains("\"hasAccount\":1,\"account\":\"steam_wukong01\""));
    }

    @Test
    public void maintenanceAndAnEmptyTimeBalanceRefusePlay() {
        Flow.login("player01", "abc123");
        GameDetailActivity closed = GameDetailTest.open("1003", "只狼：影逝二度").get();
        TextView label = closed.findViewById(ResourceIds.tv_play);
        // Game 1003 shows the maintenance label at once and answers the tap with a CommonDialog.
        assertEquals("维护中", label.getText().toString());
        Flow.tap(closed.findViewById(ResourceIds.btn_play));
        TextView content = GameAccountTest.dialog(closed, CommonDialog.class).requireView().findViewById(ResourceIds.tv_content);
        assertEquals("当前云电脑正在维护中", content.getText().toString());

        // Maintenance that starts after the page was loaded: the server refuses the check.
        GameDetailActivity detail = GameDetailTest.open("1001", "黑神话：悟空").get();
        // The flag is set after the page loaded; the refusal is expected as a toast, unlike the
        // dialog for game 1003.
        backend.state().getAsJsonObject("gameDetails").getAsJsonObject("1001").addProperty("isMaintenance", 1);
        Flow.tap(detail.findViewById(ResourceIds.btn_play));
        Flow.until("the refusal", () -> "游戏维护中".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // No minutes left and no VIP: refused as well.
        backend.state().getAsJsonObject("gameDetails").getAsJsonObject("1001").addProperty("isMaintenance", 0);
        // Maintenance is turned off again so the next refusal can come only from usableGametime 0.
        backend.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("usableGametime", 0);
        GameAccountTest.pause();
        Flow.tap(detail.findViewById(ResourceIds.btn_play));
        Flow.until("the time refusal", () -> "可用时长不足，请购买时长".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(detail).getNextStartedActivity());
        // Neither refusal started a screen or seated anyone, so the 3001 list stays "[]".
        assertEquals("[]", playing("3001").toString());
    }

    @Test
    public void aRepeatedEntryLeavesTheOtherGame() {
        // 10001 is the id the first test finds seated after player01 plays; holding it under 3002
        // makes the tap on 1001 free that seat instead of starting a game.
        backend.state().getAsJsonObject("gamePlay").getAsJsonObject("3002").getAsJsonArray("playing").add(10001);
        Flow.login("player01", "abc123");
        GameDetailActivity detail = GameDetailTest.open("1001", "黑神话：悟空").get();
        Flow.tap(detail.findViewById(ResourceIds.btn_play));
        Flow.until("leaving the other game", () -> playing("3002").size() == 0);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
