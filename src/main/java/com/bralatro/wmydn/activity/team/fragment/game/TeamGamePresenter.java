/*
 * Fetches one page of teamable games and hands the result to a TeamGameView. loadGames builds the
 * request, runs it on the io scheduler, delivers the result on the Android main thread and
 * registers the subscription through addSubscription so the owner can clear it.
 */
package com.bralatro.wmydn.activity.team.fragment.game;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.activity.team.bean.TeamGameBean;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.PageBean;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamGamePresenter extends SubscriptionHolder {
    private TeamGameView mView;

    public TeamGamePresenter(TeamGameView view) {
        this.mView = view;
    }

    /**
     * 获取开启组队的游戏列表（分页）
     *
     * @param page     页码
     * @param pageSize 每页大小
     */
    public void loadGames(int page, int pageSize) {
        // Paging values go into RequestBean as strings, e.g. page 2 and size 20 become "2" and
        // "20"; the next two fields are copied from MVPApp constants.
        RequestBean requestBean = new RequestBean();
        requestBean.currPage = String.valueOf(page);
        requestBean.pageSize = String.valueOf(pageSize);
        requestBean.hmOnly = MVPApp.HM_ONLY;
        requestBean.showDenuvo = MVPApp.SHOW_DENUVO;

        addSubscription(ApiClient.getApi().listTeamablePage(requestBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResult<PageBean<TeamGameBean>>>() {
            @Override
            public void onCompleted() {
            }

            // Errors are reported as null, the same signal the view gets for an unsuccessful
            // result.
            @Override
            public void onError(Throwable e) {
                mView.onGamesLoaded(null);
            }

            @Override
            public void onNext(ApiResult<PageBean<TeamGameBean>> result) {
                // Only a successful ApiResult passes its data on; any other result becomes null.
                mView.onGamesLoaded(result.isSuccess() ? result.data : null);
            }
        }));
    }
}
