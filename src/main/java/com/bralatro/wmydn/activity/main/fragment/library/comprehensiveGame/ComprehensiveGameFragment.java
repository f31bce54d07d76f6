/*
 * Shows a horizontal row of game categories above a three-column grid of that category's games,
 * loaded one page at a time. initViews builds both lists and asks the presenter for categories;
 * showCategories selects the first one and requests page 1. Tapping a category clears the grid and
 * requests page 1 again, while pull-to-refresh and load-more go through requestPage. The presenter
 * hands each reply back to showGames with the category id it was requested for, and stale replies
 * are dropped there. mCurrentCategory and mCurrentPage are the state shared by these steps.
 */
package com.bralatro.wmydn.activity.main.fragment.library.comprehensiveGame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.app.resources.LayoutRes;
import com.bralatro.wmydn.activity.gameDetail.GameDetailActivity;
import com.bralatro.wmydn.activity.main.fragment.library.adapter.CategoryAdapter;
import com.bralatro.wmydn.activity.main.fragment.library.adapter.GameGridAdapter;
import com.bralatro.wmydn.base.BaseFragment;
import com.bralatro.wmydn.databinding.FragmentComprehensiveGameBinding;
import com.bralatro.wmydn.model.CategoryBean;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.model.PageBean;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 综合游戏
 */
public class ComprehensiveGameFragment extends BaseFragment<FragmentComprehensiveGameBinding> implements ComprehensiveGameView {

    /**
     * Sent as pageSize on every game request; whether more pages exist is decided by the server's
     * totalPage, not by this value.
     */
    private static final int PAGE_SIZE = 15;

    /**
     * Both lists are given to their adapters once and then changed in place followed by
     * notifyDataSetChanged, so they must not be replaced by new list objects.
     */
    private final List<CategoryBean> mCategoryList = new ArrayList<>();
    private final List<GameListBean> mGameList = new ArrayList<>();

    private CategoryAdapter mCategoryAdapter;
    private GameGridAdapter mGameAdapter;
    private ComprehensiveGamePresenter mPresenter;

    /**
     * Stays null until showCategories receives a non-empty list, and while null requestPage sends
     * nothing; showGames also compares its id against each reply.
     */
    private CategoryBean mCurrentCategory;
    /**
     * Last page applied by showGames, so onLoadMore asks for mCurrentPage + 1. It is set back to 1
     * when a category is chosen.
     */
    private int mCurrentPage = 1;

    @Override
    protected FragmentComprehensiveGameBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentComprehensiveGameBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

        mPresenter = new ComprehensiveGamePresenter(this);

        // The adapters must exist before loadCategories, because showCategories calls
        // mCategoryAdapter.notifyDataSetChanged when the reply arrives.
        initCategoryList();
        initGameList();
        mPresenter.loadCategories();
    }

    @Override
    public void initListeners() {

    }


    /**
     * 初始化游戏分类
     */
    private void initCategoryList() {

        mCategoryAdapter = new CategoryAdapter(mCategoryList);
        mBinding.categoryRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        mBinding.categoryRecyclerView.setAdapter(mCategoryAdapter);
        mCategoryAdapter.setOnItemClickListener(this::onCategoryClick);
    }

    /**
     * 分类点击事件
     */
    private void onCategoryClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

        // Tapping the category that is already selected does nothing, so the grid is not cleared
        // and reloaded.
        if (mCategoryAdapter.getCurrentPosition() == position) return;
        selectCategory(position);
    }


    /**
     * 初始化游戏列表
     */
    private void initGameList() {

        mGameAdapter = new GameGridAdapter(mGameList);
        mBinding.gameRecyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        mBinding.gameRecyclerView.setAdapter(mGameAdapter);
        mGameAdapter.setOnItemClickListener(this::onGameClick);

        // onRefresh reloads page 1 of the current category; onLoadMore asks for the page after the
        // last one shown.
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestPage(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //上拉加载更多
                requestPage(mCurrentPage + 1);
            }
        });


    }


    /**
     * 游戏点击事件
     */
    private void onGameClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The position is used directly as an index into mGameList, the list the grid adapter was
        // built on.
        GameDetailActivity.launchDetail(requireContext(), mGameList.get(position).id);
    }


    /**
     * 请求游戏数据
     */
    private void requestPage(int page) {

        // Refresh and load-more do nothing until a category has been chosen.
        if (mCurrentCategory == null) return;
        mPresenter.loadGames(page, PAGE_SIZE, mCurrentCategory.getId());
    }

    /**
     * 选择分类
     */
    private void selectCategory(int position) {

        // Ignores positions outside the category list.
        if (position < 0 || position >= mCategoryList.size()) return;

        mCategoryAdapter.setCurrentPosition(position);
        mCurrentCategory = mCategoryList.get(position);

        //清空缓存 游戏数据
        mPresenter.reset();
        // Clearing the grid and its end footer before the request keeps the previous category's
        // games from showing while page 1 loads.
        mGameList.clear();
        mGameAdapter.removeAllFooterView();
        mGameAdapter.notifyDataSetChanged();


        mCurrentPage = 1;
        requestPage(1);
    }


    @Override
    public void showGames(PageBean<GameListBean> page, int categoryId) {

        // Both indicators are stopped first, so a failed, null or stale reply still ends the
        // spinner.
        mBinding.refreshLayout.finishRefresh();
        mBinding.refreshLayout.finishLoadMore();


        // A null page comes from a failed request and leaves the current list as it is.
        if (page == null) return;
        if (mGameAdapter == null || mGameList == null) return;

        //当前列表切换了分类
        if (mCurrentCategory == null || mCurrentCategory.getId() != categoryId) {
            // Each reply carries the category id it was requested with; a reply for category 3
            // arriving after the user switched to category 5 is dropped here.
            return;
        }

        // Page 1 replaces the list (refresh or new category) and later pages append; with 15 games
        // per page, page 2 grows the list from 15 to 30.
        if (page.currPage == 1) {
            mGameList.clear();
            mGameAdapter.removeAllFooterView();
        }
        if (page.list != null) {
            mGameList.addAll(page.list);
        }
        mGameAdapter.notifyDataSetChanged();

        // Taken from the server's currPage, so after page 2 arrives the next load-more asks for
        // page 3.
        mCurrentPage = page.currPage;

        // With currPage 3 and totalPage 3 this is the last page, so load-more is switched off; a
        // reply with totalPage 0 also counts as last.
        boolean isLastPage = page.currPage >= page.totalPage;
        //最后一页
        mBinding.refreshLayout.setEnableLoadMore(!isLastPage);

        //已到最后一页，加底部
        if (isLastPage && !mGameList.isEmpty()) {
            // The end footer is added only when the list has games, so an empty category shows no
            // footer.
            mGameAdapter.setFooterView(getLayoutInflater().inflate(LayoutRes.include_list_footer_big_bottom, null));
        }

    }


    @Override
    public void showCategories(List<CategoryBean> list) {

        mCategoryList.clear();
        // The whole category list is replaced; after a failed request the presenter sends an empty
        // list, which empties the row and requests no games.
        mCategoryList.addAll(list);
        if (!mCategoryList.isEmpty()) {
            // The first category is marked selected and becomes the current one, and its first
            // page is requested below.
            mCategoryList.get(0).isSelected = true;
            mCurrentCategory = mCategoryList.get(0);
        }
        mCategoryAdapter.notifyDataSetChanged();

        if (mCurrentCategory != null) {
            requestPage(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The presenter registered its requests through addSubscription, and clearing them here
        // ties them to this view's lifetime.
        mPresenter.clearSubscriptions();
    }
}
