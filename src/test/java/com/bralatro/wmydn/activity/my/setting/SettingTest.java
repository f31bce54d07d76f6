/*
 * Covers the settings screen for player01: version label, an up-to-date check, and the recharge
 * agreement row. That row opens WebViewActivity at a local URL, and the page is also fetched over
 * real HTTP. HtmlContentActivity must load HTML given to its start method. Deactivation must pass
 * two dialogs and end logged out with MainActivity started. The agreement test needs a server
 * answering at the URL it asserts.
 */
package com.bralatro.wmydn.activity.my.setting;

import static com.bralatro.wmydn.activity.my.Screens.dialog;
import static com.bralatro.wmydn.activity.my.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.main.MainActivity;
import com.bralatro.wmydn.activity.my.deactive.DeactiveActivity;
import com.bralatro.wmydn.activity.web.HtmlContentActivity;
import com.bralatro.wmydn.activity.web.WebViewActivity;
import com.bralatro.wmydn.store.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Settings: version check, agreement pages and deactivation (logout: MyFragmentTest); the two web pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() {
        Flow.fresh();
        Flow.login("player01", "abc123");
    }

    /**
     * Reads the whole response body as UTF-8; HttpURLConnection's getInputStream throws on an
     * error status, which fails the test.
     */
    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void rowsCheckVersionAndOpenTheAgreementPage() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("v1.3.1", text(setting.getWindow().getDecorView(), ResourceIds.tv_version));
        // The seeded user is already verified here, since this class does not reset
        // authenticateStatus.
        assertEquals("已认证", text(setting.getWindow().getDecorView(), ResourceIds.tv_real_name_status));
        Flow.tap(setting.findViewById(ResourceIds.ll_version));
        // The version answer comes back after the tap, so its toast is awaited.
        Flow.until("the version toast", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        Flow.tap(setting.findViewById(ResourceIds.ll_recharge_private));
        Intent intent = Flow.nextStarted(setting);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        String url = shadowOf((WebView) web.findViewById(ResourceIds.webview)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:18080/h5/rechargeAgreement", url);
        // Fetching the same URL checks that the page the WebView was pointed at really serves the
        // agreement text.
        assertTrue(fetch(url).contains("充值协议"));
    }

    @Test
    public void htmlContentShowsTheGivenHtml() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // start is given a title and HTML, and the intent it starts is replayed into a new
        // HtmlContentActivity.
        HtmlContentActivity.start(setting, "标题", "<p>正文</p>");
        HtmlContentActivity page = Robolectric.buildActivity(HtmlContentActivity.class, Flow.nextStarted(setting)).setup().get();
        // The content is loaded with loadDataWithBaseURL rather than as a URL, so the test reads
        // the last loaded data.
        assertTrue(shadowOf((WebView) page.findViewById(ResourceIds.webview)).getLastLoadDataWithBaseURL().data.contains("<p>正文</p>"));
    }

    @Test
    public void deactivateLogsOutAndReturnsToMain() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Flow.tap(setting.findViewById(ResourceIds.ll_deactive));
        Intent intent = Flow.nextStarted(setting);
        assertEquals(DeactiveActivity.class.getName(), intent.getComponent().getClassName());
        DeactiveActivity page = Robolectric.buildActivity(DeactiveActivity.class, intent).setup().get();
        Flow.tap(page.findViewById(ResourceIds.btn_apply_deactive));
        // dialog finds the open dialog by its text; the right button confirms, and the next
        // dialog's left button acknowledges the result.
        Flow.tap(dialog(page, "确定要注销吗？").findViewById(ResourceIds.btn_right));
        Flow.tap(dialog(page, "已注销").findViewById(ResourceIds.btn_left));
        assertFalse(Store.getLoginInfo().isLogin());
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The deactivation screen finishes itself after starting MainActivity.
        assertTrue(page.isFinishing());
    }
}
