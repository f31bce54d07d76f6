/*
 * Lets the user bind a login account by collecting an account name and a password entered twice,
 * then hands them to BindAccountPresenter. attemptBind checks the input locally and sends only the
 * name and the Md5Util.md5 result of the password. The presenter answers through onBindSuccess.
 * That callback writes the new name into the stored user, asks MVPApp to refresh global user info,
 * and shows a one-button dialog whose button closes the page. mPresenter is created in initViews,
 * and attemptBind relies on it already being set.
 */
package com.bralatro.wmydn.activity.my.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityBindAccountBinding;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.bralatro.wmydn.model.UserBean;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.DebouncedClickListener;
import com.bralatro.wmydn.utils.Md5Util;

import java.util.regex.Pattern;

import toast.ToastUtils;

/**
 * 绑定账号页面
 */
public class BindAccountActivity extends BaseActivity<ActivityBindAccountBinding> implements BindAccountView {

    private BindAccountPresenter mPresenter;
    /**
     * Anchored pattern allowing only 4 to 12 ASCII letters or digits, so "ab12" passes while
     * "ab_1", "abc" or a 13-character name fails.
     */
    private static final Pattern REG_ACCOUNT = Pattern.compile("^[a-zA-Z0-9]{4,12}$");
    /**
     * Password rule of 6 to 20 ASCII letters or digits, the same rule UpdatePswdActivity uses.
     */
    private static final Pattern REG_PSD = Pattern.compile("^[a-zA-Z0-9]{6,20}$");

    private String bindAccountName;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BindAccountActivity.class));
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each showing its own toast. All
     * three fields are trimmed first, so surrounding spaces neither break the pattern nor cause a
     * false mismatch.
     */
    private void attemptBind() {
        String accountName = mBinding.etAccount.getText().toString().trim();
        String pswd = mBinding.etPswd.getText().toString().trim();
        String pswdConfirm = mBinding.etPswdConfirm.getText().toString().trim();

        if (!REG_ACCOUNT.matcher(accountName).matches()) {
            ToastUtils.showToast("请填写正确的账号, 必须为4-12数字或字母");
            return;
        }
        if (!REG_PSD.matcher(pswd).matches()) {
            ToastUtils.showToast("请填写正确的密码, 必须为6-20数字或字母");
            return;
        }
        // An empty confirmation gets its own message here. The password has already passed the
        // 6-20 rule, so without this check an empty confirmation would reach the equality test and
        // show the mismatch message instead.
        if (TextUtils.isEmpty(pswdConfirm)) {
            ToastUtils.showToast("请填写输入确认密码");
            return;
        }
        if (!pswd.equals(pswdConfirm)) {
            ToastUtils.showToast("确认密码和密码不一致");
            return;
        }
        bindAccountName = accountName;
        // The presenter receives the hash rather than the typed text, and reports success with the
        // same account name.
        mPresenter.bindAccount(accountName, Md5Util.md5(pswd));
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new BindAccountPresenter(this);
        mBinding.titleBar.tvTitle.setText("账号绑定");
        mBinding.titleBar.back.setOnClickListener(this::onBackClick);
    }

    @Override
    public void initListeners() {
        // 2000L is the interval given to DebouncedClickListener. attemptBind has no in-progress
        // flag of its own, unlike UpdatePswdActivity.
        mBinding.btnBind.setOnClickListener(new DebouncedClickListener(2000L) {
            @Override
            public void onDebouncedClick(View v) {
                attemptBind();
            }
        });
    }

    @Override
    protected ActivityBindAccountBinding inflateBinding(LayoutInflater inflater) {
        return ActivityBindAccountBinding.inflate(inflater);
    }

    /**
     * When no user is stored, the local update is skipped, but the global refresh and the dialog
     * still happen.
     */
    @Override
    public void onBindSuccess(String accountName) {
        UserBean user = Store.getLoginInfo().userBean;
        if (user != null) {
            user.accountName = accountName;
            Store.setUserBean(user);
        }
        MVPApp.getInstance().refreshGlobalUserInfo();
        CommonDialog.showSingleButton(this, "绑定账号成功",
                "您已经成功绑定账号：" + accountName + "，后续请使用账号密码的登录方式进行登录。",
                "我知道了", () -> {
                    // The page closes only when the dialog button is pressed, so the user sees the
                    // confirmation first.
                    finish();
                });
    }

    private void onBackClick(View view) { finish(); }

}
