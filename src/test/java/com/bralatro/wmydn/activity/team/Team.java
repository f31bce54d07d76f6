package com.bralatro.wmydn.activity.team;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.resources.ResourceIds;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.team.roomDetail.RoomDetailActivity;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.bralatro.wmydn.store.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.Backend;

/** Shared steps of the team tests: the team tab, the common dialog, and rooms and users as the server holds them. */
final class Team {

    /** The screens the running test opened, destroyed at its end. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Team() {
    }

    /** Sets the screen up and keeps its controller, so that closeAll destroys it. */
    static <A extends android.app.Activity> A open(ActivityController<A> controller) {
        opened.add(controller);
        return controller.setup().get();
    }

    /**
     * Destroys every screen the test opened, as Android does once it is left: their polls stop and
     * their requests in flight are cancelled, so none reaches the next test's backend or Store.
     * The login is dropped too, so no later test class starts with this test's stale token.
     */
    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
        Store.clearLoginInfo();
    }

    /**
     * Logs player01 in (and waits for the user info) when asked, and shows the 组队玩 tab's fragment
     * the way MainActivity adds it, in a plain activity (the main screen's other tabs have tests of their own).
     */
    static TeamFragment openTeamTab(boolean login) {
        if (login) {
            Flow.login("player01", "abc123");
            Flow.until("the user info", () -> Store.getLoginInfo().userBean != null);
        }
        AppCompatActivity host = open(Robolectric.buildActivity(AppCompatActivity.class));
        TeamFragment team = new TeamFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, team).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return team;
    }

    /** Logs player01 in and opens the room screen the way RoomDetailActivity.launch does. */
    static RoomDetailActivity openRoom(int roomId) {
        Flow.login("player01", "abc123");
        Flow.until("the user info", () -> Store.getLoginInfo().userBean != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomDetailActivity.class).putExtra("roomId", roomId);
        return open(Robolectric.buildActivity(RoomDetailActivity.class, intent));
    }

    /** The page of the room screen of this type. */
    static <T extends Fragment> T page(RoomDetailActivity room, Class<T> type) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The team tab's room list page. */
    static com.bralatro.wmydn.activity.team.fragment.room.RoomListFragment roomList(TeamFragment team) {
        for (Fragment f : team.getChildFragmentManager().getFragments()) {
            if (f instanceof com.bralatro.wmydn.activity.team.fragment.room.RoomListFragment) {
                return (com.bralatro.wmydn.activity.team.fragment.room.RoomListFragment) f;
            }
        }
        throw new AssertionError("no room list page");
    }

    /** Waits for the common dialog with the text and clicks its right (confirm) or left button. */
    static void answer(FragmentActivity activity, String text, boolean right) {
        CommonDialog[] found = new CommonDialog[1];
        Flow.until("the dialog " + text, () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof CommonDialog && f.getView() != null
                        && ((android.widget.TextView) f.getView().findViewById(ResourceIds.tv_content)).getText().toString().contains(text)) {
                    found[0] = (CommonDialog) f;
                    return true;
                }
            }
            return false;
        });
        Flow.tap(found[0].requireView().findViewById(right ? ResourceIds.btn_right : ResourceIds.btn_left));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row's view at the position, laid out. */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The rows the list's adapter holds (without its empty view and footer). */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    static JsonObject room(Backend backend, int id) {
        for (JsonElement e : backend.state().getAsJsonArray("rooms")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray members(Backend backend, int id) {
        return room(backend, id).getAsJsonArray("members");
    }

    /** Puts the member into the room the way a join leaves it on the server; role 1 takes the seeded owner's place. */
    static void seat(Backend backend, int roomId, long memberId, String nickname, int role) {
        JsonObject member = new JsonObject();
        member.addProperty("memberId", memberId);
        member.addProperty("nickname", nickname);
        member.addProperty("header", "");
        member.addProperty("role", role);
        member.addProperty("confirmed", 0);
        if (role == 1) {
            members(backend, roomId).remove(0);
            room(backend, roomId).addProperty("ownerId", memberId);
        }
        members(backend, roomId).add(member);
    }
}
