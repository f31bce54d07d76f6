/*
 * Presenter for the cloud-game screen. Each public method builds a RequestBean from its arguments,
 * and for the launch calls from the stored login info. It then sends one ApiClient request on the
 * io scheduler and hands the result to the HmGameView on the main thread. Every request is
 * registered through addSubscription, so clearSubscriptions can cancel all of them together with
 * anything queued on the main-thread handler. Failures go to the view (showError, or false plus a
 * message for room calls), or straight to a failure toast when the server answers unsuccessfully.
 */
package com.bralatro.wmydn.activity.gamePlay.gameHm;

import android.os.Handler;
import android.os.Looper;

import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.GameDetailBean;
import com.bralatro.wmydn.model.HmTokenBean;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;
import com.bralatro.wmydn.store.Store;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import security.DecryptUtils;
import toast.ToastUtils;

/**
 * 海马云游戏 Presenter。
 * <p>
 * 负责加载游戏详情、调用服务端接口获取游戏启动信息与令牌，
 * 并回调退出房间 / 加入房间的结果。
 */
public class HmGamePresenter extends SubscriptionHolder {

    /**
     * Main-looper handler; clearSubscriptions drops every callback and message still queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HmGameView mView;
    /**
     * Holds the last detail returned successfully by loadGameDetail; it stays null until then and
     * a failed reload leaves the previous value in place.
     */
    private GameDetailBean gameDetailBean;

    public HmGamePresenter(HmGameView v) {
        mView = v;
    }

    /**
     * Lets the superclass cancel the registered requests, then clears the handler queue; the null
     * token matches every callback and message.
     */
    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Fetches cloud launch info for a package using only the stored user token; unlike launchGame,
     * it sends no random and does not verify the reply.
     */
    public void requestLaunchInfo(String pkg) {
        RequestBean req = new RequestBean();
        req.userToken = Store.getLoginInfo().getToken();
        req.pkgName = pkg;
        addSubscription(ApiClient.getApi().getCloudComputerToken(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<HmTokenBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<HmTokenBean> result) { 
                        // The view gets the info only when the result exists, succeeded and
                        // carries data; a null result toasts a fixed failure text, and any other
                        // failure toasts the server msg.
                        if (result != null && result.isSuccess() && result.data != null) {
                            mView.showLaunchInfo(result.data);
                        } else {
                            ToastUtils.showFailure(result == null ? "获取云电脑启动信息失败" : result.msg);
                        }
                    }
                }));
    }

    /**
     * 获取游戏详情信息。
     *
     * @param id 游戏 id
     */
    public void loadGameDetail(String id) {
        RequestBean req = new RequestBean();
        req.id = id;
        addSubscription(ApiClient.getApi().getGameDetail(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<GameDetailBean>>() {
                    @Override
                    public void onCompleted() {
                        // no-op
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<GameDetailBean> result) {
                        // Stores the detail before handing it to the view; on failure only the
                        // server msg is toasted.
                        if (result.isSuccess() && result.data != null) {
                            gameDetailBean = result.data;
                            mView.showGameDetail(gameDetailBean);
                        } else {
                            ToastUtils.showFailure(result.msg);
                        }
                    }
                }));
    }

    /**
     * Requests the cloud token and play time for a package; the view receives the token only after
     * the reply's random passes verification.
     */
    public void launchGame(String pkgName, String gameInfoId) {
        RequestBean req = new RequestBean();
        req.userId = String.valueOf(Store.getLoginInfo().loginBean.memberId);
        // String.valueOf turns a null token into the text "null" instead of leaving the field
        // null.
        req.userToken = String.valueOf(Store.getLoginInfo().getToken());
        req.pkgName = pkgName;
        req.playingTimeMS = "";
        req.gameInfoId = gameInfoId;
        // The random is derived from the current member id and token, the same pair the reply is
        // checked against in onNext.
        req.random = DecryptUtils.createRandom(Store.getLoginInfo().getMemberId(), Store.getLoginInfo().getToken());
        addSubscription(ApiClient.getApi().getHmyTokenAndTime(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<HmTokenBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<HmTokenBean> stringApiResult) {
                        if (stringApiResult.isSuccess() && stringApiResult.data != null) {
                            // On a random mismatch, a toast is shown and the method returns early,
                            // so showVerifiedToken is never called for that reply.
                            if (!DecryptUtils.verifyRandom(Store.getLoginInfo().getMemberId(), Store.getLoginInfo().getToken(), stringApiResult.data.random)) {
                                ToastUtils.showFailure("random验证失败");
                                return;
                            }
                            mView.showVerifiedToken(stringApiResult.data);
                        } else {
                            ToastUtils.showFailure(stringApiResult.msg);
                        }
                    }
                }));
    }

    /**
     * 退出房间
     *
     * @param roomId 房间id
     */
    public void quitRoom(int roomId) {
        RequestBean request = new RequestBean();
        // roomId is sent as its decimal text, for example 42 becomes "42".
        request.roomId = roomId + "";
        addSubscription(ApiClient.getApi().reportRoomInGame(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResult<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Transport or parse errors are reported as unsuccessful with a fixed
                // network-error message, in the same shape as a server reply.
                mView.onRoomResult(false, "网络异常");
            }

            @Override
            public void onNext(ApiResult<Object> result) {
                // Passes the server's success flag and msg through unchanged.
                mView.onRoomResult(result.isSuccess(), result.msg);
            }
        }));
    }

    /**
     * Sends the pin code and cid for a room through updateRoomPinCode; the outcome goes to
     * onJoinResult, not onRoomResult.
     */
    public void joinRoom(int roomId, String pinCode, String cid) {
        RequestBean request = new RequestBean();
        request.roomId = roomId + "";
        request.pinCode = pinCode;
        request.cid = cid;
        addSubscription(ApiClient.getApi().updateRoomPinCode(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResult<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // As in quitRoom, a transport error becomes false with the fixed network-error
                // message.
                mView.onJoinResult(false, "网络异常");
            }

            @Override
            public void onNext(ApiResult<Object> result) {
                mView.onJoinResult(result.isSuccess(), result.msg);
            }
        }));
    }
}
