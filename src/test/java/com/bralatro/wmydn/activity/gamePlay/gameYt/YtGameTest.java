/*
 * Drives the cloud-game screen end to end under Robolectric against an in-process backend. Each
 * test resets the backend in setUp, logs in, and starts YtGameActivity from an intent that another
 * screen produced. It then polls the UI with Flow.until until the screen reaches its game, queue
 * or error state. The backend's JSON state is shared and edited in place to set up cases such as
 * no remaining time or a taken seat, and tests read it back to check that seats were freed. The
 * screen controller and any second SDK session are kept in fields so tearDown can close them after
 * each test.
 */
package com.bralatro.wmydn.activity.gamePlay.gameYt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.gameDetail.GameDetailActivity;
import com.bralatro.wmydn.activity.gameDetail.GameDetailTest;
import com.bralatro.wmydn.activity.login.PhoneLoginActivity;
import com.bralatro.wmydn.activity.shop.ShopCenterActivity;
import com.bralatro.wmydn.store.Store;
import com.draletro.core.api.ILightPlay;
import com.google.gson.JsonObject;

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
public class YtGameTest {

    /**
     * A fresh backend comes from Flow.fresh() for each test; its state() JSON is what the tests
     * change before or during a run.
     */
    private Backend backend;
    /**
     * Set by open() and playFromTheDetail(); tearDown destroys the activity through it unless a
     * test has already done so.
     */
    private ActivityController<YtGameActivity> screen;
    /** Another user's session on the LightPlay game server. */
    private ILightPlay other;

    @Before
    public void setUp() {
        backend = Flow.fresh();
    }

