/*
 * Drives the help center under Robolectric from tab list to article page. The first type's
 * articles load on their own, and tapping the second tab swaps the list to that type's one
 * article. Tapping a row starts HtmlContentActivity, whose WebView must show the article body and
 * still show it, with its title, after the page is recreated.
 */
package com.bralatro.wmydn.activity.my.help;

import static com.bralatro.wmydn.activity.my.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.web.HtmlContentActivity;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The help center: type tabs, a type's articles, an article's content. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Before
    public void setUp() {
        // The Backend returned by Flow.fresh is not kept, because this test only reads seeded help
        // data.
        Flow.fresh();
    }

    @Test
    public void tabsListArticlesAndARowOpensItsContent() {
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        RecyclerView list = help.findViewById(ResourceIds.recyclerView);
        // The adapter fills after the setup call returns, so the test waits for the count of two
        // instead of asserting it straight away.
        Flow.until("the first type's articles", () -> list.getAdapter().getItemCount() == 2);
        CommonTabLayout tabs = help.findViewById(ResourceIds.commonTabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("充值说明", tabs.getTitleView(1).getText().toString());
        assertEquals(List.of("游戏卡顿怎么办？", "如何修改密码？"), rows(list));

        // The tab layout's first child holds the tab views, so child 1 of that container is the
        // second tab, whose tap must reload the list with one article.
        Flow.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        Flow.until("the second type's articles", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("充值后时长未到账"), rows(list));

        Flow.tap(list.getChildAt(0));
        // Robolectric does not launch a started activity by itself, so the intent is taken from
        // the help screen and passed to a new controller.
        Intent intent = Flow.nextStarted(help);
        assertEquals(HtmlContentActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HtmlContentActivity> page = Robolectric.buildActivity(HtmlContentActivity.class, intent).setup();
        assertTrue(shadowOf((WebView) page.get().findViewById(ResourceIds.webview)).getLastLoadDataWithBaseURL().data
                .contains("支付完成后时长会在一分钟内到账"));

        // Recreating tears the page down and builds it again, so the title and HTML must be shown
        // a second time from what the rebuilt activity receives.
        page.recreate();
        assertEquals("充值后时长未到账", ((TextView) page.get().findViewById(ResourceIds.tv_title)).getText().toString());
        assertTrue(shadowOf((WebView) page.get().findViewById(ResourceIds.webview)).getLastLoadDataWithBaseURL().data
                .contains("支付完成后时长会在一分钟内到账"));
    }
}
