/*
 * Shows the logged-in user's recently played games in a pull-to-refresh list, and a tap on a game
 * opens its detail page. initViews creates the presenter and an adapter backed by the shared
 * gameList, then wires the refresh listener. Both onResume and pull-to-refresh go through
 * loadData. When the user is logged in, loadData asks the presenter to fetch, and the presenter
 * answers on the main thread through showRecentlyPlayed. When logged out, the list is cleared
 * locally and no request is sent.
 */
package com.bralatro.wmydn.activity.main.fragment.recommend.recently;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.LayoutRes;
import com.bralatro.wmydn.activity.gameDetail.GameDetailActivity;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.base.BaseFragment;
import com.bralatro.wmydn.databinding.FragmentRecentlyPlayedBinding;
import com.bralatro.wmydn.databinding.IncludeListEmptyBinding;
import com.bralatro.wmydn.databinding.ItemRecentlyPlayedBinding;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 最近畅玩列表 Fragment
 */
public class RecentlyPlayedFragment extends BaseFragment<FragmentRecentlyPlayedBinding> implements RecentlyPlayedView {

    /**
     * Created in initViews; loadData checks it for null, so calls that come before initViews do
     * nothing.
     */
    private RecentlyPlayedPresenter mPresenter;
    private RecentlyPlayedAdapter mAdapter;
    /**
     * Final and handed to the adapter once, so every update clears and refills this same instance
     * and then calls notifyDataSetChanged.
     */
    private final List<GameListBean> gameList = new ArrayList<>();

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new RecentlyPlayedPresenter(this);
        mAdapter = new RecentlyPlayedAdapter(gameList);

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mBinding.recyclerView.setAdapter(mAdapter);

        // The adapter shows this empty view whenever gameList is empty, which covers the
        // logged-out case as well as a failed or empty response.
        IncludeListEmptyBinding emptyBinding = IncludeListEmptyBinding.inflate(getLayoutInflater());
        emptyBinding.tvTitle.setText("暂无常玩游戏");
        mAdapter.setEmptyView(emptyBinding.getRoot());
        mAdapter.setOnItemClickListener(this::onItemClick);

        // 下拉刷新
        mBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // The toast is only a warning; loadData still runs and, for a logged-out user,
                // stops the refresh animation and clears the list.
                if (!Store.getLoginInfo().isLogin()) {
                    toast.ToastUtils.showError("请先登录！");
                }
                loadData();
            }
        });
        // Only pull-down refresh is used, because the whole list arrives in one response with no
        // paging.
        mBinding.refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initListeners() {
    }

    @Override
    protected FragmentRecentlyPlayedBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentRecentlyPlayedBinding.inflate(inflater, container, false);
    }

    @Override
    public void onDestroyView() {
        // showRecentlyPlayed uses mBinding and mAdapter without null checks, so the presenter's
        // subscriptions are cleared once the view is destroyed.
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.clearSubscriptions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so the login check in loadData picks up a login
        // or logout made in the meantime.
        loadData();
    }

    /** 加载最近畅玩列表 */
    private void loadData() {
        // Guards against calls that arrive before initViews has set these up or after the binding
        // is gone.
        if (mPresenter == null || mBinding == null || mAdapter == null) return;
        if (!Store.getLoginInfo().isLogin()) {
            // The refresh has to be finished here, because no presenter callback will arrive to
            // finish it in the logged-out branch.
            mBinding.refreshLayout.finishRefresh();
            gameList.clear();
            mAdapter.notifyDataSetChanged();
        } else {
            mPresenter.loadRecentlyPlayed();
        }
    }

    @Override
    public void showRecentlyPlayed(List<GameListBean> dataList) {
        // Called for success, empty and failed loads alike, so the refresh indicator is stopped
        // before anything else.
        mBinding.refreshLayout.finishRefresh();
        // Footers are removed before a new one is added, so repeated loads do not stack them; an
        // empty result keeps none and leaves only the empty view.
        mAdapter.removeAllFooterView();
        if (dataList != null && !dataList.isEmpty()) {
            gameList.clear();
            gameList.addAll(dataList);
            mAdapter.notifyDataSetChanged();
            mAdapter.setFooterView(getLayoutInflater().inflate(LayoutRes.include_list_footer_big_bottom, null));
        } else {
            gameList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a stale position, such as a click that arrives after the list was
        // cleared.
        if (position >= 0 && position < gameList.size()) {
            GameDetailActivity.launchDetail(requireContext(), gameList.get(position).id);
        }
    }

    /**
     * 最近畅玩游戏 Adapter
     */
    private static class RecentlyPlayedAdapter extends BaseRecyclerAdapter<GameListBean> {

        RecentlyPlayedAdapter(List<GameListBean> dataList) {
            super(LayoutRes.item_recently_played, dataList);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, GameListBean item) {
            // Binds the row through view binding on the recycled item view, passing 200 as the
            // size for the cover load.
            ItemRecentlyPlayedBinding binding = ItemRecentlyPlayedBinding.bind(helper.itemView);
            ImageLoader.loadResized(binding.ivCover, item.coverImg, 200);
            binding.tvName.setText(ImageLoader.nullToEmpty(item.gameName));
            binding.tvDesc.setText(ImageLoader.nullToEmpty(item.recommonDesc));
        }
    }
}
