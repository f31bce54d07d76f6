/*
 * Fetches help types, the articles of one type and single articles, and passes the results to a
 * HelpView. Each request runs on the io scheduler, delivers on the main thread and is registered
 * with addSubscription. In every request, a successful result with non-null data goes to the view,
 * while any other result shows its msg through ToastUtils.showError. Stream errors go to showError
 * on the view. List requests are numbered, so only the most recent loadList can update the view.
 */
package com.bralatro.wmydn.activity.my.help;

import com.bralatro.wmydn.activity.my.bean.HelpBean;
import com.bralatro.wmydn.activity.my.bean.HelpTypeBean;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

public class HelpPresenter extends SubscriptionHolder {

    private final HelpView mView;

    /**
     * Incremented by each loadList call and read in its callbacks, which run on the main thread.
     * For example, tab A sends request 1 and tab B then sends request 2; if A's reply arrives
     * late, 1 != 2 and it is dropped, so B's list is never overwritten.
     */
    private int mListRequestSeq;

    public HelpPresenter(HelpView view) {
        this.mView = view;
    }

    /**
     * On success with data, opens the article. Otherwise response.msg goes to ToastUtils.showError and the view
     * is not called.
     */
    public void loadDetail(int helpId) {
        RequestBean requestBean = new RequestBean();
        // The request carries the numeric id as a string.
        requestBean.id = String.valueOf(helpId);
        addSubscription(ApiClient.getApi().getHelpDetail(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<HelpBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Detail requests are not numbered, so an error from any earlier tap still
                        // reaches the view.
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<HelpBean> response) {
                        if (response.isSuccess() && response.data != null) {
                            mView.openDetail(response.data);
                        } else {
                            ToastUtils.showError(response.msg);
                        }
                    }
                }));
    }

    public void loadList(int helpTypeId) {
        RequestBean requestBean = new RequestBean();
        // Uses the same platform value as loadTypes.
        requestBean.platform = "1";
        requestBean.typeId = String.valueOf(helpTypeId);
        // Captured by the callbacks below, so each one knows which request it belongs to.
        final int seq = ++mListRequestSeq;
        addSubscription(ApiClient.getApi().listHelps(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<HelpBean>>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // A stale request's error is also dropped, so it cannot report a failure
                        // for a tab that is no longer shown.
                        if (seq != mListRequestSeq) {
                            return;
                        }
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<List<HelpBean>> response) {
                        if (seq != mListRequestSeq) {
                            return;
                        }
                        if (response.isSuccess() && response.data != null) {
                            mView.showList(response.data);
                        } else {
                            // A failed result leaves the current rows unchanged.
                            ToastUtils.showError(response.msg);
                        }
                    }
                }));
    }

    public void loadTypes() {
        RequestBean requestBean = new RequestBean();
        requestBean.platform = "1";
        addSubscription(ApiClient.getApi().listHelpTypes(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<HelpTypeBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<List<HelpTypeBean>> response) {
                        // The view receives the types only here; on failure no tabs are built and
                        // no list is requested.
                        if (response.isSuccess() && response.data != null) {
                            mView.showTypes(response.data);
                        } else {
                            ToastUtils.showError(response.msg);
                        }
                    }
                }));
    }

}
