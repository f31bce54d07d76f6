/*
 * Runs the invite screen as a second member, friend02, whom setUp adds to the backend's users. The
 * first test covers the own code being shown, copied and shared, a redeem of P10001 for game time,
 * and the inviter's records. Those records appear in a preview capped at ten, and 更多 opens the
 * full list. The second test sends codes in a set order: empty, own, unknown, then a first valid
 * redeem and a repeat of it.
 */
package com.bralatro.wmydn.activity.my.invite;

import static com.bralatro.wmydn.activity.my.Screens.rows;
import static com.bralatro.wmydn.activity.my.Screens.text;
import static com.bralatro.wmydn.activity.my.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** Invite: the own code, copy and share, redeeming a friend's code once, the inviter's records. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    private Backend backend;
    /**
     * The same JsonObject that is added to the backend's users array, so the assertions read the
     * server's balance straight from it.
     */
    private JsonObject friend;

    @Before
    public void setUp() {
        backend = Flow.fresh();
        friend = new JsonObject();
        friend.addProperty("memberId", 10002);
        friend.addProperty("nickname", "玩家10002");
        friend.addProperty("accountName", "friend02");
        friend.addProperty("password", "abc123");
        // A verified status and a zero balance mean the 60 minutes from one redeem are the whole
        // balance afterwards.
        friend.addProperty("authenticateStatus", 1);
        friend.addProperty("usableGametime", 0);
        backend.state().getAsJsonArray("users").add(friend);
        Flow.login("friend02", "abc123");
    }

    /**
     * Types the code and clears earlier toasts, so an older toast with the same text cannot
     * satisfy the wait. It then taps exchange and waits for the expected toast.
     */
    private void exchange(InviteActivity invite, String code, String toast) {
        type(invite.getWindow().getDecorView(), ResourceIds.etCode, code);
        ShadowToast.reset();
        Flow.tap(invite.findViewById(ResourceIds.btnExchange));
        Flow.until("the toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void friendRedeemsTheCodeAndTheInviterSeesTheRecord() {
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        View page = invite.getWindow().getDecorView();
        // The own code arrives after setup, so the wait is for a non-empty code rather than a
        // fixed value.
        Flow.until("the own code", () -> !text(page, ResourceIds.tvMyCode).isEmpty());
        String own = text(page, ResourceIds.tvMyCode);
        Flow.tap(invite.findViewById(ResourceIds.btnCopy));
        // The copy toast is asserted without waiting, so it is shown within the tap itself.
        assertEquals("邀请码复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(own, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Flow.tap(invite.findViewById(ResourceIds.btnShare));
        // The started intent is a chooser, and the real share intent sits inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(own));

        exchange(invite, "P10001", "兑换成功，获得60分钟游戏时长");
        // One redeem of P10001 credits 60 minutes to the friend.
        assertEquals(60, friend.get("usableGametime").getAsInt());

        // Logging in as player01 and opening a new screen shows the record left by the friend's
        // redeem.
        Flow.login("player01", "abc123");
        InviteActivity mine = Robolectric.buildActivity(InviteActivity.class).setup().get();
        RecyclerView preview = mine.findViewById(ResourceIds.recyclerViewPreview);
        Flow.until("the record", () -> preview.getAdapter().getItemCount() == 1);
        assertTrue(rows(preview).get(0), rows(preview).get(0).contains("玩家10002") && rows(preview).get(0).contains("60分钟"));

        // With more than ten records the preview holds ten and 更多 opens the full list.
        JsonArray records = backend.state().getAsJsonArray("inviteRecords");
        // Eleven copies plus the first record make twelve records, more than ten, so the preview
        // must stop at ten rows.
        for (int i = 0; i < 11; i++) {
            records.add(records.get(0).deepCopy());
        }
        InviteActivity many = Robolectric.buildActivity(InviteActivity.class).setup().get();
        Flow.until("ten rows", () -> ((RecyclerView) many.findViewById(ResourceIds.recyclerViewPreview)).getAdapter().getItemCount() == 10);
        Flow.tap(many.findViewById(ResourceIds.tvMore));
        Intent more = shadowOf(many).getNextStartedActivity();
        assertEquals(InviteRecordActivity.class.getName(), more.getComponent().getClassName());
        InviteRecordActivity list = Robolectric.buildActivity(InviteRecordActivity.class, more).setup().get();
        RecyclerView all = list.findViewById(ResourceIds.recyclerView);
        Flow.until("the full list", () -> all.getAdapter().getItemCount() >= 1 && rows(all).get(0).contains("玩家10002"));
    }

    @Test
    public void ownUnknownAndSecondCodesAreRefused() {
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        View page = invite.getWindow().getDecorView();
        Flow.until("the own code", () -> !text(page, ResourceIds.tvMyCode).isEmpty());
        // The refusals come before the valid code; the own-code case must be refused even though
        // the friend has not yet redeemed anything.
        exchange(invite, "", "请输入邀请码");
        exchange(invite, text(page, ResourceIds.tvMyCode), "不能填写自己的邀请码");
        exchange(invite, "NOSUCH", "邀请码不存在");
        exchange(invite, "P10001", "兑换成功，获得60分钟游戏时长");
        // The repeated redeem is refused, and the balance still at 60 shows it was not credited a
        // second time.
        exchange(invite, "P10001", "已填写过邀请码");
        assertEquals(60, friend.get("usableGametime").getAsInt());
    }
}
