/*
 * Shows a paged list of games open for team play and reports a tapped game to an optional
 * selection listener. initViews creates the presenter, sets up the list and pull-to-refresh, then
 * requests page 1; pulling to refresh asks for page 1 again and load-more asks for currentPage +
 * 1. TeamGamePresenter answers through onGamesLoaded, which replaces the list on page 1 and
 * appends otherwise, then uses totalPage to switch load-more off and add an end footer on the last
 * page. gameList is shared with the adapter and is changed only inside onGamesLoaded, each time
 * followed by a notify call.
 */
package com.bralatro.wmydn.activity.team.fragment.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.app.resources.LayoutRes;
import com.bralatro.wmydn.activity.team.adapter.TeamGameAdapter;
import com.bralatro.wmydn.activity.team.bean.TeamGameBean;
import com.bralatro.wmydn.base.BaseFragment;
import com.bralatro.wmydn.databinding.FragmentTeamGameBinding;
import com.bralatro.wmydn.databinding.IncludeListEmptyBinding;
import com.bralatro.wmydn.model.PageBean;
import com.bralatro.wmydn.utils.FocusManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class TeamGameFragment extends BaseFragment<FragmentTeamGameBinding> implements TeamGameView {

    /**
     * Implemented by the code that embeds this fragment; it receives the gameList entry for the
     * tapped row.
     */
    public interface OnGameSelectListener {
        void onGameSelected(TeamGameBean game);
    }

    /**
     * Created in initViews; onDestroyView calls clearSubscriptions on it.
     */
    private TeamGamePresenter mPresenter;
    private TeamGameAdapter gameAdapter;
    /**
     * Handed to TeamGameAdapter by reference and kept final, so the adapter sees the same list
     * across refreshes.
     */
    private final List<TeamGameBean> gameList = new ArrayList<>();

    private static final int PAGE_SIZE = 20;
    /**
     * Last page the server returned, taken from currPage; a failed load leaves it unchanged, so
     * load-more asks for the same next page again.
     */
    private int currentPage = 1;

    /**
     * Null until setOnGameSelectListener is called; taps are ignored while it is null.
     */
    private OnGameSelectListener listener;

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new TeamGamePresenter(this);
        focusManager = FocusManager.getInstance();
        initView();
        // Initial load; onRefresh repeats it when the user pulls down.
        loadGames(1);
    }

    @Override
    protected FragmentTeamGameBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentTeamGameBinding.inflate(inflater, container, false);
    }

    @Override
    public void initListeners() {
    }

    /**
     * onGamesLoaded touches mBinding, so pending requests are cleared together with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.clearSubscriptions();
        }
    }

    private void initView() {
        gameAdapter = new TeamGameAdapter(gameList);
        mBinding.gameRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mBinding.gameRecyclerView.setAdapter(gameAdapter);

        // The adapter shows this view while gameList has no rows, e.g. after page 1 comes back
        // empty.
        IncludeListEmptyBinding emptyBinding = IncludeListEmptyBinding.inflate(getLayoutInflater());
        emptyBinding.tvTitle.setText("暂无组队应用");
        gameAdapter.setEmptyView(emptyBinding.getRoot());

        gameAdapter.setOnItemClickListener(this::onGameItemClick);

        // 下拉刷新与加载更多
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadGames(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page number comes from the last loaded page, e.g. currentPage 2
                // requests page 3.
                loadGames(currentPage + 1);
            }
        });
    }

    private void onGameItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is checked against gameList so an out-of-range index never reaches get.
        if (listener != null && position >= 0 && position < gameList.size()) {
            listener.onGameSelected(gameList.get(position));
        }
    }

    private void loadGames(int page) {
        mPresenter.loadGames(page, PAGE_SIZE);
    }

    @Override
    public void onGamesLoaded(PageBean<TeamGameBean> data) {
        // Both indicators stop first, whichever one started the request, so a failed load with
        // null data does not leave a spinner running.
        mBinding.refreshLayout.finishRefresh();
        mBinding.refreshLayout.finishLoadMore();

        // Null means failure or an unsuccessful result; the current rows and currentPage stay as
        // they were.
        if (data == null) return;

        // 第一页：清空列表
        if (data.currPage == 1) {
            gameList.clear();
            gameAdapter.removeAllFooterView();
            mBinding.refreshLayout.setEnableLoadMore(true);
        }

        int startPosition = gameList.size();
        // A null list counts as zero new rows, so such a page still updates the paging state.
        List<TeamGameBean> newList = (data.list == null) ? Collections.emptyList() : data.list;
        gameList.addAll(newList);

        if (data.currPage == 1) {
            gameAdapter.notifyDataSetChanged();
        } else {
            // Later pages insert only the new range, e.g. 20 existing rows plus 20 new ones calls
            // notifyItemRangeInserted(20, 20).
            gameAdapter.notifyItemRangeInserted(startPosition, newList.size());
        }

        currentPage = data.currPage;
        // Example: currPage 2 of totalPage 3 keeps load-more on, and currPage 3 turns it off; a
        // totalPage of 0 also counts as the last page.
        boolean isLastPage = currentPage >= data.totalPage;
        mBinding.refreshLayout.setEnableLoadMore(!isLastPage);

        // The footer is added only when there are rows, so an empty result shows just the empty
        // view.
        if (isLastPage && !gameList.isEmpty()) {
            gameAdapter.setFooterView(getLayoutInflater().inflate(LayoutRes.include_list_footer_big_bottom, null));
        }
    }

    /**
     * The field is read on each tap, so the listener can be set before or after the view exists.
     */
    public void setOnGameSelectListener(OnGameSelectListener listener) {
        this.listener = listener;
    }
}
