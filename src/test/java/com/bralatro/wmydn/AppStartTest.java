package com.bralatro.wmydn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.activity.main.MainActivity;
import com.bralatro.wmydn.activity.splash.SplashActivity;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.bralatro.wmydn.store.MMKVHelper;
import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.Backend;

/** The start: the launcher, the privacy dialog, the dictionary, the main screen's tabs and the update check. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Flow.fresh();
    }

    /** Launches the splash, agrees to the privacy dialog when it shows, and returns the main screen it opens. */
    public static MainActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog is absent once FIRST_PRIVACY is stored, so the agree tap is skipped then
        // instead of failing on a null fragment.
        Fragment privacy = splash.getSupportFragmentManager().findFragmentByTag("normal");
        if (privacy != null) {
            Flow.tap(privacy.requireView().findViewById(ResourceIds.btn_agree));
        }
        Intent main = Flow.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /**
     * Titles come in tab index order, so comparing with a list checks the order too; a bar with no
     * tabs gives an empty list.
     */
    public static List<String> tabTitles(MainActivity main) {
        CommonTabLayout tabs = main.findViewById(ResourceIds.commonTabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleView(i).getText().toString());
        }
        return titles;
    }

    @Test
    public void firstLaunchAgreesAndOpensTheFourTabs() {
        MainActivity main = launch();
        assertEquals("1", MMKVHelper.getValueByKey("FIRST_PRIVACY"));
        assertEquals(List.of("首页", "游戏库", "组队玩", "我的"), tabTitles(main));
    }

    @Test
    public void cloudComputerModeShowsThreeTabs() {
        // The dictionary is read at start-up, so the flag must be set before launch; with "1" the
        // four tabs become three.
        backend.state().getAsJsonObject("dict").addProperty("display_cloud_computer", "1");
        assertEquals(List.of("首页", "应用中心", "我的"), tabTitles(launch()));
    }

    @Test
    public void declineFinishesAndALaterLaunchSkipsTheDialog() {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits instead of looking up at once, since the fragment may be added only after looper
        // tasks run.
        Flow.until("the privacy dialog", () -> first.get().getSupportFragmentManager().findFragmentByTag("normal") != null);
        Flow.tap(first.get().getSupportFragmentManager().findFragmentByTag("normal").requireView()
                .findViewById(ResourceIds.btn_logout));
        assertTrue(first.get().isFinishing());
        assertNull(MMKVHelper.getValueByKey("FIRST_PRIVACY"));

        // Stores what an earlier agreement would have stored, so the second splash shows no dialog
        // and starts the main screen directly.
        MMKVHelper.setKeyAndValue("FIRST_PRIVACY", "1");
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("normal"));
        assertEquals(MainActivity.class.getName(), Flow.nextStarted(second).getComponent().getClassName());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() {
        // Raising the latest entry to versionCode 132 with a log makes the start-up check offer
        // it, and the dialog's message must carry that log.
        JsonObject latest = backend.state().getAsJsonObject("appUpdate");
        latest.addProperty("versionCode", 132);
        latest.addProperty("versionName", "1.3.2");
        latest.addProperty("updateLog", "修复已知问题");
        MainActivity main = launch();
        Flow.until("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("修复已知问题"));
        Flow.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        File apk = new File(main.getCacheDir(), "update/qfyx_v1.3.2.apk");
        Flow.until("the downloaded package", () -> apk.length() == 1024 * 1024);
        // Install counts as started when an ACTION_VIEW intent with a content: URI is started from
        // the application, not from the activity.
        Flow.until("the installer on the package", () -> {
            Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction()) && "content".equals(next.getData().getScheme());
        });
    }

    @Test
    public void backAsksAndExits() {
        MainActivity main = launch();
        main.onBackPressed();
        // A one-element array lets the lambda keep the found fragment, since captured locals must
        // be effectively final.
        Fragment[] ask = new Fragment[1];
        Flow.until("the exit dialog", () -> (ask[0] = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommonDialog && f.getView() != null).findFirst().orElse(null)) != null);
        assertFalse(main.isFinishing());
        Flow.tap(ask[0].requireView().findViewById(ResourceIds.btn_right));
        assertTrue(main.isFinishing());
    }
}
