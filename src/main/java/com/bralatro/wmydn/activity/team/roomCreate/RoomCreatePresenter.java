/*
 * Backs the room creation screen with two network calls: fetching the games that can be teamed and
 * submitting a new room. Both build a RequestBean, run on the io scheduler, and report on the main
 * thread through RoomCreateView. They register their subscriptions with SubscriptionHolder. Errors
 * are turned into null lists or false results instead of being thrown.
 */
package com.bralatro.wmydn.activity.team.roomCreate;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.activity.team.bean.TeamGameBean;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

// com.bralatro.wmydn.activity.team.roomCreate.RoomCreatePresenter
public class RoomCreatePresenter extends SubscriptionHolder {

    private RoomCreateView mView;

    public RoomCreatePresenter(RoomCreateView view) {
        mView = view;
    }

    /**
     * Unpaged request; the only filters are the two app-wide flags from MVPApp.
     */
    public void loadGames() {
        RequestBean requestBean = new RequestBean();
        requestBean.hmOnly = MVPApp.HM_ONLY;
        requestBean.showDenuvo = MVPApp.SHOW_DENUVO;
        addSubscription(ApiClient.getApi().listTeamableOptions(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<TeamGameBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The activity treats this null as an empty game list.
                        mView.onGamesLoaded(null);
                    }

                    @Override
                    public void onNext(ApiResult<List<TeamGameBean>> result) {
                        mView.onGamesLoaded(result.isSuccess() ? result.data : null);
                    }
                }));
    }

    public void createRoom(int gameConfigId, String gameName, int num,
                           String title, String pswd) {
        RequestBean requestBean = new RequestBean();
        // Unlike the room list query, a zero id is still sent here, as "0".
        requestBean.gameConfigId = String.valueOf(gameConfigId);
        requestBean.gameName = gameName;
        requestBean.num = String.valueOf(num);
        requestBean.title = title;
        requestBean.pswd = pswd;
        addSubscription(ApiClient.getApi().addRoom(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Integer>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Room id 0 accompanies every failure report.
                        mView.onCreateResult(false, "网络异常", 0);
                    }

                    @Override
                    public void onNext(ApiResult<Integer> result) {
                        // The id falls back to 0 when the call failed or data is null. A
                        // successful response with null data still reports success, with room id
                        // 0.
                        int roomId = (result.isSuccess() && result.data != null) ? result.data : 0;
                        mView.onCreateResult(result.isSuccess(), result.msg, roomId);
                    }
                }));
    }
}
