/*
 * Exercises the login screens against the in-process backend, starting each test from Flow.fresh()
 * and checking outcomes through Store.getLoginInfo(), toasts, and whether the page finishes. SMS
 * tests read the code the backend issued straight from its state. One-key login is switched on
 * only through a system property, which tearDown clears. The helpers walk view trees and fragment
 * lists to find the dialogs these flows open.
 */
package com.bralatro.wmydn.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.AppStartTest;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.main.MainActivity;
import com.bralatro.wmydn.activity.main.fragment.my.MyFragment;
import com.bralatro.wmydn.dialog.AgreePrivateDialog;
import com.bralatro.wmydn.store.Store;
import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonObject;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Backend;

/** Login by SMS code, by account and password and by one-key sign-in; a 401 logging the user out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Flow.fresh();
    }

    @After
    public void tearDown() {
        // System properties persist across tests in the same JVM; if this one stayed set,
        // oneKeyUnavailableFallsBackToThePhoneLoginPage would find one-key login available.
        System.clearProperty(PhoneNumberAuthHelper.MOBILE_PROPERTY);
    }

    private static String text(FragmentActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void type(FragmentActivity page, int id, String value) {
        ((EditText) page.findViewById(id)).setText(value);
    }

    /**
     * Reads the code the backend stored for the number; returns null when no code map exists yet
     * or the number has no code.
     */
    private String issuedCode(String mobile) {
        JsonObject codes = backend.state().getAsJsonObject("smsCodes");
        return codes == null || !codes.has(mobile) ? null : codes.get(mobile).getAsString();
    }

    /** The My tab of the main screen the app opens from its launcher. */
    public static MyFragment openMyTab(MainActivity main) {
        CommonTabLayout tabs = main.findViewById(ResourceIds.commonTabLayout);
        // The tab bar's first child holds the tab views; the last one, at getTabCount() − 1, is
        // the My tab.
        Flow.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(tabs.getTabCount() - 1));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                // The fragment is returned only after it resumes, so callers can use requireView()
                // on it.
                Flow.until("the My tab", () -> f.isResumed());
                return (MyFragment) f;
            }
        }
        // Reached when no MyFragment is attached after the tap.
        throw new AssertionError("no My tab");
    }

    @Test
    public void codeLoginAfterAgreeingRegistersTheNumber() {
        PhoneLoginActivity page = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        type(page, ResourceIds.et_phone, "13900000002");
        // With the agreement not ticked, asking for a code opens the agreement dialog first;
        // confirming it is expected to send the code and start the countdown.
        Flow.tap(page.findViewById(ResourceIds.btn_get_auth_code));
        Flow.until("the agreement dialog", () -> page.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AgreePrivateDialog && f.getView() != null));
        Flow.tap(page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AgreePrivateDialog)
                .findFirst().get().requireView().findViewById(ResourceIds.btn_ok));
        // Once the send succeeds, the button text switches to a countdown ending in S.
        Flow.until("the countdown", () -> text(page, ResourceIds.btn_get_auth_code).endsWith("S"));
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());

        type(page, ResourceIds.et_auth_code, issuedCode("13900000002"));
        Flow.tap(page.findViewById(ResourceIds.btn_login));
        Flow.until("the user info", () -> Store.getLoginInfo().isLogin() && Store.getLoginInfo().userBean != null);
        assertEquals("13900000002", Store.getLoginInfo().userBean.mobile);
        assertEquals(Store.getLoginInfo().loginBean.memberId, Store.getLoginInfo().userBean.memberId);
        // A new number registers a second user, added after the seeded account at index 0.
        assertNotNull(backend.state().getAsJsonArray("users").get(1).getAsJsonObject().get("memberId"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void codeRulesRefuseABadNumberAnEmptyFieldAndAWrongCode() {
        PhoneLoginActivity page = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        // Ticking the agreement first keeps the dialog from opening, so each rule's toast can be
        // checked directly.
        Flow.tap(page.findViewById(ResourceIds.ll_check));
        // Ten digits starting with 2 are rejected before any code is sent.
        type(page, ResourceIds.et_phone, "2390000000");
        Flow.tap(page.findViewById(ResourceIds.btn_get_auth_code));
        assertEquals("请填写正确手机号", ShadowToast.getTextOfLatestToast());

        type(page, ResourceIds.et_phone, "13800000001");
        // A valid number with no code typed is refused with the code message.
        Flow.tap(page.findViewById(ResourceIds.btn_login));
        assertEquals("请填写正确验证码", ShadowToast.getTextOfLatestToast());

        Flow.tap(page.findViewById(ResourceIds.btn_get_auth_code));
        Flow.until("the countdown", () -> text(page, ResourceIds.btn_get_auth_code).matches("\\d+S"));
        // Picks a code that always differs from the issued one: 000000, or 111111 if 000000 was
        // issued.
        String wrong = issuedCode("13800000001").equals("000000") ? "111111" : "000000";
        type(page, ResourceIds.et_auth_code, wrong);
        Flow.tap(page.findViewById(ResourceIds.btn_login));
        Flow.until("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Store.getLoginInfo().isLogin());
        assertFalse(page.isFinishing());
        // After 60 seconds of looper time the countdown has ended and the button shows its
        // original label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(page, ResourceIds.btn_get_auth_code));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndTheRightOneLogsIn() {
        PhoneLoginActivity page = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        Flow.tap(page.findViewById(ResourceIds.tab_account));
        type(page, ResourceIds.et_account, "player01");
        // This password is one character off the right one, abc123; the toast is expected to carry
        // the server's message.
        type(page, ResourceIds.et_password, "abc124");
        Flow.tap(page.findViewById(ResourceIds.ll_check));
        Flow.tap(page.findViewById(ResourceIds.btn_login));
        Flow.until("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Store.getLoginInfo().isLogin());

        type(page, ResourceIds.et_password, "abc123");
        Flow.tap(page.findViewById(ResourceIds.btn_login));
        Flow.until("the login", () -> Store.getLoginInfo().isLogin());
        // 10001 is the memberId of the account these tests log in as.
        assertEquals(10001, Store.getLoginInfo().loginBean.memberId);
        assertTrue(page.isFinishing());
    }

    @Test
    public void oneKeyLoginFromTheMyTabShowsTheUser() {
        // Setting the mobile property makes one-key login available with this number; tearDown
        // clears it again.
        System.setProperty(PhoneNumberAuthHelper.MOBILE_PROPERTY, "13800000001");
        MainActivity main = AppStartTest.launch();
        MyFragment my = openMyTab(main);
        Flow.tap(my.requireView().findViewById(ResourceIds.ll_unLogin));
        Flow.until("the one-key page", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog auth = ShadowDialog.getLatestDialog();
        // The auth page is a dialog, so its views are searched from its content root rather than
        // from an activity.
        ViewGroup column = (ViewGroup) auth.findViewById(android.R.id.content);
        View login = findClickable(column, "本机号码一键登录");
        // Every checkbox on the auth page is ticked before the login button is tapped.
        check(column);
        Flow.tap(login);
        Flow.until("the user on the My tab", () -> Store.getLoginInfo().userBean != null
                && my.requireView().findViewById(ResourceIds.ll_login).getVisibility() == View.VISIBLE);
        assertEquals(10001, Store.getLoginInfo().loginBean.memberId);
        assertEquals("ID：80010001", ((TextView) my.requireView().findViewById(ResourceIds.tv_user_id)).getText().toString());
        // A finished one-key login is expected to dismiss the auth dialog.
        assertFalse(auth.isShowing());
    }

    @Test
    public void oneKeyUnavailableFallsBackToThePhoneLoginPage() {
        MainActivity main = AppStartTest.launch();
        // Without the mobile property, one-key login is unavailable, so tapping the logged-out
        // header is expected to start PhoneLoginActivity instead.
        Flow.tap(openMyTab(main).requireView().findViewById(ResourceIds.ll_unLogin));
        assertEquals(PhoneLoginActivity.class.getName(), Flow.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionLogsOutAndOpensTheLoginPage() {
        Flow.login("player01", "abc123");
        // reset() after login leaves the app with a session saved from before the reset; launching
        // is expected to clear the login and open the login page.
        backend.reset();
        MainActivity main = AppStartTest.launch();
        assertEquals(PhoneLoginActivity.class.getName(), Flow.nextStarted(main).getComponent().getClassName());
        assertFalse(Store.getLoginInfo().isLogin());
    }

    /**
     * Searches depth-first for the first TextView whose text equals the label and returns null
     * when none matches.
     */
    private static View findClickable(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findClickable((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Ticks every CheckBox under the group, recursing into nested groups.
     */
    private static void check(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CheckBox) {
                ((CheckBox) child).setChecked(true);
            } else if (child instanceof ViewGroup) {
                check((ViewGroup) child);
            }
        }
    }
}
