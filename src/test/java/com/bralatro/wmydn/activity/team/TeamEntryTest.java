package com.bralatro.wmydn.activity.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.gamePlay.gameHm.HmGameActivity;
import com.bralatro.wmydn.activity.team.roomDetail.RoomDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** Job 7: entering the game as a team, the owner once all confirmed, a member once pin code and cid are known. */
@RunWith(RobolectricTestRunner.class)
public class TeamEntryTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Team.fresh();
    }

    @After
    public void tearDown() {
        Team.closeAll();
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
        assertEquals("102", game.getStringExtra("gameId"));
    }

    @Test
    public void memberEntersWithTheOwnersPinCode() {
        makeVip();
        Team.seat(backend, 5001, 10001, "玩家10001", 2);
        RoomDetailActivity detail = Team.openRoom(5001);
        JsonObject room = Team.room(backend, 5001);
        room.addProperty("roomStatus", 3);
        room.addProperty("pinCode", "7788");
        room.addProperty("cid", "cid-5001");
        Intent game = Flow.nextStarted(detail);
        assertEquals(2, game.getIntExtra("roomRole", 0));
        assertEquals("7788", game.getStringExtra("pinCode"));
        assertEquals("cid-5001", game.getStringExtra("cid"));
    }

    @Test
    public void withoutVipTheEntryIsRefused() {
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