    @After
    public void tearDown() {
        // Some tests, such as minutesPlayedAreGoneOnTheNextStart, destroy the screen themselves,
        // so tearDown skips the destroy when isDestroyed() is already true.
        if (screen != null && !screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
        // Releases the second session only if a test created one.
        if (other != null) {
            other.release();
        }
    }

    /** Logs in and starts game 1001 (a LightPlay PC game) the way the detail page does. */
    private YtGameActivity open() {
        PhoneLoginActivity from = Flow.login("player01", "abc123");
        // start() only fires an intent from the login page; nextStarted picks that intent up so
        // the activity is built from the extras start() put in.
        YtGameActivity.start(from, "1001", null, "");
        Intent intent = Flow.nextStarted(from);
        // setup() runs create, start and resume, so the screen begins requesting its game as soon
        // as this returns; the controller is kept for tearDown and recreate().
        screen = Robolectric.buildActivity(YtGameActivity.class, intent).setup();
        return screen.get();
    }

    @Test
    public void startShowsThePictureWithTheLatency() {
        YtGameActivity game = play();
        TextView latency = game.findViewById(ResourceIds.tv_network_delay);
        // Both checks poll: the latency label is expected to end in "ms", and the virtual gamepad
        // is expected to load for this PC game.
        Flow.until("the latency", () -> latency.getText().toString().endsWith("ms"));
        Flow.until("the virtual gamepad of a PC game", game::isVirtualGamePadLoaded);
    }

    @Test
    public void aUserWithoutTimeGetsNoToken() {
        // With the first user's usableGametime at 0, the start is refused with a toast, and the
        // loading layer still being visible shows the game never started.
        backend.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("usableGametime", 0);
        YtGameActivity game = open();
        Flow.until("the refusal", () -> "可用时长不足，请购买时长".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, game.findViewById(ResourceIds.fl_loading).getVisibility());
    }

    @Test
    public void aTakenSeatQueuesWithPositionAndTotalUntilItFrees() throws Exception {
        // A second ILightPlay session is built reflectively from its class name and prepares with
        // "5001" before the screen opens, so the screen's own start is expected to wait behind it
        // at position 1 of 1.
        other = ReflectionHelpers.callConstructor(Class.forName("com.draletro.core.api.LightPlayStandIn").asSubclass(ILightPlay.class));
        other.init(null, "", "", "", "", "yt10002", "yt1.600000.other", false);
        other.prepare("5001");
        YtGameActivity game = open();
        View root = game.getWindow().getDecorView();
        // The visibility check alone could pass before the numbers arrive, so the wait also
        // requires the current position text to read 1.
        Flow.until("the queue position", () -> game.findViewById(ResourceIds.fl_queue_up).getVisibility() == View.VISIBLE
                && "1".equals(((TextView) root.findViewById(ResourceIds.tv_queue_up_current)).getText().toString()));
        assertEquals("1", ((TextView) root.findViewById(ResourceIds.tv_queue_up_total)).getText().toString());

        // Releasing the other session frees the seat; the queued screen is then expected to move
        // on to the game layer without any user action.
        other.release();
        Flow.until("the game state", () -> game.findViewById(ResourceIds.fl_game).getVisibility() == View.VISIBLE);
    }

    @Test
    public void minutesPlayedAreGoneOnTheNextStart() {
        playFromTheDetail();
        // The seat was taken five minutes ago; closing the screen frees it.
        backend.state().getAsJsonObject("gamePlay").getAsJsonObject("3001").getAsJsonObject("seatedAt")
                .addProperty("10001", System.currentTimeMillis() - 5 * 60_000);
        screen.pause().stop().destroy();
        // The backend's seat list is polled because freeing the seat can follow the destroy only
        // later.
        Flow.until("the seat freed", () -> !playing().contains(player().get("memberId")));
        // Worked numbers: a fresh account shows 2 hours 0 minutes, which is 120 minutes; a seat
        // held for 5 minutes leaves 120 − 5 = 115 minutes, shown as 1 hour 55 minutes. play() logs
        // in again and replaces screen with a new controller.
        YtGameActivity game = play();
        Flow.tap(game.findViewById(ResourceIds.btn_settings));
        assertEquals("可用时长：1小时55分钟", ((TextView) game.findViewById(ResourceIds.tv_remain_time)).getText().toString());
    }

    @Test
    public void settingsPanelShowsTheTimeAndOpensAStrategy() {
        YtGameActivity game = play();
        Flow.tap(game.findViewById(ResourceIds.btn_settings));
        Flow.until("the panel", () -> game.findViewById(ResourceIds.panel_yt_settings).getVisibility() == View.VISIBLE);
        assertEquals("可用时长：2小时0分钟", ((TextView) game.findViewById(ResourceIds.tv_remain_time)).getText().toString());
        // While time remains, the recharge button is expected to stay hidden.
        assertEquals(View.GONE, game.findViewById(ResourceIds.btn_recharge).getVisibility());

        androidx.recyclerview.widget.RecyclerView list = game.findViewById(ResourceIds.rv_strategy_list);
        // The list is measured and laid out by hand so that item views exist; getChildAt(0)
        // returns null while the list has no laid-out children.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        Flow.tap(list.getChildAt(0));
        Flow.until("the strategy dialog", () -> game.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.bralatro.wmydn.activity.gamePlay.gameHm.settings.StrategyDetailDialog));

        // A recreated screen (rotation) restores the dialog with its strategy.
        screen.recreate();
        // recreate() replaces the activity, so this check reads screen.get() rather than the old
        // game reference, and the restored fragment must still show the same strategy's text.
        Flow.until("the restored strategy", () -> screen.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getView() != null && Flow.findText(f.getView(), "新手入门") != null));
    }

    @Test
    public void theHideHandleSwitchHidesThePadAndShowsItAgain() {
        YtGameActivity game = play();
        // The service is polled until it exists because the switch toggles its hide flag; each tap
        // flips isHideGamePad().
        Flow.until("the gamepad", () -> game.getGamePadService() != null);
        Flow.tap(game.findViewById(ResourceIds.btn_settings));
        Flow.tap(game.findViewById(ResourceIds.sw_yt_hide_handle));
        assertTrue(game.getGamePadService().isHideGamePad());
        Flow.tap(game.findViewById(ResourceIds.sw_yt_hide_handle));
        assertFalse(game.getGamePadService().isHideGamePad());
    }

    @Test
    public void aDragOfTheSettingsButtonThatIsCancelledSnapsToTheEdgeLikeADrop() {
        YtGameActivity game = play();
        View button = game.findViewById(ResourceIds.btn_settings);
        // The first drag ends with ACTION_UP and records where the button snapped. The second
        // starts from that snapped spot, ends with ACTION_CANCEL, and must land within 0.5 px of
        // it.
        drag(button, MotionEvent.ACTION_UP);
        float snapped = button.getTranslationX();
        drag(button, MotionEvent.ACTION_CANCEL);
        assertEquals(snapped, button.getTranslationX(), 0.5f);
    }

    /** Drags the view 60 px towards the middle of its parent, ends the gesture with the given action and lets it settle. */
    private static void drag(View view, int endAction) {
        // Coordinates are in the parent's space: layout position plus current translation plus
        // half the size gives the button's centre.
        View parent = (View) view.getParent();
        float x = view.getLeft() + view.getTranslationX() + view.getWidth() / 2f;
        float y = view.getTop() + view.getTranslationY() + view.getHeight() / 2f;
        // Example: with a parent 1000 px wide, a centre at x 50 lies in the left half, so the move
        // goes to 110; a centre at 960 moves to 900.
        float to = x < parent.getWidth() / 2f ? x + 60 : x - 60;
        // All three events share downTime 0, with event times 0, 10 and 20 ms, and are dispatched
        // straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, endAction, to, y, 0));
        // Two seconds of main-looper time let any snap animation finish before translationX is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void backAsksAndExitCloses() {
        YtGameActivity game = play();
        game.onBackPressed();
        // The exit dialog is a fragment, so it is found by polling the fragments' views for its
        // button text.
        Flow.until("the exit dialog", () -> exitButton(game) != null);
        Flow.tap(exitButton(game));
        org.junit.Assert.assertTrue(game.isFinishing());
    }

    @Test
    public void timeUpAsksToRechargeAndTheGameEndDoesNotCloseOverIt() {
        // With the 61-second idle below, a balance of 1 is expected to run out while the game is
        // playing.
        player().addProperty("usableGametime", 1);
        YtGameActivity game = play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Flow.until("the time-up dialog", () -> dialogText(game, "余额不足，请点击返回充值") != null);
        // The reclaimed game has ended (2007) behind the dialog, and the screen stays.
        assertEquals(null, label(game.findViewById(ResourceIds.lightPlayView)));
        assertFalse(game.isFinishing());
        // The dialog's return button opens the shop with type 1 and finishes the screen; the
        // custom-keys privilege route later uses type 0 instead.
        Flow.tap(dialogText(game, "返回"));
        Intent shop = Flow.nextStarted(game);
        assertEquals(ShopCenterActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(1, shop.getIntExtra("type", -1));
        assertTrue(game.isFinishing());
    }

    @Test
    public void aGameTheSdkCannotPrepareShowsTheErrorAndCloses() {
        // With the detail's cloudGameId emptied, the screen is expected to close and leave its
        // error as the latest toast.
        backend.state().getAsJsonObject("gameDetails").getAsJsonObject("1001").addProperty("cloudGameId", "");
        YtGameActivity game = open();
        Flow.until("the screen closed", game::isFinishing);
        assertEquals("未初始化或游戏ID为空", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void panelQualityCustomPadAndRestartReachTheSdkAndCustomNeedsVip() {
        YtGameActivity game = play();
        View view = game.findViewById(ResourceIds.lightPlayView);
        Flow.tap(game.findViewById(ResourceIds.btn_settings));
        // Each quality button is expected to reach the SDK at once, since the play view's content
        // description carries the stream state: SD gives P360 LOW, HD gives P720 HIGH, and the
        // third gives P1080 UltraHigh.
        Flow.tap(game.findViewById(ResourceIds.btn_res_sd));
        assertEquals("游戏中 P360 LOW", label(view));
        Flow.tap(game.findViewById(ResourceIds.btn_res_hd));
        assertEquals("游戏中 P720 HIGH", label(view));
        Flow.tap(game.findViewById(ResourceIds.btn_res_blue));
        assertEquals("游戏中 P1080 UltraHigh", label(view));

        Flow.until("the gamepad", () -> game.getGamePadService() != null);
        Flow.tap(game.findViewById(ResourceIds.btn_yt_custom));
        // editMode is a private field of the gamepad service, so it is read reflectively; custom
        // keys are allowed here because the user still has time.
        assertTrue(ReflectionHelpers.<Boolean>getField(game.getGamePadService(), "editMode"));

        Flow.tap(game.findViewById(ResourceIds.btn_settings));
        Flow.tap(game.findViewById(ResourceIds.btn_yt_fix));
        Flow.until("the repair dialog", () -> dialogText(game, "重启游戏") != null);
        Flow.tap(dialogText(game, "重启游戏"));
        // A single idle() runs the posted work once, so the intermediate restarting label can be
        // seen before the poll waits for the stream to come back at the last chosen quality.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("游戏重启中", label(view));
        Flow.until("the restarted game", () -> "游戏中 P1080 UltraHigh".equals(label(view)));

        // With neither VIP nor minutes left (as the panel's refresh learns), custom keys lead to the shop's member tab.
        player().addProperty("usableGametime", 0);
        // The two taps close and reopen the panel, which triggers the refresh; the Store is polled
        // so that custom is tapped only after the zero balance has arrived.
        Flow.tap(game.findViewById(ResourceIds.btn_settings));
        Flow.tap(game.findViewById(ResourceIds.btn_settings));
        Flow.until("the refreshed user", () -> Store.getLoginInfo().userBean.usableGametime == 0);
        Flow.tap(game.findViewById(ResourceIds.btn_yt_custom));
        Flow.until("the privilege dialog", () -> dialogText(game, "去开通") != null);
        Flow.tap(dialogText(game, "去开通"));
        Intent shop = Flow.nextStarted(game);
        assertEquals(ShopCenterActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(0, shop.getIntExtra("type", -1));
    }

    @Test
    public void exitFromTheDetailsGameFreesTheSeatAndReleasesTheSdk() {
        YtGameActivity game = playFromTheDetail();
        // Starting through the detail page is expected to put the player's memberId into the
        // backend's playing list.
        assertTrue(playing().contains(player().get("memberId")));

        game.onBackPressed();
        Flow.until("the exit dialog", () -> exitButton(game) != null);
        Flow.tap(exitButton(game));
        Flow.until("the seat freed", () -> !playing().contains(player().get("memberId")));
        screen.pause().stop().destroy();
        // Released, the player leaves the play view showing no stream ("未连接").
        assertEquals(null, label(game.findViewById(ResourceIds.lightPlayView)));
    }

    /**
     * Opens the screen and waits for the game layer, the state most tests start from.
     */
    private YtGameActivity play() {
        YtGameActivity game = open();
        Flow.until("the game state", () -> game.findViewById(ResourceIds.fl_game).getVisibility() == View.VISIBLE);
        return game;
    }

    /** Logs in, taps play on the detail of game 1001 and opens the game screen it starts, up to the game state. */
    private YtGameActivity playFromTheDetail() {
        Flow.login("player01", "abc123");
        GameDetailActivity detail = GameDetailTest.open("1001", "黑神话：悟空").get();
        Flow.tap(detail.findViewById(ResourceIds.btn_play));
        // The detail page's play tap produces the launch intent; screen is set here so tearDown
        // and recreate() work on it.
        screen = Robolectric.buildActivity(YtGameActivity.class, Flow.nextStarted(detail)).setup();
        YtGameActivity game = screen.get();
        Flow.until("the game state", () -> game.findViewById(ResourceIds.fl_game).getVisibility() == View.VISIBLE);
        return game;
    }

    /**
     * Returns the backend's first user, the one these tests log in as. It is the live state
     * object, so property edits change what the backend serves next.
     */
    private JsonObject player() {
        return backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /**
     * Lists the member ids holding a seat under the "3001" play entry; tests look for the player's
     * memberId in it.
     */
    private com.google.gson.JsonArray playing() {
        return backend.state().getAsJsonObject("gamePlay").getAsJsonObject("3001").getAsJsonArray("playing");
    }

    /** The stream state the play view shows. */
    private static String label(View view) {
        // Returns null when the view has no content description, which the tests read as no
        // stream.
        return view.getContentDescription() == null ? null : view.getContentDescription().toString();
    }

    private static TextView exitButton(YtGameActivity game) {
        return dialogText(game, "立即退出");
    }

    /** The view showing the text in a dialog fragment of the screen, or null. */
    private static TextView dialogText(YtGameActivity game, String text) {
        // Searches every fragment of the screen in the manager's order, skipping fragments without
        // a view; the first match wins.
        for (androidx.fragment.app.Fragment f : game.getSupportFragmentManager().getFragments()) {
            TextView found = f.getView() == null ? null : Flow.findText(f.getView(), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
