/*
 * Builds the recommend tab of the main screen: a two-page ViewPager, with recommended content at
 * index 0 and recently played at index 1, driven by three tab labels, plus a draggable floating
 * ball for the current cloud game. initViews binds the included ball layout, builds the pager and
 * wires the tabs. Tab clicks and page swipes both funnel into updateTabStyle, so the highlight
 * stays in sync with the visible page. The ball's visibility and text come from the app-wide
 * MVPApp singleton; refreshDragBall is public so outside callers can re-read that state.
 */
package com.bralatro.wmydn.activity.main.fragment.recommend;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.activity.gameDetail.model.GameBallBean;
import com.bralatro.wmydn.activity.main.MainActivity;
import com.bralatro.wmydn.activity.main.fragment.recommend.content.RecommendContentFragment;
import com.bralatro.wmydn.activity.main.fragment.recommend.recently.RecentlyPlayedFragment;
import com.bralatro.wmydn.activity.search.SearchActivity;
import com.bralatro.wmydn.adapter.SmartFragmentStatePagerAdapter;
import com.bralatro.wmydn.base.BaseFragment;
import com.bralatro.wmydn.databinding.FragmentRecommendBinding;
import com.bralatro.wmydn.databinding.IncludeDraggableBinding;
import com.bralatro.wmydn.dialog.GameQueueDialog;
import com.bralatro.wmydn.utils.ImageLoader;
import com.bralatro.wmydn.utils.StatusBarUtils;

import java.util.ArrayList;

public class RecommendFragment extends BaseFragment<FragmentRecommendBinding> {

    /**
     * Set in initViews by casting the host activity, so it is null before initViews runs.
     */
    private MainActivity activity;

    private IncludeDraggableBinding mIncludeDraggableBinding;

    private RecentlyPlayedFragment  recentlyPlayedFragment;
    private RecommendContentFragment contentFragment;
    /**
     * The pager's backing list; its order fixes the page indexes that the tab handlers and
     * onPageSelected assume.
     */
    private final ArrayList<Fragment> mFragments = new ArrayList<>();

    // 当前选中的Tab：0=推荐，1=全部，2=最近
    private int currentTab = 0;

