/*
 * Runs the history screen's three pager tabs for player01 against the in-memory backend. The first
 * test checks order rows, the account dialog the first order opens, and exchange rows. The second
 * checks that a recreated screen still has its three tabs and can load exchanges. The third grows
 * the backend's gameRecords before the activity exists, so cloud records need a second page.
 * listOf picks a tab and waits for its fragment's view, so each test must assign history before
 * calling it.
 */
package com.bralatro.wmydn.activity.my.history;

import static com.bralatro.wmydn.activity.my.Screens.rows;
import static com.bralatro.wmydn.activity.my.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.my.history.exchange.ExchangeHistoryFragment;
import com.bralatro.wmydn.activity.my.history.game.GameHistoryFragment;
import com.bralatro.wmydn.activity.my.history.order.OrderHistoryFragment;
import com.bralatro.wmydn.dialog.AccountInfoDialog;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Backend;

/** My assets: orders with the game account of a type-15 order, paged cloud-PC records, exchange records. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private Backend backend;
    /**
     * Set by each test before listOf, which reads its view pager and fragment manager.
     */
    private HistoryActivity history;

    @Before
    public void setUp() {
        backend = Flow.fresh();
        Flow.login("player01", "abc123");
    }

    /**
     * Selects the pager tab, then waits for a fragment of the given type whose view exists. A
     * lambda can only capture effectively final locals, so the one-element array carries the match
     * out. The pager creates fragments after the selection, so the match is not there right after
     * setCurrentItem.
     */
    private RecyclerView listOf(Class<? extends Fragment> type, int tab) {
        ((ViewPager) history.findViewById(ResourceIds.viewPager)).setCurrentItem(tab);
        Fragment[] found = new Fragment[1];
        Flow.until("the tab " + type.getSimpleName(), () -> {
            for (Fragment f : history.getSupportFragmentManager().getFragments()) {
                // A fragment that is attached but has no view yet would make requireView below
                // throw, so it is passed over.
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return found[0].requireView().findViewById(ResourceIds.recyclerView);
    }

    @Test
    public void ordersOpenTheGameAccountAndExchangesShowTheirUnit() {
        history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView orders = listOf(OrderHistoryFragment.class, 0);
        // Waiting for two rows and the order-number label on the first one means the assertions
        // only run once real order rows are bound.
        Flow.until("the orders", () -> rows(orders).size() >= 2 && rows(orders).get(0).contains("订单编号"));
        List<String> rows = rows(orders);
        assertTrue(rows.get(0), rows.get(0).contains("订单编号：202612050002") && rows.get(0).contains("￥9.9"));
        assertTrue(rows.get(1), rows.get(1).contains("月卡会员") && rows.get(1).contains("￥30.0"));

        // The dialog is then looked for among the activity's fragments, so AccountInfoDialog is
        // shown as a fragment there.
        Flow.tap(orders.getChildAt(0));
        AccountInfoDialog[] dialog = new AccountInfoDialog[1];
        Flow.until("the account dialog", () -> {
            for (Fragment f : history.getSupportFragmentManager().getFragments()) {
                // The loop has no break, so if several dialogs are present the last one in the
                // list is kept.
                if (f instanceof AccountInfoDialog && f.getView() != null) {
                    dialog[0] = (AccountInfoDialog) f;
                }
            }
            return dialog[0] != null;
        });
        assertEquals("账号：xh_game_8801", text(dialog[0].requireView(), ResourceIds.tv_account));
        assertEquals("密码：Xh8801pw", text(dialog[0].requireView(), ResourceIds.tv_password));
        dialog[0].dismiss();

        // Index 2 is the exchange tab, the same title the recreate test reads from the tab strip.
        RecyclerView exchanges = listOf(ExchangeHistoryFragment.class, 2);
        Flow.until("the exchanges", () -> rows(exchanges).size() >= 2 && rows(exchanges).get(0).contains("兑换"));
        assertTrue(rows(exchanges).get(0), rows(exchanges).get(0).contains("CDK兑换 7天"));
        assertTrue(rows(exchanges).get(1), rows(exchanges).get(1).contains("平台福利 60分钟"));
    }

    @Test
    public void aRecreatedScreenKeepsItsTabsAndPages() {
        // recreate right after setup rebuilds the activity, so the tabs and the pager's fragments
        // come from a second onCreate.
        history = Robolectric.buildActivity(HistoryActivity.class).setup().recreate().get();
        SlidingTabLayout tabs = history.findViewById(ResourceIds.slidingTabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("兑换记录", tabs.getTitleView(2).getText().toString());
        RecyclerView exchanges = listOf(ExchangeHistoryFragment.class, 2);
        Flow.until("the exchanges", () -> rows(exchanges).size() >= 2 && rows(exchanges).get(0).contains("兑换"));
    }

    @Test
    public void cloudRecordsLoadTheNextPageUntilTheLast() {
        // The seed's array is changed in place before the activity is built, so the very first
        // request already sees the extra records.
        JsonArray records = backend.state().getAsJsonArray("gameRecords");
        // Indexes 10 to 21 make twelve copies of the first record, each with its own id, name and
        // start day, and keep the day two digits long.
        for (int i = 10; i < 22; i++) {
            JsonObject record = records.get(0).getAsJsonObject().deepCopy();
            record.addProperty("id", String.valueOf(i));
            record.addProperty("gameName", "游戏" + i);
            record.addProperty("chargingStartTime", "2026-11-" + i + " 10:00:00");
            records.add(record);
        }
        history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = listOf(GameHistoryFragment.class, 1);
        GameHistoryFragment fragment = (GameHistoryFragment) history.getSupportFragmentManager().getFragments().stream()
                .filter(GameHistoryFragment.class::isInstance).findFirst().get();
        SmartRefreshLayout refresh = fragment.requireView().findViewById(ResourceIds.refreshLayout);
        Flow.until("the first page", () -> rows(list).size() >= 10 && rows(list).get(0).contains("分钟"));
        assertTrue(rows(list).get(0), rows(list).get(0).contains("王城守卫 60分钟"));
        assertTrue(rows(list).get(1), rows(list).get(1).contains("赛车狂飙 2分钟"));
        // Exactly ten items shows that the first request returns a page of ten.
        assertEquals(10, list.getAdapter().getItemCount());

        // autoLoadMore starts the refresh layout's load-more as a scroll to the end would.
        refresh.autoLoadMore();
        // The label says the sixteen items include a footer, so fifteen records are shown: the
        // twelve added ones plus three from the seed.
        Flow.until("the last page with its footer", () -> list.getAdapter().getItemCount() == 16);
        // An added record appearing after load-more shows that the second page is read from the
        // changed array.
        assertTrue(rows(list).toString(), rows(list).stream().anyMatch(r -> r.contains("游戏10 ")));
    }
}
