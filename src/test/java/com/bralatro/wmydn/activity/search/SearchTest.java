/*
 * Drives the search page through three flows against a backend reset before each test. Each flow
 * opens search the way the home tab does, types into the search field, and waits with Flow.until
 * for the panel the page switches to: the charts, the result list or the no-result panel. The
 * member flow reads the backend's searchRecords to see a typed word stored, then opens a fresh
 * page to see that word as a chip. The apply flow checks that the backend's applies list stays
 * empty until a game name is given.
 */
package com.bralatro.wmydn.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.AppStartTest;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.gameDetail.GameDetailActivity;
import com.bralatro.wmydn.activity.main.MainActivity;
import com.bralatro.wmydn.dialog.ApplyGameDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** The search page: typed search, the charts, history chips, the no-result panel and applying for a game. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Flow.fresh();
    }

    /** Opens search from the home tab's search bar. */
    private static SearchActivity openSearch() {
        // Search is opened from the launched main screen, and the intent it started is reused, so
        // the page gets the same extras as in the app.
        MainActivity main = AppStartTest.launch();
        Flow.tap(main.findViewById(ResourceIds.searchBar));
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * Reads the name in the row at a position; that row must be laid out, since
     * findViewHolderForAdapterPosition returns null for a position with no bound view.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(ResourceIds.tv_name)).getText().toString();
    }

    @Test
    public void typingSearchesAndAResultOpensTheGame() {
        SearchActivity search = openSearch();
        RecyclerView people = search.findViewById(ResourceIds.recyclerViewPeople);
        RecyclerView latest = search.findViewById(ResourceIds.recyclerViewLastest);
        // Both charts hold ten games once loaded; the wait covers both adapters because the
        // assertions below read from each.
        Flow.until("the charts", () -> people.getAdapter().getItemCount() == 10 && latest.getAdapter().getItemCount() == 10);
        assertEquals("黑神话：悟空", name(people, 0));
        assertEquals("动作冒险 / 角色扮演", ((TextView) people.findViewHolderForAdapterPosition(0).itemView
                .findViewById(ResourceIds.tv_category)).getText().toString());
        assertEquals("黑神话：悟空", name(latest, 0));
        // Logged out: no history.
        assertEquals(View.GONE, search.findViewById(ResourceIds.tv_history_title).getVisibility());

        ((EditText) search.findViewById(ResourceIds.et_search)).setText("神");
        RecyclerView results = search.findViewById(ResourceIds.recyclerView_search_resul);
        // Typing alone starts the search, and the wait ends once the result panel is shown; "神"
        // matches two games, 黑神话：悟空 and 战神, in that order.
        Flow.until("the results", () -> search.findViewById(ResourceIds.ll_search_result).getVisibility() == View.VISIBLE);
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("黑神话：悟空", name(results, 0));
        assertEquals("战神", name(results, 1));
        assertEquals(View.GONE, search.findViewById(ResourceIds.ll_hot_search).getVisibility());

        Flow.tap(results.findViewHolderForAdapterPosition(1).itemView);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Position 1 is 战神, so its game id 1007 is what the detail page is opened with.
        assertEquals("1007", detail.getStringExtra("gameId"));

        // A name that matches nothing shows the no-result panel; clearing brings the charts back.
        ((EditText) search.findViewById(ResourceIds.et_search)).setText("不存在的游戏");
        // While the no-result panel is up the result panel is hidden, and btn_clear brings the
        // hot-search charts back.
        Flow.until("the no-result panel", () -> search.findViewById(ResourceIds.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(ResourceIds.ll_search_result).getVisibility());
        Flow.tap(search.findViewById(ResourceIds.btn_clear));
        assertEquals(View.VISIBLE, search.findViewById(ResourceIds.ll_hot_search).getVisibility());
    }

    @Test
    public void aMembersSearchesBecomeTheirHistoryChips() {
        // Logging in before opening makes the page load the member's history, where player01
        // starts with two saved words.
        Flow.login("player01", "abc123");
        SearchActivity search = openSearch();
        RecyclerView history = search.findViewById(ResourceIds.recyclerViewHistory);
        Flow.until("the history chips", () -> history.getAdapter().getItemCount() == 2);

        ((EditText) search.findViewById(ResourceIds.et_search)).setText("法环");
        Flow.until("the results", () -> search.findViewById(ResourceIds.ll_search_result).getVisibility() == View.VISIBLE);
        // searchRecords is keyed by member id as a string; "10001" is player01, and the new word
        // 法环 goes ahead of the two saved ones.
        JsonArray words = backend.state().getAsJsonObject("searchRecords").getAsJsonArray("10001");
        assertEquals("[\"法环\",\"艾尔登法环\",\"双人\"]", words.toString());

        // The page opened again shows the newest search first; a chip searches its word.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // This page was built without an intent, unlike openSearch(), and it still loads the
        // logged-in member's history.
        RecyclerView chips = again.findViewById(ResourceIds.recyclerViewHistory);
        Flow.until("the new chip", () -> chips.getAdapter().getItemCount() == 3);
        // Lets queued main-thread work run, so the third chip is laid out before its view holder
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 holds 双人, the oldest of the three words; tapping its chip runs a search for
        // that word.
        TextView chip = chips.findViewHolderForAdapterPosition(2).itemView.findViewById(ResourceIds.name);
        assertEquals("双人", chip.getText().toString());
        Flow.tap(chips.findViewHolderForAdapterPosition(2).itemView);
        RecyclerView results = again.findViewById(ResourceIds.recyclerView_search_resul);
        Flow.until("the chip's results", () -> again.findViewById(ResourceIds.ll_search_result).getVisibility() == View.VISIBLE);
        assertEquals("双人成行", name(results, 0));
    }

    @Test
    public void applyingForAGameAsksForALoginThenNeedsAName() {
        SearchActivity search = openSearch();
        Flow.tap(search.findViewById(ResourceIds.btn_apply_bar));
        // Logged out, the apply bar starts another page instead of the form; nextStarted takes
        // that intent, and nothing reaches applies.
        Flow.nextStarted(search);
        assertEquals(0, backend.state().getAsJsonArray("applies").size());

        Flow.login("player01", "abc123");
        ((EditText) search.findViewById(ResourceIds.et_search)).setText("空洞骑士");
        Flow.until("the no-result panel", () -> search.findViewById(ResourceIds.ll_no_data).getVisibility() == View.VISIBLE);
        Flow.tap(search.findViewById(ResourceIds.btn_apply_game));
        // The dialog is added through the fragment manager, so pending main-thread work must run
        // before it can be found.
        shadowOf(Looper.getMainLooper()).idle();
        ApplyGameDialog dialog = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApplyGameDialog) {
                dialog = (ApplyGameDialog) f;
            }
        }
        assertNotNull(dialog);
        View form = dialog.requireView();
        ((EditText) form.findViewById(ResourceIds.et_reason)).setText("想和朋友一起玩");
        Flow.tap(form.findViewById(ResourceIds.btn_submit));
        // A reason without a game name is refused with a toast, and nothing is sent.
        assertEquals("输入你想玩的游戏", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.state().getAsJsonArray("applies").size());

        ((EditText) form.findViewById(ResourceIds.et_game_name)).setText("空洞骑士");
        Flow.tap(form.findViewById(ResourceIds.btn_submit));
        Flow.until("the apply", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject apply = backend.state().getAsJsonArray("applies").get(0).getAsJsonObject();
        assertEquals("空洞骑士", apply.get("gameName").getAsString());
        // searchKeyword comes from the search field, which here holds the same text as the game
        // name.
        assertEquals("空洞骑士", apply.get("searchKeyword").getAsString());
        assertEquals("想和朋友一起玩", apply.get("applyReason").getAsString());
        assertEquals(10001, apply.get("memberId").getAsInt());
    }
}
