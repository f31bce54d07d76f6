/*
 * Collects a real name and ID card number, checks them locally and passes them to
 * RealNamePresenter, which sends the verification request and calls back onAuthSuccess. The
 * authentication type arrives as an Intent extra written by startWithType and read once in
 * initViews; start simply passes TYPE_GAME. submitForm depends on mPresenter and realAuthType,
 * which initViews sets. onDestroy clears the presenter's subscriptions.
 */
package com.bralatro.wmydn.activity.my.realName;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityRealNameBinding;
import com.bralatro.wmydn.utils.RealNameChecker;
import com.bralatro.wmydn.utils.TextUtil;
import toast.ToastUtils;

/**
 * 实名认证页面
 * 用户填写真实姓名和身份证号进行实名认证
 */
public class RealNameActivity extends BaseActivity<ActivityRealNameBinding> implements RealNameView {

    // 清理资源
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created in initViews, so this check covers a destroy that happens
        // before it ran; clearing drops the subscription that authenticate registered.
        if (mPresenter != null) {
            mPresenter.clearSubscriptions();
        }
    }

    /**
     * Assigned in initViews and used by submitForm and onDestroy; null until initViews runs.
     */
    private RealNamePresenter mPresenter;

    // 认证类型，默认为1
    private int realAuthType = RealNameChecker.TYPE_GAME;

    // 跳转意图的额外参数常量
    private static final String EXTRA_REAL_AUTH_TYPE = "realAuthType";

    /**
     * 返回按钮点击
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 启动方式
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        startWithType(context, RealNameChecker.TYPE_GAME);
    }

    /**
     * 启动实名认证页面并指定认证类型
     *
     * @param context      上下文
     * @param realAuthType 认证类型
     */
    public static void startWithType(Context context, int realAuthType) {
        Intent intent = new Intent(context, RealNameActivity.class);
        // The key is the same constant that initViews reads, so the type carries into the new
        // activity; when the extra is missing, the reader falls back to TYPE_GAME.
        intent.putExtra(EXTRA_REAL_AUTH_TYPE, realAuthType);
        context.startActivity(intent);
    }

    /**
     * 提交表单
     */
    private void submitForm() {
        // Both values are trimmed, so input made only of spaces counts as empty in the checks
        // below.
        String name = mBinding.etName.getText().toString().trim();
        String cardNumber = mBinding.etCardNumber.getText().toString().trim();

        // 验证姓名
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请填写真实姓名");
            return;
        }

        // 验证身份证号
        if (TextUtils.isEmpty(cardNumber)) {
            ToastUtils.showToast("请填写身份证号");
            return;
        }

        // 验证身份证号长度
        if (cardNumber.length() > 18){
            // Only the upper bound is checked: an 18-character number passes and a 19-character
            // one stops here, while shorter values go on to the presenter unchanged.
            ToastUtils.showToast("身份证号码不能超过18位数");
            return;
        }

        // 提交到服务器
        mPresenter.authenticate(name, cardNumber, realAuthType);
    }

    /**
     * Creates the presenter, reads the type extra (TYPE_GAME when absent) and limits the ID field
     * to the filter returned by TextUtil.createAlphanumericFilter.
     */
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // 初始化Presenter
        mPresenter = new RealNamePresenter(this);

        // 获取传递的参数
        realAuthType = getIntent().getIntExtra(EXTRA_REAL_AUTH_TYPE, RealNameChecker.TYPE_GAME);

        // 设置身份证输入框过滤器
        mBinding.etCardNumber.setFilters(new android.text.InputFilter[]{TextUtil.createAlphanumericFilter()});
        mBinding.titleBar.tvTitle.setText("实名认证");
    }

    @Override
    public void initListeners() {
        mBinding.titleBar.back.setOnClickListener(this::onBackClick);

        // 设置提交按钮点击事件
        mBinding.btnSubmit.setOnClickListener(new com.bralatro.wmydn.utils.DebouncedClickListener() {
            // Submission goes through onDebouncedClick of DebouncedClickListener rather than a
            // plain onClick, and each accepted tap runs the full validation in submitForm.
            @Override
            public void onDebouncedClick(View v) {
                submitForm();
            }
        });
    }

    @Override
    protected ActivityRealNameBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActivityRealNameBinding.inflate(layoutInflater);
    }

    // RealNameView接口实现

    @Override
    public void onAuthSuccess() {
        // The presenter calls this only after both the response envelope and its data report
        // success, and after it has already asked MVPApp to refresh user info; finish then closes
        // the form.
        ToastUtils.showSuccess("认证成功");
        finish();
    }
}
