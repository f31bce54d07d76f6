package com.bralatro.wmydn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.activity.login.PhoneLoginActivity;
import com.bralatro.wmydn.store.Store;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.Backend;

/** Test helper: runs the main looper while replies from the backend stand-in arrive on other threads. */
public final class Flow {

    private Flow() {
    }

    /**
     * A test's fresh start: the backend stand-in reseeded from its data, and no login stored (Store
     * keeps the login in a static that outlives a test, while the server forgets its sessions).
     */
    public static Backend fresh() {
        Backend backend = Backend.start();
        backend.reset();
        Store.clearLoginInfo();
        return backend;
    }

    /**
     * Idles the main looper (running due and delayed tasks) until the condition holds, for at most
     * 20 s. The looper's clock moves with the real one, so the app's timeouts and retries see the
     * replies as late as they really are.
     */
    public static void until(String what, BooleanSupplier condition) {
        long last = System.currentTimeMillis();
        long end = last + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }

    /**
     * Logs in as the account the way a user does on the login page's account tab, and returns that
     * page (closed once the login is stored).
     */
    public static PhoneLoginActivity login(String account, String password) {
        Store.clearLoginInfo();
        PhoneLoginActivity page = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        tap(page.findViewById(ResourceIds.tab_account));
        ((EditText) page.findViewById(ResourceIds.et_account)).setText(account);
        ((EditText) page.findViewById(ResourceIds.et_password)).setText(password);
        tap(page.findViewById(ResourceIds.ll_check));
        tap(page.findViewById(ResourceIds.btn_login));
        until("the login of " + account, () -> Store.getLoginInfo().isLogin());
        return page;
    }

    /** The first TextView under root (itself included) that shows exactly this text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the view as a user does: fails unless, once the screen is laid out, it is shown and has
     * a size, then clicks it.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
            fail("not shown or no size, so a user can't tap it: " + name + " " + view.getWidth() + "x" + view.getHeight());
        }
        view.performClick();
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(Activity from) {
        Intent[] started = new Intent[1];
        until("an activity started from " + from.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }
}
