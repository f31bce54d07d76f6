/*
 * Checks MainActivity's home tab, launched through AppStartTest against a new backend for each
 * test. It covers the hot, latest and banner lists, the links that jump into the library tab, the
 * recently played page and the floating queue ball. The static helpers search fragments
 * recursively, count adapter items and read row text, and they are package-visible for other
 * tests. Taps are checked through the next started intent and its extras. The ball is driven by
 * setting MVPApp's current ball and waiting for the view to follow.
 */
package com.bralatro.wmydn.activity.main.fragment.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.resources.MVPApp;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.AppStartTest;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.gameDetail.GameDetailActivity;
import com.bralatro.wmydn.activity.gameDetail.model.GameBallBean;
import com.bralatro.wmydn.activity.main.MainActivity;
import com.bralatro.wmydn.activity.main.fragment.library.LibraryFragment;
import com.bralatro.wmydn.activity.main.fragment.recommend.recently.RecentlyPlayedFragment;
import com.bralatro.wmydn.activity.web.WebViewActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonArray;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** The home tab as MainActivity hosts it: the catalog lists, its tabs, recently played and the queue ball. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set anew for each test; the recently played test writes into its state before launch.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Flow.fresh();
    }

    /** The first fragment of the class in the manager or its children. */
    static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Depth-first: each fragment is tested before its children, so a direct match wins over a
        // nested one.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // Only added fragments are searched for children; the others are passed over.
            T child = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Counts 0 before an adapter is set, so a wait can poll a list that is not bound yet.
     */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static String text(RecyclerView list, int position, int id) {
        // Throws if the position has no view holder yet, so tests read only rows that are laid
        // out.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheCatalogAndOpensWhatIsTapped() {
        MainActivity main = AppStartTest.launch();
        RecyclerView hot = main.findViewById(ResourceIds.recyclerViewHot);
        RecyclerView latest = main.findViewById(ResourceIds.recyclerViewLatest);
        RecyclerView strip = main.findViewById(ResourceIds.recyclerViewBanner);
        // Waits for all three lists to be filled from the catalog: 6 hot games, 17 latest and 3
        // banner thumbnails.
        Flow.until("the home lists", () -> count(hot) == 6 && count(latest) == 17 && count(strip) == 3);
        assertEquals("双人成行", text(hot, 0, ResourceIds.tv_name));
        assertEquals("黑神话：悟空", text(latest, 0, ResourceIds.tv_name));
        assertEquals("2026-12-10", text(latest, 0, ResourceIds.tv_date));

        Flow.tap(hot.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The game ID is passed as a String extra.
        assertEquals("1008", detail.getStringExtra("gameId"));

        // A tap on the strip's second thumbnail turns the carousel to that banner, a web page.
        Banner<?, ?> banner = main.findViewById(ResourceIds.banner);
        // Idles first so the carousel and strip have settled before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        Flow.tap(strip.findViewHolderForAdapterPosition(1).itemView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, banner.getCurrentItem());
        // The title is located by its text; its parent holds the clickable frame.
        TextView title = Flow.findText(banner, "冬季活动");
        Flow.tap(((View) title.getParent()).findViewById(ResourceIds.fl_layout));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The page link is the private URL resource followed by the banner's path.
        assertEquals(main.getString(com.app.resources.StringResources.private_url) + "/activity/winter", web.getStringExtra("url"));

        // Recently played needs a login: logged out it shows its empty text.
        Flow.tap(main.findViewById(ResourceIds.tabRecent));
        // Searched recursively, since the page may sit in a child fragment manager.
        RecentlyPlayedFragment recent = fragment(main.getSupportFragmentManager(), RecentlyPlayedFragment.class);
        // The recent tab moves the home pager to its second page.
        assertEquals(1, ((ViewPager) main.findViewById(ResourceIds.viewPager)).getCurrentItem());
        assertNotNull(Flow.findText(recent.requireView(), "暂无常玩游戏"));
    }

    @Test
    public void allAndMoreOpenTheLibrarysLatestList() {
        MainActivity main = AppStartTest.launch();
        CommonTabLayout tabs = main.findViewById(ResourceIds.commonTabLayout);
        // The library's inner pager is looked up first, so both the bottom tabs and that pager can
        // be checked after each tap.
        LibraryFragment library = fragment(main.getSupportFragmentManager(), LibraryFragment.class);
        ViewPager sorts = library.requireView().findViewById(ResourceIds.viewPager);

        // The all link switches the bottom tabs to the library and its pager to index 1.
        Flow.tap(main.findViewById(ResourceIds.tabAll));
        assertEquals(1, tabs.getCurrentTab());
        assertEquals(1, sorts.getCurrentItem());

        // Both are reset to 0 so that the second check shows the more link moves them by itself.
        tabs.setCurrentTab(0);
        sorts.setCurrentItem(0);
        Flow.tap(main.findViewById(ResourceIds.tv_more_lastest));
        assertEquals(1, tabs.getCurrentTab());
        assertEquals(1, sorts.getCurrentItem());
    }

    @Test
    public void recentlyPlayedListsTheMembersGamesNewestFirst() {
        JsonArray played = new JsonArray();
        played.add("1013");
        played.add("1002");
        // Recent plays are keyed by member ID. The list shows them in array order, so 1013 comes
        // first.
        backend.state().getAsJsonObject("recentPlayed").add("10001", played);
        Flow.login("player01", "abc123");
        MainActivity main = AppStartTest.launch();
        Flow.tap(main.findViewById(ResourceIds.tabRecent));
        RecentlyPlayedFragment recent = fragment(main.getSupportFragmentManager(), RecentlyPlayedFragment.class);
        RecyclerView list = recent.requireView().findViewById(ResourceIds.recyclerView);
        // Two games and the list's footer.
        Flow.until("the recently played games", () -> count(list) == 3);
        assertEquals("赛博朋克2077", text(list, 0, ResourceIds.tv_name));
        assertEquals("艾尔登法环", text(list, 1, ResourceIds.tv_name));
        Flow.tap(list.findViewHolderForAdapterPosition(1).itemView);
        // Tapping the second row opens game 1002.
        assertEquals("1002", shadowOf(main).getNextStartedActivity().getStringExtra("gameId"));
    }

    @Test
    public void theQueueBallShowsThePlaceOrPlayingAndClosesForGood() {
        MainActivity main = AppStartTest.launch();
        View ball = main.findViewById(ResourceIds.dragView);
        TextView label = main.findViewById(ResourceIds.tv_drag_queue);
        // The ball stays hidden until a ball is set.
        assertEquals(View.GONE, ball.getVisibility());

        GameBallBean queued = new GameBallBean();
        queued.gameInfoId = "3001";
        // The labels below show status 1 as queued and 2 as playing; with channel 2 the place
        // comes from queueNum.
        queued.cloudGameUserStatus = 1;
        queued.channelType = 2;
        queued.queueNum = 3;
        queued.freeQueueNum = 7;
        MVPApp.getInstance().setCurrentBall(queued);
        // The view updates after setCurrentBall returns, hence the wait.
        Flow.until("the ball", () -> ball.getVisibility() == View.VISIBLE);
        assertEquals("排3位", label.getText().toString());

        // Other channels count the free queue; a place of 0 still reads as the first.
        queued.channelType = 1;
        // With this channel the free queue is used, and a place of 0 is shown as place 1.
        queued.freeQueueNum = 0;
        // The same object is set again, and the label must still refresh.
        MVPApp.getInstance().setCurrentBall(queued);
        Flow.until("the free queue place", () -> "排1位".contentEquals(label.getText()));

        queued.cloudGameUserStatus = 2;
        MVPApp.getInstance().setCurrentBall(queued);
        Flow.until("the playing label", () -> "游戏中".contentEquals(label.getText()));

        // Tapping the cover opens the queue dialog that the app instance holds.
        Flow.tap(main.findViewById(ResourceIds.drag_cover));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MVPApp.getInstance().gameQueueDialog);
        // The dialog is dismissed so the close tap that follows starts without it.
        MVPApp.getInstance().gameQueueDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // Closing hides the ball and clears isMainShowBall, so later updates stay hidden while the
        // ball data is kept.
        Flow.tap(main.findViewById(ResourceIds.iv_close));
        assertEquals(View.GONE, ball.getVisibility());
        MVPApp.getInstance().setCurrentBall(queued);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ball.getVisibility());
        assertFalse(MVPApp.getInstance().isMainShowBall);
        assertTrue(MVPApp.getInstance().getCurrentBall() != null);
    }
}
