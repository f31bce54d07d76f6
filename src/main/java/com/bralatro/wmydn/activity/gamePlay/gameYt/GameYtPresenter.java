/*
 * Fetches a game's detail and its account token from the backend for the screen behind GameYtView.
 * Each request runs on the IO scheduler, delivers its result on the main thread and is registered
 * through addSubscription, so clearSubscriptions can drop it. A successful result goes to the
 * view's callbacks, a failed result shows its message as a toast, and a transport error goes to
 * showError.
 */
package com.bralatro.wmydn.activity.gamePlay.gameYt;

import android.os.Handler;
import android.os.Looper;

import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.GameDetailBean;
import com.bralatro.wmydn.model.GameTokenBean;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.model.YunCheckBean;
import com.bralatro.wmydn.net.ApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

public class GameYtPresenter extends SubscriptionHolder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GameYtView mView;
    private  GameDetailBean gameDetailBean;
    private GameTokenBean cgTokenBean;
    private String steamPath;
    private YunCheckBean checkBean;

    public GameYtPresenter(GameYtView view) {
        this.mView = view;
    }

    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        // A null token removes every pending callback and message on the main-looper handler,
        // along with the subscriptions cleared above.
        handler.removeCallbacksAndMessages(null);
    }

    public void loadGameDetail(String gameId) {
        RequestBean requestBean = new RequestBean();
        requestBean.id = gameId;
        addSubscription(ApiClient.getApi()
                .getGameDetail(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<GameDetailBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // showError comes through LoadingView, because GameYtView itself declares
                        // only the two result callbacks.
                        GameYtPresenter.this.mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<GameDetailBean> result) {
                        // Success needs both the flag and non-null data; otherwise the server
                        // message is toasted and the view gets no callback.
                        if (result.isSuccess() && result.data != null) {
                            // The detail is kept in the presenter as well as handed to the view.
                            gameDetailBean = result.data;
                            mView.onDetailLoaded(result.data);
                        } else {
                            ToastUtils.show(result.msg);
                        }
                    }
                }));
    }


    public void loadGameToken(int source) {
        RequestBean requestBean = new RequestBean();
        // The source number is sent as text in gameType; for example, 2 becomes "2".
        requestBean.gameType = String.valueOf(source);
        addSubscription(ApiClient.getApi()
                .getGameAccountAndToken(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<GameTokenBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        GameYtPresenter.this.mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<GameTokenBean> result) {
                        if (result.isSuccess() && result.data != null) {
                            // Unlike the detail, the token is passed straight to the view without
                            // being stored here.
                            mView.onTokenLoaded(result.data);
                        } else {
                            ToastUtils.show(result.msg);
                        }
                    }
                }));
    }

}
