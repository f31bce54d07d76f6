/*
 * Shows a recommendation page with a banner carousel, a list over the same banners that highlights
 * the current one, a horizontal row of latest games and a three-column grid of hot games.
 * initViews binds each list to an adapter and then asks RecommendContentPresenter to load all
 * three. The presenter answers through the RecommendContentView methods, and each of them replaces
 * one backing list in place and notifies its adapter. The adapters are built once over these same
 * list objects, so click positions index straight into the lists. Taps open the game detail screen
 * or a web page, and the presenter's subscriptions are cleared when the view is destroyed.
 */
package com.bralatro.wmydn.activity.main.fragment.recommend.content;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.listener.OnPageChangeListener;
import com.bralatro.wmydn.activity.gameDetail.GameDetailActivity;
import com.bralatro.wmydn.activity.main.MainActivity;
import com.bralatro.wmydn.activity.main.fragment.recommend.adapter.GameBannerAdapter;
import com.bralatro.wmydn.activity.main.fragment.recommend.adapter.HBannerAdapter;
import com.bralatro.wmydn.activity.main.fragment.recommend.adapter.HotGameAdapter;
import com.bralatro.wmydn.activity.main.fragment.recommend.adapter.LatestGameAdapter;
import com.bralatro.wmydn.activity.web.WebViewActivity;
import com.bralatro.wmydn.adapter.CenterLayoutManager;
import com.bralatro.wmydn.base.BaseFragment;
import com.bralatro.wmydn.databinding.FragmentRecommendContentBinding;
import com.bralatro.wmydn.dialog.ApplyGameDialog;
import com.bralatro.wmydn.model.BannerBean;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.model.HotGameBean;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class RecommendContentFragment extends BaseFragment<FragmentRecommendContentBinding> implements RecommendContentView {

    private RecommendContentPresenter mPresenter;
    /**
     * Filled only by showBanners, and shared by the carousel adapter and hBannerAdapter, so both
     * show the same items in the same order.
     */
    private final ArrayList<BannerBean> bannerList = new ArrayList<>();
    private final ArrayList<GameListBean> latestGameList = new ArrayList<>();
    private final ArrayList<HotGameBean> hotGameList = new ArrayList<>();

    private HBannerAdapter hBannerAdapter;
    private LatestGameAdapter latestGameAdapter;
    private HotGameAdapter hotGameAdapter;

    /**
     * Keeps the carousel and the list in step both ways: a page change highlights and scrolls to
     * the matching row, and a row tap moves the carousel. It must run before showBanners, which
     * calls hBannerAdapter.
     */
    private void initBannerView() {
        hBannerAdapter = new HBannerAdapter(bannerList);
        mBinding.recyclerViewBanner.setLayoutManager(new CenterLayoutManager(getActivity()));
        mBinding.recyclerViewBanner.setAdapter(hBannerAdapter);
        // Ties the banner's looping to the host activity's lifecycle rather than to the
        // fragment's.
        mBinding.banner.addBannerLifecycleObserver(requireActivity());

        mBinding.banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                hBannerAdapter.setSelectedPosition(position);
                mBinding.recyclerViewBanner.smoothScrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        hBannerAdapter.setOnItemClickListener(this::onBannerAdapterItemClick);
    }




    private void initHotGameView() {
        hotGameAdapter = new HotGameAdapter(hotGameList);
        mBinding.recyclerViewHot.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mBinding.recyclerViewHot.setAdapter(hotGameAdapter);
        hotGameAdapter.setOnItemClickListener(this::onHotGameItemClick);
    }

    private void initLatestGameView() {
        latestGameAdapter = new LatestGameAdapter(latestGameList);
        mBinding.recyclerViewLatest.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mBinding.recyclerViewLatest.setAdapter(latestGameAdapter);
        latestGameAdapter.setOnItemClickListener(this::onLatestGameItemClick);
    }

    /**
     * Turns on auto-loop and highlights row 0, which matches the carousel's first item after a new
     * adapter has been set.
     */
    private void startBannerLoop() {
        mBinding.banner.isAutoLoop(true);
        hBannerAdapter.setSelectedPosition(0);
    }

    private void onBannerAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The carousel is given position + 1 while the highlight uses position itself, so tapping
        // row 2 moves the banner to page 3 and highlights row 2.
        mBinding.banner.setCurrentItem(position + 1);
        hBannerAdapter.setSelectedPosition(position);
    }

    private void onHotGameItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position comes from the adapter built over hotGameList, so it indexes that same list.
        GameDetailActivity.launchDetail(requireContext(), hotGameList.get(position).id);
    }

    private void onLatestGameItemClick(BaseQuickAdapter adapter, View view, int position) {
        GameDetailActivity.launchDetail(requireContext(), latestGameList.get(position).id);
    }

    private void onBannerClick(Object data, int position) {
        BannerBean bannerBean = (BannerBean) data;
        // Only jumpType 2 with a non-empty jumpUrl opens the URL in WebViewActivity, with an empty
        // second string. Every other case opens the detail screen for cloudGameConfigId, including
        // jumpType 2 with an empty URL; for example, jumpType 1 opens the detail screen.
        if (bannerBean.jumpType == 2 && !TextUtils.isEmpty(bannerBean.jumpUrl)) {
            WebViewActivity.start(requireContext(), bannerBean.jumpUrl, "");
        } else {
            GameDetailActivity.launchDetail(requireContext(), bannerBean.cloudGameConfigId);
        }
    }

    private void onFeedbackClick(View view) {
        ApplyGameDialog.newInstance(requireActivity(), "");
    }

    private void onMoreLatestClick(View view) {
        // Only a MainActivity host can switch to its latest-games view. Under any other host the
        // tap does nothing.
        if (requireActivity() instanceof MainActivity) {
            ((MainActivity) requireActivity()).showLatestGames();
        }
    }

    @Override
    public void showBanners(List<BannerBean> list) {
        // Clearing and refilling bannerList in place lets hBannerAdapter, which holds the same
        // list, see the new items. A new GameBannerAdapter is built on every call.
        mBinding.refreshLayout.finishRefresh();
        bannerList.clear();
        bannerList.addAll(list);
        mBinding.banner.setAdapter(new GameBannerAdapter(getActivity(), bannerList));
        // Posting defers startBannerLoop to a later main-thread message, after the adapter set
        // above has been applied.
        mBinding.banner.post(this::startBannerLoop);
        hBannerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new RecommendContentPresenter(this);
        initBannerView();
        initLatestGameView();
        initHotGameView();
        // The three loads run independently and may answer in any order. Each show method touches
        // only its own list.
        mPresenter.loadBanners();
        mPresenter.loadLatestGames();
        mPresenter.loadHotGames();
        // Reloads all three lists. Each answer calls finishRefresh, so the indicator stops at the
        // first one to arrive.
        mBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                mPresenter.loadBanners();
                mPresenter.loadLatestGames();
                mPresenter.loadHotGames();
            }
        });
        mBinding.refreshLayout.setEnableLoadMore(false);
        mBinding.refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected FragmentRecommendContentBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentRecommendContentBinding.inflate(inflater, container, false);
    }

    @Override
    public void initListeners() {
        // The click listener for opening a banner goes on the carousel itself. Row taps on
        // hBannerAdapter only move the carousel.
        mBinding.banner.setOnBannerListener(this::onBannerClick);
        mBinding.btnFindGameFeedback.setOnClickListener(this::onFeedbackClick);
        mBinding.tvMoreLastest.setOnClickListener(this::onMoreLatestClick);
    }


    @Override
    public void showHotGames(List<HotGameBean> list) {
        // There is no null check here, because the presenter passes this method only non-null
        // data.
        mBinding.refreshLayout.finishRefresh();
        hotGameList.clear();
        hotGameList.addAll(list);
        hotGameAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLatestGames(List<GameListBean> list) {
        mBinding.refreshLayout.finishRefresh();
        // Null means the load failed. The previous list stays shown, and finishRefresh() above has
        // already run.
        if (list == null)
            return;
        latestGameList.clear();
        latestGameList.addAll(list);
        latestGameAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // super runs first, and then the presenter's stored subscriptions are cleared. mPresenter
        // is null only if initViews never ran.
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.clearSubscriptions();
        }
    }
}
