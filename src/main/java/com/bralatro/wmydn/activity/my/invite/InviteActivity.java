/*
 * Shows the user's own invite code, lets them copy or share it, redeems a code typed by the user,
 * and previews the first few invite records. initViews creates the presenter and the preview
 * adapter, then starts the invite-code and record loads. The presenter answers through the
 * InviteView callbacks, which write into the binding. Copy and share read the code back from
 * tvMyCode, so they only work once showInviteCode has filled it. A successful exchange clears the
 * input and reloads the records, and onDestroy clears the presenter's subscriptions.
 */
package com.bralatro.wmydn.activity.my.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bralatro.wmydn.activity.my.bean.InviteRecordBean;
import com.bralatro.wmydn.activity.my.invite.adapter.InviteRecordAdapter;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityInviteBinding;
import com.bralatro.wmydn.model.PageBean;
import com.bralatro.wmydn.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtils;

/**
 * 邀请好友页面
 */
public class InviteActivity extends BaseActivity<ActivityInviteBinding> implements InviteView {

    /**
     * Assigned in initViews, so it is null before that runs, which is why onDestroy checks it.
     */
    private InvitePresenter mPresenter;
    private InviteRecordAdapter previewAdapter;
    /**
     * Upper bound on preview rows: with 25 records, 10 are shown and tvMore becomes visible; with
     * exactly 10, all are shown and tvMore is hidden.
     */
    private static final int PREVIEW_COUNT = 10;
    /**
     * Shared by reference with previewAdapter, so it is changed in place and then
     * notifyDataSetChanged is called, never replaced.
     */
    private final List<InviteRecordBean> previewList = new ArrayList<>();

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The presenter must exist before the two load calls below, and the adapter must be
        // attached before their results can arrive on the main thread.
        mPresenter = new InvitePresenter(this);

        previewAdapter = new InviteRecordAdapter(previewList);
        mBinding.recyclerViewPreview.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerViewPreview.setAdapter(previewAdapter);

        mPresenter.loadInviteCode();
        mPresenter.loadRecords();
    }

    @Override
    public void initListeners() {
        mBinding.titleBar.tvTitle.setText("邀请好友");
        mBinding.titleBar.back.setOnClickListener(this::onBackClick);
        mBinding.btnCopy.setOnClickListener(this::onCopyClick);
        mBinding.btnShare.setOnClickListener(this::onShareClick);
        mBinding.btnExchange.setOnClickListener(this::onExchangeClick);
        mBinding.tvMore.setOnClickListener(this::onMoreClick);
    }

    @Override
    protected ActivityInviteBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActivityInviteBinding.inflate(layoutInflater);
    }

    /**
     * 返回按钮点击
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 复制邀请码
     */
    private void onCopyClick(View view) {
        // The code is not kept in a field; the text view is the only copy, and it is empty until
        // showInviteCode runs or if the server sent none.
        String code = mBinding.tvMyCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("暂无邀请码");
            return;
        }
        TextUtil.copyToClipboard(this, code);
        ToastUtils.showToast("邀请码复制成功");
    }

    /**
     * 分享按钮点击
     */
    private void onShareClick(View view) {
        String code = mBinding.tvMyCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("暂无邀请码");
            return;
        }
        // 使用系统分享
        String shareText = "我在玩网梦云电脑，填写我的邀请码 " + code + "，你我都能领免费会员时长！下载地址：http://download.example";
        // A plain-text ACTION_SEND wrapped in a chooser, so the user picks the target app each
        // time.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(shareIntent, "分享邀请码"));
    }

    /**
     * 兑换按钮点击
     */
    private void onExchangeClick(View view) {
        // Trimmed, so input made only of spaces counts as empty and never reaches the server.
        String code = mBinding.etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入邀请码");
            return;
        }
        mPresenter.exchangeCode(code);
    }

    /**
     * 更多按钮点击 - 跳转到邀请记录页
     */
    private void onMoreClick(View view) {
        InviteRecordActivity.start(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showInviteCode(String inviteCode) {
        // A null code becomes an empty string, so copy and share fall into their "no invite code"
        // toast instead of using a blank value.
        mBinding.tvMyCode.setText(TextUtils.isEmpty(inviteCode) ? "" : inviteCode);
    }

    @Override
    public void onExchangeSuccess(String message) {
        // Uses the server's message when it has one, otherwise a fixed success text.
        ToastUtils.showToast(TextUtils.isEmpty(message) ? "兑换成功" : message);
        mBinding.etCode.setText("");
        // 刷新邀请记录
        mPresenter.loadRecords();
    }

    @Override
    public void onRecordsLoaded(PageBean<InviteRecordBean> pageBean) {
        // pageBean is not null-checked here; the presenter only calls this when result.data is
        // non-null.
        List<InviteRecordBean> list = pageBean.list;
        boolean hasRecord = list != null && !list.isEmpty();
        // With no records the whole record section is hidden and the method returns early, leaving
        // previewList and tvMore as they were.
        mBinding.llRecord.setVisibility(hasRecord ? View.VISIBLE : View.GONE);
        if (!hasRecord) {
            return;
        }
        // Example: 37 records gives min(37, 10) = 10 rows; 4 records gives 4.
        int showCount = Math.min(list.size(), PREVIEW_COUNT);
        previewList.clear();
        // subList is a view of the server list; addAll copies its elements into previewList.
        previewList.addAll(list.subList(0, showCount));
        previewAdapter.notifyDataSetChanged();
        // 数据超过预览数量时显示"更多"按钮
        mBinding.tvMore.setVisibility(list.size() > PREVIEW_COUNT ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.clearSubscriptions();
        }
    }
}
