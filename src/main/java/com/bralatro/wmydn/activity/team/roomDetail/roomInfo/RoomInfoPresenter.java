package com.bralatro.wmydn.activity.team.roomDetail.roomInfo;

import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs room requests on the io scheduler and reports to the view on the main thread. Each request
 * is registered through addSubscription.
 */
public class RoomInfoPresenter extends SubscriptionHolder {

    private RoomInfoView mView;

    public RoomInfoPresenter(RoomInfoView view) {
        mView = view;
    }

    public void assignSlave(int roomId, long slaveMid) {
        RequestBean rb = new RequestBean();
        // Ids go to the API as decimal strings, for example roomId 57 becomes "57".
        rb.roomId = String.valueOf(roomId);
        rb.slaveMid = String.valueOf(slaveMid);
        addSubscription(ApiClient.getApi().kickOutRoomMember(rb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    // The view is told only from onNext or onError, never on completion.
                    @Override public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parsing failure gives the view false with a fixed
                        // message; the exception text is not shown.
                        mView.onSlaveAssigned(false, "网络异常");
                    }

                    @Override
                    public void onNext(ApiResult<Object> result) {
                        // A reply the server rejected still arrives here, so success comes from
                        // isSuccess() and the server's msg is passed along.
                        mView.onSlaveAssigned(result.isSuccess(), result.msg);
                    }
                }));
    }

    public void closeRoom(int roomId) {
        RequestBean rb = new RequestBean();
        rb.roomId = String.valueOf(roomId);
        addSubscription(ApiClient.getApi().startRoom(rb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        mView.onRoomClosed(false, "网络异常");
                    }

                    @Override
                    public void onNext(ApiResult<Object> result) {
                        mView.onRoomClosed(result.isSuccess(), result.msg);
                    }
                }));
    }

    public void updateRoom(int roomId, String title, String pswd) {
        RequestBean rb = new RequestBean();
        rb.roomId = String.valueOf(roomId);
        // Title and password are sent as given, empty strings included.
        rb.title = title;
        rb.pswd = pswd;
        addSubscription(ApiClient.getApi().updateRoom(rb)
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
