/*
 * Robolectric tests of the team tab's preparing bar and of its game list, each starting from a
 * fresh backend and calling Team.closeAll afterwards. The first two tests seat user 10001 in room
 * 5001 with different last arguments, open the tab and check which bar buttons show. They then tap
 * enter, exit or dismiss and check the started intent, the answered dialog and the backend's room
 * state. The third test seats no one, taps a game row and waits for the room list to narrow to
 * that game's room. Every check on loaded data waits through Flow.until rather than asserting at
 * once.
 */
package com.bralatro.wmydn.activity.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.team.roomDetail.RoomDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** The preparing-room bar of the team tab, and the team games opening the filtered room list. */
@RunWith(RobolectricTestRunner.class)
public class TeamTabTest {

    private Backend backend;

    @Before
    public void setUp() {
        // Each test gets its own backend, so rooms seated in one test do not show in another.
        backend = Flow.fresh();
    }

    @After
    public void tearDown() {
        Team.closeAll();
    }

    @Test
    public void memberBarEntersAndExitsTheRoom() {
        // The last argument sets the bar's buttons: 2 here hides dismiss, while 1 in the owner
        // test shows dismiss and hides exit.
        Team.seat(backend, 5001, 10001, "玩家10001", 2);
        TeamFragment team = Team.openTeamTab(true);
        View bar = team.requireView().findViewById(ResourceIds.ll_preparing);
        Flow.until("the preparing bar", () -> bar.getVisibility() == View.VISIBLE);
        assertEquals("艾尔登法环", ((TextView) team.requireView().findViewById(ResourceIds.tv_preparing_game_name)).getText().toString());
        assertEquals(View.GONE, team.requireView().findViewById(ResourceIds.btn_dismiss).getVisibility());

        Flow.tap(team.requireView().findViewById(ResourceIds.btn_enter));
        Intent enter = Flow.nextStarted(team.requireActivity());
        assertEquals(RoomDetailActivity.class.getName(), enter.getComponent().getClassName());
        // The default 0 makes a missing roomId extra fail instead of passing by chance.
        assertEquals(5001, enter.getIntExtra("roomId", 0));

        Flow.tap(team.requireView().findViewById(ResourceIds.btn_exit));
        // Exit only takes effect once the confirmation showing this text is answered with true.
        Team.answer(team.requireActivity(), "离开本房间", true);
        Flow.until("the bar to hide", () -> bar.getVisibility() == View.GONE);
        // Room 5001 still exists after the exit, holding one member.
        assertEquals(1, Team.members(backend, 5001).size());
    }

    @Test
    public void ownerBarDismissesTheRoom() {
        Team.seat(backend, 5001, 10001, "玩家10001", 1);
        TeamFragment team = Team.openTeamTab(true);
        View dismiss = team.requireView().findViewById(ResourceIds.btn_dismiss);
        Flow.until("the preparing bar", () -> team.requireView().findViewById(ResourceIds.ll_preparing).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dismiss.getVisibility());
        assertEquals(View.GONE, team.requireView().findViewById(ResourceIds.btn_exit).getVisibility());
        Flow.tap(dismiss);
        Team.answer(team.requireActivity(), "解散本房间", true);
        // Dismissing removes the whole room, so the backend lookup returns null.
        Flow.until("the room to go", () -> Team.room(backend, 5001) == null);
    }

    @Test
    public void aGameOpensItsRoomList() {
        TeamFragment team = Team.openTeamTab(false);
        RecyclerView games = team.requireView().findViewById(ResourceIds.gameRecyclerView);
        RecyclerView rooms = team.requireView().findViewById(ResourceIds.roomRecyclerView);
        // The room page's first load is answered before the user picks a game (its late reply would replace the filtered one).
        Flow.until("the team games and all rooms", () -> Team.rows(games) == 3 && Team.rows(rooms) == 2);
        // Row 1 is the game with exactly one room, which the count label confirms before the tap.
        View kitchen = Team.row(games, 1);
        assertEquals("1个房间", ((TextView) kitchen.findViewById(ResourceIds.tv_room_count)).getText().toString());
        Flow.tap(kitchen);

        // The filtered list must keep only the room whose description mentions 5001.
        Flow.until("the filtered rooms", () -> Team.rows(rooms) == 1
                && ((TextView) Team.row(rooms, 0).findViewById(ResourceIds.tv_room_desc)).getText().toString().contains("5001"));
        // Picking a game also writes its name into the search field.
        assertEquals("艾尔登法环", ((TextView) team.requireView().findViewById(ResourceIds.et_search)).getText().toString());
    }
}
