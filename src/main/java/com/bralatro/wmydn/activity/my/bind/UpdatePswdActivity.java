/*
 * Changes the login password from a new password entered twice, with no old password asked for.
 * attemptUpdate validates the input, sets isModifying, and passes the Md5Util.md5 result to
 * UpdatePswdPresenter. The presenter ends the request by calling onUpdateSuccess, which toasts and
 * closes the page, or onUpdateFailed, which only clears the flag.
 */
package com.bralatro.wmydn.activity.my.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityUpdatePswdBinding;
import com.bralatro.wmydn.utils.DebouncedClickListener;
import com.bralatro.wmydn.utils.Md5Util;

import java.util.regex.Pattern;

import toast.ToastUtils;

/**
 * 修改密码页面（从「绑定账号」入口进入）：仅保留「新密码 + 确认新密码」两个输入，老密码无需填写.
 */
public class UpdatePswdActivity extends BaseActivity<ActivityUpdatePswdBinding> implements UpdatePswdView {

    private UpdatePswdPresenter mPresenter;
    private static final Pattern REG_PSD = Pattern.compile("^[a-zA-Z0-9]{6,20}$");
    /**
     * True from the moment a request is sent until the presenter calls either view callback. While
     * it is set, every tap only shows a "please wait" toast.
     */
    private boolean isModifying;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UpdatePswdActivity.class));
    }

    private void attemptUpdate() {
        // This guard covers requests that last longer than the 800 ms click debounce.
        if (isModifying) {
            ToastUtils.showToast("正在修改中，请勿重复点击");
            return;
        }
        String pswd = mBinding.etPswd.getText().toString().trim();
        String pswdConfirm = mBinding.etPswdConfirm.getText().toString().trim();

        if (!REG_PSD.matcher(pswd).matches()) {
            ToastUtils.showToast("请填写正确的密码, 必须为6-20数字或字母");
            return;
        }
        if (TextUtils.isEmpty(pswdConfirm)) {
            ToastUtils.showToast("请填写输入确认密码");
            return;
        }
        if (!pswd.equals(pswdConfirm)) {
            ToastUtils.showToast("确认密码和密码不一致");
            return;
        }
        // The flag is set only after validation passes, so rejected input never blocks the button.
        isModifying = true;
        mPresenter.updatePswd(Md5Util.md5(pswd));
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new UpdatePswdPresenter(this);
        mBinding.titleBar.tvTitle.setText("修改密码");
        mBinding.titleBar.back.setOnClickListener(this::onBackClick);
    }

    @Override
    public void initListeners() {
        // The debounce here is shorter than the bind page's 2000L, since isModifying already stops
        // repeats while a request is pending.
        mBinding.btnUpdate.setOnClickListener(new DebouncedClickListener(800L) {
            @Override
            public void onDebouncedClick(View v) {
                attemptUpdate();
            }
        });
    }

    @Override
    protected ActivityUpdatePswdBinding inflateBinding(LayoutInflater inflater) {
        return ActivityUpdatePswdBinding.inflate(inflater);
    }

    @Override
    public void onUpdateSuccess() {
        // The flag is cleared before finish, keeping the flag's state consistent with the request
        // having ended.
        isModifying = false;
        ToastUtils.showSuccessToast("修改成功");
        finish();
    }

    @Override
    public void onUpdateFailed() {
        // Clearing the flag is all that happens here; the presenter shows any message itself.
        isModifying = false;
    }
    private void onBackClick(View view) { finish(); }

}
