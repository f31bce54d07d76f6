/*
 * Static helpers around the user's cloud-game state object (GameBallBean), which MVPApp holds as
 * its current ball. refreshGameBall and checkQueueStatus fetch that object and accept it only when
 * DecryptUtils verifies its random value against the login's member id and token, then store it in
 * MVPApp. After that, refresh may offer the queue-success dialog, while checkQueueStatus tears
 * down any queue or game it finds. cancelQueue and leaveGame read the current ball, post an exit
 * request and clear the ball once a response arrives. bindAccount and unbindAccount send account
 * choices for a game config and ignore the outcome; every network call subscribes on io and
 * observes on the main thread.
 */
package com.bralatro.wmydn.activity.gamePlay;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.activity.gameDetail.model.AccountBean;
import com.bralatro.wmydn.activity.gameDetail.model.GameBallBean;
import com.bralatro.wmydn.activity.gameDetail.model.QueueBean;
import com.bralatro.wmydn.activity.gamePlay.gameHm.HmGameActivity;
import com.bralatro.wmydn.activity.gamePlay.gameYt.YtGameActivity;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;
import com.bralatro.wmydn.store.Store;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import security.DecryptUtils;

import toast.ToastUtils;

public class GameQueueHelper {

    public static QueueBean queueBean;

    /**
     * 排队游戏成功
     */
    private static void showQueueSuccessDialog(GameBallBean data) {
        // The dialog is offered only when every gate passes: a non-empty ball, cloudGameUserStatus
        // equal to 2, a non-empty defaultStart, and a queue counter at zero.
        if (data == null || data.isEmpty()) {
            return;
        }
        if (data.cloudGameUserStatus != 2) {
            return;
        }
        if (TextUtils.isEmpty(data.defaultStart)) {
            return;
        }
        // 仍在排队中时不弹窗
        boolean stillQueueing = data.channelType == 2
                ? data.queueNum != 0
                : data.freeQueueNum != 0;
        // Which counter applies depends on channelType. With channelType 2 and queueNum 3 the
        // method returns here, while channelType 1 with freeQueueNum 0 goes on to the dialog
        // whatever queueNum holds.
        if (stillQueueing) {
            return;
        }
        Fragment fragment = MVPApp.getInstance().queueSuccessDialog;
        // The dialog reference lives on MVPApp, so repeated refreshes do not stack a second dialog
        // over a resumed one.
        if (fragment != null && fragment.isResumed()) {
            return;
        }
        // 获取当前顶部Activity，避免使用Application Context显示Dialog
        Activity topActivity = MVPApp.getInstance().getTopActivity();
        if (!MVPApp.isActivityAlive(topActivity)) {
            return;
        }
        // The top activity must be a FragmentActivity; any other Activity makes this cast throw
        // ClassCastException.
        FragmentActivity activity = (FragmentActivity) topActivity;
        // Both buttons null the shared reference first, so a later refresh can show a new dialog.
        // Entering needs a non-empty cloudGameConfigId; a defaultStart of "hmy" opens
        // HmGameActivity.startWithSteam and any other value opens YtGameActivity, after which the
        // current ball is cleared.
        MVPApp.getInstance().queueSuccessDialog = CommonDialog.showWithRightButton(
                activity, "排队成功", "是否进入游戏？",
                "放弃", () -> {
                    MVPApp.getInstance().queueSuccessDialog = null;
                    GameQueueHelper.cancelQueue();
                },
                "立即进入", () -> {
                    MVPApp.getInstance().queueSuccessDialog = null;
                    String configId = data.cloudGameConfigId;
                    if (TextUtils.isEmpty(configId)) {
                        ToastUtils.showError("游戏信息缺失");
                        return;
                    }
                    if ("hmy".equals(data.defaultStart)) {
                        HmGameActivity.startWithSteam(activity, configId, null, "");
                    } else {
                        YtGameActivity.start(activity, configId, null, "");
                    }
                    MVPApp.getInstance().setCurrentBall(null);
                });
    }

