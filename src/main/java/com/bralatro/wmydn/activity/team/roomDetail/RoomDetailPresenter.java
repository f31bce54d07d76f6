/*
 * Sends each room-screen request to the server and hands its outcome to a RoomDetailView. Every
 * method builds a RequestBean with the room id as a string, runs the ApiClient call on the io
 * scheduler and observes on the Android main thread. It then forwards result.isSuccess(),
 * result.msg and, where the view uses it, result.data to one matching callback. A transport error
 * becomes a false result with the fixed message "网络异常" and null data, so the view handles errors
 * and failed replies on one path. Each subscription is stored through addSubscription, and the
 * activity calls clearSubscriptions from its onDestroy.
 */
package com.bralatro.wmydn.activity.team.roomDetail;

import com.bralatro.wmydn.activity.team.bean.RoomDetailBean;
import com.bralatro.wmydn.activity.team.bean.RoomStatusBean;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.model.YunCheckBean;
import com.bralatro.wmydn.net.ApiClient;
import com.bralatro.wmydn.store.Store;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import security.DecryptUtils;

/**
 * Keeps no room state; the room id is passed into every call, so one instance serves the whole
 * activity.
 */
public class RoomDetailPresenter extends SubscriptionHolder {

    /**
     * Set once in the constructor; every observer below calls back into it on the main thread.
     */
    private RoomDetailView mView;

    public RoomDetailPresenter(RoomDetailView view) {
        mView = view;
    }

    /**
     * Loads the full room detail once at screen start; a success with null data still reaches the
     * view, which treats it as a failure.
     */
    public void loadRoomDetail(int roomId) {
        RequestBean requestBean = new RequestBean();
        requestBean.roomId = String.valueOf(roomId);
        Subscription subscription = ApiClient.getApi().getRoomDetail(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<RoomDetailBean>>() {
                    @Override
                    public void onNext(ApiResult<RoomDetailBean> result) {
                        mView.onRoomDetail(result.isSuccess(), result.msg, result.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path reports null data, which the activity also treats as a
                        // failure and closes.
                        mView.onRoomDetail(false, "网络异常", null);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        // Stored with the others so the activity's clearSubscriptions call covers this request
        // too.
        addSubscription(subscription);
    }

    /**
     * Owner-side status poll, reported through onOwnerRoomStatus, which drives the online check
     * and the owner's game start.
     */
    public void pollOwnerStatus(int roomId) {
        RequestBean requestBean = new RequestBean();
        requestBean.roomId = String.valueOf(roomId);
        Subscription subscription = ApiClient.getApi().getOwnerRoomStatus(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<RoomStatusBean>>() {
                    @Override
                    public void onNext(ApiResult<RoomStatusBean> result) {
                        mView.onOwnerRoomStatus(result.isSuccess(), result.msg, result.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onOwnerRoomStatus(false, "网络异常", null);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        addSubscription(subscription);
    }

    /**
     * Member-side poll through getSlaveRoomStatus, reported through onRoomStatus so the member's
     * start-confirm and pinCode/cid flow stays apart from the owner's.
     */
    public void pollStatus(int roomId) {
        RequestBean requestBean = new RequestBean();
        requestBean.roomId = String.valueOf(roomId);
        Subscription subscription = ApiClient.getApi().getSlaveRoomStatus(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<RoomStatusBean>>() {
                    @Override
                    public void onNext(ApiResult<RoomStatusBean> result) {
                        mView.onRoomStatus(result.isSuccess(), result.msg, result.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onRoomStatus(false, "网络异常", null);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        addSubscription(subscription);
    }

    /**
     * Declines the start the member was asked to confirm; the reply carries only a success flag
     * and message.
     */
    public void declineStart(int roomId) {
        RequestBean requestBean = new RequestBean();
        requestBean.roomId = String.valueOf(roomId);
        Subscription subscription = ApiClient.getApi().cancelRoomStart(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onNext(ApiResult<Object> result) {
                        mView.onDeclineStartResult(result.isSuccess(), result.msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onDeclineStartResult(false, "网络异常");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        addSubscription(subscription);
    }

    /**
     * Confirms the start for this member; the activity only shows the message on failure.
     */
    public void confirmStart(int roomId) {
        RequestBean requestBean = new RequestBean();
        requestBean.roomId = String.valueOf(roomId);
        Subscription subscription = ApiClient.getApi().confirmRoomStart(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onNext(ApiResult<Object> result) {
                        mView.onConfirmStartResult(result.isSuccess(), result.msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onConfirmStartResult(false, "网络异常");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        addSubscription(subscription);
    }

    /**
     * Answers the owner online check; a success lets the activity stop its disband countdown.
     */
    public void continueCheck(int roomId) {
        RequestBean requestBean = new RequestBean();
        requestBean.roomId = String.valueOf(roomId);
        Subscription subscription = ApiClient.getApi().checkRoomOwner(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onNext(ApiResult<Object> result) {
                        mView.onCheckContinued(result.isSuccess(), result.msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onCheckContinued(false, "网络异常");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        addSubscription(subscription);
    }

    /**
     * Member leave request; the activity closes on success.
     */
    public void leaveRoom(int roomId) {
        RequestBean requestBean = new RequestBean();
        requestBean.roomId = String.valueOf(roomId);
        Subscription subscription = ApiClient.getApi().exitRoom(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onNext(ApiResult<Object> result) {
                        mView.onLeaveResult(result.isSuccess(), result.msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onLeaveResult(false, "网络异常");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        addSubscription(subscription);
    }

    /**
     * Owner disband request, also sent when the online-check countdown runs out.
     */
    public void disbandRoom(int roomId) {
        RequestBean requestBean = new RequestBean();
        requestBean.roomId = String.valueOf(roomId);
        Subscription subscription = ApiClient.getApi().dismissRoom(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onNext(ApiResult<Object> result) {
                        mView.onDisbandResult(result.isSuccess(), result.msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onDisbandResult(false, "网络异常");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        addSubscription(subscription);
    }

    /**
     * Asks whether the current user may enter this room's cloud game; roomRole is 1 for the owner
     * and 2 for a member, as chosen by the activity.
     */
    public void requestCloudGame(int roomId, int roomRole, int gameId) {
        RequestBean requestBean = new RequestBean();
        // gid, defaultStart and macAddress are sent as fixed values; only gameInfoId, room id,
        // role and random vary per call.
        requestBean.gid = "0";
        requestBean.gameInfoId = String.valueOf(gameId);
        requestBean.defaultStart = "";
        requestBean.macAddress = "11:22:33:44:55:66";
        // Derived from the member id and token; the activity checks the reply's random with
        // DecryptUtils.verifyRandom against the same login values.
        requestBean.random = DecryptUtils.createRandom(Store.getLoginInfo().getMemberId(), Store.getLoginInfo().getToken());
        requestBean.roomId = String.valueOf(roomId);
        requestBean.roomRole = String.valueOf(roomRole);
        Subscription subscription = ApiClient.getApi().checkYunGameLogin(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<YunCheckBean>>() {
                    @Override
                    public void onNext(ApiResult<YunCheckBean> result) {
                        // The data carries channelType and random, both checked by the activity
                        // before it launches the game.
                        mView.onCloudGameCheck(result.isSuccess(), result.msg, result.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onCloudGameCheck(false, "网络异常", null);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        addSubscription(subscription);
    }
}
