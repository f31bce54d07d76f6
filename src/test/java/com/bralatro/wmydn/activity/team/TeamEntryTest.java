package com.bralatro.wmydn.activity.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.gamePlay.gameHm.HmGameActivity;
import com.bralatro.wmydn.activity.team.roomDetail.RoomDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privilin.hmcp.HmcpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** Entering the game as a team, the owner once all confirmed, a member once pin code and cid are known. */
@RunWith(RobolectricTestRunner.class)
public class TeamEntryTest {

    private Backend backend;
    /** The room owner's player in the cloud service, and the cid of his running game. */
    private final Object ownerPlayer = new Object();
    private String ownerCid;

    @Before
    public void setUp() {
        backend = Flow.fresh();
    }

    @After
    public void tearDown() {
        Team.closeAll();
        if (ownerCid != null) {
            HmcpManager.getInstance().closeSession(ownerCid, ownerPlayer);
        }
    }

    /** The VIP player01 has paid for, as the server would hold it after a purchase. */
    private void makeVip() {
        for (JsonElement e : backend.state().getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("memberId").getAsLong() == 10001) {
                user.addProperty("ordinaryVipExpireTime", "2099-12-31 23:59:59");
            }
        }
    }

    /** Opens the game screen from the started intent and waits for its game state (the first frame). */
    private static HmGameActivity play(Intent game) {
        HmGameActivity screen = Team.open(Robolectric.buildActivity(HmGameActivity.class, game));
        Flow.until("the game state", () -> screen.findViewById(ResourceIds.fl_game).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void ownerEntersOnceAllConfirmed() {
        makeVip();
        Team.seat(backend, 5001, 10001, "玩家10001", 1);
        Team.seat(backend, 5001, 20003, "路人", 2);
        JsonObject room = Team.room(backend, 5001);
        room.addProperty("num", 2);
        room.addProperty("roomStatus", 2);
        RoomDetailActivity detail = Team.openRoom(5001);
        Team.members(backend, 5001).get(1).getAsJsonObject().addProperty("confirmed", 1);
        Intent game = Flow.nextStarted(detail);
        assertEquals(HmGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(1, game.getIntExtra("roomRole", 0));
        assertEquals(5001, game.getIntExtra("roomId", 0));
        assertEquals("1002", game.getStringExtra("gameId"));

        // In game, the owner hands the session's pin code and cid on for the members.
        play(game);
        Flow.until("the pin code on the server", () -> !room.get("pinCode").getAsString().isEmpty());
        assertEquals(3, room.get("roomStatus").getAsInt());
        assertTrue(HmcpManager.getInstance().checkPinCode(room.get("cid").getAsString(), room.get("pinCode").getAsString()));

        // Ten minutes later the session ends; they come off each player's remaining minutes (no VIP minutes are left today).
        JsonObject member = new JsonObject();
        member.addProperty("memberId", 20003);
        member.addProperty("usableGametime", 60);
        backend.state().getAsJsonArray("users").add(member);
        backend.state().getAsJsonObject("gameSessions").entrySet().iterator().next().getValue().getAsJsonObject()
                .addProperty("since", System.currentTimeMillis() - 600_000);
        Team.closeAll();
        assertEquals(110, backend.state().getAsJsonArray("users").get(0).getAsJsonObject().get("usableGametime").getAsInt());
        assertEquals(50, member.get("usableGametime").getAsInt());
    }

    @Test
    public void memberEntersWithTheOwnersPinCode() {
        makeVip();
        Team.seat(backend, 5001, 10001, "玩家10001", 2);
        RoomDetailActivity detail = Team.openRoom(5001);
        // The owner (20001) plays in the cloud and has handed his pin code and cid on, as updatePinCode leaves them.
        ownerCid = HmcpManager.getInstance().openSession(ownerPlayer, "hmy20001");
        String pinCode = HmcpManager.getInstance().issuePinCode(ownerCid);
        JsonObject room = Team.room(backend, 5001);
        room.addProperty("roomStatus", 3);
        room.addProperty("pinCode", pinCode);
        room.addProperty("cid", ownerCid);
        Intent game = Flow.nextStarted(detail);
        assertEquals(2, game.getIntExtra("roomRole", 0));
        assertEquals(pinCode, game.getStringExtra("pinCode"));
        assertEquals(ownerCid, game.getStringExtra("cid"));

        // The member joins the owner's session instead of starting his own.
        HmGameActivity screen = play(game);
        assertEquals("CID：" + ownerCid, ((TextView) screen.findViewById(ResourceIds.btn_cid)).getText().toString());
    }

    @Test
    public void anExpiredVipWithoutMinutesIsRefused() {
        JsonObject user = backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
        user.addProperty("ordinaryVipExpireTime", "2020-12-31 23:59:59");
        user.addProperty("todayOrdinaryVipTime", 60);
        user.addProperty("usableGametime", 0);
        Team.seat(backend, 5001, 10001, "玩家10001", 2);
        RoomDetailActivity detail = Team.openRoom(5001);
        JsonObject room = Team.room(backend, 5001);
        room.addProperty("roomStatus", 3);
        room.addProperty("pinCode", "7788");
        room.addProperty("cid", "cid-5001");
        Flow.until("the refusal", () -> "请先充值会员、时长".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
