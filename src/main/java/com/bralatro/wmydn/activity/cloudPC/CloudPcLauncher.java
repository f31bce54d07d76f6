/*
 * Gates launching a cloud PC session behind several checks. The activity must still be alive, the
 * user must be logged in, and real-name verification must pass. The user's info is then fetched
 * again and cached in Store. Depending on the remaining time, it either opens the cloud PC game
 * screen or tells the user to buy more time. All members are static and share one in-flight flag,
 * so repeated taps cannot start overlapping user-info requests.
 */
package com.bralatro.wmydn.activity.cloudPC;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.bralatro.wmydn.activity.gamePlay.gameHm.HmGameActivity;
import com.bralatro.wmydn.activity.login.OneKeyLoginCoordinator;
import com.bralatro.wmydn.activity.shop.ShopCenterActivity;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.model.UserBean;
import com.bralatro.wmydn.net.ApiClient;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.RealNameChecker;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

public final class CloudPcLauncher {

    /**
     * True while a user-info request is pending; compareAndSet in checkRemainingTime lets only one
     * request start, and each observer callback sets it back to false.
     */
    private static final AtomicBoolean CHECKING_USER_INFO = new AtomicBoolean(false);

    private CloudPcLauncher() {
    }

    /**
     * Every step re-checks this because the network reply and dialog callbacks can arrive after
     * the user has left the screen.
     */
    private static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static void openShopCenter(Activity activity) {
        ShopCenterActivity.start(activity, 1);
    }

    /**
     * Invoked as the success callback of the real-name check, so it only runs once that check has
     * passed.
     */
    private static void checkAfterLogin(Activity activity) {
        checkRemainingTime(activity);
    }

    private static void checkRemainingTime(Activity activity) {
        if (!isActivityAlive(activity)) return;
        // A second call while a request is pending returns silently instead of queuing another
        // request.
        if (!CHECKING_USER_INFO.compareAndSet(false, true)) return;

        ApiClient.getApi()
                .getUserInfo(new RequestBean())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onCompleted() {
                        CHECKING_USER_INFO.set(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        CHECKING_USER_INFO.set(false);
                        if (isActivityAlive(activity)) {
                            ToastUtils.showShort("获取用户时长失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onNext(ApiResult<Object> result) {
                        // Reset before the liveness check so that an early return for a closed
                        // activity cannot leave the flag stuck at true and block later launches.
                        CHECKING_USER_INFO.set(false);

                        if (!isActivityAlive(activity)) return;

                        // Any failure shows the server's message when it is non-empty, otherwise
                        // the generic failure text, and nothing is launched.
                        if (result == null || !result.isSuccess() || result.data == null) {
                            String msg = result == null ? null : result.msg;
                            ToastUtils.showShort(!TextUtils.isEmpty(msg) ? msg : "获取用户时长失败，请稍后重试");
                            return;
                        }

                        // The response is typed as ApiResult<Object>, so the untyped payload is
                        // turned back into JSON and parsed again as a UserBean.
                        UserBean user = new Gson().fromJson(new Gson().toJson(result.data), UserBean.class);
                        if (user == null) {
                            ToastUtils.showShort("获取用户时长失败，请稍后重试");
                            return;
                        }

                        // Cached before the time check, so the stored user is refreshed even when
                        // the launch is refused.
                        Store.setUserBean(user);

                        // Zero or negative remaining time blocks the launch, e.g. 0 shows the
                        // dialog while 1 opens the cloud PC screen.
                        if (user.currentRemainTime <= 0L) {
                            showInsufficientTimeDialog(activity);
                            return;
                        }

                        HmGameActivity.startCloudPc(activity);
                    }
                });
    }

    private static void showInsufficientTimeDialog(Activity activity) {
        if (!isActivityAlive(activity)) return;

        // The dialog needs a FragmentActivity; any other activity gets only a toast and no
        // shortcut to the shop.
        if (activity instanceof FragmentActivity) {
            CommonDialog.showSingleButton(
                    (FragmentActivity) activity,
                    "时长提醒",
                    "可用时长不足，请购买时长",
                    "购买时长",
                    () -> openShopCenter(activity)
            );
        } else {
            ToastUtils.show("可用时长不足，请购买时长");
        }
    }

    /**
     * Public entry point. A logged-out user is sent to the one-key login UI and this call ends
     * there without going on to the time check.
     */
    public static void startCloudPc(Activity activity) {
        if (!isActivityAlive(activity)) return;

        if (!Store.getLoginInfo().isLogin()) {
            OneKeyLoginCoordinator.show(activity);
            return;
        }

        // Checks real-name status for the game type and continues to the remaining-time check only
        // through the callback.
        RealNameChecker.checkRealName(activity, RealNameChecker.TYPE_GAME, () -> checkAfterLogin(activity));
    }
}
