/*
 * Loads the search screen's data from the API and pushes it to a SearchView. Each public method
 * builds a RequestBean, runs its call on the io scheduler, delivers on the main thread, and passes
 * successful non-null data to the matching show callback, while errors go to showError. Each
 * subscription is registered through addSubscription from the parent class. The four loads do not
 * depend on each other and can be called in any order.
 */
package com.bralatro.wmydn.activity.search;

import android.text.TextUtils;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

public class SearchPresenter extends SubscriptionHolder {

    /**
     * Receives every result; its callbacks run on the main thread because of observeOn.
     */
    private SearchView mView;

    public SearchPresenter(SearchView view) {
        mView = view;
    }

    // 获取最新上架游戏
    public void loadLatest() {
        RequestBean requestBean = new RequestBean();
        addSubscription(ApiClient.getApi().getLatestGames(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<GameListBean>>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<List<GameListBean>> apiResult) {
                        // A failed or empty-bodied response is dropped here without any message,
                        // leaving the current latest list on screen.
                        if (apiResult.isSuccess() && apiResult.data != null) {
                            mView.showLatest(apiResult.data);
                        }
                    }
                }));
    }

    // 获取人气榜
    public void loadPeople() {
        RequestBean requestBean = new RequestBean();
        addSubscription(ApiClient.getApi().getPeoplePlayGames(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<GameListBean>>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<List<GameListBean>> apiResult) {
                        // Same rule as loadLatest: only successful responses with data reach the
                        // view.
                        if (apiResult.isSuccess() && apiResult.data != null) {
                            mView.showPeople(apiResult.data);
                        }
                    }
                }));
    }

    // 搜索游戏
    public void searchGames(String searchText) {
        // Null or empty text skips the network and reports an empty result list right away.
        if (TextUtils.isEmpty(searchText)) {
            mView.showSearchResults(new ArrayList<>());
            return;
        }

        RequestBean requestBean = new RequestBean();
        requestBean.gameName = searchText;
        // Besides the name, the request carries the two MVPApp flags as they are at call time.
        requestBean.hmOnly = MVPApp.HM_ONLY;
        requestBean.showDenuvo = MVPApp.SHOW_DENUVO;

        addSubscription(ApiClient.getApi().searchGames(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<GameListBean>>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<List<GameListBean>> apiResult) {
                        if (apiResult.isSuccess() && apiResult.data != null) {
                            mView.showSearchResults(apiResult.data);
                        } else {
                            // Unlike the other loads, a failed search shows the server message as
                            // a toast and leaves the previous results and panel unchanged.
                            ToastUtils.showToast(apiResult.msg);
                        }
                    }
                }));
    }

    // 获取搜索历史记录
    public void loadHistory() {
        RequestBean requestBean = new RequestBean();
        addSubscription(ApiClient.getApi().listSearchRecords(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<String>>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<List<String>> apiResult) {
                        // Only a successful, non-null list reaches showHistory, so on failure the
                        // history section keeps its current state.
                        if (apiResult.isSuccess() && apiResult.data != null) {
                            mView.showHistory(apiResult.data);
                        }
                    }
                }));
    }
}
