/*
 * Opens reward task detail screens the way the reward center does and drives them with simulated
 * gallery picks. openTask taps a row, replays the started intent into the detail activity and
 * waits for its title. pick taps an upload cell, finds the PictureSelector request among the
 * results and feeds LocalMedia back. screenshot writes small files to the app cache so uploads
 * carry real bytes. The tests cover required slots, uploads stored byte for byte, the download
 * task's screenshot minimum, the follow task's visible accounts, and the jump to bind a mobile.
 */
package com.bralatro.wmydn.activity.rewardCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.my.bindMobile.BindMobileActivity;
import com.bralatro.wmydn.activity.rewardCenter.detail.comment.RewardCommentTaskActivity;
import com.bralatro.wmydn.activity.rewardCenter.detail.download.RewardDownloadTaskActivity;
import com.bralatro.wmydn.activity.rewardCenter.detail.follow.RewardFollowTaskActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.xuexiang.xui.widget.imageview.preview.ui.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.ArrayList;

import server.Backend;

/** A task's detail screen shows its texts, demo and examples, takes picked screenshots, uploads them and submits. */
@RunWith(RobolectricTestRunner.class)
public class RewardDetailTest {

    /**
     * Fresh per test; the tests read taskRecords and uploads from its state.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Flow.fresh();
    }

    /** Logs in and opens the task's screen the way a tap on its row in the reward center does. */
    private static <A extends Activity> A openTask(Class<A> type, int group, int row) {
        RewardCenterActivity center = RewardScreens.open();
        Flow.tap(RewardScreens.rows(RewardScreens.page(center, group), row + 1).get(row));
        // The detail activity is built from the intent the reward center started, so it gets the
        // same extras a real tap passes.
        A page = Robolectric.buildActivity(type, shadowOf(center).getNextStartedActivity()).setup().get();
        // Task details arrive after setup, and a non-empty title shows they have been bound.
        Flow.until("the task detail", () -> ((TextView) page.findViewById(ResourceIds.tvTaskTitle)).getText().length() > 0);
        return page;
    }

