/*
 * Drives the game detail screen: loadGameDetail fetches the game by id, caches it in
 * gameDetailBean, hands it to the view, and then starts three follow-up loads for recommended
 * games, the steam path dictionary entry and the saved account list. Those follow-up loads read
 * the cached bean, so it must be set first, and the steam path and account loads do nothing unless
 * the game's shSupport is nonzero. startGame builds a start request from the cached bean and
 * attaches a random value derived from the login's member id and token. It only forwards the
 * server's answer to the view after that value verifies. Every request here runs on the io
 * scheduler, delivers on the main thread and is registered through addSubscription.
 */
package com.bralatro.wmydn.activity.gameDetail;

import com.google.gson.Gson;
import com.bralatro.wmydn.activity.gameDetail.model.AccountBean;
import com.bralatro.wmydn.activity.gameDetail.model.SteamPathBean;
import com.bralatro.wmydn.activity.gamePlay.GameQueueHelper;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.GameDetailBean;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.model.YunCheckBean;
import com.bralatro.wmydn.net.ApiClient;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.MacAddressUtil;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;
import security.DecryptUtils;

public class GameDetailPresenter extends SubscriptionHolder {
    /**
     * Receives every result and error; it is set once in the constructor and not cleared here.
     */
    private GameDetailView mView;

    /**
     * Last game detail delivered with a success result; it is null until then, and loadSteamPath,
     * loadAccounts and startGame all return early while it is null.
     */
    private GameDetailBean gameDetailBean;
    /**
     * Parsed steam path dictionary value; it stays null if shSupport is 0 or the request fails or
     * has not answered yet, and startGame passes it on as is, so the view can receive null.
     */
    private SteamPathBean steamPathBean;

    public GameDetailPresenter(GameDetailView mView) {
        this.mView = mView;
    }

    /**
     * Entry point for the screen, called with the game id; a failed result only toasts its message
     * and starts none of the follow-up loads.
     */
    public void loadGameDetail(String id) {
        RequestBean requestBean = new RequestBean();
        requestBean.id = id;
        addSubscription(ApiClient.getApi().getGameDetail(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<GameDetailBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<GameDetailBean> result) {
                        if (result.isSuccess() && null != result.data) {
                            // Assigned before the follow-up calls because loadSteamPath and
                            // loadAccounts read this field instead of taking the bean as an
                            // argument.
                            gameDetailBean = result.data;
                            mView.showGameDetail(result.data);
                            // Recommendations are keyed by the detail's gameInfoId, not by the id
                            // this method was called with.
                            loadRecommendGames(result.data.gameInfoId);
                            loadSteamPath();
                            loadAccounts();
                        } else {
                            ToastUtils.showToast(result.msg);
                        }
                    }
                }));
    }

    /**
     * A failed result and a transport error both end in showRecommendList(null), so the view must
     * accept null as its empty case; no toast is shown here.
     */
    public void loadRecommendGames(String gameInfoId) {
        RequestBean requestBean = new RequestBean();
        requestBean.gameInfoId = gameInfoId;
        addSubscription(ApiClient.getApi().getRecommendedGames(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<GameListBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showRecommendList(null);
                    }

                    @Override
                    public void onNext(ApiResult<List<GameListBean>> result) {
                        if (result.isSuccess() && null != result.data) {
                            mView.showRecommendList(result.data);
                        } else {
                            mView.showRecommendList(null);
                        }
                    }
                }));
    }

    public void loadSteamPath() {
        // Skipped when the detail has not loaded and for games whose shSupport is 0.
        if(null == gameDetailBean || 0 == gameDetailBean.shSupport) {
            return;
        }
        RequestBean requestBean = new RequestBean();
        // The steam path is stored server-side as a dictionary entry looked up by type and name,
        // and arrives as a JSON string that Gson parses below.
        requestBean.dictType = "STEAM_PATH";
        requestBean.dictName = "steam_path";
        addSubscription(ApiClient.getApi().getDict(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<String> result) {
                        if (result.isSuccess() && null != result.data) {
                            // A failed result is ignored without a toast and keeps whatever value
                            // was parsed before.
                            steamPathBean = new Gson().fromJson(result.data, SteamPathBean.class);
                        }
                    }
                }));
    }

    /**
     * Needs a logged-in user and a loaded detail with nonzero shSupport, otherwise it returns
     * without a request; it reads only cached state, so it can be called again at any time to
     * refresh the list.
     */
    public void loadAccounts() {
        if (!Store.getLoginInfo().isLogin()) {
            return;
        }
        if(null == gameDetailBean || 0 == gameDetailBean.shSupport) {
            return;
        }
        RequestBean requestBean = new RequestBean();
        // The account list is filtered by the game's gameInfoId, sent in the yyxGameConfigId
        // field.
        requestBean.yyxGameConfigId = gameDetailBean.gameInfoId;
        addSubscription(ApiClient.getApi().listGameAccounts(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<AccountBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<List<AccountBean>> result) {
                        if (result.isSuccess() && result.data != null) {
                            mView.showAccountList(result.data);
                        } else {
                            // A failed result uses the error toast style here, while
                            // loadGameDetail uses the plain one.
                            ToastUtils.showErrorToast(result.msg);
                        }
                    }

                }));
    }

    /**
     * 点击开始游戏
     */
    public void startGame() {

        // Pressing start before the detail arrives does nothing.
        if(null == gameDetailBean) {
            return;
        }

        RequestBean requestBean = new RequestBean();
        requestBean.gid = gameDetailBean.cloudGameId;
        requestBean.gameInfoId = gameDetailBean.gameInfoId;
        requestBean.defaultStart = gameDetailBean.defaultStart;

        // The request carries the device MAC address and a random value built from the stored
        // member id and token; the same pair is read again below to verify the random the server
        // returns.
        requestBean.macAddress = MacAddressUtil.getMacAddress();
        requestBean.random = DecryptUtils.createRandom(Store.getLoginInfo().getMemberId(),
                Store.getLoginInfo().getToken());

        addSubscription(ApiClient.getApi().checkYunGameLogin(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<YunCheckBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<YunCheckBean> result) {
                        if (result.isSuccess() && result.data != null) {
                            boolean success = DecryptUtils.verifyRandom(Store.getLoginInfo().getMemberId(),
                                    Store.getLoginInfo().getToken(), result.data.random);
                            // On a mismatch it shows 验证失败 (verification failed), and the view is
                            // never told to start.
                            if (!success) {
                                ToastUtils.showErrorToast("验证失败");
                            } else {
                                // steamPathBean is passed even when it is null, for example when
                                // shSupport is 0.
                                mView.onQueueChecked(result.data, steamPathBean);
                            }
                        } else if (result.code == 10006 && "请勿重复进入游戏".equals(result.msg)) {
                            GameQueueHelper.checkQueueStatus();
                            ToastUtils.showToast(result.msg);
                        } else {
                            ToastUtils.showToast(result.msg);
                        }
                    }
                }));
    }
}
