/*
 * Shows the account-deactivation page and calls DeactivePresenter.deactivate after the user
 * confirms a dialog. The login state is checked twice: start refuses with a toast, and the confirm
 * step closes the page if the user is no longer logged in. When the presenter calls
 * showAlreadyDeactivated, a dialog is shown whose button returns to MainActivity and closes this
 * page. The presenter's subscriptions are cleared in onDestroy.
 */
package com.bralatro.wmydn.activity.my.deactive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.bralatro.wmydn.activity.main.MainActivity;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityDeactiveBinding;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.bralatro.wmydn.store.Store;

import deactivation.DeactivePresenter;
import deactivation.DeactiveView;

import toast.ToastUtils;

public class DeactiveActivity extends BaseActivity<ActivityDeactiveBinding> implements DeactiveView {

    private DeactivePresenter mPresenter;

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new DeactivePresenter(this);
    }

    @Override
    public void initListeners() {
        mBinding.titleBar.tvTitle.setText("注销账号");
        mBinding.titleBar.back.setOnClickListener(this::onBackClick);
        mBinding.btnApplyDeactive.setOnClickListener(this::onDeactiveClick);
    }

    /**
     * 返回按钮点击。
     *
     * @param view 按钮
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 注销账号按钮点击。
     *
     * @param view 按钮
     */
    private void onDeactiveClick(View view) {
        showDeactiveConfirm();
    }

    /**
     * 展示注销确认提示。
     */
    private void showDeactiveConfirm() {
        // Checked again here because the login state can change while the page is open; in that
        // case the page just closes without asking.
        if (!Store.getLoginInfo().isLogin()) {
            finish();
            return;
        }

        CommonDialog.showWithRightButton(this,
                "确定要注销吗？",
                "注销后账号将永久封禁，无法使用",
                "取消",
                null,
                "确定",
                this::onConfirmDeactive);
    }

    /**
     * 确认注销账号。
     */
    private void onConfirmDeactive() {
        // mPresenter is only set in initViews, so this guards a confirm that arrives before then.
        if (mPresenter != null) {
            mPresenter.deactivate();
        }
    }

    @Override
    public void showAlreadyDeactivated() {
        // The only action is the button, which leads back to the home page.
        CommonDialog.showDialog(this,
                "已注销",
                "您的账号已经注销，无法使用",
                "我知道了",
                this::goToMain,
                null,
                null,
                false);
    }

    /**
     * 返回首页并关闭其上的页面。
     */
    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity. With SINGLE_TOP, that
        // instance receives the intent through onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected ActivityDeactiveBinding inflateBinding(LayoutInflater inflater) {
        return ActivityDeactiveBinding.inflate(inflater);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's subscriptions together with the page.
        if (mPresenter != null) {
            mPresenter.clearSubscriptions();
        }
    }

    /**
     * 跳转注销账号页。
     *
     * @param context Context
     */
    public static void start(Context context) {
        // Guard at the entry point: without a login, the page is never opened.
        if (!Store.getLoginInfo().isLogin()) {
            ToastUtils.show("请先登录");
            return;
        }
        Intent intent = new Intent(context, DeactiveActivity.class);
        context.startActivity(intent);
    }
}
