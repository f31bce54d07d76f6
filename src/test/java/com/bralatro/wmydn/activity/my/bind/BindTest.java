/*
 * Exercises the bind hub and its account, password and mobile screens against the backend. Each
 * test logs in first and edits the first user's JSON to model a member who lacks a field. Screens
 * are built either directly or from the intent the hub started, which open checks is for the
 * expected class. Outcomes are checked three ways: the toast or CommonDialog shown, the user
 * stored in the backend, and Store's cached login info. Some tests log in again to prove that a
 * changed credential works.
 */
package com.bralatro.wmydn.activity.my.bind;

import static com.bralatro.wmydn.activity.my.Screens.click;
import static com.bralatro.wmydn.activity.my.Screens.dialog;
import static com.bralatro.wmydn.activity.my.Screens.text;
import static com.bralatro.wmydn.activity.my.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.app.resources.MVPApp;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.my.bindMobile.BindMobileActivity;
import com.bralatro.wmydn.store.Store;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** The bind hub, binding a login account, a new password and a mobile number. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Flow.fresh();
    }

    private JsonObject player() {
        return backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private void login() {
        Flow.login("player01", "abc123");
        // Later steps read userBean, so login waits until the user info has been fetched.
        Flow.until("the user info", () -> Store.getLoginInfo().userBean != null);
    }

    /** Logs in, then lets the server forget the field (a member who never set it) and refreshes. */
    private void loginWithout(String field) {
        login();
        // The field is removed on the server only; refreshGlobalUserInfo then pulls that state
        // into Store.
        player().remove(field);
        MVPApp.getInstance().refreshGlobalUserInfo();
        // Only mobile and accountName are told apart; any other field name waits on accountName.
        Flow.until("the refreshed user", () -> "mobile".equals(field)
                ? Store.getLoginInfo().userBean.mobile == null : Store.getLoginInfo().userBean.accountName == null);
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // Checks that the tap started the expected screen before building that screen from the
        // same intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the number, asks for its code and binds with the code the server sent. */
    private void bindWithCode(View page, String mobile) {
        type(page, ResourceIds.et_mobile, mobile);
        click(page, ResourceIds.btn_get_code);
        // The backend records each sent code under its number, so the test waits for it and then
        // types it back.
        Flow.until("the code", () -> backend.state().has("smsCodes")
                && backend.state().getAsJsonObject("smsCodes").has(mobile));
        type(page, ResourceIds.et_code, backend.state().getAsJsonObject("smsCodes").get(mobile).getAsString());
        click(page, ResourceIds.btn_bind);
    }

    @Test
    public void hubShowsMaskedMobileAccountAndPasswordRow() {
        login();
        BindHomeActivity hub = Robolectric.buildActivity(BindHomeActivity.class).setup().get();
        View root = hub.getWindow().getDecorView();
        assertEquals("138****0001", text(root, ResourceIds.tv_mobile_status));
        // performClick returns false when no click listener is set, so a bound mobile cell does
        // nothing.
        assertFalse(root.findViewById(ResourceIds.cell_bind_mobile).performClick());
        assertEquals("player01", text(root, ResourceIds.tv_account_status));
        // The password row is shown here with an account name; the next test shows it gone without
        // one.
        assertEquals(View.VISIBLE, root.findViewById(ResourceIds.cell_update_pswd).getVisibility());
    }

    @Test
    public void boundAccountLogsInWithItsPassword() {
        loginWithout("accountName");
        BindHomeActivity hub = Robolectric.buildActivity(BindHomeActivity.class).setup().get();
        View root = hub.getWindow().getDecorView();
        assertEquals("未绑定", text(root, ResourceIds.tv_account_status));
        assertEquals(View.GONE, root.findViewById(ResourceIds.cell_update_pswd).getVisibility());
        Flow.tap(root.findViewById(ResourceIds.cell_bind_account));
        BindAccountActivity bind = open(BindAccountActivity.class, Flow.nextStarted(hub));
        View page = bind.getWindow().getDecorView();
        type(page, ResourceIds.et_account, "gamer77");
        type(page, ResourceIds.et_pswd, "pass888");
        type(page, ResourceIds.et_pswd_confirm, "pass888");
        click(page, ResourceIds.btn_bind);
        // The success dialog's left button closes the bind page.
        Flow.tap(dialog(bind, "绑定账号成功").findViewById(ResourceIds.btn_left));
        assertTrue(bind.isFinishing());
        assertEquals("gamer77", Store.getLoginInfo().userBean.accountName);

        // Logging in with the new account yields the same member, 10001, so the account was
        // attached to the existing member.
        Flow.login("gamer77", "pass888");
        assertEquals(10001, Store.getLoginInfo().loginBean.memberId);
    }

    @Test
    public void newPasswordLogsIn() {
        login();
        BindHomeActivity hub = Robolectric.buildActivity(BindHomeActivity.class).setup().get();
        Flow.tap(hub.findViewById(ResourceIds.cell_update_pswd));
        UpdatePswdActivity update = open(UpdatePswdActivity.class, Flow.nextStarted(hub));
        View page = update.getWindow().getDecorView();
        type(page, ResourceIds.et_pswd, "newpass9");
        type(page, ResourceIds.et_pswd_confirm, "newpass9");
        click(page, ResourceIds.btn_update);
        // Waits for the page to finish, which the test checks together with the success toast.
        Flow.until("the update", update::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Clearing the stored login makes the next login start from scratch with the new password.
        Store.clearLoginInfo();
        Flow.login("player01", "newpass9");
        assertEquals(10001, Store.getLoginInfo().loginBean.memberId);
    }

    @Test
    public void registeredNumberIsTakenOverAfterConfirm() {
        // A second member already holds the target number, so binding it brings up the
        // already-registered prompt.
        JsonObject other = new JsonObject();
        other.addProperty("memberId", 10002);
        other.addProperty("nickname", "玩家10002");
        other.addProperty("mobile", "13900000002");
        other.addProperty("authenticateStatus", 0);
        backend.state().getAsJsonArray("users").add(other);
        loginWithout("mobile");
        BindHomeActivity hub = Robolectric.buildActivity(BindHomeActivity.class).setup().get();
        assertEquals("未绑定", text(hub.getWindow().getDecorView(), ResourceIds.tv_mobile_status));
        Flow.tap(hub.findViewById(ResourceIds.cell_bind_mobile));
        BindMobileActivity bind = open(BindMobileActivity.class, Flow.nextStarted(hub));
        View page = bind.getWindow().getDecorView();
        bindWithCode(page, "13900000002");
        // The right button confirms taking the number over.
        Flow.tap(dialog(bind, "手机号已注册").findViewById(ResourceIds.btn_right));
        dialog(bind, "换绑成功");
        assertEquals("13900000002", player().get("mobile").getAsString());
        // The other member's number becomes an empty string, while the player now has it both on
        // the server and in Store.
        assertEquals("", other.get("mobile").getAsString());
        assertEquals("13900000002", Store.getLoginInfo().userBean.mobile);
    }

    @Test
    public void aRefusedBindLetsTheNextOneThrough() {
        login();
        // Only the server copy changes, so the test waits for the refusal toast rather than
        // checking at once.
        player().addProperty("mobile", "13900000003");
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        View page = bind.getWindow().getDecorView();
        type(page, ResourceIds.et_mobile, "13900000003");
        type(page, ResourceIds.et_code, "123456");
        click(page, ResourceIds.btn_bind);
        Flow.until("the refusal", () -> "和当前手机号一致，无法换绑".equals(ShadowToast.getTextOfLatestToast()));
        // A second attempt with another number then goes through, so the refusal left the page
        // usable.
        bindWithCode(page, "13900000004");
        dialog(bind, "换绑成功");
    }

    @Test
    public void invalidInputIsRefused() {
        login();
        // Each row holds the account, password, confirmation and expected toast; the last uses the
        // account name that is already logged in.
        String[][] cases = {
                {"ab", "pass888", "pass888", "请填写正确的账号, 必须为4-12数字或字母"},
                {"gamer77", "12345", "12345", "请填写正确的密码, 必须为6-20数字或字母"},
                {"gamer77", "pass888", "", "请填写输入确认密码"},
                {"gamer77", "pass888", "pass889", "确认密码和密码不一致"},
                {"player01", "pass888", "pass888", "已绑定账号"},
        };
        for (String[] c : cases) {
            // A new page for each case, so no earlier input carries over.
            View page = Robolectric.buildActivity(BindAccountActivity.class).setup().get().getWindow().getDecorView();
            type(page, ResourceIds.et_account, c[0]);
            type(page, ResourceIds.et_pswd, c[1]);
            type(page, ResourceIds.et_pswd_confirm, c[2]);
            // Reset so that a toast from the previous case cannot satisfy the wait.
            ShadowToast.reset();
            click(page, ResourceIds.btn_bind);
            Flow.until("the toast " + c[3], () -> c[3].equals(ShadowToast.getTextOfLatestToast()));
        }

        UpdatePswdActivity update = Robolectric.buildActivity(UpdatePswdActivity.class).setup().get();
        View form = update.getWindow().getDecorView();
        type(form, ResourceIds.et_pswd, "newpass9");
        type(form, ResourceIds.et_pswd_confirm, "newpass8");
        click(form, ResourceIds.btn_update);
        // Checked right after the click with no wait, unlike the account cases above.
        assertEquals("确认密码和密码不一致", ShadowToast.getTextOfLatestToast());

        BindMobileActivity mobile = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        View phone = mobile.getWindow().getDecorView();
        type(phone, ResourceIds.et_mobile, "13800000001");
        type(phone, ResourceIds.et_code, "123456");
        click(phone, ResourceIds.btn_bind);
        // The same number as the cached mobile is refused straight away.
        assertEquals("和当前手机号一致，无法换绑", ShadowToast.getTextOfLatestToast());
        type(phone, ResourceIds.et_mobile, "1380000");
        click(phone, ResourceIds.btn_get_code);
        // A seven-digit number is refused before any code is requested.
        assertEquals("请填写正确手机号", ShadowToast.getTextOfLatestToast());
    }
}
