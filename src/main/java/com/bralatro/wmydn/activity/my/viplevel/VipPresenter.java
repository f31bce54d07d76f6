/*
 * Fetches VIP data for two screens that share the VipView interface: loadVipInfo feeds showVipInfo
 * and loadVipRules feeds showRules. Each request runs on the io scheduler, delivers on the main
 * thread and is registered with addSubscription so the activity can clear it in onDestroy. A
 * response counts as usable only when isSuccess holds and data is non-null; otherwise its msg is
 * shown. Errors go to showError, and neither method shows or dismisses a loading state.
 */
package com.bralatro.wmydn.activity.my.viplevel;

import com.bralatro.wmydn.activity.my.bean.VipInfoBean;
import com.bralatro.wmydn.activity.my.bean.VipRuleBean;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import toast.ToastUtils;

/**
 * VIP页面的Presenter类
 * 继承自SubscriptionHolder，用于管理订阅
 * 负责与API交互获取VIP相关数据
 */
public class VipPresenter extends SubscriptionHolder {

    // VIP页面的视图接口
    private final VipView mView;

    /**
     * 构造函数
     * @param view VIP页面的视图接口实现
     */
    public VipPresenter(VipView view) {
        // The view is fixed for the presenter's lifetime; the activities in this package pass
        // themselves in from initViews.
        mView = view;
    }

    /**
     * 加载VIP信息
     * 异步请求VIP相关信息并在主线程中处理回调
     */
    public void loadVipInfo() {
        // An empty RequestBean is sent, and no fields are set on it here.
        addSubscription(ApiClient.getApi().getVipInfo(new RequestBean())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<VipInfoBean>>() {
                    /**
                     * 请求完成回调
                     */
                    @Override
                    public void onCompleted() {

                    }

                    /**
                     * 请求错误回调
                     * @param e 错误信息
                     */
                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    /**
                     * 请求结果回调
                     * @param apiResult API返回结果
                     */
                    @Override
                    public void onNext(ApiResult<VipInfoBean> apiResult) {
                        // A successful envelope with null data is handled the same way as a
                        // failure and shows msg.
                        if (apiResult.isSuccess() && apiResult.data != null) {
                            mView.showVipInfo(apiResult.data);
                        } else {
                            ToastUtils.showMessage(apiResult.msg);
                        }
                    }
                }));
    }

    /**
     * 加载VIP规则
     * 异步请求VIP规则数据并在主线程中处理回调
     */
    public void loadVipRules() {
        // Same flow as loadVipInfo, but typed for a list; VipRuleActivity calls this method, while
        // VipLevelActivity calls loadVipInfo.
        addSubscription(ApiClient.getApi().listVipRules(new RequestBean())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<VipRuleBean>>>() {
                    /**
                     * 请求完成回调
                     */
                    @Override
                    public void onCompleted() {

                    }

                    /**
                     * 请求错误回调
                     * @param e 错误信息
                     */
                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    /**
                     * 请求结果回调
                     * @param apiResult API返回结果
                     */
                    @Override
                    public void onNext(ApiResult<List<VipRuleBean>> apiResult) {
                        // An empty but non-null list counts as success and reaches showRules,
                        // which then shows no rows.
                        if (apiResult.isSuccess() && apiResult.data != null) {
                            mView.showRules(apiResult.data);
                        } else {
                            ToastUtils.showMessage(apiResult.msg);
                        }
                    }
                }));
    }
}
