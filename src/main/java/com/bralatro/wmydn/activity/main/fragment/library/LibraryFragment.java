/*
 * Game library tab: a view pager with two child pages, comprehensive and latest, a sort tab strip
 * bound to that pager, and a search bar that opens the search screen. initViews builds the pager
 * before the sort tabs, because setViewPager reads the pager's adapter to create its tabs. The two
 * public select methods let MainActivity change the page from outside and do nothing while this
 * fragment has no view.
 */
package com.bralatro.wmydn.activity.main.fragment.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bralatro.wmydn.activity.main.fragment.library.comprehensiveGame.ComprehensiveGameFragment;
import com.bralatro.wmydn.activity.main.fragment.library.latestGame.LatestGameFragment;
import com.bralatro.wmydn.activity.search.SearchActivity;
import com.bralatro.wmydn.adapter.SmartFragmentStatePagerAdapter;
import com.bralatro.wmydn.base.BaseFragment;
import com.bralatro.wmydn.databinding.FragmentLibraryBinding;
import com.bralatro.wmydn.utils.StatusBarUtils;

import java.util.ArrayList;

public class LibraryFragment extends BaseFragment<FragmentLibraryBinding> {

    /**
     * Page order gives the page index: 0 is comprehensive and 1 is latest, matching the titles in
     * setupSortTabs and the indices used by the select methods.
     */
    private final ArrayList<Fragment> pageFragments = new ArrayList<>();

    @Override
    protected FragmentLibraryBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentLibraryBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.fitStatusBar(mBinding.libraryTopBar);
        setupViewPager();
        setupSortTabs();
    }

    @Override
    public void initListeners() {
        mBinding.searchBar.setOnClickListener(this::onSearchClick);
    }

    private void setupViewPager() {
        // The list is a field that outlives the view, so it is emptied first to keep a recreated
        // view at exactly two pages.
        pageFragments.clear();
        pageFragments.add(new ComprehensiveGameFragment());
        pageFragments.add(new LatestGameFragment());
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mBinding.viewPager.setAdapter(new SmartFragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return pageFragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pageFragments.get(position);
            }
        });
    }

    private void setupSortTabs() {
        // Title order must follow pageFragments, since the tab at each index drives the page at
        // that index.
        String[] titles = new String[]{"综合排序", "最新上线"};
        mBinding.sortTabLayout.setViewPager(mBinding.viewPager, titles);
    }

    private void onSearchClick(View v) {
        SearchActivity.start(requireContext());
    }

    public void selectComprehensiveSort() {
        // mBinding is null before the view exists, so an early call from MainActivity does
        // nothing.
        if (mBinding != null) {
            mBinding.sortTabLayout.setCurrentTab(0);
        }
    }

    public void selectLatestSort() {
        if (mBinding != null) {
            mBinding.sortTabLayout.setCurrentTab(1);
        }
    }
}
