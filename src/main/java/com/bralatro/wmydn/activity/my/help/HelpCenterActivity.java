/*
 * Shows help articles grouped by type, with one tab per type and the selected type's articles in a
 * list. It drives a HelpPresenter and receives its results through the HelpView callbacks.
 * initViews calls loadTypes, and showTypes then builds the tabs and requests the first type's
 * list. Choosing a tab requests that type's list, and showList swaps the rows in place. Tapping a
 * row requests the article, and openDetail hands its title and content to HtmlContentActivity.
 */
package com.bralatro.wmydn.activity.my.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.bralatro.wmydn.activity.my.bean.HelpBean;
import com.bralatro.wmydn.activity.my.bean.HelpTypeBean;
import com.bralatro.wmydn.activity.my.help.adapter.HelpListAdapter;
import com.bralatro.wmydn.activity.web.HtmlContentActivity;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityHelpCenterBinding;
import com.bralatro.wmydn.databinding.IncludeListEmptyBinding;
import com.bralatro.wmydn.model.TabEntity;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtils;

public class HelpCenterActivity extends BaseActivity<ActivityHelpCenterBinding> implements HelpView {

    private HelpPresenter mPresenter;
    private HelpListAdapter adapter;
    /**
     * The adapter is built on this same list, so showList must change its contents rather than
     * assign a new list, or the adapter would keep showing the old rows.
     */
    private final List<HelpBean> list = new ArrayList<>();
    /**
     * Indexed by tab position, because showTypes creates the tabs in this list's order; it is
     * replaced whenever types arrive.
     */
    private List<HelpTypeBean> helpTypes = new ArrayList<>();

    private void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        // A position outside the current rows is ignored instead of throwing, so a click that
        // lands after the list has been cleared does nothing.
        if (position >= 0 && position < list.size()) {
            mPresenter.loadDetail(list.get(position).id);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HelpCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void openDetail(HelpBean bean) {
        HtmlContentActivity.start(this, bean.title, bean.content);
    }

    @Override
    protected void initViews(@Nullable Bundle bundle) {
        mPresenter = new HelpPresenter(this);
        adapter = new HelpListAdapter(list);

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(adapter);

        // The empty view appears whenever the list has no rows, for example before the first list
        // arrives or when a type has no articles.
        IncludeListEmptyBinding emptyLayoutBinding = IncludeListEmptyBinding.inflate(getLayoutInflater());
        emptyLayoutBinding.tvTitle.setText("暂无内容");
        adapter.setEmptyView(emptyLayoutBinding.getRoot());

        adapter.setOnItemClickListener(this::onItemClick);

        mBinding.commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                // The tab index is used directly as the index into helpTypes; while helpTypes is
                // empty, every selection is ignored.
                if (position >= 0 && position < helpTypes.size()) {
                    mPresenter.loadList(helpTypes.get(position).id);
                }
            }
        });
        // Starts the chain of calls: types arrive in showTypes, which then loads the first list.
        mPresenter.loadTypes();
    }

    @Override
    public void initListeners() {
        mBinding.titleBar.tvTitle.setText("帮助中心");

        mBinding.titleBar.back.setOnClickListener(this::onBackClick);
    }

    @Override
    public void showTypes(List<HelpTypeBean> types) {
        // A null result is treated as empty, so helpTypes is never null.
        if (types == null) {
            types = new ArrayList<>();
        }
        this.helpTypes = types;
        // With no types, no tabs are set and no list is requested, so the screen shows only the
        // empty view.
        if (this.helpTypes.isEmpty()) {
            ToastUtils.showError("暂无帮助内容");
            return;
        }
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (HelpTypeBean typeBean : helpTypes) {
            tabs.add(new TabEntity(typeBean.name));
        }
        mBinding.commonTabLayout.setTabData(tabs);
        mBinding.commonTabLayout.setCurrentTab(0);

        // The first type's list is requested explicitly here and does not rely on a tab-select
        // callback.
        mPresenter.loadList(helpTypes.get(0).id);
    }

    @Override
    protected ActivityHelpCenterBinding inflateBinding(LayoutInflater inflater) {
        return ActivityHelpCenterBinding.inflate(inflater);
    }

    @Override
    public void showList(List<HelpBean> list) {
        // A null list clears the rows, which brings up the empty view.
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the presenter was never created.
        if (mPresenter != null) {
            mPresenter.clearSubscriptions();
        }
    }
}
