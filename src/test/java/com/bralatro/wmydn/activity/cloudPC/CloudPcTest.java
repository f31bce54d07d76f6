/*
 * Tests the main screen in cloud PC mode. setUp reseeds the backend, sets display_cloud_computer
 * to "1" and launches, so each test starts on the three tabs. Lists are RecyclerViews that listOf
 * measures and lays out by hand before their adapters and view holders are read. Backend edits
 * made after the app first loaded, such as a software version, a user's remaining time or the mode
 * itself, check that the app asks the server again instead of keeping what it had.
 */
package com.bralatro.wmydn.activity.cloudPC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.app.resources.MVPApp;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.AppStartTest;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.cloudPC.cloudPc.CloudPcFragment;
import com.bralatro.wmydn.activity.cloudPC.cloudPc.detail.SoftwareDetailActivity;
import com.bralatro.wmydn.activity.cloudPC.search.CloudPcSearchActivity;
import com.bralatro.wmydn.activity.gamePlay.gameHm.HmGameActivity;
import com.bralatro.wmydn.activity.main.MainActivity;
import com.bralatro.wmydn.store.MMKVHelper;
import com.bralatro.wmydn.store.Store;
import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Backend;

/** Cloud PC mode: the cloud home tab, the software center, search, detail and launching a cloud PC. */
@RunWith(RobolectricTestRunner.class)
public class CloudPcTest {

    private Backend backend;
    private MainActivity main;

    @Before
    public void setUp() {
        backend = Flow.fresh();
        backend.state().getAsJsonObject("dict").addProperty("display_cloud_computer", "1");
        main = AppStartTest.launch();
    }

    /**
     * A spec of 0 is UNSPECIFIED with size 0; laying out at 1080x4000 px gives the rows view
     * holders that findViewHolderForAdapterPosition can return.
     */
    private static RecyclerView listOf(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void cloudHomeOpensSearchAndTheSoftwareTab() {
        Flow.tap(main.findViewById(ResourceIds.searchBar));
        assertEquals(CloudPcSearchActivity.class.getName(), Flow.nextStarted(main).getComponent().getClassName());
        // tabAll must move the tab layout to index 1, the second of the three tabs.
        Flow.tap(main.findViewById(ResourceIds.tabAll));
        assertEquals(1, ((CommonTabLayout) main.findViewById(ResourceIds.commonTabLayout)).getCurrentTab());
    }

    @Test
    public void softwareCenterListsAndARowOpensItsDetail() {
        main.showCloudPcTab();
        View center = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CloudPcFragment).findFirst().get().requireView();
        // three rows and the footer
        Flow.until("the software list", () -> listOf(center, ResourceIds.recyclerView).getAdapter().getItemCount() == 4);
        // Laid out again after the wait so the holders match the four loaded items; position 1 is
        // the second row, the same software entry the lines below edit.
        RecyclerView list = listOf(center, ResourceIds.recyclerView);
        Flow.tap(list.findViewHolderForAdapterPosition(1).itemView);
        Intent detail = Flow.nextStarted(main);
        // The version changes after the tap but before the detail opens, so "4.2" can show only if
        // the page loads the entry itself; the name is read with no wait.
        backend.state().getAsJsonArray("software").get(1).getAsJsonObject().addProperty("version", "4.2");
        SoftwareDetailActivity page = Robolectric.buildActivity(SoftwareDetailActivity.class, detail).setup().get();
        assertEquals("Blender", ((TextView) page.findViewById(ResourceIds.tv_name)).getText().toString());
        Flow.until("the refreshed detail", () -> "4.2".contentEquals(((TextView) page.findViewById(ResourceIds.tv_version)).getText()));
    }

    @Test
    public void searchFindsByNameAndKeepsCaseBlindHistory() {
        CloudPcSearchActivity search = Robolectric.buildActivity(CloudPcSearchActivity.class).setup().get();
        assertFalse("no history, no history section", search.findViewById(ResourceIds.ll_hot_search).isShown());
        EditText input = search.findViewById(ResourceIds.et_search);
        input.setText("blender");
        Flow.until("one result", () -> listOf(search.getWindow().getDecorView(), ResourceIds.recyclerViewSearchResult).getAdapter().getItemCount() == 1);
        input.setText("BLENDER");
        // The upper-case search must replace the lower-case entry, so the stored JSON array holds
        // only "BLENDER": history ignores case and keeps the newer spelling.
        Flow.until("the second search", () -> MMKVHelper.getValueByKey("TYPE_CLOUD_PC_SEARCH_HISTORY").contains("BLENDER"));
        assertEquals("[\"BLENDER\"]", MMKVHelper.getValueByKey("TYPE_CLOUD_PC_SEARCH_HISTORY"));
        input.setText("no such app");
        Flow.until("the no-result panel", () -> search.findViewById(ResourceIds.ll_no_data).isShown());
    }

    @Test
    public void launchPlaysWithTimeLeftAndOtherwiseOffersToBuy() {
        Flow.login("player01", "abc123");
        // The start tap waits for the user info that arrives after login, not just for the stored
        // login.
        Flow.until("the user info", () -> Store.getLoginInfo().userBean != null);
        Flow.tap(main.findViewById(ResourceIds.btn_start));
        Intent play = Flow.nextStarted(main);
        assertEquals(HmGameActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("cloudPc", false));

        // With currentRemainTime 0, the same tap must show the dialog titled 时长提醒 instead of
        // starting a screen.
        JsonObject user = backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
        user.addProperty("currentRemainTime", 0);
        Flow.tap(main.findViewById(ResourceIds.btn_start));
        Flow.until("the time reminder", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DialogFragment && f.getView() != null
                        && ((TextView) f.getView().findViewById(ResourceIds.tv_title)).getText().toString().equals("时长提醒")));
        // nextStarted already took the first intent, so null here means the second tap started
        // nothing.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aChangedModeRebuildsTheTabsOnResume() {
        backend.state().getAsJsonObject("dict").addProperty("display_cloud_computer", "0");
        MVPApp.getInstance().fetchDictConfig(null);
        Flow.until("the new dictionary", () -> !MVPApp.isCloudComputerDisplayed());
        // Pausing and resuming runs the path taken when returning to the screen; the tabs are
        // expected to rebuild there to the four of normal mode.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(List.of("首页", "游戏库", "组队玩", "我的"), AppStartTest.tabTitles(main));
    }
}
