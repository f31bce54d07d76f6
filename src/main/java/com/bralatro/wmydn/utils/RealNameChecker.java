/*
 * Gates an action behind real-name verification. checkRealName runs the callback at once for
 * logged-out or locally verified users. Otherwise it asks the server through checkRealAuth, then
 * either opens the verification screen or runs the callback. The static CHECKING flag is shared by
 * every caller in the process: it is set before the request and cleared in whichever observer
 * callback fires. A trigger that arrives while a request is pending is dropped, not queued.
 */
package com.bralatro.wmydn.utils;

import android.app.Activity;

import com.bralatro.wmydn.activity.my.realName.RealNameActivity;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;
import com.bralatro.wmydn.store.Store;

import java.util.concurrent.atomic.AtomicBoolean;

import app.log.LogUtils2;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 全局实名检查工具。
 * <p>
 * 检查结果不持久化（每次进入均重新请求），逻辑如下：
 * <ol>
 *     <li>未登录 → 直接放行</li>
 *     <li>本地 authenticateStatus == 1 → 已实名，直接放行</li>
 *     <li>本地未实名 → 请求 checkRealAuth 接口</li>
 *     <li>接口返回 result {@code < 3} → 未完成实名，跳转 RealNameActivity</li>
 *     <li>其它情况（result {@code >= 3}、无数据或请求失败）→ 放行</li>
 * </ol>
 * 使用进程级并发锁（{@link #CHECKING}）：一次检查流程进行中，其它入口直接忽略。
 */
public final class RealNameChecker {

    private static final String TAG = "【实名】";

    /**
     * 已经实名
     */
    private static final int RESULT_NOT_NEED = 3;

    /**
     * True from the moment a request is issued until an observer callback runs. compareAndSet
     * below makes taking it atomic across threads.
     */
    private static final AtomicBoolean CHECKING = new AtomicBoolean(false);

    /**
     * realAuthType=1：游戏
     */
    public static final int TYPE_GAME = 1;
    /**
     * realAuthType=2：充值
     */
    public static final int TYPE_RECHARGE = 2;

    private RealNameChecker() {
    }

    /**
     * 执行实名检查。该方法内部包含网络请求；
     * 请求成功且已实名时直接执行 {@code onPass}，不跳转。
     *
     * @param activity 用于跳转引导页的上下文（为 null 或已结束时不做任何处理）
     * @param realAuthType 实名类型（{@link #TYPE_GAME} / {@link #TYPE_RECHARGE}）
     * @param onPass 校验通过（已实名 / 未登录 / 请求失败降级）后的回调
     */
    public static void checkRealName(Activity activity, int realAuthType, Runnable onPass) {
        // With a missing or finishing activity, or a null callback, nothing happens and onPass is
        // not run.
        if (activity == null || activity.isFinishing() || onPass == null) {
            return;
        }

        // 未登录：直接放行
        if (!Store.getLoginInfo().isLogin()) {
            onPass.run();
            return;
        }

        // 本地已实名：直接放行，不发起请求
        if (Store.getLoginInfo().userBean.authenticateStatus == 1) {
            LogUtils2.log(TAG, "实名检查-本地已实名(authenticateStatus=1)，直接放行");
            onPass.run();
            return;
        }

        // 本地未实名，请求接口确认。compareAndSet 保证同一时间只有一次检查在进行。
        if (!CHECKING.compareAndSet(false, true)) {
            LogUtils2.log(TAG, "实名检查-上一次检查进行中，忽略本次触发");
            return;
        }
        LogUtils2.log(TAG, "实名检查-本地未实名，请求 checkRealAuth type=" + realAuthType);
        RequestBean requestBean = new RequestBean();
        requestBean.realAuthType = String.valueOf(realAuthType);

        ApiClient.getApi().checkRealAuth(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Integer>>() {
                    @Override
                    public void onCompleted() {
                        // Cleared here as well, so a stream that completes without delivering
                        // onNext still releases the flag.
                        CHECKING.set(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 释放检查锁
                        CHECKING.set(false);
                        // 接口失败降级放行
                        LogUtils2.logWithThrowable(TAG, "实名检查-接口异常，降级放行", e);
                        if (!activity.isFinishing()) {
                            onPass.run();
                        }
                    }

                    @Override
                    public void onNext(ApiResult<Integer> apiResult) {

                        // The flag is released before the finishing check, so a screen closed
                        // mid-request does not leave later checks blocked.
                        CHECKING.set(false);
                        // An unsuccessful response is treated like missing data: result becomes
                        // null and the user is let through.
                        Integer result = apiResult.isSuccess() ? apiResult.data : null;
                        LogUtils2.log(TAG, "实名检查-接口返回需实名=" + result + ", code=" + apiResult.code);
                        if (activity.isFinishing()) {
                            return;
                        }
                        // result < 3：未完成实名
                        if (result != null && result < RESULT_NOT_NEED) {
                            RealNameActivity.startWithType(activity, realAuthType);
                        } else {
                            // 其它情况：放行
                            onPass.run();
                        }
                    }
                });
    }
}
