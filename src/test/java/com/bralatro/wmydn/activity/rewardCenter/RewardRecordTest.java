/*
 * Seeds twelve reward records into the backend's taskRecords, opens the reward center and reads
 * the records page, which is page 3. The first wait stops at ten bound rows. A load-more on the
 * refresh layout then fetches the rest, and the second wait needs all twelve. Record 12 is
 * rejected, 11 is approved and 1 to 10 are pending, so the top three rows cover all three statuses
 * and the time each one labels.
 */
package com.bralatro.wmydn.activity.rewardCenter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Backend;

/** The records page, newest first, ten to a page, with each status's label and date. */
@RunWith(RobolectricTestRunner.class)
public class RewardRecordTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Flow.fresh();
    }

    @Test
    public void recordsShowByStatusAndPage() {
        // Record i is created on December i at 10:00, and only records 11 and 12 get a review time
        // (the rest get an empty string); taskStatus maps 12 to 2, 11 to 1 and the rest to 0.
        for (int i = 1; i <= 12; i++) {
            JsonObject record = new JsonObject();
            record.addProperty("id", String.valueOf(i));
            record.addProperty("memberId", 10001);
            record.addProperty("taskId", "103");
            record.addProperty("taskName", "关注官方账号");
            record.addProperty("taskType", "3");
            record.addProperty("rewardDuration", "15");
            record.addProperty("createTime", String.format("2026-12-%02d 10:00:00", i));
            record.addProperty("reviewTime", i >= 11 ? String.format("2026-12-%02d 18:00:00", i) : "");
            record.addProperty("taskStatus", i == 12 ? 2 : i == 11 ? 1 : 0);
            backend.state().getAsJsonArray("taskRecords").add(record);
        }
        Fragment page = RewardScreens.page(RewardScreens.open(), 3);

        List<View> rows = RewardScreens.rows(page, 10);
        assertEquals(10, rows.size());
        assertEquals("关注官方账号", RewardScreens.text(rows.get(0), ResourceIds.tvTitle));
        assertEquals("+15分钟", RewardScreens.text(rows.get(0), ResourceIds.tvDuration));
        // Row 0 is record 12, the newest: status 2 reads 未通过 and its date is the review time under
        // 审核时间.
        assertEquals("未通过", RewardScreens.text(rows.get(0), ResourceIds.tvStatus));
        assertEquals("审核时间：2026-12-12 18:00:00", RewardScreens.text(rows.get(0), ResourceIds.tvDate));
        assertEquals("已通过", RewardScreens.text(rows.get(1), ResourceIds.tvStatus));
        assertEquals("获得时间：2026-12-11 18:00:00", RewardScreens.text(rows.get(1), ResourceIds.tvDate));
        // Row 2 is record 10, still pending, so it shows its submit time (createTime) rather than
        // a review time.
        assertEquals("审核中", RewardScreens.text(rows.get(2), ResourceIds.tvStatus));
        assertEquals("提交时间：2026-12-10 10:00:00", RewardScreens.text(rows.get(2), ResourceIds.tvDate));

        ((SmartRefreshLayout) page.requireView().findViewById(ResourceIds.refreshLayout)).autoLoadMore();
        // After autoLoadMore the second page adds records 2 and 1, so row 11, the last, is record
        // 1, created on December 1.
        rows = RewardScreens.rows(page, 12);
        assertEquals("提交时间：2026-12-01 10:00:00", RewardScreens.text(rows.get(11), ResourceIds.tvDate));
    }
}
