/*
 * Sends room-management requests for a room detail screen and reports each outcome to a
 * RoomInfoView. Each public method builds a RequestBean and runs the matching ApiClient call on
 * the io scheduler. Delivery switches to the Android main thread, and the subscription is
 * registered through addSubscription from SubscriptionHolder. The view gets a success flag plus a
 * message: the server's msg when a response arrives, or a fixed network-error text on any error.
 */
package com.bralatro.wmydn.activity.team.roomDetail.roomInfo;

import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RoomInfoPresenter extends SubscriptionHolder {

    /**
     * Receives every outcome callback; it is set once in the constructor.
     */
    private RoomInfoView mView;

    public RoomInfoPresenter(RoomInfoView view) {
        mView = view;
    }

    /**
     * Numeric ids are sent as strings, so roomId 42 and memberId 1001 go out as "42" and "1001".
     */
    public void kickMember(int roomId, long memberId) {
        RequestBean requestBean = new RequestBean();
        requestBean.roomId = String.valueOf(roomId);
        requestBean.slaveMid = String.valueOf(memberId);
        addSubscription(ApiClient.getApi().kickOutRoomMember(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    // Left empty because the view is only told through onNext or onError, so a
                    // stream that completes without emitting never calls the view.
                    @Override public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        mView.onMemberKicked(false, "网络异常");
                    }

                    @Override
                    public void onNext(ApiResult<Object> result) {
                        // Any response that arrives counts as delivered; whether the action
                        // happened is decided by result.isSuccess(), and result.msg is passed
                        // through unchanged.
                        mView.onMemberKicked(result.isSuccess(), result.msg);
                    }
                }));
    }

    public void startRoom(int roomId) {
        RequestBean requestBean = new RequestBean();
        requestBean.roomId = String.valueOf(roomId);
        addSubscription(ApiClient.getApi().startRoom(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        mView.onRoomStarted(false, "网络异常");
                    }

                    @Override
                    public void onNext(ApiResult<Object> result) {
                        mView.onRoomStarted(result.isSuccess(), result.msg);
                    }
                }));
    }

    /**
     * title and pswd go into the request exactly as given, with no checks in this method.
     */
    public void updateRoom(int roomId, String title, String pswd) {
        RequestBean requestBean = new RequestBean();
        requestBean.roomId = String.valueOf(roomId);
        requestBean.title = title;
        requestBean.pswd = pswd;
        addSubscription(ApiClient.getApi().updateRoom(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        mView.onRoomUpdated(false, "网络异常");
                    }

                    @Override
                    public void onNext(ApiResult<Object> result) {
                        mView.onRoomUpdated(result.isSuccess(), result.msg);
                    }
                }));
    }
}
