/*
 * Shows the latest games as one unpaged three-column grid. initViews builds the grid and asks
 * LatestGamePresenter for the list, and pull-to-refresh repeats that same request. showLatestGames
 * replaces the whole list on every reply and adds an end footer when there are games. Clicking a
 * game opens its detail screen by id, and the presenter's requests are cleared when the view is
 * destroyed.
 */
package com.bralatro.wmydn.activity.main.fragment.library.latestGame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.app.resources.LayoutRes;
import com.bralatro.wmydn.activity.gameDetail.GameDetailActivity;
import com.bralatro.wmydn.activity.main.fragment.library.adapter.GameGridAdapter;
import com.bralatro.wmydn.base.BaseFragment;
import com.bralatro.wmydn.databinding.FragmentLatestGameBinding;
import com.bralatro.wmydn.model.GameListBean;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 最新游戏
 */
public class LatestGameFragment extends BaseFragment<FragmentLatestGameBinding> implements LatestGameView {

    /**
     * Given to the adapter once and refilled in place, so it must not be replaced by a new list
     * object.
     */
    private final List<GameListBean> mGameList = new ArrayList<>();
    private GameGridAdapter mGameAdapter;
    private LatestGamePresenter mPresenter;


    @Override
    protected FragmentLatestGameBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentLatestGameBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

        // The grid is set up before loadLatestGames so the adapter exists when the reply reaches
        // showLatestGames.
        mPresenter = new LatestGamePresenter(this);

        initGameList();

        mPresenter.loadLatestGames();
    }

    @Override
    public void initListeners() {

    }


    /**
     * 初始化游戏列表
     */
    private void initGameList() {

        mGameAdapter = new GameGridAdapter(mGameList);
        mBinding.gameRecyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        mBinding.gameRecyclerView.setAdapter(mGameAdapter);
        mGameAdapter.setOnItemClickListener(this::onGameClick);

        // Only onRefresh is set, and it reloads the whole list because this screen has no pages.
        mBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                mPresenter.loadLatestGames();
            }
        });

        // Load-more is switched off because the list comes from a single request with no pages.
        mBinding.refreshLayout.setEnableLoadMore(false);
    }


    /**
     * 游戏点击事件
     */
    private void onGameClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The position is used directly as an index into mGameList.
        GameDetailActivity.launchDetail(requireContext(), mGameList.get(position).id);
    }


    @Override
    public void showLatestGames(List<GameListBean> list) {
        // The refresh indicator is stopped before anything else, so failed and empty replies also
        // end it.
        mBinding.refreshLayout.finishRefresh();

        // Removing the footer on every reply keeps it from being added twice after repeated
        // refreshes.
        mGameAdapter.removeAllFooterView();

        // A null list, sent on failure, and an empty list both leave the grid empty with no
        // footer.
        if (list == null || list.isEmpty()) {
            mGameList.clear();
            mGameAdapter.notifyDataSetChanged();
            return;
        }

        mGameList.clear();
        mGameList.addAll(list);
        mGameAdapter.notifyDataSetChanged();

        // The footer is added after every non-empty load, since the whole list is shown at once.
        mGameAdapter.setFooterView(getLayoutInflater().inflate(LayoutRes.include_list_footer_big_bottom, null));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mPresenter.clearSubscriptions();
    }
}
