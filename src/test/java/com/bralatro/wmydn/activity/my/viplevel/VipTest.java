/*
 * Checks player01's VIP level screen against seeded data. It reads the next-level tip, the points
 * text, the progress bar, the masked name and the level badge. The rule button then opens
 * VipRuleActivity, whose list holds one row per level with its point range.
 */
package com.bralatro.wmydn.activity.my.viplevel;

import static com.bralatro.wmydn.activity.my.Screens.rows;
import static com.bralatro.wmydn.activity.my.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** VIP level: badge, experience and progress from the rules; the rules list. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Before
    public void setUp() {
        Flow.fresh();
        Flow.login("player01", "abc123");
    }

    @Test
    public void levelShowsBadgeProgressAndOpensTheRules() {
        VipLevelActivity vip = Robolectric.buildActivity(VipLevelActivity.class).setup().get();
        View page = vip.getWindow().getDecorView();
        // Points arrive after setup, so the wait is for any non-empty points text before the exact
        // values are checked.
        Flow.until("the VIP info", () -> !text(page, ResourceIds.tvPoints).isEmpty());
        assertEquals("需150经验值可升级至V3", text(page, ResourceIds.tvNextTip));
        assertEquals("150/299", text(page, ResourceIds.tvPoints));
        // 150 out of 299 is 50.17 percent, which ends as 50 on the bar.
        assertEquals(50, ((ProgressBar) vip.findViewById(ResourceIds.progressBar)).getProgress());
        assertEquals("138****0001", text(page, ResourceIds.tvName));
        // The badge is looked up by resource name and compared with the resource id Robolectric
        // records when a drawable is created from a resource.
        int badge = vip.getResources().getIdentifier("vip_level_v2", "drawable", vip.getPackageName());
        assertEquals(badge, shadowOf(((ImageView) vip.findViewById(ResourceIds.ivLevelBadge)).getDrawable()).getCreatedFromResId());

        Flow.tap(vip.findViewById(ResourceIds.btnRule));
        Intent intent = Flow.nextStarted(vip);
        assertEquals(VipRuleActivity.class.getName(), intent.getComponent().getClassName());
        VipRuleActivity rules = Robolectric.buildActivity(VipRuleActivity.class, intent).setup().get();
        RecyclerView list = rules.findViewById(ResourceIds.recyclerView);
        Flow.until("the rules", () -> list.getAdapter().getItemCount() >= 5);
        // The third row is V3 with its lower and upper point bounds.
        assertEquals("V3 300 699", rows(list).get(2));
    }
}
