/*
 * Drives the game library tab of the launched main screen against the in-process backend, reading
 * game names straight from the grid adapter's data. Tests reach each pager page by tapping the
 * bottom bar and finding the page among the library fragment's child fragments. They edit the
 * backend's game list in place to check that a pull-to-refresh reloads what the server now holds.
 */
package com.bralatro.wmydn.activity.main.fragment.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.AppStartTest;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.main.MainActivity;
import com.bralatro.wmydn.activity.main.fragment.library.comprehensiveGame.ComprehensiveGameFragment;
import com.bralatro.wmydn.activity.main.fragment.library.latestGame.LatestGameFragment;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.Backend;

/** The game library tab: category chips with a paged grid, and the latest list. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Flow.fresh();
    }

    /** Opens the library tab the way a user does, by tapping it in the bottom bar. */
    private static Fragment openLibrary(MainActivity main, Class<? extends Fragment> page) {
        CommonTabLayout tabs = main.findViewById(ResourceIds.commonTabLayout);
        // Bottom-bar index 1 is the library tab; idle() lets the fragment transactions started by
        // the tap commit before the fragments are searched.
        Flow.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        assertEquals(1, tabs.getCurrentTab());
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LibraryFragment) {
                // Pager pages are child fragments of LibraryFragment, so the search goes one level
                // down.
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (page.isInstance(child)) {
                        return child;
                    }
                }
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data list rather than its views, so the count covers every loaded
        // game and leaves out the footer.
        for (GameListBean game : ((BaseRecyclerAdapter<GameListBean>) grid.getAdapter()).getData()) {
            names.add(game.gameName);
        }
        return names;
    }

    @Test
    public void categoriesPageTheirGames() {
        MainActivity main = AppStartTest.launch();
        View page = openLibrary(main, ComprehensiveGameFragment.class).requireView();
        RecyclerView chips = page.findViewById(ResourceIds.categoryRecyclerView);
        RecyclerView grid = page.findViewById(ResourceIds.gameRecyclerView);
        SmartRefreshLayout refresh = page.findViewById(ResourceIds.refreshLayout);
        // The first page holds 15 games; the second adds one more for 16, while the adapter counts
        // 17 because the footer is an extra item.
        Flow.until("the first page of 动作冒险", () -> names(grid).size() == 15);
        assertEquals(4, chips.getAdapter().getItemCount());
        TextView first = chips.findViewHolderForAdapterPosition(0).itemView.findViewById(ResourceIds.name);
        assertEquals("动作冒险", first.getText().toString());
        // 0xFF06A6FF is an opaque ARGB colour, expected as the text colour of the selected first
        // chip.
        assertEquals(0xFF06A6FF, first.getCurrentTextColor());
        assertEquals("黑神话：悟空", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView
                .findViewById(ResourceIds.gameTitle)).getText().toString());

        // The second page holds the last game; then no more pages, and the list ends with its footer.
        refresh.autoLoadMore();
        Flow.until("the second page", () -> names(grid).size() == 16);
        assertEquals("死亡搁浅", names(grid).get(15));
        assertEquals(17, grid.getAdapter().getItemCount());

        // The chip at position 2 is expected to filter the grid to its three games.
        Flow.tap(chips.findViewHolderForAdapterPosition(2).itemView);
        Flow.until("the games of 休闲合作", () -> names(grid).equals(List.of("怪物猎人：世界", "双人成行", "星露谷物语")));

        // A pull reloads the first page as the server now holds it.
        JsonObject game = backend.state().getAsJsonArray("games").get(17).getAsJsonObject();
        game.getAsJsonArray("categoryIds").add(3);
        game.addProperty("denuvo", 0);
        // The refresh starts only after the earlier load-more settles to None, so autoRefresh()
        // runs on an idle layout.
        Flow.until("the load-more to settle", () -> refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        // The three earlier games plus the edited one make 4, with the edited game last.
        Flow.until("the refreshed page", () -> names(grid).size() == 4);
        assertEquals("文明6", names(grid).get(3));

        Flow.tap(grid.findViewHolderForAdapterPosition(1).itemView);
        // Tapping the item at position 1 is expected to start the detail screen with that game's
        // gameId extra.
        assertEquals("1008", shadowOf(main).getNextStartedActivity().getStringExtra("gameId"));
    }

    @Test
    public void latestListsEveryVisibleGameNewestFirst() {
        MainActivity main = AppStartTest.launch();
        openLibrary(main, ComprehensiveGameFragment.class);
        SlidingTabLayout sorts = main.findViewById(ResourceIds.sortTabLayout);
        assertEquals("最新上线", sorts.getTitleView(1).getText().toString());
        // Tapping the second sort tab, the latest list, is expected to move the ViewPager to page
        // 1.
        Flow.tap(((ViewGroup) sorts.getChildAt(0)).getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = ((View) sorts.getParent().getParent()).findViewById(ResourceIds.viewPager);
        assertEquals(1, pages.getCurrentItem());
        // openLibrary is called again only to locate LatestGameFragment, since the library tab is
        // already current.
        RecyclerView grid = openLibrary(main, LatestGameFragment.class).requireView().findViewById(ResourceIds.gameRecyclerView);
        // All 17 visible games are expected, newest first from index 0 to 16.
        Flow.until("the latest games", () -> names(grid).size() == 17);
        assertEquals("黑神话：悟空", names(grid).get(0));
        assertEquals("星露谷物语", names(grid).get(16));
        // The Denuvo game stays hidden, as the app asks with showDenuvo 0.
        assertTrue(!names(grid).contains("文明6"));
    }
}
