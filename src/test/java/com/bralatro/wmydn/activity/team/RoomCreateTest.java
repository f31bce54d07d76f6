/*
 * Drives room creation from the team tab's create button. The intent that button starts builds the
 * create screen, the game picker is opened and its third game picked, which fills the count with
 * 4. A count of 5 is then refused by a toast and 3 accepted, and the room screen started for room
 * 6001 is checked along with its stored count, game and owner.
 */
package com.bralatro.wmydn.activity.team;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.team.roomCreate.RoomCreateActivity;
import com.bralatro.wmydn.activity.team.roomCreate.TeamGameSelectDialog;
import com.bralatro.wmydn.activity.team.roomDetail.RoomDetailActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** Creating a room for a picked game, with the count between 2 and the game's maximum. */
@RunWith(RobolectricTestRunner.class)
public class RoomCreateTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Flow.fresh();
    }

    @After
    public void tearDown() {
        Team.closeAll();
    }

    @Test
    public void pickAGameAndCreateWithinItsCount() throws InterruptedException {
        TeamFragment team = Team.openTeamTab(true);
        Flow.tap(Team.roomList(team).requireView().findViewById(ResourceIds.btn_create_room));
        // The create screen is built from the very intent the tab started, so it gets the extras
        // the tab put in it.
        Intent open = Flow.nextStarted(team.requireActivity());
        RoomCreateActivity create = Team.open(Robolectric.buildActivity(RoomCreateActivity.class, open));

        // A one-slot array, because the lambda can only capture effectively final locals.
        TeamGameSelectDialog[] picker = new TeamGameSelectDialog[1];
        Flow.until("the game picker", () -> {
            boolean shown = false;
            for (Fragment f : create.getSupportFragmentManager().getFragments()) {
                // shown is true for a picker fragment even before it has a view, so the retap
                // below only happens while no picker exists at all.
                shown |= f instanceof TeamGameSelectDialog;
                if (f instanceof TeamGameSelectDialog && f.getView() != null) {
                    picker[0] = (TeamGameSelectDialog) f;
                }
            }
            if (!shown) {
                // Before the games have arrived the app asks for another tap, as a user gives it.
                Flow.tap(create.findViewById(ResourceIds.ll_select_game));
            }
            // Three rows means the games have loaded; row 2, the third game, is tapped next.
            return picker[0] != null && Team.rows(picker[0].requireView().findViewById(ResourceIds.recyclerView)) == 3;
        });
        Flow.tap(Team.row(picker[0].requireView().findViewById(ResourceIds.recyclerView), 2));
        EditText num = create.findViewById(ResourceIds.et_num);
        // Picking that game sets the count field to 4, the maximum the next step exceeds.
        Flow.until("the picked game", () -> "4".equals(num.getText().toString()));

        num.setText("5");
        Flow.tap(create.findViewById(ResourceIds.btn_create));
        // 5 is over the picked game's 4, so creation is refused with this exact toast and no room
        // is made.
        assertEquals("房间人数不可多于4人", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // Lets more than a second of real time pass between the two taps on the create button, the
        // same gap RoomListTest's pause leaves for a repeated confirm click.
        Thread.sleep(1100);
        num.setText("3");
        Flow.tap(create.findViewById(ResourceIds.btn_create));
        Intent detail = Flow.nextStarted(create);
        assertEquals(RoomDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The started intent must carry the id of the room the backend now holds, read on the next
        // line.
        assertEquals(6001, detail.getIntExtra("roomId", 0));
        JsonObject room = Team.room(backend, 6001);
        assertEquals(3, room.get("num").getAsInt());
        assertEquals(1013, room.get("gameConfigId").getAsInt());
        // 10001 is the logged-in player01, so the creator becomes owner.
        assertEquals(10001, room.get("ownerId").getAsLong());
    }
}
