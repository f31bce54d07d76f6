/*
 * Checks the room chat against the backend Flow.fresh returns: a message typed with surrounding
 * spaces is sent, stored trimmed and listed with the me badge, then a message put straight into
 * the server's chats array shows up with no tap, badge hidden. Team.closeAll destroys the opened
 * screens after each test, so their polls stop before the next backend exists.
 */
package com.bralatro.wmydn.activity.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.team.roomDetail.RoomDetailActivity;
import com.bralatro.wmydn.activity.team.roomDetail.chat.ChatFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** The room chat, sent by the user and polled from the other member. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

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
    public void sentAndPolledMessagesWithTheMeBadge() {
        // Role 2 appends player 10001 after the seeded first member, so the logged-in user is a
        // plain member, not the owner.
        Team.seat(backend, 5001, 10001, "玩家10001", 2);
        RoomDetailActivity room = Team.openRoom(5001);
        View chat = Team.page(room, ChatFragment.class).requireView();
        RecyclerView list = chat.findViewById(ResourceIds.rv_chat);
        ((EditText) chat.findViewById(ResourceIds.et_chat)).setText("  我准备好了 ");
        Flow.tap(chat.findViewById(ResourceIds.btn_send));
        // Team.rows counts only the adapter's data, so 1 means the sent message itself, not an
        // empty view.
        Flow.until("the sent message", () -> Team.rows(list) == 1);
        assertEquals("我准备好了", Team.room(backend, 5001).getAsJsonArray("chats").get(0).getAsJsonObject().get("content").getAsString());
        assertEquals(View.VISIBLE, Team.row(list, 0).findViewById(ResourceIds.tv_badge_me).getVisibility());

        JsonObject other = new JsonObject();
        other.addProperty("memberId", 20001);
        other.addProperty("nickname", "舰长");
        other.addProperty("header", "");
        other.addProperty("content", "马上开");
        // Only the server changes here; reaching two rows proves the chat page fetches new
        // messages by itself.
        Team.room(backend, 5001).getAsJsonArray("chats").add(other);
        Flow.until("the polled message", () -> Team.rows(list) == 2);
        View row = Team.row(list, 1);
        assertEquals("马上开", ((TextView) row.findViewById(ResourceIds.tv_content)).getText().toString());
        // assertNotEquals lets either GONE or INVISIBLE pass for another member's row.
        assertNotEquals(View.VISIBLE, row.findViewById(ResourceIds.tv_badge_me).getVisibility());
    }
}
