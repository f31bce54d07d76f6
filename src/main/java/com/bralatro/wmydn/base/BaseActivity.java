package com.bralatro.wmydn.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.app.resources.MVPApp;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import me.jessyan.autosize.internal.CustomAdapt;
import toast.ToastUtils;

/**
 * Base of the app's activities: inflates the view binding, sets it as the content view, then runs
 * initViews and initListeners in that order. Every instance is registered with MVPApp from
 * onCreate to onDestroy. Loading shows a LoadingDialog; errors are shown as a toast.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity implements CustomAdapt, LoadingView {

    private static final String TAG = "BaseActivity";

    protected VB mBinding;

    private LoadingDialog loadingDialog;

    protected abstract VB inflateBinding(LayoutInflater inflater);

    protected abstract void initViews(@Nullable Bundle savedInstanceState);

    public abstract void initListeners();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MVPApp.getInstance().addActivity(this);
        mBinding = inflateBinding(getLayoutInflater());
        setContentView(mBinding.getRoot());
        initViews(savedInstanceState);
        initListeners();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        MVPApp.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Closes the loading dialog (a failed request ends in onError, not onCompleted) and toasts a
     * message for the failure.
     */
    @Override
    public void showError(Throwable e) {
        dismissLoading();
        ToastUtils.showError(errorMessage(e));
    }

    /**
     * The toast text for a failed request: network failures get their own text, anything else
     * the generic one.
     */
    static String errorMessage(Throwable e) {
        Log.e(TAG, "request failed", e);
        if (e instanceof SocketTimeoutException) {
            return "网络超时，请稍后重试";
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return "网络异常，请检查网络连接";
        }
        return "请求失败，请稍后重试";
    }

    /**
     * AndroidAutoSize: adapt by width to the design size set in the manifest (0 = that default).
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 0;
    }
}
