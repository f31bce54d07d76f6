/*
 * Search screen that runs a debounced live search as the user types and shows one of three panels:
 * hot searches when the keyword is empty, the result list when the last search returned items, and
 * a no-data panel otherwise. Each text change restarts a 300 ms timer on a main-thread Handler.
 * When the timer fires, the presenter searches and calls back showSearchResults, which refills the
 * result list and re-runs updateVisibility. History (for logged-in users only), the popularity
 * chart and the latest list are requested once at setup and fill their own adapters through the
 * SearchView callbacks.
 */
package com.bralatro.wmydn.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.bralatro.wmydn.activity.gameDetail.GameDetailActivity;
import com.bralatro.wmydn.activity.search.adapter.ChartAdapter;
import com.bralatro.wmydn.activity.search.adapter.HotSearchWordAdapter;
import com.bralatro.wmydn.activity.search.adapter.SearchListAdapter;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivitySearchBinding;
import com.bralatro.wmydn.dialog.ApplyGameDialog;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.ImageLoader;
import com.bralatro.wmydn.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面 - 实时搜索 + 内联搜索结果
 *
 * 状态1 初始/输入清空: 显示热门搜索
 * 状态2 无结果: 显示无数据
 * 状态3 有结果: 显示搜索结果列表
 */
