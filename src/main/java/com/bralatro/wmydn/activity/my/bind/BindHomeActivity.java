/*
 * Shows the three binding entries and rebuilds their state from Store each time the page resumes.
 * Because of that, returning from BindMobileActivity, BindAccountActivity or UpdatePswdActivity
 * shows any binding just made. refreshStatus reads the logged-in user once per call. A bound
 * mobile or account hides its arrow and shows its value instead of the unbound text. The password
 * entry appears only when an account name exists.
 */
package com.bralatro.wmydn.activity.my.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.bralatro.wmydn.activity.my.bindMobile.BindMobileActivity;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityBindHomeBinding;
import com.bralatro.wmydn.model.UserBean;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.TextUtil;

/**
 * 绑定账号总页面：统一展示「绑定手机」「绑定账号」「修改密码」三个入口。
 * <ul>
 *     <li>根据当前用户手机号 / 账号是否存在，重新计算每一项的可见性、点击态与状态文案.</li>
 *     <li>已经完成绑定的入口置为不可点击 + 展示已绑定内容;</li>
 *     <li>点击后分别跳转 {@link BindMobileActivity}/{@link BindAccountActivity}/{@link UpdatePswdActivity}.</li>
 * </ul>
 * 回到本页时由 {@link #refreshStatus()} 重新读取最新的用户信息刷新视图.
 */
public class BindHomeActivity extends BaseActivity<ActivityBindHomeBinding> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, BindHomeActivity.class));
    }

    /**
     * Nothing to prepare here, because every view's state is set by refreshStatus on resume.
     */
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs on every resume, not only the first, so the page picks up changes saved
        // by the child pages.
        refreshStatus();
    }

    @Override
    public void initListeners() {
        // The title and back button are set here rather than in initViews.
        mBinding.titleBar.tvTitle.setText("绑定账号");
        mBinding.titleBar.back.setOnClickListener(this::onBackClick);
    }

    @Override
    protected ActivityBindHomeBinding inflateBinding(LayoutInflater inflater) {
        return ActivityBindHomeBinding.inflate(inflater);
    }

    private void onBackClick(View view) { finish(); }

    private void gotoBindMobile(View view) {
        BindMobileActivity.start(this);
    }

    private void gotoBindAccount(View view) {
        BindAccountActivity.start(this);
    }

    private void gotoUpdatePswd(View view) {
        UpdatePswdActivity.start(this);
    }

    private void refreshStatus() {
        // A logged-out state is treated the same as having no user, so both entries show as
        // unbound and tappable.
        UserBean user = Store.getLoginInfo().isLogin() ? Store.getLoginInfo().userBean : null;
        String mobile = user == null ? null : user.mobile;
        String accountName = user == null ? null : user.accountName;
        boolean hasMobile = !TextUtils.isEmpty(mobile);
        boolean hasAccount = !TextUtils.isEmpty(accountName);

        // A bound mobile is shown through TextUtil.maskPhoneNumber, not in full.
        mBinding.tvMobileStatus.setText(hasMobile ? TextUtil.maskPhoneNumber(mobile) : "未绑定");
        mBinding.ivMobileArrow.setVisibility(hasMobile ? View.GONE : View.VISIBLE);
        mBinding.cellBindMobile.setClickable(!hasMobile);
        // Bound entries get a null listener, so tapping them opens nothing.
        mBinding.cellBindMobile.setOnClickListener(hasMobile ? null : this::gotoBindMobile);

        mBinding.tvAccountStatus.setText(hasAccount ? accountName : "未绑定");
        mBinding.ivAccountArrow.setVisibility(hasAccount ? View.GONE : View.VISIBLE);
        mBinding.cellBindAccount.setClickable(!hasAccount);
        mBinding.cellBindAccount.setOnClickListener(hasAccount ? null : this::gotoBindAccount);

        // Changing the password is offered only after an account is bound. Its listener is always
        // attached because visibility alone decides whether it can be tapped.
        mBinding.cellUpdatePswd.setVisibility(hasAccount ? View.VISIBLE : View.GONE);
        mBinding.cellUpdatePswd.setOnClickListener(this::gotoUpdatePswd);
    }
}
