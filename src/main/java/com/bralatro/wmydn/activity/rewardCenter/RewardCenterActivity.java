/*
 * Builds the reward center screen, a ViewPager with three pages (limited tasks, daily tasks, then
 * records) tied to a sliding tab strip. initViews creates the fragments once and keeps them in a
 * list that the pager adapter reads by index. It then gives the tab strip one title per page in
 * the same order. initListeners sets the title bar text and makes its back button close the
 * screen.
 */
package com.bralatro.wmydn.activity.rewardCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bralatro.wmydn.activity.rewardCenter.bean.RewardTaskBean;
import com.bralatro.wmydn.activity.rewardCenter.fragment.record.RewardRecordFragment;
import com.bralatro.wmydn.activity.rewardCenter.fragment.task.RewardTaskFragment;
import com.bralatro.wmydn.adapter.SmartFragmentStatePagerAdapter;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityRewardCenterBinding;
import com.app.resources.StringResources;

import java.util.ArrayList;

/**
 * 福利中心：tab + ViewPager + 三个Fragment。
 */
public class RewardCenterActivity extends BaseActivity<ActivityRewardCenterBinding> {

    /**
     * The pager adapter returns these exact instances rather than creating new ones in getItem, so
     * their order must match the titles array below.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, RewardCenterActivity.class));
    }

    @Override
    protected ActivityRewardCenterBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActivityRewardCenterBinding.inflate(layoutInflater);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Both task tabs use the same fragment class and differ only in the group constant passed
        // to newInstance.
        fragments.add(RewardTaskFragment.newInstance(RewardTaskBean.GROUP_LIMITED));
        fragments.add(RewardTaskFragment.newInstance(RewardTaskBean.GROUP_DAILY));
        fragments.add(new RewardRecordFragment());

        mBinding.viewPager.setAdapter(new SmartFragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        // A limit of 2 keeps up to two pages on each side of the current one, so with three pages
        // every fragment stays alive after it is first created.
        mBinding.viewPager.setOffscreenPageLimit(2);

        String[] titles = new String[]{
                getString(StringResources.reward_tab_limited),
                getString(StringResources.reward_tab_daily),
                getString(StringResources.reward_tab_record),
        };
        // The strip maps titles to pages by position, so this array needs exactly one entry per
        // fragment, in the same order.
        mBinding.slidingTabLayout.setViewPager(mBinding.viewPager, titles);
    }

    @Override
    public void initListeners() {
        mBinding.titleBar.tvTitle.setText(StringResources.reward_center_title);
        mBinding.titleBar.back.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }
}
