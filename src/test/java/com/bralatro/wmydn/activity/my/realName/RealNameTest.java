/*
 * Checks real-name verification for the seeded first user, whom setUp marks unverified before
 * logging in. The checker, given the settings screen and a callback, starts RealNameActivity with
 * the check type instead of running the callback. After a valid submit the backend user is
 * verified, and once the stored login info catches up the checker runs the callback without
 * starting anything. form builds a new RealNameActivity for each attempt, so each submit starts
 * from an empty form.
 */
package com.bralatro.wmydn.activity.my.realName;

import static com.bralatro.wmydn.activity.my.Screens.text;
import static com.bralatro.wmydn.activity.my.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.my.setting.SettingActivity;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.RealNameChecker;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import server.Backend;

/** Real name: the checker sends an unverified member to the form; once verified it lets the action go on. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    /**
     * Element of the backend's users array, so changes the server makes to it are read here
     * directly.
     */
    private JsonObject player;

    @Before
    public void setUp() {
        Backend backend = Flow.fresh();
        player = backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
        // Set before login, so the session starts unverified and the settings row reads 未认证.
        player.addProperty("authenticateStatus", 0);
        Flow.login("player01", "abc123");
    }

    private RealNameActivity form(Intent intent, String name, String idcard) {
        RealNameActivity form = Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();
        View page = form.getWindow().getDecorView();
        type(page, ResourceIds.et_name, name);
        type(page, ResourceIds.et_card_number, idcard);
        // Toasts are cleared before the tap, so a caller reads only this submit's toast.
        ShadowToast.reset();
        Flow.tap(form.findViewById(ResourceIds.btn_submit));
        return form;
    }

    @Test
    public void checkerSendsToTheFormThenLetsTheActionGoOn() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("未认证", text(setting.getWindow().getDecorView(), ResourceIds.tv_real_name_status));
        AtomicBoolean played = new AtomicBoolean();
        RealNameChecker.checkRealName(setting, RealNameChecker.TYPE_GAME, () -> played.set(true));
        Intent intent = Flow.nextStarted(setting);
        assertEquals(RealNameActivity.class.getName(), intent.getComponent().getClassName());
        // The check type travels in the realAuthType extra; reading it with a default of 0 also
        // catches a missing extra.
        assertEquals(RealNameChecker.TYPE_GAME, intent.getIntExtra("realAuthType", 0));
        assertFalse(played.get());

        RealNameActivity form = form(intent, "张三", "11010519900307451X");
        // The form finishing is the sign that verification succeeded.
        Flow.until("the verification", form::isFinishing);
        assertEquals(1, player.get("authenticateStatus").getAsInt());
        // The backend changes first, and the stored login info updates later, so the second check
        // waits for it.
        Flow.until("the refreshed user", () -> Store.getLoginInfo().userBean.authenticateStatus == 1);
        RealNameChecker.checkRealName(setting, RealNameChecker.TYPE_RECHARGE, () -> played.set(true));
        assertTrue(played.get());
        // A verified member gets the callback with no activity started.
        assertTrue(shadowOf(setting).getNextStartedActivity() == null);
    }

    @Test
    public void emptyOrWrongNameAndIdAreRefused() {
        // A bare intent carries no realAuthType, which is enough for the field checks.
        Intent intent = new Intent();
        form(intent, "", "11010519900307451X");
        // The empty-field refusals are asserted at once, so they are raised without waiting for
        // the server.
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        form(intent, "张三", "");
        assertEquals("请填写身份证号", ShadowToast.getTextOfLatestToast());
        // This number differs from the accepted one only in its last character, and its refusal is
        // awaited rather than asserted at once.
        RealNameActivity wrong = form(intent, "张三", "110105199003074512");
        Flow.until("the refusal", () -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        assertEquals(0, player.get("authenticateStatus").getAsInt());
    }
}
