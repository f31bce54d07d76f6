/*
 * Lists every invite record loaded by InvitePresenter.loadRecords, with an empty view when there
 * are none. It implements InviteView only to receive records; it never asks for the invite code or
 * an exchange, so those callbacks do nothing. The record list is shared with the adapter and
 * refilled in place on each load.
 */
package com.bralatro.wmydn.activity.my.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bralatro.wmydn.activity.my.bean.InviteRecordBean;
import com.bralatro.wmydn.activity.my.invite.adapter.InviteRecordAdapter;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityInviteRecordBinding;
import com.bralatro.wmydn.databinding.IncludeListEmptyBinding;
import com.bralatro.wmydn.model.PageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请记录页面
 */
public class InviteRecordActivity extends BaseActivity<ActivityInviteRecordBinding> implements InviteView {

    private InvitePresenter mPresenter;
    /**
     * Backing list owned by the adapter as well; cleared and refilled, never reassigned.
     */
    private final List<InviteRecordBean> list = new ArrayList<>();
    private InviteRecordAdapter adapter;

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new InvitePresenter(this);
        adapter = new InviteRecordAdapter(list);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(adapter);

        // The empty view is inflated with no parent and handed to the adapter, carrying the "no
        // invite records" title.
        IncludeListEmptyBinding emptyBinding = IncludeListEmptyBinding.inflate(getLayoutInflater());
        emptyBinding.tvTitle.setText("暂无邀请记录");
        adapter.setEmptyView(emptyBinding.getRoot());

        mPresenter.loadRecords();
    }

    @Override
    public void initListeners() {
        mBinding.titleBar.tvTitle.setText("邀请记录");
        mBinding.titleBar.back.setOnClickListener(this::onBackClick);
    }

    @Override
    protected ActivityInviteRecordBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActivityInviteRecordBinding.inflate(layoutInflater);
    }

    private void onBackClick(View view) {
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Left empty because this screen never calls loadInviteCode or exchangeCode.
     */
    @Override
    public void showInviteCode(String inviteCode) {
    }

    @Override
    public void onExchangeSuccess(String message) {
    }

    @Override
    public void onRecordsLoaded(PageBean<InviteRecordBean> pageBean) {
        // Clearing first means a null pageBean.list leaves the list empty rather than keeping old
        // rows.
        list.clear();
        if (pageBean.list != null) {
            list.addAll(pageBean.list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.clearSubscriptions();
        }
    }
}
