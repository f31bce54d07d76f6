/*
 * Minimal screen that inflates the login layout binding, creates an EmptyPresenter bound to
 * itself, and leaves its view setup and listener hooks empty.
 */
package com.bralatro.wmydn.activity.empty;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityLoginBinding;

import empty.EmptyPresenter;
import empty.EmptyView;

public class EmptyActivity extends BaseActivity<ActivityLoginBinding> implements EmptyView {

    private EmptyPresenter mPresenter;

    @Override
    protected ActivityLoginBinding inflateBinding(LayoutInflater inflater) {
        return ActivityLoginBinding.inflate(inflater);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The presenter is created before initView, so any setup added there can already use it.
        mPresenter = new EmptyPresenter(this);
        initView();
    }

    @Override
    public void initListeners() {

    }

    private void initView() {

    }
}
