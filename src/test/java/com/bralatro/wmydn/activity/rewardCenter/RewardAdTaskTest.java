/*
 * Tests the ad task row on the reward center's daily page. progress() writes the adsProgress entry
 * for member 10001, dated today, before the screen opens. With a pending reward, the row offers a
 * claim, and the dialog's confirm credits time and resets the row. Without one, a tap asks the ad
 * SDK, whose failure is reported, and a second tap is stopped because the server now holds the
 * day's limit.
 */
package com.bralatro.wmydn.activity.rewardCenter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.Backend;

/** The ad task (type 90): a pending reward is claimed in its dialog, else the ad SDK is asked, up to the daily limit. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdTaskTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Flow.fresh();
    }

    /**
     * Pending sets currentVideoAmount to 3, otherwise 0, and the date uses the JVM's current day.
     * The returned object is the one stored in the backend, so the tests can edit and read the
     * server's state through it.
     */
    private JsonObject progress(int rewardCountToday, boolean pending) {
        JsonObject progress = new JsonObject();
        progress.addProperty("date", LocalDate.now().toString());
        progress.addProperty("currentVideoAmount", pending ? 3 : 0);
        progress.addProperty("rewardCountToday", rewardCountToday);
        progress.addProperty("hasPendingReward", pending);
        backend.state().getAsJsonObject("adsProgress").add("10001", progress);
        return progress;
    }

    @Test
    public void pendingRewardIsClaimedInItsDialog() {
        JsonObject progress = progress(0, true);
        RewardCenterActivity center = RewardScreens.open();
        Fragment daily = RewardScreens.page(center, 2);
        View adRow = RewardScreens.rows(daily, 4).get(0);
        // A pending reward turns the row's action into 领取.
        assertEquals("领取", RewardScreens.text(adRow, ResourceIds.btnAction));

        Flow.tap(adRow);
        CommonDialog[] dialog = new CommonDialog[1];
        // map stores each matching dialog in the array as a side effect, and count makes the
        // stream run so the assignment happens.
        Flow.until("the claim dialog", () -> center.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommonDialog && f.getView() != null)
                .map(f -> dialog[0] = (CommonDialog) f).count() > 0);
        assertEquals("观看完成，可领取10分钟游戏时长",
                RewardScreens.text(dialog[0].requireView(), ResourceIds.tv_content));
        Flow.tap(dialog[0].requireView().findViewById(ResourceIds.btn_right));

        Flow.until("the claim", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, progress.get("rewardCountToday").getAsInt());
        // 130 is the seeded balance plus the 10 minutes the dialog offers, which puts the seed at
        // 120.
        assertEquals(130, backend.state().getAsJsonArray("users").get(0).getAsJsonObject().get("usableGametime").getAsInt());
        // After the claim the row reloads and offers a new round starting from 0 of 3.
        Flow.until("the reloaded row", () -> "去观看(0/3)".equals(
                RewardScreens.text(RewardScreens.rows(daily, 4).get(0), ResourceIds.btnAction)));
    }

    @Test
    public void noAdFilledIsReportedAndTheDailyLimitStops() {
        // Four rewards today and nothing pending, so the tap goes to the ad SDK.
        JsonObject progress = progress(4, false);
        RewardCenterActivity center = RewardScreens.open();
        View adRow = RewardScreens.rows(RewardScreens.page(center, 2), 4).get(0);

        Flow.tap(adRow);
        // String.valueOf turns a missing toast into the text "null", so the check does not fail
        // before any toast appears; startsWith allows text after the prefix.
        Flow.until("the ad failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("广告加载失败"));

        // The row still shows 4 of 5, but the server now holds the fifth: its fresh answer stops the ad.
        progress.addProperty("rewardCountToday", 5);
        Flow.tap(adRow);
        Flow.until("the limit", () -> "今日已完成".equals(ShadowToast.getTextOfLatestToast()));
        // The count stays at 5, so stopping at the limit credits nothing.
        assertEquals(5, progress.get("rewardCountToday").getAsInt());
    }
}
