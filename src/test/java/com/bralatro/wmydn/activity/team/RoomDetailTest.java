/*
 * Exercises the room screen against the backend's room JSON in three flows: the owner's info page
 * (seats, an accepted and a refused edit, a kick, start once full), a member answering the start
 * prompt and leaving, and the owner's online check answered once and then left to run out. The
 * tests change the room on the backend directly and expect the screen to pick the change up by
 * itself, answering its common dialogs by their text through Team.answer.
 */
package com.bralatro.wmydn.activity.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.team.roomDetail.RoomDetailActivity;
import com.bralatro.wmydn.activity.team.roomDetail.roomInfo.RoomInfoFragment;
import com.bralatro.wmydn.activity.team.roomDetail.roomInfo.RoomUpdateDialog;
import com.bralatro.wmydn.dialog.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Backend;

/** The room screen for the owner (edit, kick, start, online check) and for a member (confirm or decline, leave). */
@RunWith(RobolectricTestRunner.class)
public class RoomDetailTest {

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
    public void ownerEditsKicksAndStartsWhenFull() {
        // Role 1 removes the seeded owner and makes 10001 owner, so the logged-in user sees the
        // owner's controls.
        Team.seat(backend, 5001, 10001, "玩家10001", 1);
        Team.seat(backend, 5001, 20003, "路人", 2);
        // A count of 3 with two members leaves one empty seat, so the seat list holds 3 rows.
        Team.room(backend, 5001).addProperty("num", 3);
        RoomDetailActivity room = Team.openRoom(5001);
        View info = Team.page(room, RoomInfoFragment.class).requireView();
        RecyclerView seats = info.findViewById(ResourceIds.rv_members);
        // The nickname check ends the wait only once row 1 is laid out and shows 20003, not merely
        // once three items are counted.
        Flow.until("two members and an empty seat", () -> seats.getAdapter() != null && seats.getAdapter().getItemCount() == 3
                && Team.row(seats, 1) != null && "路人".equals(((TextView) Team.row(seats, 1).findViewById(ResourceIds.tv_nickname)).getText().toString()));
        // The empty third seat shows its position label.
        assertEquals("3P", ((TextView) Team.row(seats, 2).findViewById(ResourceIds.tv_pos)).getText().toString());
        assertEquals(View.VISIBLE, Team.row(seats, 0).findViewById(ResourceIds.tv_me_badge).getVisibility());
        // Start stays disabled while a seat is empty.
        assertFalse(info.findViewById(ResourceIds.btn_start).isEnabled());

        View edit = editDialog(room, info);
        ((EditText) edit.findViewById(ResourceIds.et_title)).setText("一起开拓星系");
        ((EditText) edit.findViewById(ResourceIds.et_pswd)).setText("2468");
        Flow.tap(edit.findViewById(ResourceIds.btn_confirm));
        // Both saved values are read from the server before the toast and the on-screen title are
        // checked.
        Flow.until("the new title", () -> "2468".equals(Team.room(backend, 5001).get("pswd").getAsString())
                && "一起开拓星系".equals(Team.room(backend, 5001).get("title").getAsString()));
        Flow.until("修改成功", () -> "修改成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("一起开拓星系", ((TextView) info.findViewById(ResourceIds.tv_room_title)).getText().toString());
        // A refused edit leaves the saved title, which the next edit starts from.
        edit = editDialog(room, info);
        ((EditText) edit.findViewById(ResourceIds.et_title)).setText(" ");
        Flow.tap(edit.findViewById(ResourceIds.btn_confirm));
        Flow.until("the refusal", () -> "请输入房间标题".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Reopening the dialog shows the saved title, not the refused blank one.
        assertEquals("一起开拓星系", ((EditText) editDialog(room, info).findViewById(ResourceIds.et_title)).getText().toString());

        // Row 1 is 20003; the kick needs the confirm button of the 移出房间 dialog, after which the
        // server keeps only the owner.
        Flow.tap(Team.row(seats, 1).findViewById(ResourceIds.iv_kick));
        Team.answer(room, "移出房间", true);
        Flow.until("the member kicked", () -> Team.members(backend, 5001).size() == 1);

        // Two more members make 3 of 3 on the server; the start button enables with no tap, so the
        // screen re-reads the room.
        Team.seat(backend, 5001, 20004, "甲", 2);
        Team.seat(backend, 5001, 20005, "乙", 2);
        Flow.until("a full room", () -> info.findViewById(ResourceIds.btn_start).isEnabled());
        Flow.tap(info.findViewById(ResourceIds.btn_start));
        // Status 2 is what the member test sets to raise the start prompt.
        Flow.until("the start", () -> Team.room(backend, 5001).get("roomStatus").getAsInt() == 2);
    }

    /** Taps the edit icon and returns the view of the edit dialog it opens. */
    private static View editDialog(RoomDetailActivity room, View info) {
        Flow.tap(info.findViewById(ResourceIds.iv_edit_room));
        // A one-slot array, because the lambda can only capture effectively final locals.
        View[] edit = new View[1];
        Flow.until("the edit dialog", () -> {
            for (Fragment f : room.getSupportFragmentManager().getFragments()) {
                // isResumed skips an earlier edit dialog still on its way out, so the returned
                // view is the one just opened.
                if (f instanceof RoomUpdateDialog && f.getView() != null && f.isResumed()) {
                    edit[0] = f.getView();
                }
            }
            return edit[0] != null;
        });
        return edit[0];
    }

    @Test
    public void memberDeclinesConfirmsAndLeaves() {
        Team.seat(backend, 5001, 10001, "玩家10001", 2);
        RoomDetailActivity room = Team.openRoom(5001);
        // Setting status 2 on the server alone makes the member's screen show the 准备好开始游戏 prompt.
        Team.room(backend, 5001).addProperty("roomStatus", 2);
        Team.answer(room, "准备好开始游戏", false);
        // The left button declines, and the server puts the room back to status 1.
        Flow.until("the decline", () -> Team.room(backend, 5001).get("roomStatus").getAsInt() == 1);

        Team.room(backend, 5001).addProperty("roomStatus", 2);
        Team.answer(room, "准备好开始游戏", true);
        // Index 1 is 10001, seated after the seeded owner.
        Flow.until("the confirmation", () -> Team.members(backend, 5001).get(1).getAsJsonObject().get("confirmed").getAsInt() == 1);

        room.onBackPressed();
        Team.answer(room, "离开房间", true);
        // The screen finishes as soon as leaving is confirmed; the server removal is awaited
        // afterwards.
        assertTrue(room.isFinishing());
        Flow.until("the member gone", () -> Team.members(backend, 5001).size() == 1);
        // The room stays at status 1 after the member leaves.
        assertEquals(1, Team.room(backend, 5001).get("roomStatus").getAsInt());
    }

    @Test
    public void ownerOnlineCheckContinuesOrDisbandsAtZero() {
        Team.seat(backend, 5001, 10001, "玩家10001", 1);
        // A due time of 1 ms is long past System.currentTimeMillis, so the online check is due at
        // once.
        Team.room(backend, 5001).addProperty("checkDueAt", 1);
        RoomDetailActivity room = Team.openRoom(5001);
        Team.answer(room, "30秒内未点击确认", false);
        // Even the left button answers the check: the server's next due time moves past now.
        Flow.until("the check answered", () -> Team.room(backend, 5001).get("checkDueAt").getAsLong() > System.currentTimeMillis());

        Team.room(backend, 5001).addProperty("checkDueAt", 1);
        // !isRemoving skips the first check's dialog while it is being dismissed, so this waits
        // for the new one.
        Flow.until("the second check", () -> room.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CommonDialog && f.getView() != null && !f.isRemoving()));
        // Advances the main looper's clock 31 seconds, past the 30 seconds the dialog text names,
        // with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Unanswered, the check disbands the room: it is gone from the backend and the screen
        // finishes.
        Flow.until("the room disbanded at zero", () -> Team.room(backend, 5001) == null);
        assertTrue(room.isFinishing());
    }
}
