/*
 * Opens the shop on the member tab with a member offer seeded to end in thirty days, then presses
 * back twice. The first back brings up the retain dialog with the offer's prices and countdown.
 * Paying from the dialog only closes it and places no order. The second back finishes the shop.
 */
package com.bralatro.wmydn.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.shop.child.NormalVipFragment;
import com.bralatro.wmydn.dialog.RetainDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** The retain dialog on leaving the member tab with a SKU chosen. */
@RunWith(RobolectricTestRunner.class)
public class RetainTest {

    @Before
    public void setUp() {
        Flow.fresh();
    }

    @Test
    public void firstBackOffersTheSavingAndKeepsTheUserTheNextBackLeaves() {
        // an offer that runs 30 more days
        Backend.start().state().getAsJsonArray("vipShelves").get(0).getAsJsonObject().addProperty("remainTime", 30 * 86400);
        ShopCenterActivity shop = ShopTest.open(0).get();
        Flow.until("the member SKUs", () -> ShopTest.rows(ShopTest.tab(shop, NormalVipFragment.class)) == 2);

        shop.onBackPressed();
        // The dialog counts as shown only once its view exists, because the fragment can be listed
        // before its view is created.
        Flow.until("the retain dialog", () -> retain(shop) != null && retain(shop).getView() != null);
        View dialog = retain(shop).requireView();
        assertEquals("15", ((TextView) dialog.findViewById(ResourceIds.tv_discount_price)).getText().toString());
        assertEquals("立即支付￥30", ((TextView) dialog.findViewById(ResourceIds.btn_pay)).getText().toString());
        // The countdown may read 29 or 30 days, since seconds pass between seeding 30 × 86400 and
        // the first tick.
        Flow.until("the countdown", () -> ((TextView) dialog.findViewById(ResourceIds.tv_discount_count_down))
                .getText().toString().matches("(29|30)天\\d\\d:\\d\\d:\\d\\d后失效"));

        Flow.tap(dialog.findViewById(ResourceIds.btn_pay));
        Flow.until("the dialog to close", () -> retain(shop) == null);
        assertFalse(shop.isFinishing());
        assertEquals(0, ShopTest.orders().size());

        shop.onBackPressed();
        assertTrue(shop.isFinishing());
    }

    /**
     * Returns the first RetainDialog in the manager, or null; the waits use this to tell a shown
     * dialog from a closed one.
     */
    private static Fragment retain(ShopCenterActivity shop) {
        return shop.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RetainDialog).findFirst().orElse(null);
    }
}
