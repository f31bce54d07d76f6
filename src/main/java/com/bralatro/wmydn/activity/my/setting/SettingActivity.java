/*
 * Settings screen that wires each row to an action: update check, three web documents, real-name
 * verification, account deactivation and logout. Login state is read from Store.getLoginInfo on
 * each click and in onResume. onResume hides the real-name, deactivation and logout entries when
 * no user is logged in and asks MVPApp to refresh user info. Within this class, the verification
 * label is written only by updateRealNameStatus, which initViews calls.
 */
package com.bralatro.wmydn.activity.my.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.activity.my.deactive.DeactiveActivity;
import com.bralatro.wmydn.activity.my.realName.RealNameActivity;
import com.bralatro.wmydn.activity.web.WebViewActivity;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivitySettingBinding;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.bralatro.wmydn.model.UserBean;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.AppUpdateManager;

import setting.SettingPresenter;
import setting.SettingView;

/**
 * 设置页面
 * 包含版本信息、用户服务协议、隐私政策、实名认证、注销账号和退出登录功能
 */
public class SettingActivity extends BaseActivity<ActivitySettingBinding> implements SettingView {

    private SettingPresenter mPresenter;

    /**
     * 返回按钮点击
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 版本点击 - 检查更新
     */
    private void onVersionClick(View view) {
        AppUpdateManager.checkAndUpdateWithToast(this, true);
    }

    /**
     * 用户服务协议点击
     */
    private void onUserAgreementClick(View view) {
        // Each document row opens WebViewActivity with a relative path and a title string.
        WebViewActivity.start(this, "/userAgreement", "用户服务协议");
    }

    /**
     * 隐私政策点击
     */
    private void onPrivacyClick(View view) {
        WebViewActivity.start(this, "/privacy", "隐私政策");
    }

    /**
     * 充值协议点击
     */
    private void onRechargeAgreementClick(View view) {
        WebViewActivity.start(this, "/rechargeAgreement", "充值协议");
    }

    /**
     * 实名认证点击
     * 已认证的用户不允许再次点击进入认证页面
     */
    private void onRealNameClick(View view) {
        // 检查用户是否已登录
        if (!Store.getLoginInfo().isLogin()) {
            // Clicks while logged out are ignored; onResume also hides this row in that state.
            return;
        }
        // A logged-in session can still lack a UserBean, and in that case the click does nothing.
        if (null != Store.getLoginInfo().userBean) {
            // 仅未认证用户进入认证页面
            if (Store.getLoginInfo().userBean.authenticateStatus == 0) {
                // Only status 0 opens the form; 1, which the label shows as verified, or any other
                // value leaves the click without effect.
                RealNameActivity.start(this);
            }
        }
    }

    /**
     * 注销账号点击
     */
    private void onDeactiveClick(View view) {
        // Deactivation opens only for a logged-in session; otherwise the click does nothing.
        if (Store.getLoginInfo().isLogin()) {
            DeactiveActivity.start(this);
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Runs only as the confirm action passed to the logout dialog: it clears the stored login,
        // calls fetchDictConfig with null, then closes the screen.
        Store.clearLoginInfo();
        MVPApp.getInstance().fetchDictConfig(null);
        finish();
    }

    /**
     * 退出登录点击
     */
    private void onLogoutClick(View view) {
        // 检查用户是否已登录
        if (!Store.getLoginInfo().isLogin()) {
            // With no login there is nothing to confirm, so the button just closes the screen.
            finish();
            return;
        }
        // 显示确认对话框
        CommonDialog.showLogoutDialog(this, this::logout);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Create presenter with this as the view
        mPresenter = new SettingPresenter(this);
        // initView has an empty body, so this call has no effect.
        initView();

        // 设置版本号显示
        mBinding.tvVersion.setText("v1.3.1");

        // 设置实名认证状态
        updateRealNameStatus();
    }

    @Override
    public void initListeners() {
        mBinding.titleBar.tvTitle.setText("设置");
        // 设置返回按钮点击事件
        mBinding.titleBar.back.setOnClickListener(this::onBackClick);

        // 设置版本点击事件
        mBinding.llVersion.setOnClickListener(this::onVersionClick);

        // 设置用户服务协议点击事件
        mBinding.llUserPrivate.setOnClickListener(this::onUserAgreementClick);

        // 设置隐私政策点击事件
        mBinding.llServicePrivate.setOnClickListener(this::onPrivacyClick);

        // 设置充值协议点击事件
        mBinding.llRechargePrivate.setOnClickListener(this::onRechargeAgreementClick);

        // 设置实名认证点击事件
        mBinding.llRealName.setOnClickListener(this::onRealNameClick);

        // 设置注销账号点击事件
        mBinding.llDeactive.setOnClickListener(this::onDeactiveClick);

        // 设置退出登录点击事件
        mBinding.btnLogout.setOnClickListener(this::onLogoutClick);
    }

    @Override
    protected ActivitySettingBinding inflateBinding(LayoutInflater inflater) {
        return ActivitySettingBinding.inflate(inflater);
    }

    private void initView() {

    }

    /**
     * 更新实名认证状态显示
     */
    public void updateRealNameStatus() {
        UserBean userBean = Store.getLoginInfo().userBean;
        if (userBean == null) {
            // Without a stored user the label is left as it is; otherwise status 1 reads 已认证 and
            // every other value, including 0, reads 未认证.
            return;
        }

        // 根据认证状态设置显示文本
        mBinding.tvRealNameStatus.setText((userBean.authenticateStatus == 1) ? "已认证" : "未认证");
    }

    /**
     * 页面从后台返回前台时刷新用户状态
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 检查用户登录状态，控制实名认证和注销账号的显隐
        boolean isLogin = Store.getLoginInfo().isLogin();
        // Visibility is recomputed on every resume, so coming back from another screen matches the
        // three login-only entries to the current login state; the user-info refresh follows.
        mBinding.llRealName.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        mBinding.llDeactive.setVisibility(isLogin ? View.VISIBLE : View.GONE);

        // 控制退出登录按钮的显隐
        mBinding.btnLogout.setVisibility(isLogin ? View.VISIBLE : View.GONE);

        // 刷新用户信息
        MVPApp.getInstance().refreshGlobalUserInfo();
    }
}
