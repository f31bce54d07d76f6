/*
 * Loads the latest games for LatestGameView with one request that has no paging or category,
 * sending only the MVPApp flags. The call is subscribed on the io scheduler, observed on the main
 * thread and registered with addSubscription. A failure or an unsuccessful reply is passed on as a
 * null list, which the fragment shows as an empty grid.
 */
package com.bralatro.wmydn.activity.main.fragment.library.latestGame;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

public class LatestGamePresenter extends SubscriptionHolder {

    /**
     * Set once in the constructor; every callback reports to this view.
     */
    private LatestGameView mView;

    public LatestGamePresenter(LatestGameView view) {
        this.mView = view;
    }


    public void loadLatestGames() {


        RequestBean requestBean = new RequestBean();
        // Only the two MVPApp flags are set; no page, page size or category id is sent.
        requestBean.hmOnly = MVPApp.HM_ONLY;
        requestBean.showDenuvo = MVPApp.SHOW_DENUVO;
        addSubscription(ApiClient.getApi().listLatestCategoryGames(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<GameListBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error sends null with no toast, which empties the grid.
                        mView.showLatestGames(null);
                    }

                    @Override
                    public void onNext(ApiResult<List<GameListBean>> res) {
                        if (res.isSuccess() && res.data != null) {
                            mView.showLatestGames(res.data);

                        } else {
                            // res.msg is passed to ToastUtils.showError before the list is cleared.
                            ToastUtils.showError(res.msg);
                            mView.showLatestGames(null);
                        }
                    }
                })
        );
    }
}
