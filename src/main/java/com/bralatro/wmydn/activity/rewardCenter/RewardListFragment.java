/*
 * Base class for paged reward lists. initViews sets up the RecyclerView, the empty view and
 * pull-to-refresh, then asks for page 1. Subclasses run the actual request in loadPage and report
 * back through bindPage or bindList on success, or onRefreshFailed or showError on failure. Those
 * callbacks clear the flag that blocks new requests. bindPage replaces or appends items, records
 * the page the server returned, and switches load-more and the end footer on or off. Each resume
 * after the first reloads page 1.
 */
package com.bralatro.wmydn.activity.rewardCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.resources.LayoutRes;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.base.BaseFragment;
import com.bralatro.wmydn.databinding.FragmentRewardListBinding;
import com.bralatro.wmydn.databinding.IncludeListEmptyBinding;
import com.bralatro.wmydn.model.PageBean;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 任务和记录列表Fragment基类：统一ViewBinding、刷新组件、RecyclerView初始化与分页加载。
 */
public abstract class RewardListFragment<T> extends BaseFragment<FragmentRewardListBinding> {

    private static final int PAGE_SIZE = 10; // 单页加载条数。

    protected final List<T> list = new ArrayList<>(); // 当前页面列表数据缓存。

    protected BaseRecyclerAdapter<T> adapter; // 子类列表适配器。

    /**
     * Replaced by the page number the server reports, so load-more asks for that value plus one.
     */
    private int currentPage = 1; // 当前已加载页码。

    /**
     * Set in requestPage and cleared only by finishRefreshAndLoad or onDestroyView, so a subclass
     * that never reports a result blocks every later request.
     */
    private boolean requesting; // 防止重复请求。

    /**
     * initViews already loads page 1, so the first onResume skips its reload; onDestroyView resets
     * this so a rebuilt view skips again.
     */
    private boolean firstResume = true; // 用于跳过首次进入页面时的重复刷新。

    @Override
    @NonNull
    protected FragmentRewardListBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentRewardListBinding.inflate(inflater, container, false);
    }

    @Override
    public void initListeners() {
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Runs before the adapter exists, so createAdapter can rely on anything the subclass set
        // up here.
        initViews();
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = createAdapter();
        mBinding.recyclerView.setAdapter(adapter);
        // 列表为空时展示子类提供的空态文案。
        IncludeListEmptyBinding emptyBinding = IncludeListEmptyBinding.inflate(getLayoutInflater());
        emptyBinding.tvTitle.setText(getEmptyText());
        adapter.setEmptyView(emptyBinding.getRoot());
        // 开启下拉刷新，上拉加载在确认还有下一页后再开启。
        mBinding.refreshLayout.setEnableRefresh(true);
        // bindPage turns load-more on only after it sees a page before totalPage.
        mBinding.refreshLayout.setEnableLoadMore(false);
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestPage(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, once page 2 is bound this asks for page 3.
                requestPage(currentPage + 1);
            }
        });
        requestPage(1);
    }

    /**
     * 创建子类列表适配器，避免基类感知具体item布局。
     */
    protected abstract BaseRecyclerAdapter<T> createAdapter();

    /**
     * 初始化子类附加内容，在列表初始化之前调用。
     */
    protected abstract void initViews();

    /**
     * 返回当前列表为空时展示的提示文案。
     */
    protected abstract String getEmptyText();

    /**
     * 由子类发起具体的分页接口请求。
     */
    protected abstract void loadPage(int page, int pageSize);

    /**
     * 在视图销毁时取消还没结束的列表请求。
     */
    protected abstract void cancelRequests();

    /**
     * 重新加载第一页数据。
     */
    protected void reloadFirstPage() {
        requestPage(1);
    }

    /**
     * 发起分页请求前做统一防重处理。
     */
    private void requestPage(int page) {
        // A call made while another request is running is dropped, not queued, so pulling to
        // refresh during a load-more does nothing. mBinding is null once the view is gone.
        if (mBinding == null || requesting) {
            return;
        }
        requesting = true;
        loadPage(page, PAGE_SIZE);
    }

    /**
     * 把分页结果写入列表，并统一处理刷新控件和列表footer。
     */
    protected void bindPage(PageBean<T> pageBean) {
        if (mBinding == null) {
            return;
        }
        if (pageBean == null) {
            showError(new IllegalStateException("福利列表数据为空"));
            return;
        }
        finishRefreshAndLoad(true);
        // The decision uses the page the server returned, not the one requested. Page 1 replaces
        // the cache and any later page appends to it.
        boolean isFirstPage = pageBean.currPage == 1;
        if (isFirstPage) {
            list.clear();
        }
        if (pageBean.list != null) {
            list.addAll(pageBean.list);
        }
        currentPage = pageBean.currPage;
        adapter.notifyDataSetChanged();
        // With currPage 3 and totalPage 3 this is the last page: load-more is turned off and a
        // footer is added if the list has items. A totalPage of 0 also counts as last.
        boolean isLastPage = currentPage >= pageBean.totalPage; // 是否最后一页
        mBinding.refreshLayout.setEnableLoadMore(!isLastPage); // 仅在尚未到最后一页时启用上拉加载。
        adapter.removeAllFooterView(); // 每次绑定都移除旧footer，避免重复展示。
        // An empty list shows only the empty view, with no end footer under it.
        if (isLastPage && !list.isEmpty()) {
            adapter.setFooterView(getLayoutInflater().inflate(
                    LayoutRes.include_history_list_footer,
                    mBinding.recyclerView,
                    false));
        }
    }

    protected void bindList(List<T> items) {
        // The wrapper reports page 1 of 1, so this replaces the whole list, turns load-more off
        // and adds the footer when there are items.
        bindPage(RewardTaskUtils.wrapAsPage(items));
    }

    /**
     * 请求失败时恢复刷新控件状态。
     */
    protected void onRefreshFailed() {
        if (mBinding == null) {
            return;
        }
        // Items already loaded stay in place; only the refresh animations stop and the request
        // flag is cleared.
        finishRefreshAndLoad(false);
    }

    /**
     * 统一结束下拉刷新和上拉加载动画。
     */
    private void finishRefreshAndLoad(boolean success) {
        requesting = false;
        mBinding.refreshLayout.finishRefresh(success);
        mBinding.refreshLayout.finishLoadMore(success);
    }

    @Override
    public void showError(Throwable t) {
        if (mBinding == null) {
            return;
        }
        finishRefreshAndLoad(false);
        super.showError(t);
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled before the flags are reset, so a rebuilt view starts with
        // no request marked as running.
        cancelRequests();
        requesting = false;
        firstResume = true;
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            return;
        }
        // If a request is still running, requestPage drops this reload.
        reloadFirstPage();
    }
}
