/*
 * Cloud PC home screen with a search bar, three tabs and a start button. Search opens the search
 * activity. The start button goes through CloudPcLauncher, which handles the login, verification
 * and remaining-time checks. The tabs only switch which indicator and label is highlighted. The
 * host is cast to MainActivity so that one tab can switch the main screen to its cloud PC page.
 */
package com.bralatro.wmydn.activity.cloudPC.cloudHome;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralatro.wmydn.activity.cloudPC.CloudPcLauncher;
import com.bralatro.wmydn.activity.cloudPC.search.CloudPcSearchActivity;
import com.bralatro.wmydn.activity.main.MainActivity;
import com.bralatro.wmydn.base.BaseFragment;
import com.bralatro.wmydn.databinding.FragmentCloudHomeBinding;

import home.CloudHomePresenter;
import home.CloudHomeView;

public class CloudHomeFragment extends BaseFragment<FragmentCloudHomeBinding> implements CloudHomeView {

    private CloudHomePresenter mPresenter;
    private MainActivity activity;

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new CloudHomePresenter(this);
        // A host that is not MainActivity makes this cast throw a ClassCastException; a null host
        // leaves the field null, which onMainTabClick tolerates.
        activity = (MainActivity) getActivity();
    }

    @Override
    protected FragmentCloudHomeBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentCloudHomeBinding.inflate(inflater, container, false);
    }

    @Override
    public void initListeners() {
        // 搜索
        mBinding.searchBar.setOnClickListener(this::onSearchClick);

        // Tab 切换
        mBinding.tabRecommend.setOnClickListener(this::onRecommendTabClick);
        mBinding.tabAll.setOnClickListener(this::onAllTabClick);
        mBinding.tabRecent.setOnClickListener(this::onRecentTabClick);

        // 开始按钮
        mBinding.btnStart.setOnClickListener(this::onStartClick);

        // This replaces the listener set on tabAll above, so tapping it asks MainActivity to show
        // its cloud PC tab rather than calling onAllTabClick.
        mBinding.tabAll.setOnClickListener(this::onMainTabClick);

    }

    // ====== 搜索点击 ======
    private void onSearchClick(View v) {
        CloudPcSearchActivity.start(getActivity());
    }

    // ====== Tab 切换 ======
    private void onRecommendTabClick(View v) {
        updateTabIndicator(0);
    }

    private void onAllTabClick(View v) {
        updateTabIndicator(1);
    }

    private void onRecentTabClick(View v) {
        updateTabIndicator(2);
    }

    // ====== 开始点击 ======
    private void onStartClick(View v) {
        CloudPcLauncher.startCloudPc(getActivity());
    }

    private void onMainTabClick(View v) {
        // Null when the fragment had no host activity at initViews time; the tap is then ignored.
        if (activity != null) {
            activity.showCloudPcTab();
        }
    }

    /**
     * Index 0, 1 and 2 map to recommend, all and recent; e.g. index 2 makes only the recent
     * indicator visible and gives only its label the #333333 colour, while the other two get
     * #999999. INVISIBLE rather than GONE keeps the tab widths stable.
     */
    private void updateTabIndicator(int index) {
        mBinding.indicatorRecommend.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
        mBinding.indicatorAll.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
        mBinding.indicatorRecent.setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);

        mBinding.tvTabRecommend.setTextColor(index == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        mBinding.tvTabAll.setTextColor(index == 1 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        mBinding.tvTabRecent.setTextColor(index == 2 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
    }

    @Override
    public void onDestroyView() {
        // Releases the presenter's subscriptions before the binding is torn down.
        if (mPresenter != null) {
            mPresenter.clearSubscriptions();
        }
        super.onDestroyView();
    }
}
