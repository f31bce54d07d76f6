/*
 * Sends the team screen's three room requests (dismiss, leave and fetch the preparing room) and
 * reports each outcome to the TeamView given to the constructor. Every request runs on the io
 * scheduler and delivers on the Android main thread, so view callbacks can touch widgets. Each one
 * is registered through addSubscription, so the fragment can clear them together in onDestroyView.
 */
package com.bralatro.wmydn.activity.team;

import com.bralatro.wmydn.activity.team.bean.RoomBean;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamPresenter extends SubscriptionHolder {

    /**
     * Held for the presenter's lifetime; every callback calls it directly.
     */
    private TeamView mView;

    public TeamPresenter(TeamView view) {
        this.mView = view;
    }

    public void dismissRoom(int roomId) {
        RequestBean bean = new RequestBean();
        // The id is sent as a string, so 42 becomes "42".
        bean.roomId = String.valueOf(roomId);
        addSubscription(ApiClient.getApi().dismissRoom(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error reports failure with a fixed network-error text rather than
                        // the exception's message.
                        mView.onDismissRoomResult(false, "网络异常");
                    }

                    @Override
                    public void onNext(ApiResult<Object> result) {
                        // The server's success flag and message pass through unchanged, so the
                        // failure text the user sees comes from the server.
                        mView.onDismissRoomResult(result.isSuccess(), result.msg);
                    }
                }));
    }

    public void leaveRoom(int roomId) {
        RequestBean bean = new RequestBean();
        bean.roomId = String.valueOf(roomId);
        addSubscription(ApiClient.getApi().exitRoom(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same error handling as dismissRoom, reported through the leave callback.
                        mView.onLeaveRoomResult(false, "网络异常");
                    }

                    @Override
                    public void onNext(ApiResult<Object> result) {
                        mView.onLeaveRoomResult(result.isSuccess(), result.msg);
                    }
                }));
    }

    public void fetchPreparingRoom() {
        // The request is sent with no fields set.
        RequestBean bean = new RequestBean();
        addSubscription(ApiClient.getApi().prepareRoom(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<RoomBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other two calls, errors go to the generic showError of
                        // LoadingView.
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<RoomBean> result) {
                        // A failed response triggers nothing, so the banner keeps its last state.
                        // A successful response with null data hides it in the fragment.
                        if (result.isSuccess()) {
                            mView.onPreparingRoomLoaded(result.data);
                        }
                    }
                }));
    }
}
