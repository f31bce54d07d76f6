/*
 * Robolectric tests for the game detail screen, driven through the shared Flow helper. open starts
 * the screen from a plain host activity as the lists do, takes the intent that was fired, builds
 * the detail from that intent and polls until the title shows the expected name. row measures and
 * lays out a RecyclerView so its view holders exist, and clickRow taps one of them. The other test
 * classes reuse these three helpers. The single test reads the description, then taps share, a
 * strategy row and the other-versions dialog, and feeds the chosen version's intent back into the
 * same screen.
 */
package com.bralatro.wmydn.activity.gameDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.gameDetail.dialog.OtherVersionDialog;
import com.bralatro.wmydn.activity.web.HtmlContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

    @Before
    public void setUp() {
        // Every test starts from Flow.fresh(); the other classes also keep the Backend it returns
        // so they can read and edit server state.
        Flow.fresh();
    }

    /** Opens the detail of the game the way the lists do, and waits until its name shows. */
    public static ActivityController<GameDetailActivity> open(String gameId, String name) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // launchDetail only asks the host to start the screen; Flow.nextStarted recovers that
        // intent, so the detail gets exactly the extras the lists send.
        GameDetailActivity.launchDetail(host, gameId);
        ActivityController<GameDetailActivity> detail =
                Robolectric.buildActivity(GameDetailActivity.class, Flow.nextStarted(host)).setup();
        TextView title = detail.get().findViewById(ResourceIds.tv_game_name);
        // The lambda reads the same TextView on each poll, and the label names the wait when it
        // fails.
        Flow.until("the detail of " + name, () -> name.equals(title.getText().toString()));
        return detail;
    }

    /** Clicks the row at the position of a list on screen. */
    public static void clickRow(View root, int listId, int position) {
        Flow.tap(row(root, listId, position));
    }

    /** The row at the position of a list on screen, laid out. */
    public static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void detailShowsTheGameItsStrategiesAndOtherVersions() {
        ActivityController<GameDetailActivity> controller = open("1001", "黑神话：悟空");
        GameDetailActivity detail = controller.get();
        assertTrue(((TextView) detail.findViewById(ResourceIds.tv_game_desc)).getText().toString().startsWith("以中国神话为背景的动作角色扮演游戏："));
        Flow.until("the recommend list", () -> detail.findViewById(ResourceIds.ll_recommend).getVisibility() == View.VISIBLE);

        Flow.tap(detail.findViewById(ResourceIds.ll_share_user));
        // The share tap opens a popup window whose content view is a single TextView holding the
        // notice.
        TextView notice = (TextView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(notice.getText().toString().contains("service@mail.example"));

        clickRow(detail.findViewById(ResourceIds.ll_strategy), ResourceIds.recyclerView_strategy, 1);
        // The strategy row at position 1 must start HtmlContentActivity.
        assertEquals(HtmlContentActivity.class.getName(), Flow.nextStarted(detail).getComponent().getClassName());

        Flow.tap(detail.findViewById(ResourceIds.btn_other_version));
        // The dialog is added later, so the wait ends as soon as the fragment manager holds any
        // fragment; get(0) then expects that fragment to be the dialog.
        Flow.until("the other versions", () -> !detail.getSupportFragmentManager().getFragments().isEmpty());
        Fragment versions = detail.getSupportFragmentManager().getFragments().get(0);
        assertTrue(versions instanceof OtherVersionDialog);
        clickRow(versions.requireView(), ResourceIds.recyclerView, 0);
        Intent next = Flow.nextStarted(detail);
        // newIntent hands the intent to the running instance, so the title has to change in place
        // rather than on a new screen.
        controller.newIntent(next);
        TextView title = detail.findViewById(ResourceIds.tv_game_name);
        Flow.until("the other version's detail", () -> "黑神话：悟空 豪华版".equals(title.getText().toString()));
    }
}