    /**
     * Fire-and-forget: account must be non-null because its id is read directly, and neither the
     * response nor an error is acted on.
     */
    public static void bindAccount(String yyxGameConfigId, AccountBean account) {
        RequestBean requestBean = new RequestBean();
        requestBean.userAccountId = account.id;
        requestBean.yyxGameConfigId = yyxGameConfigId;
        ApiClient.getApi().chooseAccount(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ApiResult<Object> result) {
                    }
                });
    }

    /**
     * Returns the instance from allAccounts whose id equals myAccount.id, not myAccount itself.
     * The first match wins, and a null myAccount or no match yields null; myAccount.id must be
     * non-null because equals is called on it.
     */
    public static AccountBean findMatchingAccount(AccountBean myAccount, List<AccountBean> allAccounts) {
        if (myAccount == null) {
            return null;
        }
        for (AccountBean account : allAccounts) {
            if (myAccount.id.equals(account.id)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Needs a current ball with gameInfoId and defaultStart, or nothing is sent. Any response,
     * successful or not, clears the current ball; a network error leaves it set.
     */
    public static void leaveGame() {
        GameBallBean ball = MVPApp.getInstance().getCurrentBall();
        if (ball == null || ball.gameInfoId == null || ball.defaultStart == null) {
            return;
        }
        RequestBean requestBean = new RequestBean();
        requestBean.gid = ball.cloudGameId;
        requestBean.gameInfoId = ball.gameInfoId;
        requestBean.defaultStart = ball.defaultStart;
        ApiClient.getApi().exitGame(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ApiResult<Object> data) {
                        MVPApp.getInstance().setCurrentBall(null);
                    }
                });
    }

    /**
     * Same guard and clearing rules as leaveGame, but the exit-queue request carries no gid.
     */
    public static void cancelQueue() {
        GameBallBean ball = MVPApp.getInstance().getCurrentBall();
        if (ball == null || ball.gameInfoId == null || ball.defaultStart == null) {
            return;
        }
        RequestBean requestBean = new RequestBean();
        requestBean.gameInfoId = ball.gameInfoId;
        requestBean.defaultStart = ball.defaultStart;
        ApiClient.getApi().exitQueue(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ApiResult<Object> data) {
                        MVPApp.getInstance().setCurrentBall(null);
                    }
                });
    }

    public static void refreshGameBall() {
        RequestBean requestBean = new RequestBean();
        // The random value is derived from the member id and token. The response must carry a
        // random that verifyRandom accepts for the same pair, or it is dropped with an error
        // toast.
        requestBean.random = DecryptUtils.createRandom(Store.getLoginInfo().getMemberId(), Store.getLoginInfo().getToken());

        ApiClient.getApi().getGameBall(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<GameBallBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ApiResult<GameBallBean> data) {
                        // Unlike checkQueueStatus, a non-success response is ignored without a
                        // message.
                        if (data.isSuccess() && data.data != null) {
                            if (!DecryptUtils.verifyRandom(Store.getLoginInfo().getMemberId(), Store.getLoginInfo().getToken(), data.data.random)) {
                                ToastUtils.showError("验证失败");
                                return;
                            }
                            GameBallBean bean = data.data;
                            MVPApp.getInstance().setCurrentBall(bean);
                            GameQueueHelper.showQueueSuccessDialog(bean);
                        }
                    }
                });
    }

    public static void checkQueueStatus() {
        RequestBean requestBean = new RequestBean();
        requestBean.random = DecryptUtils.createRandom(Store.getLoginInfo().getMemberId(), Store.getLoginInfo().getToken());

        ApiClient.getApi().getGameBall(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<GameBallBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ApiResult<GameBallBean> data) {
                        if (data.isSuccess() && data.data != null) {
                            if (!DecryptUtils.verifyRandom(Store.getLoginInfo().getMemberId(), Store.getLoginInfo().getToken(), data.data.random)) {
                                ToastUtils.showError("验证失败");
                                return;
                            }
                            GameBallBean bean = data.data;
                            MVPApp.getInstance().setCurrentBall(bean);
                            // Both calls read the ball stored just above, synchronously on the
                            // main thread, so each request is built from it before either response
                            // can clear it.
                            if (bean.gameInfoId != null && bean.defaultStart != null) {
                                GameQueueHelper.cancelQueue();
                                GameQueueHelper.leaveGame();
                            }
                        } else {
                            ToastUtils.showMessage(data.msg);
                        }
                    }
                });
    }

    /**
     * Unbinds the account from the given game config; the counterpart of bindAccount. Both the
     * result and any error are ignored.
     */
    public static void unbindAccount(String yyxGameConfigId) {
        RequestBean requestBean = new RequestBean();
        requestBean.yyxGameConfigId = yyxGameConfigId;
        ApiClient.getApi().deleteConfigAccount(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ApiResult<Object> data) {

                    }
                });
    }

}