public class SearchActivity extends BaseActivity<ActivitySearchBinding>
        implements SearchView {

    private SearchPresenter mPresenter;

    private HotSearchWordAdapter historyAdapter;
    private ChartAdapter peopleAdapter;
    private ChartAdapter latestAdapter;
    private SearchListAdapter searchResultAdapter;

    /**
     * Main-looper handler so the debounced search runs on the UI thread; onDestroy clears it so no
     * pending search fires after the screen is gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Trimmed text of the search box; empty means the hot-search panel is shown, and it is also
     * the name prefilled when applying for a missing game.
     */
    private String searchKeyword = "";
    /**
     * One shared instance is posted and removed, so removeCallbacks cancels exactly the pending
     * search.
     */
    private final Runnable searchRunnable = () -> doSearch();

    /**
     * Backing lists are handed to the adapters once; the show callbacks clear and refill them in
     * place and then notify, so each adapter keeps the same list object.
     */
    private final ArrayList<String> historyList = new ArrayList<>();
    private final ArrayList<GameListBean> peopleList = new ArrayList<>();
    private final ArrayList<GameListBean> latestList = new ArrayList<>();
    private final ArrayList<GameListBean> searchResultList = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected ActivitySearchBinding inflateBinding(LayoutInflater inflater) {
        return ActivitySearchBinding.inflate(inflater);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Created first because the load calls at the end of this method go through it.
        mPresenter = new SearchPresenter(this);

        StatusBarUtils.setStatusBarPadding(mBinding.searchTopBar);

        // 初始化 RecyclerView
        initRecyclerViews();

        // 搜索框实时监听
        initSearchInput();

        // 初始状态: 显示热门搜索
        updateVisibility();

        // 加载数据
        if (Store.getLoginInfo().isLogin()) {
            // History is requested only for logged-in users; the people and latest charts load for
            // everyone.
            mPresenter.loadHistory();
        }
        mPresenter.loadPeople();
        mPresenter.loadLatest();
    }

    private void initRecyclerViews() {
        // 历史搜索 - FlexboxLayout 自动换行
        FlexboxLayoutManager flexLayoutManager = new FlexboxLayoutManager(this);
        flexLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mBinding.recyclerViewHistory.setLayoutManager(flexLayoutManager);
        // Caps the wrapped history chips at 110 dp high.
        mBinding.recyclerViewHistory.setMaxHeightDp(110);
        historyAdapter = new HotSearchWordAdapter(historyList);
        mBinding.recyclerViewHistory.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(this::onHistoryItemClick);

        // 人气榜
        mBinding.recyclerViewPeople.setLayoutManager(new LinearLayoutManager(this));
        peopleAdapter = new ChartAdapter(peopleList);
        mBinding.recyclerViewPeople.setAdapter(peopleAdapter);
        peopleAdapter.setOnItemClickListener(this::onPeopleItemClick);

        // 最新入库
        mBinding.recyclerViewLastest.setLayoutManager(new LinearLayoutManager(this));
        latestAdapter = new ChartAdapter(latestList);
        mBinding.recyclerViewLastest.setAdapter(latestAdapter);
        latestAdapter.setOnItemClickListener(this::onLatestItemClick);

        // 搜索结果
        mBinding.recyclerViewSearchResul.setLayoutManager(new LinearLayoutManager(this));
        searchResultAdapter = new SearchListAdapter(searchResultList);
        mBinding.recyclerViewSearchResul.setAdapter(searchResultAdapter);
        searchResultAdapter.setOnItemClickListener(this::onSearchResultItemClick);
    }

    private void initSearchInput() {
        mBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input of only spaces counts as empty and shows hot searches without
                // a request, while the clear button still appears because it checks the untrimmed
                // length.
                searchKeyword = s.toString().trim();
                mBinding.btnClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

                // 停止上一次的搜索计时
                handler.removeCallbacks(searchRunnable);

                // The pending search was cancelled just above, so typing "abc" quickly sends one
                // request for "abc", 300 ms after the last key; an empty keyword switches to hot
                // searches at once with no request.
                if (searchKeyword.isEmpty()) {
                    // 清空 → 显示热门搜索
                    updateVisibility();
                } else {
                    // 防抖 300ms 后执行搜索
                    handler.postDelayed(searchRunnable, 300);
                }
            }
        });
    }

    private void onHistoryItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (position >= 0 && position < historyList.size()) {
            // Setting the text fires afterTextChanged, so tapping a history word starts the same
            // debounced search as typing it.
            mBinding.etSearch.setText(historyList.get(position));
            // Puts the cursor after the inserted word.
            mBinding.etSearch.setSelection(mBinding.etSearch.getText().length());
        }
    }

    private void onPeopleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (position >= 0 && position < peopleList.size()) {
            GameDetailActivity.launchDetail(this, peopleList.get(position).id);
        }
    }

    private void onLatestItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (position >= 0 && position < latestList.size()) {
            GameDetailActivity.launchDetail(this, latestList.get(position).id);
        }
    }

    private void onSearchResultItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (position >= 0 && position < searchResultList.size()) {
            GameDetailActivity.launchDetail(this, searchResultList.get(position).id);
        }
    }

    /**
     * Reads searchKeyword when the timer fires, not when it was posted, so it searches the latest
     * text.
     */
    private void doSearch() {
        mPresenter.searchGames(searchKeyword);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onClearClick(View view) {
        // Cancelled first so a pending search cannot bring results back after clearing;
        // setText("") also fires afterTextChanged, which shows hot searches too.
        handler.removeCallbacks(searchRunnable);
        searchKeyword = "";
        mBinding.etSearch.setText("");
        updateVisibility();
    }

    private void onApplyBarClick(View view) {
        // The bar button opens the apply dialog with an empty name, while the no-data button below
        // prefills the current keyword.
        ApplyGameDialog.newInstance(this, "");
    }

    private void onApplyGameClick(View view) {
        ApplyGameDialog.newInstance(this, searchKeyword);
    }

    /**
     * The panels are exclusive: the keyword decides first, then whether the last result list is
     * empty, so keyword "x" with zero results shows the no-data panel.
     */
    private void updateVisibility() {
        // 默认隐藏所有
        ImageLoader.setVisible(false, mBinding.llHotSearch, mBinding.llSearchResult, mBinding.llNoData);

        if (searchKeyword.isEmpty()) {
            // 初始状态: 显示热门搜索
            ImageLoader.setVisible(true, mBinding.llHotSearch);
        } else if (!searchResultList.isEmpty()) {
            // 有搜索结果
            ImageLoader.setVisible(true, mBinding.llSearchResult);
        } else {
            // 无结果
            ImageLoader.setVisible(true, mBinding.llNoData);
        }
    }

    // ===== SearchView 回调 =====

    @Override
    public void showHistory(List<String> history) {
        // Replaces the contents, treating null as empty; with no entries both the history title
        // and its list are hidden.
        historyList.clear();
        if (history != null) historyList.addAll(history);
        boolean hasHist = !historyList.isEmpty();
        mBinding.tvHistoryTitle.setVisibility(hasHist ? View.VISIBLE : View.GONE);
        mBinding.recyclerViewHistory.setVisibility(hasHist ? View.VISIBLE : View.GONE);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Wires the back, clear and both apply buttons to the click handlers above.
     */
    @Override
    public void initListeners() {
        mBinding.back.setOnClickListener(this::onBackClick);
        mBinding.btnClear.setOnClickListener(this::onClearClick);
        mBinding.btnApplyBar.setOnClickListener(this::onApplyBarClick);
        mBinding.btnApplyGame.setOnClickListener(this::onApplyGameClick);
    }

    @Override
    public void showPeople(List<GameListBean> people) {
        peopleList.clear();
        if (people != null) peopleList.addAll(people);
        peopleAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLatest(List<GameListBean> latest) {
        latestList.clear();
        if (latest != null) latestList.addAll(latest);
        latestAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSearchResults(List<GameListBean> results) {
        searchResultList.clear();
        if (results != null) {
            searchResultList.addAll(results);
        }
        searchResultAdapter.notifyDataSetChanged();
        // Recomputed here because only a search response, not a keystroke, can switch between the
        // result and no-data panels.
        updateVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending search so doSearch cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
