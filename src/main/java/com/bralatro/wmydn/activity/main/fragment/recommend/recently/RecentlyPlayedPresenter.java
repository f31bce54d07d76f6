/*
 * Fetches the current user's recently played games and hands the list to the view. The request
 * runs on an IO thread and the result is delivered on the Android main thread, so the view can
 * update widgets directly. The subscription is registered through addSubscription, so it is
 * cleared along with the holder's other subscriptions.
 */
package com.bralatro.wmydn.activity.main.fragment.recommend.recently;

import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 最近畅玩列表 Presenter
 */
public class RecentlyPlayedPresenter extends SubscriptionHolder {

    private RecentlyPlayedView mView;

    public RecentlyPlayedPresenter(RecentlyPlayedView view) {
        mView = view;
    }

    /** 加载历史游戏（最近畅玩） */
    public void loadRecentlyPlayed() {
        // Sends an empty RequestBean. onError and an unsuccessful result both pass null, which the
        // fragment shows as an empty list.
        addSubscription(ApiClient.getApi().listRecentPlayedGames(new RequestBean())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<GameListBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showRecentlyPlayed(null);
                    }

                    @Override
                    public void onNext(ApiResult<List<GameListBean>> result) {
                        mView.showRecentlyPlayed(result.isSuccess() ? result.data : null);
                    }
                }));
    }
}
