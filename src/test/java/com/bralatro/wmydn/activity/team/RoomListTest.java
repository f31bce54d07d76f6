/*
 * Covers the team tab's room list against the backend. A search narrows the two listed rooms to
 * one, whose locked join goes through the password dialog: a blank password is refused by a toast,
 * a wrong one by the server, and the right one opens the room screen. A room filled on the server
 * shows as full after refresh, and its join is refused without starting any screen.
 */
package com.bralatro.wmydn.activity.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.team.dialog.RoomPasswordDialog;
import com.bralatro.wmydn.activity.team.roomDetail.RoomDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** The room list's search, refresh and join with its refusals. */
@RunWith(RobolectricTestRunner.class)
public class RoomListTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Flow.fresh();
    }

    @After
    public void tearDown() {
        Team.closeAll();
    }

    /**
     * The password dialog is looked up in the activity's fragment manager, not the tab's children;
     * a one-slot array carries it out of the lambda.
     */
    private static void typePassword(TeamFragment team, String password) {
        RoomPasswordDialog[] dialog = new RoomPasswordDialog[1];
        Flow.until("the password dialog", () -> {
            for (Fragment f : team.requireActivity().getSupportFragmentManager().getFragments()) {
                if (f instanceof RoomPasswordDialog && f.getView() != null) {
                    dialog[0] = (RoomPasswordDialog) f;
                }
            }
            return dialog[0] != null;
        });
        ((EditText) dialog[0].requireView().findViewById(ResourceIds.et_password)).setText(password);
        Flow.tap(dialog[0].requireView().findViewById(ResourceIds.btn_confirm));
    }

    /** The dialog's confirm button ignores a second click within a second of wall time. */
    private static void pause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of going on without the gap the next confirm
            // needs.
            throw new AssertionError(e);
        }
    }

    @Test
    public void searchAndJoinALockedRoom() {
        TeamFragment team = Team.openTeamTab(true);
        View page = Team.roomList(team).requireView();
        RecyclerView rooms = page.findViewById(ResourceIds.roomRecyclerView);
        // Two rooms are listed before the search.
        Flow.until("the rooms", () -> Team.rows(rooms) == 2);
        ((EditText) page.findViewById(ResourceIds.et_search)).setText("上分");
        Flow.tap(page.findViewById(ResourceIds.iv_search));
        // The search term leaves one room, 5002.
        Flow.until("the search result", () -> Team.rows(rooms) == 1);
        View row = Team.row(rooms, 0);
        // The row's description joins the game name and the room id.
        assertEquals("赛博朋克2077 | 房间ID:5002", ((TextView) row.findViewById(ResourceIds.tv_room_desc)).getText().toString());

        Flow.tap(row.findViewById(ResourceIds.btn_join));
        // Two spaces count as no password and are refused before anything reaches the server.
        typePassword(team, "  ");
        Flow.until("the empty password refused", () -> "请输入密码".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Without this gap the second confirm would come within a second of the first and be
        // ignored.
        pause();
        typePassword(team, "1234");
        Flow.until("the server's refusal", () -> "房间密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The wrong password adds no one: room 5002 still has only its seeded member.
        assertEquals(1, Team.members(backend, 5002).size());

        // The join button is tapped again on the row as laid out now, and a fresh password dialog
        // is answered.
        Flow.tap(Team.row(rooms, 0).findViewById(ResourceIds.btn_join));
        typePassword(team, "8888");
        Intent detail = Flow.nextStarted(team.requireActivity());
        assertEquals(RoomDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5002, detail.getIntExtra("roomId", 0));
        // 10001 is appended after the seeded member at index 1.
        assertEquals(10001, Team.members(backend, 5002).get(1).getAsJsonObject().get("memberId").getAsLong());
    }

    @Test
    public void refreshShowsAFullRoomWhichIsRefused() {
        TeamFragment team = Team.openTeamTab(true);
        View page = Team.roomList(team).requireView();
        RecyclerView rooms = page.findViewById(ResourceIds.roomRecyclerView);
        Flow.until("the rooms", () -> Team.rows(rooms) == 2);
        // A count of 2 plus a second member fill room 5002 on the server only, so the list still
        // shows the old data.
        Team.room(backend, 5002).addProperty("num", 2);
        Team.seat(backend, 5002, 20003, "路人", 2);
        Flow.tap(page.findViewById(ResourceIds.btn_refresh));
        // The join button's label turns to 已满员 only once the refresh has loaded the new state.
        Flow.until("the full room", () -> "已满员".equals(((TextView) Team.row(rooms, 0).findViewById(ResourceIds.btn_join)).getText().toString()));
        Flow.tap(Team.row(rooms, 0).findViewById(ResourceIds.btn_join));
        // The toast is asserted straight after the tap, with no wait.
        assertEquals("房间已满员", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // No screen is started for a full room.
        assertNull(org.robolectric.Shadows.shadowOf(team.requireActivity()).getNextStartedActivity());
    }
}
