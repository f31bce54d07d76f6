package com.bralatro.wmydn.activity.gameDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.gameDetail.model.AccountBean;
import com.bralatro.wmydn.activity.gameDetail.dialog.GameAccountTest;
import com.bralatro.wmydn.activity.gamePlay.gameYt.YtGameActivity;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class GameDetailPlayTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        backend.reset();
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
        Flow.until("the steam path", () -> ReflectionHelpers.getField(presenter, "steamPathBean") != null);
        Flow.tap(detail.findViewById(ResourceIds.btn_play));
        Intent game = Flow.nextStarted(detail);
        assertEquals(YtGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("1001", game.getStringExtra("gameId"));
        assertEquals("D:\\Steam\\steam.exe", game.getStringExtra("steamPath"));
        assertEquals("steam_wukong01", ((AccountBean) game.getParcelableExtra("accountBean")).account);
        assertTrue(playing("3001").toString().contains("10001"));
        Flow.until("the return label", () -> "返回游戏".equals(play.getText().toString()));
    }

    @Test
    public void maintenanceAndAnEmptyTimeBalanceRefusePlay() {
        Flow.login("player01", "abc123");
        GameDetailActivity closed = GameDetailTest.open("1003", "只狼：影逝二度").get();
        TextView label = closed.findViewById(ResourceIds.tv_play);
        assertEquals("维护中", label.getText().toString());
        Flow.tap(closed.findViewById(ResourceIds.btn_play));
        TextView content = GameAccountTest.dialog(closed, CommonDialog.class).requireView().findViewById(ResourceIds.tv_content);
        assertEquals("当前云电脑正在维护中", content.getText().toString());

        // Maintenance that starts after the page was loaded: the server refuses the check.
        GameDetailActivity detail = GameDetailTest.open("1001", "黑神话：悟空").get();
        backend.state().getAsJsonObject("gameDetails").getAsJsonObject("1001").addProperty("isMaintenance", 1);
        Flow.tap(detail.findViewById(ResourceIds.btn_play));
        Flow.until("the refusal", () -> "游戏维护中".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // No minutes left and no VIP: refused as well.
        backend.state().getAsJsonObject("gameDetails").getAsJsonObject("1001").addProperty("isMaintenance", 0);
        backend.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("usableGametime", 0);
        GameAccountTest.pause();
        Flow.tap(detail.findViewById(ResourceIds.btn_play));
        Flow.until("the time refusal", () -> "可用时长不足，请购买时长".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals("[]", playing("3001").toString());
    }

    @Test
    public void aRepeatedEntryLeavesTheOtherGame() {
        backend.state().getAsJsonObject("gamePlay").getAsJsonObject("3002").getAsJsonArray("playing").add(10001);
        Flow.login("player01", "abc123");
        GameDetailActivity detail = GameDetailTest.open("1001", "黑神话：悟空").get();
        Flow.tap(detail.findViewById(ResourceIds.btn_play));
        Flow.until("leaving the other game", () -> playing("3002").size() == 0);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