    /** Taps the cell, which opens PictureSelector, and hands back the files as the gallery would. */
    private static void pick(Activity page, View cell, File... files) throws InterruptedException {
        // PictureSelector drops a tap within 800 ms (System.currentTimeMillis) of the one before.
        Thread.sleep(850);
        Flow.tap(cell);
        ShadowActivity.IntentForResult gallery;
        do { // the for-result queue also holds the plain starts before it
            gallery = shadowOf(page).getNextStartedActivityForResult();
        } while (gallery.requestCode != 188);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (File file : files) {
            LocalMedia media = new LocalMedia();
            // Only the path is set on each LocalMedia, which is all the upload step reads in these
            // tests.
            media.setPath(file.getPath());
            picked.add(media);
        }
        // putIntentResult packs the list into a result intent, and receiveResult delivers it to
        // the activity with RESULT_OK as the gallery would.
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    /**
     * Overload for slots with a fixed box id and a single file.
     */
    private static void pick(Activity page, int slotBox, File file) throws InterruptedException {
        pick(page, page.findViewById(slotBox), file);
    }

    private static File screenshot(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The content is the word screenshot plus the name, so the stored upload can later be
        // decoded and compared.
        Files.write(file.toPath(), ("screenshot " + name).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void commentTaskUploadsScreenshotsAndSubmitsForReview() throws Exception {
        RewardCommentTaskActivity page = openTask(RewardCommentTaskActivity.class, 2, 2);
        assertEquals("评论区留言", ((TextView) page.findViewById(ResourceIds.tvTaskTitle)).getText().toString());
        assertEquals("领5分钟速进时长", ((TextView) page.findViewById(ResourceIds.tvReward)).getText().toString());
        Flow.tap(page.findViewById(ResourceIds.btnCopy));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the task's comment text on the clipboard.
        assertEquals("网梦云电脑真好用", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        LinearLayout examples = page.findViewById(ResourceIds.llExampleImages);
        assertEquals(2, examples.getChildCount());
        Flow.tap(examples.getChildAt(0));
        // Tapping an example image shows a preview dialog, which is dismissed so it does not cover
        // the steps that follow.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        File first = screenshot("first.png");
        pick(page, ResourceIds.slot1ImageBox, first);
        Flow.tap(page.findViewById(ResourceIds.btnSubmit));
        // With slot 2 empty, the refusal names that slot's title, read from the screen, and no
        // task record is written.
        assertEquals("请上传：" + ((TextView) page.findViewById(ResourceIds.slot2Title)).getText(),
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.state().getAsJsonArray("taskRecords").size());

        pick(page, ResourceIds.slot2ImageBox, screenshot("second.png"));
        Flow.tap(page.findViewById(ResourceIds.btnSubmit));
        // The activity finishing marks a successful submit.
        Flow.until("the submit", page::isFinishing);
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject record = backend.state().getAsJsonArray("taskRecords").get(0).getAsJsonObject();
        assertEquals("203", record.get("taskId").getAsString());
        // A new record is saved with taskStatus 0, waiting for review.
        assertEquals(0, record.get("taskStatus").getAsInt());
        JsonArray images = record.getAsJsonArray("memberImageList");
        assertEquals(2, images.size());
        // Each entry in memberImageList is a key into the backend's uploads map, whose data field
        // holds the file's bytes in Base64.
        JsonObject upload = backend.state().getAsJsonObject("uploads").getAsJsonObject(images.get(0).getAsString());
        assertEquals("screenshot first.png", new String(Base64.getDecoder().decode(upload.get("data").getAsString()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void downloadTaskShowsItsAppAndSubmitsPickedScreenshots() throws Exception {
        RewardDownloadTaskActivity page = openTask(RewardDownloadTaskActivity.class, 1, 0);
        assertEquals("网梦助手", ((TextView) page.findViewById(ResourceIds.tvDownloadAppName)).getText().toString());
        // The pattern allows any spacing around the separator between the download count and the
        // size.
        assertTrue(((TextView) page.findViewById(ResourceIds.tvDownloadAppStats)).getText().toString().matches("↓1\\.2万\\s+\\|\\s+25\\.6MB"));
        Flow.tap(page.findViewById(ResourceIds.btnInstallApp));
        Intent install = shadowOf(page).getNextStartedActivity();
        // Install opens the app's file with ACTION_VIEW on its download URL.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("http://127.0.0.1:18080/files/helper.apk", install.getDataString());

        Flow.tap(page.findViewById(ResourceIds.btnSubmit));
        // With no screenshot at all, submit is refused at once.
        assertEquals("请至少上传一张截图", ShadowToast.getTextOfLatestToast());
        ViewGroup grid = page.findViewById(ResourceIds.llScreenshotImages);
        // The first cell of the grid's first row is the picker, and two files are handed back in
        // one pick.
        pick(page, ((ViewGroup) grid.getChildAt(0)).getChildAt(0), screenshot("home.png"), screenshot("installed.png"));
        // The second picked file is shown in the second cell of the first row.
        assertEquals(View.VISIBLE, ((ViewGroup) grid.getChildAt(0)).getChildAt(1).findViewById(ResourceIds.ivScreenshot).getVisibility());
        Flow.tap(page.findViewById(ResourceIds.btnSubmit));
        Flow.until("the submit", page::isFinishing);
        JsonObject record = backend.state().getAsJsonArray("taskRecords").get(0).getAsJsonObject();
        assertEquals("101", record.get("taskId").getAsString());
        assertEquals(2, record.getAsJsonArray("memberImageList").size());
    }

    @Test
    public void followTaskShowsOnlyTheTasksAccountsAndPlaysItsDemo() {
        RewardFollowTaskActivity page = openTask(RewardFollowTaskActivity.class, 1, 2);
        // Only the task's platforms show slots: two are visible, and the others, with their copy
        // rows, stay hidden.
        assertEquals(View.VISIBLE, page.findViewById(ResourceIds.llTiktokSlots).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(ResourceIds.llBilibiliSlots).getVisibility());
        assertEquals(View.GONE, page.findViewById(ResourceIds.llKwaiSlots).getVisibility());
        assertEquals(View.GONE, page.findViewById(ResourceIds.llCopyXhs).getVisibility());
        assertEquals("wmydn_official", ((TextView) page.findViewById(ResourceIds.tvCopyTiktok)).getText().toString());

        Flow.tap(page.findViewById(ResourceIds.llDemoVideo));
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        // The demo is opened in VideoPlayerActivity, with its URL passed under KEY_URL.
        assertEquals("http://127.0.0.1:18080/files/reward-demo-follow.mp4", video.getStringExtra(VideoPlayerActivity.KEY_URL));
    }

    @Test
    public void submittingWithoutABoundMobileOpensBindMobile() throws Exception {
        // An empty mobile on the seeded user stands for a member with no bound number.
        backend.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("mobile", "");
        RewardCommentTaskActivity page = openTask(RewardCommentTaskActivity.class, 2, 2);
        pick(page, ResourceIds.slot1ImageBox, screenshot("a.png"));
        pick(page, ResourceIds.slot2ImageBox, screenshot("b.png"));
        Flow.tap(page.findViewById(ResourceIds.btnSubmit));
        assertEquals(BindMobileActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The submit goes to BindMobileActivity instead, and taskRecords stays empty.
        assertEquals(0, backend.state().getAsJsonArray("taskRecords").size());
    }
}
