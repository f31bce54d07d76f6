/*
 * Application subclass that acts as a process-wide hub. It tracks live activities and how many are
 * started, sets the default pull-to-refresh header and footer, and holds the current game ball
 * state, which a main-thread handler polls every five seconds while the app is in the foreground.
 * User info and dictionary requests run through RxJava on the io scheduler and deliver on the main
 * thread. Both then post page refreshes through the same handler, which finds open activities by
 * class in the tracked set. Activities must call addActivity and removeActivity themselves for
 * lookups and finishing to see them.
 */
package com.app.resources;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.draletro.core.api.APIFactory;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bralatro.wmydn.activity.gameDetail.GameDetailActivity;
import com.bralatro.wmydn.activity.gameDetail.model.AccountBean;
import com.bralatro.wmydn.activity.gameDetail.model.GameBallBean;
import com.bralatro.wmydn.activity.gamePlay.GameQueueHelper;
import com.bralatro.wmydn.activity.gamePlay.gameHm.HmSdkHelper;
import com.bralatro.wmydn.activity.login.OneKeyLoginCoordinator;
import com.bralatro.wmydn.activity.main.MainActivity;
import com.bralatro.wmydn.activity.my.setting.SettingActivity;
import com.bralatro.wmydn.activity.shop.ShopCenterActivity;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.bralatro.wmydn.dialog.GameQueueDialog;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.model.UserBean;
import com.bralatro.wmydn.model.YunCheckBean;
import com.bralatro.wmydn.net.ApiClient;
import com.bralatro.wmydn.store.MMKVHelper;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.GroMoreSdkManager;
import com.bralatro.wmydn.utils.ImageLoader;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import app.log.LogUtils2;
import toast.ToastUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MVPApp extends Application {

    /**
     * Set in onCreate, so getInstance returns null only if called before the application is
     * created.
     */
    private static MVPApp mInstance;

    public static String HM_ONLY = "0";
    public static String SHOW_DENUVO = "0";
    // 云电脑入口开关，取自字典配置
    public static boolean isCloudComputerDisplayed() {
        // Only the value 1 turns the entry on; any other number hides it.
        return Store.getDictConfig().getDisplayCloudComputer() == 1;
    }


    private AccountBean currentGameAccount;


    /**
     * Returns false for anything that is not a FragmentActivity, including null, because
     * instanceof fails on null.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (!(activity instanceof FragmentActivity)) return false;
        FragmentActivity fa = (FragmentActivity) activity;
        if (fa.isFinishing() || fa.isDestroyed()) return false;
        // 有些场景下（如 onSaveInstanceState 之后）执行事务会抛异常，先判断
        if (fa.getSupportFragmentManager().isStateSaved()) return false;
        return true;
    }

    public static synchronized MVPApp getInstance() {
        return mInstance;
    }
    static {
        // 设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //全局设置主题颜色
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
                // Each SmartRefreshLayout without its own header gets a fresh ClassicsHeader after
                // its colors are set to colorPrimary with white.
                return new ClassicsHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            // Default footer for every SmartRefreshLayout without its own, with a title text size
            // of 14.
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setTextSizeTitle(14);
            }
        });

    }



    // 用 LinkedHashSet 保证 add/remove 的时间复杂度为 O(1)
    private final LinkedHashSet<Activity> mActivities = new LinkedHashSet<>();

    public boolean isMainShowBall = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance is non-null from here on.
        mInstance = this;

        // 简单的 前后台监听（非严格生命周期，够用即可）
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {}
            @Override public void onActivityStarted(@NonNull Activity activity) {
                startedActivityCount++;
            }
            @Override public void onActivityResumed(@NonNull Activity activity) {}
            @Override public void onActivityPaused(@NonNull Activity activity) {}
            @Override public void onActivityStopped(@NonNull Activity activity) {
                // Clamped at zero because a negative count would keep isAppInForeground false
                // after the next start: from -1, one start only reaches 0.
                startedActivityCount = Math.max(0, startedActivityCount - 1);
            }
            @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}
            @Override public void onActivityDestroyed(@NonNull Activity activity) {}
        });

        ImageLoader.init(this);
        ToastUtils.init(this);
        MMKVHelper.initByApplication(this);

        LogUtils2.init(this, false);
        LogUtils2.installCrashHandler();
    }


    /** 供外部日志打点使用 */
    public static void logDebug(String msg) {
        LogUtils2.log("DemoApp", msg);
    }



    // 已启动（可见）的 Activity 数量
    private int startedActivityCount = 0;

    public boolean isAppInForeground() {
        // True while at least one activity is between onStart and onStop. During a switch the
        // count briefly reaches 2, because the new activity starts before the old one stops.
        return startedActivityCount > 0;
    }
    public void addActivity(Activity activity) {
        synchronized (mActivities) {
            // Adding an activity already in the set does nothing and does not move it to the end,
            // which affects getTopActivity.
            mActivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (mActivities) {
            if (!mActivities.isEmpty()) {
                mActivities.remove(activity);
            }
        }
    }

    public void finishAllActivities() {
        // 安全拷贝，避免并发修改
        ArrayList<Activity> snapshot;
        synchronized (mActivities) {
            // Copied under the lock and finished outside it, so removeActivity calls made during
            // the loop can't change the set being iterated.
            snapshot = new ArrayList<>(mActivities);
        }
        for (Activity activity : snapshot) {
            if (!activity.isFinishing()) activity.finish();
        }
    }

    public void finishActivitiesOfClass(Class<?> clazz) {
        List<Activity> snapshot;
        synchronized (mActivities) {
            snapshot = new ArrayList<>(mActivities);
        }
        for (Activity activity : snapshot) {
            // Matches the exact class name only, so subclasses of clazz are not finished; unlike
            // finishAllActivities, activities already finishing are not skipped.
            if (activity.getClass().getName().equals(clazz.getName())) {
                activity.finish();
            }
        }
    }

    public Activity getTopActivity() {
        synchronized (mActivities) {
            if (mActivities.isEmpty()) return null;
            // LinkedHashSet 的最后一个就是最后加入的
            Activity last = null;
            // Walks the whole set to reach the last element, which is the most recently inserted
            // activity still present.
            for (Activity a : mActivities) last = a;
            return last;
        }
    }

    public Activity findActivity(Class<?> clazz) {
        synchronized (mActivities) {
            for (Activity a : mActivities) {
                // When several instances of the class are open, the earliest-added one is
                // returned.
                if (a.getClass().getName().equals(clazz.getName())) return a;
            }
            return null;
        }
    }

    /**
     * Not called from onCreate, so callers choose when these SDKs start; the ad SDK is initialised
     * before start runs with the caller's callback.
     */
    public void initSdks(GroMoreSdkManager.StartCallback adCallback) {
        APIFactory.enableHotUpdate(getApplicationContext());
        HmSdkHelper.initSdk(this, "YOUR_HM_ACCESS_KEY");
        GroMoreSdkManager.init(this);
        GroMoreSdkManager.start(adCallback);

    }


    /**
     * Main-looper handler shared by ball polling and every post-refresh helper, so their activity
     * calls run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable refreshBallRunnable = new Runnable() {
        @Override
        public void run() {
            // 没有 gameInfoId 且 没有 cloudGameId，则停止轮询
            if (currentBall == null || (currentBall.gameInfoId == null && currentBall.cloudGameId == null)) {
                // Returning without re-posting ends the loop; only restartBallRefresh starts it
                // again.
                return;
            }
            // 仅前台刷新
            if (isAppInForeground()) {
                GameQueueHelper.refreshGameBall();
            }
            // Re-posts even in the background, so refreshing resumes by itself at the next 5000 ms
            // tick once the app is back in the foreground.
            handler.postDelayed(this, 5000);
        }
    };






    /**
     * Null means no active ball and stops the polling loop at its next run.
     */
    private GameBallBean currentBall;


    public void setCurrentBall(GameBallBean ball) {
        // An empty ball is stored as null so the polling check treats it the same as no ball.
        currentBall = (ball == null || ball.isEmpty()) ? null : ball;
        refreshBallLater();
    }

    public void updateBallFromCheck(String gameInfoId, YunCheckBean checkBean) {
        // A ball is created on the first check, then its fields are overwritten from the check
        // result; checkBean must be non-null.
        if (currentBall == null) {
            currentBall = new GameBallBean();
        }
        currentBall.gameInfoId = gameInfoId;
        currentBall.queueNum = checkBean.queueNum;
        currentBall.freeQueueNum = checkBean.freeQueueNum;
        currentBall.freeQueueTotalNum = checkBean.freeQueueTotalNum;
        currentBall.channelType = checkBean.channelType;
        currentBall.defaultStart = checkBean.defaultStart;
        currentBall.cloudGameId = checkBean.cloudGameId;
        currentBall.mainImg = checkBean.mainImg;
        currentBall.gameType = checkBean.gameType;
        currentBall.cloudGameConfigId = checkBean.cloudGameConfigId;
       
        
        // 设置当前游戏用户状态：有排队时为 1，否则为 2
        currentBall.cloudGameUserStatus = (checkBean.queueNum > 0 || checkBean.freeQueueNum > 0) ? 1 : 2;
        // Only repaints the pages; it does not start polling, which needs restartBallRefresh.
        refreshBallLater();
    }

    public GameBallBean getCurrentBall() {
        return currentBall;
    }

    /**
     * 主线程安全执行（简单封装）
     */
    public void runOnMainThread(Runnable runnable) {
        if (runnable == null) return;
        // Runs inline on the main thread, otherwise queues on the shared handler; a null runnable
        // is ignored.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }


    public GameQueueDialog gameQueueDialog;



    private void refreshMainAndDetail() {
        // Each lookup returns null when that activity isn't tracked, and its refresh is then
        // skipped.
        MainActivity main = (MainActivity) findActivity(MainActivity.class);
        if (main != null) main.refreshRecommendFragment();
        GameDetailActivity detail = (GameDetailActivity) findActivity(GameDetailActivity.class);
        if (detail != null) detail.updatePlayButton();
    }

    public void refreshBallLater() {
        // Always posts, even from the main thread, so the refresh runs after the current message
        // finishes.
        handler.post(this::refreshMainAndDetail);
    }

    /**
     * 开始轮询刷新
     */
    public void restartBallRefresh() {
        // Removing first keeps a single polling chain; without it two calls would create two
        // chains and refresh twice every 5 seconds.
        handler.removeCallbacks(refreshBallRunnable);
        handler.post(refreshBallRunnable);
    }
    public CommonDialog queueSuccessDialog;

    private Subscription globalUserInfoSub;
    /**
     * 统一：拉取并刷新全局用户信息
     * - 成功：更新 Store
     * - 401(token过期)：清登录态、拉字典、弹登录页
     * - 结束后刷新页面
     */
    public void refreshGlobalUserInfo() {
        // 已有请求先取消，避免并发重复
        if (globalUserInfoSub != null && !globalUserInfoSub.isUnsubscribed()) {
            globalUserInfoSub.unsubscribe();
            globalUserInfoSub = null;
        }

        // Stored so the next call can cancel it and only the latest response is applied.
        globalUserInfoSub = ApiClient.getApi()
                .getUserInfo(new RequestBean())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<ApiResult<Object>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors only show a toast; unlike onNext, pages are not refreshed.
                        ToastUtils.show( "网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(ApiResult<Object> result) {
                        if (result.isSuccess() && result.data != null) {
                            // Round-trips the untyped data through JSON to turn it into a
                            // UserBean.
                            String userJson = new Gson().toJson(result.data);
                            UserBean userBean = new Gson().fromJson(userJson, UserBean.class);
                            Store.setUserBean(userBean);
                        } else if (result.code == 401) {
                            // token过期：登出并引导重新登录 + 预拉取字典
                            if (Store.getLoginInfo().isLogin()) {
                                // Login state is cleared before the dictionary fetch and the login
                                // prompt; fetchDictConfig gets null, so nothing reports its
                                // outcome.
                                Store.clearLoginInfo();
                                // 预取字典

                                fetchDictConfig(null);
                                // 尝试自动弹登录页
                                Activity act = getTopActivity();
                                if (act != null) {
                                    // The login page is shown only if a tracked top activity
                                    // exists.
                                    OneKeyLoginCoordinator.show(act);
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(result.msg)) {
                                ToastUtils.show(result.msg);
                            }
                        }
                        // Runs after every response, whether it succeeded or not.
                        postRefreshAllPages();
                    }

                    @Override
                    public void onCompleted() {
                        // no-op
                    }
                });
    }

    public  void postRefreshAllPages() {
        handler.post(this::refreshAllPages);
    }

    /**
     * 统一刷新：因用户信息变化导致的页面更新
     */
    private void refreshAllPages() {
        // 刷新主界面“我的”页
        MainActivity main = (MainActivity) findActivity(MainActivity.class);
        if (main != null) main.refreshMyFragment();
        // 刷新商城页
        ShopCenterActivity shop = (ShopCenterActivity) findActivity(ShopCenterActivity.class);
        if (shop != null) shop.refreshFragments();
        // 刷新设置页（实名状态）
        SettingActivity setting = (SettingActivity) findActivity(SettingActivity.class);
        if (setting != null) setting.updateRealNameStatus();
    }

    private void refreshMainActivity() {
        MainActivity main = (MainActivity) findActivity(MainActivity.class);
        // Reached through refreshMainLater after a dictionary update has been stored.
        if (main != null) main.updateCloudMode();
    }

    private Subscription hwOpenConfigSub;
    private Subscription dictConfigSub;

    /**
     * 字典接口加载完成回调
     */
    public interface DictConfigCallback {
        void onSuccess();
        void onFailure(String msg);
    }

    /**
     * Synchronized so concurrent callers don't both replace dictConfigSub. The earlier request is
     * unsubscribed, so its callback stops receiving events. The returned subscription lets the
     * caller cancel this one.
     */
    public synchronized Subscription fetchDictConfig(DictConfigCallback callback) {
        if (dictConfigSub != null && !dictConfigSub.isUnsubscribed()) {
            dictConfigSub.unsubscribe();
        }

        dictConfigSub = ApiClient.getApi().listDicts(new RequestBean())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Map<String, String>>>() {
                    // Lets onCompleted tell a stream that delivered a result apart from an empty
                    // one.
                    private boolean resultHandled;

                    @Override
                    public void onNext(ApiResult<Map<String, String>> result) {
                        resultHandled = true;
                        if (result != null && result.isSuccess() && result.data != null) {
                            // The config is stored and saved before the callback check, so it is
                            // kept even when the callback then reports failure.
                            Store.getDictConfig().update(result.data);
                            Store.saveDictConfig();
                            refreshMainLater();


                            if (callback != null) {
                                String value = result.data.get("display_cloud_computer");
                                if (value != null) {
                                    value = value.trim();
                                }
                                // After trimming, ' 1 ' passes; a missing key or a value such as
                                // '2' gives onFailure even though the rest of the dictionary was
                                // already stored.
                                if("0".equals(value) || "1".equals(value)) {
                                    callback.onSuccess();
                                } else {
                                    callback.onFailure("字典接口未返回有效的 display_cloud_computer 配置");
                                }
                            }
                        } else if (callback != null) {
                            // Reached on a null result, a failed status or null data; the server
                            // message is used when it is present.
                            callback.onFailure((result != null && !TextUtils.isEmpty(result.msg)) ? result.msg : "字典接口返回异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // Falls back to a fixed message when the throwable or its message is
                            // empty.
                            String message = (e == null) ? "字典请求失败" : e.getMessage();
                            if (TextUtils.isEmpty(message)) {
                                message = "字典请求失败";
                            }
                            callback.onFailure(message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Covers a stream that completes without delivering any item.
                        if (!resultHandled && callback != null) {
                            callback.onFailure("字典接口未返回数据");
                        }
                    }
                });
        return dictConfigSub;
    }

    public void refreshMainLater() {
        handler.post(this::refreshMainActivity);
    }

}
