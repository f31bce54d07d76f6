/*
 * Sends the room list screen's two network requests, a paged room search and a join-room call, and
 * reports each outcome to the view given at construction. Each method fills a fresh RequestBean,
 * runs the call on the io scheduler, and delivers the callback on the Android main thread. The
 * subscription is registered through addSubscription from SubscriptionHolder. Failures reach the
 * view as values, null data or a false flag, and are never rethrown.
 */
package com.bralatro.wmydn.activity.team.fragment.room;

import android.text.TextUtils;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.activity.team.bean.RoomBean;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.PageBean;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

// com.bralatro.wmydn.activity.team.fragment.room.RoomListPresenter
public class RoomListPresenter extends SubscriptionHolder {

    private RoomListView mView;

    public RoomListPresenter(RoomListView view) {
        mView = view;
    }

    public void loadRooms(int page, int size, String keywords, int gameConfigId) {
        RequestBean requestBean = new RequestBean();
        requestBean.currPage = String.valueOf(page);
        requestBean.pageSize = String.valueOf(size);
        // Null or empty keywords are sent as "" rather than null.
        requestBean.keywords = TextUtils.isEmpty(keywords) ? "" : keywords;
        // Only a positive id filters by game: 7 becomes "7", while 0 or a negative id becomes
        // null.
        requestBean.gameConfigId = gameConfigId > 0
                ? String.valueOf(gameConfigId) : null;
        requestBean.hmOnly = MVPApp.HM_ONLY;
        requestBean.showDenuvo = MVPApp.SHOW_DENUVO;
        addSubscription(ApiClient.getApi().listRooms(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<PageBean<RoomBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error gives the view the same null as an unsuccessful
                        // response, so the view cannot tell the two apart.
                        mView.onRoomsLoaded(null);
                    }

                    @Override
                    public void onNext(ApiResult<PageBean<RoomBean>> result) {
                        // Data is passed on only when isSuccess is true, even if the server also
                        // filled it on failure.
                        mView.onRoomsLoaded(result.isSuccess() ? result.data : null);
                    }
                }));
    }

    public void joinRoom(int roomId, String pswd) {
        RequestBean requestBean = new RequestBean();
        requestBean.roomId = String.valueOf(roomId);
        requestBean.pswd = pswd;
        addSubscription(ApiClient.getApi().joinRoom(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures carry a fixed message, "网络异常" (network error), because
                        // there is no server message to show.
                        mView.onJoinResult(false, "网络异常");
                    }

                    @Override
                    public void onNext(ApiResult<Object> result) {
                        // The server's msg is forwarded for both outcomes, so the view decides
                        // whether to show it.
                        mView.onJoinResult(result.isSuccess(), result.msg);
                    }
                }));
    }
}
