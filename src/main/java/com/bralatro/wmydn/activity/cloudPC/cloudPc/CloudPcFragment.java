/*
 * Screen listing cloud PC software in a single-column grid. CloudPcPresenter loads the list when
 * the view is created and again on each pull-to-refresh, then hands the result back through
 * showSoftwareList. That method replaces the contents of the list the adapter is backed by.
 * Tapping a row opens the software's detail screen, while the play button launches a cloud PC
 * session through CloudPcLauncher. Load-more is turned off, and an empty view and a footer are
 * added to the adapter.
 */
package com.bralatro.wmydn.activity.cloudPC.cloudPc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.activity.cloudPC.CloudPcLauncher;
import com.bralatro.wmydn.activity.cloudPC.cloudPc.detail.SoftwareDetailActivity;
import com.bralatro.wmydn.base.BaseFragment;
import com.bralatro.wmydn.databinding.FragmentCloudPcBinding;
import com.bralatro.wmydn.databinding.IncludeListEmptyBinding;
import com.bralatro.wmydn.databinding.IncludeListFooterBigBottomBinding;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CloudPcFragment extends BaseFragment<FragmentCloudPcBinding> implements CloudPcView {

    /**
     * The same instance backs the adapter, so clear and addAll below change what it shows; click
     * positions also index into it.
     */
    private final ArrayList<SoftwareBean> list = new ArrayList<>();
    private CloudPcPresenter mPresenter;
    private CloudPcAdapter adapter;

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new CloudPcPresenter(this);

        adapter = new CloudPcAdapter(list);
        // A span count of 1 gives one item per row.
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mBinding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);

        IncludeListEmptyBinding emptyBinding = IncludeListEmptyBinding.inflate(getLayoutInflater());
        emptyBinding.tvTitle.setText("暂无云电脑软件");
        adapter.setEmptyView(emptyBinding.getRoot());

        IncludeListFooterBigBottomBinding footerBinding = IncludeListFooterBigBottomBinding.inflate(getLayoutInflater());
        footerBinding.tvTitle.setText("应用持续更新中，敬请期待！");
        adapter.setFooterView(footerBinding.getRoot());

        // Load-more is off because the presenter only ever requests the first page.
        mBinding.refreshLayout.setEnableLoadMore(false);

        // 下拉刷新
        mBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.loadSoftwareList();
            }
        });

        // Initial load; later loads come only from pull-to-refresh.
        mPresenter.loadSoftwareList();
    }

    @NonNull
    @Override
    protected FragmentCloudPcBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentCloudPcBinding.inflate(inflater, container, false);
    }

    @Override
    public void initListeners() {
        // Depends on the adapter created in initViews, so it must run after that method.
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        SoftwareDetailActivity.start(getActivity(), list.get(position));
    }

    private void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Only the play button is registered as a child click source, but the id is still checked
        // before launching.
        if (view.getId() == ResourceIds.btn_play) {
            CloudPcLauncher.startCloudPc(getActivity());
        }
    }

    @Override
    public void showSoftwareList(List<SoftwareBean> data) {
        // Called for both success and failure, because the presenter passes null on failure, so
        // the refresh spinner always stops.
        mBinding.refreshLayout.finishRefresh();
        list.clear();
        // Null leaves the list empty, which makes the adapter show the empty view.
        if (data != null) {
            list.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.clearSubscriptions();
        }
        super.onDestroyView();
    }

}
