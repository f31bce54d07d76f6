/*
 * Tests for the cloud-game queue on the detail screen, run by editing the server state directly.
 * Under gamePlay, each game config holds a "playing" array of seated member ids and a "queue"
 * array of waiting ones, and the tests add or remove ids while the app polls. queueBehindTwo seats
 * 10002 and queues 10003 for config 3002, then logs in player01 (member 10001 in the asserts) and
 * taps play on game 1002. The waits then follow the play label and the queue dialogs held on
 * MVPApp. A third test switches from a running game to another one.
 */
package com.bralatro.wmydn.activity.gamePlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.app.resources.MVPApp;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.gameDetail.GameDetailActivity;
import com.bralatro.wmydn.activity.gameDetail.GameDetailTest;
import com.bralatro.wmydn.activity.gameDetail.dialog.GameAccountTest;
import com.bralatro.wmydn.activity.gamePlay.gameYt.YtGameActivity;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.bralatro.wmydn.dialog.ExitQueueGameDialog;
import com.bralatro.wmydn.activity.gamePlay.gameHm.HmGameActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class GameQueueTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Flow.fresh();
    }

    private JsonObject play(String gameInfoId) {
        // The returned object is the live server state, so edits to its arrays are what the app
        // sees on its next poll.
        return backend.state().getAsJsonObject("gamePlay").getAsJsonObject(gameInfoId);
    }

    /** Game 2 has one seat: 10002 plays it and 10003 waits; player01 opens the game and clicks play. */
    private GameDetailActivity queueBehindTwo() {
        // Game 1002's detail screen reads the seats of config 3002.
        play("3002").getAsJsonArray("playing").add(10002);
        play("3002").getAsJsonArray("queue").add(10003);
        Flow.login("player01", "abc123");
        GameDetailActivity detail = GameDetailTest.open("1002", "艾尔登法环").get();
        Flow.tap(detail.findViewById(ResourceIds.btn_play));
        TextView label = detail.findViewById(ResourceIds.tv_play);
        // 10003 is ahead in the queue, so player01 is second in line.
        Flow.until("the queue position", () -> "排队中 排2位".equals(label.getText().toString()));
        return detail;
    }

    @Test
    public void aQueuedUserMovesUpAndEntersWhenTheTurnComes() {
        GameDetailActivity detail = queueBehindTwo();
        // The queue dialog is held on the application instance, not in the activity's fragments.
        Flow.until("the queue dialog", () -> MVPApp.getInstance().gameQueueDialog != null
                && MVPApp.getInstance().gameQueueDialog.getView() != null);
        TextView index = MVPApp.getInstance().gameQueueDialog.requireView().findViewById(ResourceIds.tv_current_index);
        Flow.until("position 2 in the dialog", () -> "2".equals(index.getText().toString()));

        // Removing 10003 moves player01 to the front.
        play("3002").getAsJsonArray("queue").remove(0);
        TextView label = detail.findViewById(ResourceIds.tv_play);
        Flow.until("position 1", () -> "排队中 排1位".equals(label.getText().toString()));

        // Freeing the only seat gives player01 the turn, and the success dialog appears.
        play("3002").getAsJsonArray("playing").remove(0);
        Flow.until("the queue success dialog", () -> MVPApp.getInstance().queueSuccessDialog != null
                && MVPApp.getInstance().queueSuccessDialog.getView() != null);
        // Accepting with btn_right starts HmGameActivity for game 1002 and seats 10001.
        Flow.tap(MVPApp.getInstance().queueSuccessDialog.requireView().findViewById(ResourceIds.btn_right));
        Intent game = Flow.nextStarted(detail);
        assertEquals(HmGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("1002", game.getStringExtra("gameId"));
        assertEquals("[10001]", play("3002").getAsJsonArray("playing").toString());
    }

    @Test
    public void leavingTheQueueOrGivingUpTheTurnFreesThePlace() {
        GameDetailActivity detail = queueBehindTwo();
        Flow.until("the queue dialog", () -> MVPApp.getInstance().gameQueueDialog != null
                && MVPApp.getInstance().gameQueueDialog.getView() != null);
        Flow.tap(MVPApp.getInstance().gameQueueDialog.requireView().findViewById(ResourceIds.btn_exit_queue));
        // Leaving the queue is confirmed in an ExitQueueGameDialog.
        Flow.tap(GameAccountTest.dialog(detail, ExitQueueGameDialog.class).requireView().findViewById(ResourceIds.btn_ok));
        // Only 10003 is left waiting, and the button goes back to its start label.
        Flow.until("leaving the queue", () -> "[10003]".equals(play("3002").getAsJsonArray("queue").toString()));
        TextView label = detail.findViewById(ResourceIds.tv_play);
        Flow.until("the start label", () -> "启动云电脑".equals(label.getText().toString()));

        // Queue again; when the turn comes, 放弃 gives the seat to the next in line.
        play("3002").getAsJsonArray("queue").remove(0);
        // Waits out the same one-second pause before tapping play again.
        GameAccountTest.pause();
        Flow.tap(detail.findViewById(ResourceIds.btn_play));
        Flow.until("position 1", () -> "排队中 排1位".equals(label.getText().toString()));
        // 10003 queues behind player01 before the seat frees, so there is someone to hand the turn
        // to.
        play("3002").getAsJsonArray("queue").add(10003);
        play("3002").getAsJsonArray("playing").remove(0);
        Flow.until("the queue success dialog", () -> MVPApp.getInstance().queueSuccessDialog != null
                && MVPApp.getInstance().queueSuccessDialog.getView() != null);
        // btn_left gives the turn up, and the seat passes to 10003.
        Flow.tap(MVPApp.getInstance().queueSuccessDialog.requireView().findViewById(ResourceIds.btn_left));
        Flow.until("the seat given on", () -> "[10003]".equals(play("3002").getAsJsonArray("playing").toString()));
    }

    @Test
    public void switchingGameLeavesTheRunningOneAndStartsTheNew() {
        Flow.login("player01", "abc123");
        GameDetailActivity detail = GameDetailTest.open("1001", "黑神话：悟空").get();
        Flow.tap(detail.findViewById(ResourceIds.btn_play));
        // Game 1001 starts YtGameActivity directly, with no queue.
        assertEquals(YtGameActivity.class.getName(), Flow.nextStarted(detail).getComponent().getClassName());

        GameDetailActivity other = GameDetailTest.open("1002", "艾尔登法环").get();
        TextView label = other.findViewById(ResourceIds.tv_play);
        // While 1001 runs, another game's button offers a switch instead of a plain start.
        assertEquals("切换游戏", label.getText().toString());
        Flow.tap(other.findViewById(ResourceIds.btn_play));
        // The switch is confirmed with btn_right of a CommonDialog.
        Flow.tap(GameAccountTest.dialog(other, CommonDialog.class).requireView().findViewById(ResourceIds.btn_right));
        assertEquals(HmGameActivity.class.getName(), Flow.nextStarted(other).getComponent().getClassName());
        // Confirming empties 1001's seats under config 3001 and seats 10001 under 3002.
        assertEquals("[]", play("3001").getAsJsonArray("playing").toString());
        assertEquals("[10001]", play("3002").getAsJsonArray("playing").toString());
    }
}
