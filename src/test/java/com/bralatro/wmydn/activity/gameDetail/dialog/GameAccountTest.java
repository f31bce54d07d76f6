/*
 * Tests for the account helper of the detail screen: choosing, adding, editing and deleting saved
 * accounts, and the route to buying one. setUp logs in player01, opens game 1001 and waits until
 * the account already on the server is shown as chosen. Each step is checked both in the UI and in
 * backend.state(), where accounts() picks the JSON entries for member 10001 and game config 3001.
 * dialog() finds a live dialog fragment by type, and pause() waits long enough for a second save
 * click to count; other test classes also use both helpers.
 */
package com.bralatro.wmydn.activity.gameDetail.dialog;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.gameDetail.GameDetailActivity;
import com.bralatro.wmydn.activity.gameDetail.GameDetailTest;
import com.bralatro.wmydn.activity.gameDetail.payAccount.PayAccountActivity;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class GameAccountTest {

    private Backend backend;
    private GameDetailActivity detail;

    @Before
    public void setUp() {
        // Kept so the tests can read the server's JSON state directly.
        backend = Flow.fresh();
        Flow.login("player01", "abc123");
        detail = GameDetailTest.open("1001", "黑神话：悟空").get();
        TextView account = detail.findViewById(ResourceIds.tv_account_text);
        // Every test therefore starts with exactly one saved account, and it is already chosen.
        Flow.until("the chosen account", () -> "steam_wukong01".equals(account.getText().toString()));
    }

    /** The shown dialog of the type, once its view exists. */
    public static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        // A one-element array lets the lambda store its result. It is never cleared, so once a
        // match is found the wait ends; with several matches, the last one in the fragment list
        // wins.
        Fragment[] found = new Fragment[1];
        Flow.until("a " + type.getSimpleName(), () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Fragments without a view, or ones being removed, are skipped, so a dialog that
                // is still opening or already closing is not returned.
                if (type.isInstance(f) && f.getView() != null && !f.isRemoving()) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** player01's accounts for game 1 as the server holds them, "account/password/remark". */
    private List<String> accounts() {
        List<String> list = new ArrayList<>();
        for (JsonElement e : backend.state().getAsJsonArray("gameAccounts")) {
            JsonObject a = e.getAsJsonObject();
            // An entry with account "a", password "p" and remark "r" becomes "a/p/r"; entries of
            // other members or other game configs are left out.
            if (a.get("memberId").getAsLong() == 10001 && "3001".equals(a.get("yyxGameConfigId").getAsString())) {
                list.add(a.get("account").getAsString() + "/" + a.get("password").getAsString() + "/" + a.get("remark").getAsString());
            }
        }
        return list;
    }

    /** Waits out the save button's one-second guard against double clicks. */
    public static void pause() {
        try {
            // 1100 ms is 100 ms past the one-second guard.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void addAndChooseAnAccountButNotWithoutPassword() {
        // The choice made while the screen opened reaches the server under chosenAccounts, keyed
        // by member and then by game config; here it is 501.
        Flow.until("the choice on the server", () -> backend.state().has("chosenAccounts"));
        assertEquals("501", backend.state().getAsJsonObject("chosenAccounts").getAsJsonObject("10001").get("3001").getAsString());
        Flow.tap(detail.findViewById(ResourceIds.btn_account));
        AccountChooseDialog choose = dialog(detail, AccountChooseDialog.class);
        assertEquals("上号助手", ((TextView) choose.requireView().findViewById(ResourceIds.tv_title)).getText().toString());

        Flow.tap(choose.requireView().findViewById(ResourceIds.btn_account_add));
        View add = dialog(detail, AccountAddDialog.class).requireView();
        assertEquals("黑神话：悟空", ((EditText) add.findViewById(ResourceIds.et_remark)).getText().toString());
        type(add, ResourceIds.et_account, "steam_new");
        Flow.tap(add.findViewById(ResourceIds.btn_save));
        // A save without a password must show the toast and leave the server with one account
        // only.
        assertEquals("请输入密码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, accounts().size());
        // Without this pause the next save would fall inside the guard and be ignored.
        pause();

        type(add, ResourceIds.et_password, "secret9");
        Flow.tap(add.findViewById(ResourceIds.btn_save));
        Flow.until("the saved account", () -> accounts().contains("steam_new/secret9/黑神话：悟空"));
        Flow.until("the list refreshed", () -> detail.getAccountList().size() == 2);
        // The choose dialog stays open during the add, and after the refresh the new account is
        // row 1.
        GameDetailTest.clickRow(choose.requireView(), ResourceIds.recyclerView, 1);
        TextView account = detail.findViewById(ResourceIds.tv_account_text);
        Flow.until("the new account chosen", () -> "steam_new".equals(account.getText().toString()));
        // The new choice replaces 501 with 502 on the server.
        Flow.until("the choice bound", () -> "502".equals(backend.state().getAsJsonObject("chosenAccounts")
                .getAsJsonObject("10001").get("3001").getAsString()));
    }

    @Test
    public void editDeleteAndBuyAccounts() {
        Flow.tap(detail.findViewById(ResourceIds.btn_account));
        AccountChooseDialog choose = dialog(detail, AccountChooseDialog.class);
        // The edit icon of row 0 opens the same AccountAddDialog, filled with that account.
        Flow.tap(GameDetailTest.row(choose.requireView(), ResourceIds.recyclerView, 0).findViewById(ResourceIds.iv_edit));
        View edit = dialog(detail, AccountAddDialog.class).requireView();
        type(edit, ResourceIds.et_password, "changed1");
        Flow.tap(edit.findViewById(ResourceIds.btn_save));
        // Both the server and the detail screen's cached account list must show the changed
        // password.
        Flow.until("the changed password", () -> accounts().contains("steam_wukong01/changed1/黑神话：悟空")
                && "changed1".equals(detail.getAccountList().get(0).password));

        Flow.tap(GameDetailTest.row(choose.requireView(), ResourceIds.recyclerView, 0).findViewById(ResourceIds.iv_edit));
        Flow.tap(dialog(detail, AccountAddDialog.class).requireView().findViewById(ResourceIds.btn_del));
        // Deleting asks for confirmation in a CommonDialog; btn_right confirms.
        Flow.tap(dialog(detail, CommonDialog.class).requireView().findViewById(ResourceIds.btn_right));
        Flow.until("the deleted account", () -> accounts().isEmpty());
        // Once no accounts are left, the choose dialog switches its title to the empty-state text.
        Flow.until("the empty title", () -> "该游戏需要自备账号才能体验".equals(
                ((TextView) choose.requireView().findViewById(ResourceIds.tv_title)).getText().toString()));

        Flow.tap(choose.requireView().findViewById(ResourceIds.btn_buy_account));
        // The buy button leaves for PayAccountActivity.
        assertEquals(PayAccountActivity.class.getName(), Flow.nextStarted(detail).getComponent().getClassName());
    }
}
