/*
 * Fetches categories and paged game lists for the category screen and passes every result to
 * ComprehensiveGameView. Each request is built as an Rx observable, subscribed on the io scheduler
 * and observed on the Android main thread, and registered with addSubscription so the fragment can
 * clear them. Failures and unsuccessful replies are turned into an empty category list or a null
 * page, and the server message goes to ToastUtils.showError.
 */
package com.bralatro.wmydn.activity.main.fragment.library.comprehensiveGame;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.CategoryBean;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.model.PageBean;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

public class ComprehensiveGamePresenter extends SubscriptionHolder {

    /**
     * Set once in the constructor; every callback below reports back to this view.
     */
    private ComprehensiveGameView mView;

    public ComprehensiveGamePresenter(ComprehensiveGameView view) {
        this.mView = view;
    }


    public void reset() {
    }


    public void loadCategories() {

        // The call runs on an io thread and its result is delivered on the main thread, so the
        // view methods may touch views directly.
        addSubscription(ApiClient.getApi().listCategories(new RequestBean())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<CategoryBean>>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error sends an empty list, with no toast, so the fragment
                        // clears its categories instead of waiting.
                        mView.showCategories(new ArrayList<>());
                    }

                    @Override
                    public void onNext(ApiResult<List<CategoryBean>> res) {
                        // An unsuccessful or empty reply passes res.msg to ToastUtils.showError and still sends
                        // an empty list.
                        if (res.isSuccess() && res.data != null) {
                            mView.showCategories(res.data);

                        } else {
                            ToastUtils.showError(res.msg);
                            mView.showCategories(new ArrayList<>());
                        }
                    }
                })
        );
    }


    public void loadGames(int page, int pageSize, int categoryId) {

        // Paging and category values are sent as strings; hmOnly and showDenuvo are copied from
        // the MVPApp flags on each request.
        RequestBean requestBean = new RequestBean();
        requestBean.currPage = String.valueOf(page);
        requestBean.pageSize = String.valueOf(pageSize);
        requestBean.categoryId = String.valueOf(categoryId);
        requestBean.hmOnly = MVPApp.HM_ONLY;
        requestBean.showDenuvo = MVPApp.SHOW_DENUVO;

        addSubscription(ApiClient.getApi().listCategoryGames(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<PageBean<GameListBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The requested categoryId is passed back even on failure, so the fragment
                        // can stop its indicators and ignore the reply if the category has
                        // changed.
                        mView.showGames(null, categoryId);
                    }

                    @Override
                    public void onNext(ApiResult<PageBean<GameListBean>> res) {
                        if (res.isSuccess() && res.data != null) {
                            mView.showGames(res.data, categoryId);

                        } else {
                            // A null page stops the fragment's refresh and load-more indicators
                            // without touching the list, and the server message is then shown.
                            mView.showGames(null, categoryId);
                            ToastUtils.showError(res.msg);
                        }
                    }
                })
        );
    }


}