    @Override
    protected FragmentRecommendBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentRecommendBinding.inflate(inflater, container, false);
    }

    @Override
    public void initListeners() {
        // Dereferences mIncludeDraggableBinding, which only initViews assigns, so initViews must
        // run before this method.
        mBinding.searchBar.setOnClickListener(this::onSearchClick);
        mIncludeDraggableBinding.ivClose.setOnClickListener(this::onCloseBallClick);
        mIncludeDraggableBinding.dragCover.setOnClickListener(this::onDragCoverClick);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Binds the included floating-ball views from this fragment's own root, so they live
        // inside the same inflated layout.
        mIncludeDraggableBinding = IncludeDraggableBinding.bind(mBinding.getRoot());
        // Throws ClassCastException if the fragment is ever hosted by an activity other than
        // MainActivity.
        activity = (MainActivity) getActivity();
        // 适配沉浸式状态栏
        StatusBarUtils.applyStatusBarPadding(mBinding.llTopBar);
        initViewPager();
        bindTabListeners();
    }

    private void initViewPager() {
        // Clearing first keeps a repeated initViews from appending a second pair of pages.
        mFragments.clear();
        contentFragment = new RecommendContentFragment();
        recentlyPlayedFragment = new RecentlyPlayedFragment();
        mFragments.add(contentFragment);
        mFragments.add(recentlyPlayedFragment);

        // Uses the child fragment manager so the pages are nested under this fragment; getItem
        // hands back the prebuilt instances instead of creating new ones.
        mBinding.viewPager.setAdapter(new SmartFragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        });
    }

    // ================================================================================
    // Tab 切换逻辑
    // ================================================================================

    private void bindTabListeners() {
        // Tab 点击 - 推荐
        mBinding.tabRecommend.setOnClickListener(this::onRecommendTabClick);
        // Tab 点击 - 全部
        mBinding.tabAll.setOnClickListener(this::onAllTabClick);
        // Tab 点击 - 最近
        mBinding.tabRecent.setOnClickListener(this::onRecentTabClick);

        // ViewPager 滑动监听，同步 Tab 指示器
        mBinding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Only two pages exist, so page 1 is reported as tab 2, for example a swipe to page 1
            // highlights the recent tab.
            @Override
            public void onPageSelected(int position) {
                // position 0 = 推荐页，position 1 = 最近页
                updateTabStyle(position == 0 ? 0 : 2);
            }
        });

        // 默认选中"推荐"Tab
        updateTabStyle(0);
    }

    private void onRecommendTabClick(View v) {
        updateTabStyle(0);
        mBinding.viewPager.setCurrentItem(0);
    }

    /**
     * The "all" tab has no pager page; it delegates to the host activity and leaves the current
     * tab highlight unchanged.
     */
    private void onAllTabClick(View v) {
        if (activity != null) {
            activity.showLatestGames();
        }
    }

    /**
     * Tab index 2 maps to pager page 1, since the "all" tab occupies no page.
     */
    private void onRecentTabClick(View v) {
        updateTabStyle(2);
        mBinding.viewPager.setCurrentItem(1);
    }

    private void onSearchClick(View v) {
        SearchActivity.start(requireContext());
    }

    /**
     * 更新 Tab 的文字颜色和下划线指示器
     *
     * @param tabIndex 0=推荐, 1=全部, 2=最近
     */
    private void updateTabStyle(int tabIndex) {
        this.currentTab = tabIndex;

        // Only two styles exist: 0 highlights the recommend tab, while any other value, including
        // 1, highlights the recent tab.
        boolean isRecommend = (tabIndex == 0);

        int colorSelected   = Color.parseColor("#000000");
        int colorUnselected = Color.parseColor("#333333");

        // 推荐 Tab
        mBinding.tvTabRecommend.setTextColor(isRecommend ? colorSelected : colorUnselected);
        // 最近 Tab
        mBinding.tvTabRecent.setTextColor(isRecommend ? colorUnselected : colorSelected);

        // 下划线指示器（Selected 可见，Unselected 不可见）
        mBinding.indicatorRecommend.setVisibility(isRecommend ? View.VISIBLE : View.INVISIBLE);
        // The two indicators are always set opposite, so exactly one is visible after each call.
        mBinding.indicatorRecent.setVisibility(isRecommend ? View.INVISIBLE : View.VISIBLE);
    }

    // ================================================================================
    // 悬浮球逻辑
    // ================================================================================

    private void onCloseBallClick(View v) {
        // The flag sits on the application singleton, so hiding the ball here also affects any
        // other screen that reads it; refreshDragBall then applies the change.
        MVPApp.getInstance().isMainShowBall = false;
        refreshDragBall();
    }

    private void onDragCoverClick(View v) {
        GameQueueDialog.showQueueDialog(activity);
    }

    /**
     * Reads the global flag and current ball. With the flag off it hides the ball; with it on, it
     * shows the ball only for status 1 (queue position text) or 2 ("游戏中" text), and hides it
     * otherwise.
     */
    public void refreshDragBall() {
        if (MVPApp.getInstance().isMainShowBall) {
            GameBallBean ball        = MVPApp.getInstance().getCurrentBall();
            boolean      visible     = ball != null && (ball.cloudGameUserStatus == 1 || ball.cloudGameUserStatus == 2);
            mIncludeDraggableBinding.dragView.setVisibility(visible ? View.VISIBLE : View.GONE);

            if (visible) {
                ImageLoader.loadFitView(mIncludeDraggableBinding.dragCover, ball.mainImg);
                if (ball.cloudGameUserStatus == 1) {
                    // Channel type 2 reads queueNum, others read freeQueueNum; Math.max clamps to
                    // at least 1, so a queueNum of 0 still shows "排1位".
                    int queueCount = ball.channelType == 2 ? ball.queueNum : ball.freeQueueNum;
                    mIncludeDraggableBinding.tvDragQueue.setText("排" + Math.max(1, queueCount) + "位");
                } else {
                    mIncludeDraggableBinding.tvDragQueue.setText("游戏中");
                }
            }
        } else {
            // Skips the call when the view is already GONE.
            if (mIncludeDraggableBinding.dragView.getVisibility() != View.GONE) {
                mIncludeDraggableBinding.dragView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to the recently played page directly, so its onResume logic runs
        // whenever this fragment resumes.
        if (recentlyPlayedFragment != null) {
            recentlyPlayedFragment.onResume();
        }
    }
}
