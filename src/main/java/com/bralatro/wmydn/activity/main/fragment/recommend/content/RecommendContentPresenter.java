/*
 * Loads the three lists for RecommendContentView from the API. Each load method builds a
 * RequestBean from the two MVPApp flags, runs the call on Schedulers.io and delivers the result on
 * the Android main thread. It also registers the subscription with addSubscription, so the
 * inherited clearSubscriptions covers all of them. The calls are independent and can be in flight
 * together. A successful result with non-null data goes to the matching view method.
 */
package com.bralatro.wmydn.activity.main.fragment.recommend.content;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.BannerBean;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.model.HotGameBean;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

public class RecommendContentPresenter extends SubscriptionHolder {

    /**
     * Receives every callback, and is set once in the constructor.
     */
    private RecommendContentView mView;

    public RecommendContentPresenter(RecommendContentView mView) {
        this.mView = mView;
    }

    public void loadBanners() {
        RequestBean requestBean = new RequestBean();
        requestBean.hmOnly = MVPApp.HM_ONLY;
        requestBean.showDenuvo = MVPApp.SHOW_DENUVO;
        // Failures of the call itself reach onError and go to the view's showError. Failures
        // reported by the server arrive through onNext instead.
        addSubscription(ApiClient.getApi().listBanners(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<BannerBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<List<BannerBean>> result) {
                        // On failure or null data, result.msg goes to ToastUtils.showError and the view is not
                        // called, so the current items stay on screen.
                        if (result.isSuccess() && result.data != null) {
                            mView.showBanners(result.data);
                        } else {
                            ToastUtils.showError(result.msg);
                        }
                    }
                }));
    }




    public void loadHotGames() {
        RequestBean requestBean = new RequestBean();
        requestBean.hmOnly = MVPApp.HM_ONLY;
        requestBean.showDenuvo = MVPApp.SHOW_DENUVO;
        addSubscription(ApiClient.getApi().getRankGames(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<HotGameBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<List<HotGameBean>> result) {
                        // Uses the same success test as loadBanners. A failed result or null data
                        // shows result.msg and leaves the grid unchanged.
                        if (result.isSuccess() && result.data != null) {
                            mView.showHotGames(result.data);
                        } else {
                            ToastUtils.showError(result.msg);
                        }
                    }
                }));
    }




    public void loadLatestGames() {
        RequestBean requestBean = new RequestBean();
        requestBean.hmOnly = MVPApp.HM_ONLY;
        requestBean.showDenuvo = MVPApp.SHOW_DENUVO;
        // Failures on this path differ from the other two loads. Both onError and a failed result
        // call showLatestGames(null), so the view still finishes its refresh. onError shows no
        // toast and does not call showError.
        addSubscription(ApiClient.getApi().listLatestCategoryGames(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<GameListBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLatestGames(null);
                    }

                    @Override
                    public void onNext(ApiResult<List<GameListBean>> result) {
                        if (result.isSuccess() && result.data != null) {
                            mView.showLatestGames(result.data);
                        } else {
                            // The toast comes first, and then null is passed so the view keeps its
                            // current list.
                            ToastUtils.showError(result.msg);
                            mView.showLatestGames(null);
                        }
                    }
                }));
    }
}
