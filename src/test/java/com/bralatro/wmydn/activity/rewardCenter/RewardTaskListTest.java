/*
 * Seeds one pending record for task 102, opens the reward center and checks two task pages, group
 * 1 (限时) and group 2 (每日). On group 1, tapping a row under review only raises a toast. Tapping the
 * first row's action button starts the download task page for task 101. On group 2 it checks the
 * video task's progress label and taps the fourth row, which answers with a 敬请期待 toast.
 */
package com.bralatro.wmydn.activity.rewardCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.rewardCenter.detail.download.RewardDownloadTaskActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import server.Backend;

/** The 限时 and 每日 task lists, each row by type and status, and what a tap on a row does. */
@RunWith(RobolectricTestRunner.class)
public class RewardTaskListTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Flow.fresh();
    }

    @Test
    public void listsShowTasksByStatusAndTapsOpenOrRefuse() {
        JsonObject record = new JsonObject();
        record.addProperty("id", "1");
        record.addProperty("memberId", 10001);
        record.addProperty("taskId", "102");
        record.addProperty("taskName", "应用商店五星好评");
        record.addProperty("taskType", "2");
        record.addProperty("rewardDuration", "20");
        // createTime is the current time, in the same yyyy-MM-dd HH:mm:ss form the records use.
        record.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        record.addProperty("taskStatus", 0);
        backend.state().getAsJsonArray("taskRecords").add(record);
        RewardCenterActivity center = RewardScreens.open();

        List<View> limited = RewardScreens.rows(RewardScreens.page(center, 1), 3);
        assertEquals("下载网梦助手", RewardScreens.text(limited.get(0), ResourceIds.tvTitle));
        assertEquals("完成可得30分钟游戏时长", RewardScreens.text(limited.get(0), ResourceIds.tvDescription));
        assertEquals("去完成", RewardScreens.text(limited.get(0), ResourceIds.btnAction));
        // A row under review shows 审核中 on its button; tapping anywhere on it starts nothing and
        // only shows the waiting toast.
        assertEquals("审核中", RewardScreens.text(limited.get(1), ResourceIds.btnAction));
        Flow.tap(limited.get(1));
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());
        Flow.tap(limited.get(0).findViewById(ResourceIds.btnAction));
        // The started intent is read back from Robolectric's shadow of the center; taskId 101
        // travels as a string extra.
        Intent detail = shadowOf(center).getNextStartedActivity();
        assertEquals(RewardDownloadTaskActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("taskId"));

        List<View> daily = RewardScreens.rows(RewardScreens.page(center, 2), 4);
        assertEquals("观看3个视频可得10分钟，每日5次", RewardScreens.text(daily.get(0), ResourceIds.tvDescription));
        // (0/3) counts the videos watched so far against the three the description asks for.
        assertEquals("去观看(0/3)", RewardScreens.text(daily.get(0), ResourceIds.btnAction));
        Flow.tap(daily.get(3));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
