/*
 * Hosts three history pages (orders, cloud computer and exchanges) in a view pager, with a sliding
 * tab strip labelling them. initTabs pairs a title array with a fragment list by index and hands
 * the fragment list to a pager adapter. The back button closes the screen.
 */
package com.bralatro.wmydn.activity.my.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bralatro.wmydn.activity.my.history.exchange.ExchangeHistoryFragment;
import com.bralatro.wmydn.activity.my.history.game.GameHistoryFragment;
import com.bralatro.wmydn.activity.my.history.order.OrderHistoryFragment;
import com.bralatro.wmydn.adapter.SmartFragmentStatePagerAdapter;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityHistoryBinding;

import java.util.ArrayList;

public class HistoryActivity extends BaseActivity<ActivityHistoryBinding> {

    /**
     * The pager adapter reads this list by position, so its order sets the page order.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    private void initTabs() {
        // The titles must match the fragments below one to one, in order: three titles for three
        // pages.
        String[] tabs = new String[]{"订单记录", "云电脑记录", "兑换记录"};
        // Clearing first keeps a repeated initTabs call from adding duplicate pages.
        fragments.clear();
        fragments.add(new OrderHistoryFragment());
        fragments.add(new GameHistoryFragment());
        fragments.add(new ExchangeHistoryFragment());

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
        // Called after the adapter is set, so the tab strip can pair each page with the title at
        // the same index.
        mBinding.slidingTabLayout.setViewPager(mBinding.viewPager, tabs);
    }

    private void onBackClick(View view) {
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Tabs are built on every creation; after a restore the pager hands back the saved pages.
        initTabs();
    }

    @Override
    public void initListeners() {
        mBinding.titleBar.tvTitle.setText("我的资产");

        mBinding.titleBar.back.setOnClickListener(this::onBackClick);
    }

    @Override
    protected ActivityHistoryBinding inflateBinding(LayoutInflater inflater) {
        return ActivityHistoryBinding.inflate(inflater);
    }


}
