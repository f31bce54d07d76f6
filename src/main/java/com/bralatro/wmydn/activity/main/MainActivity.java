/*
 * Hosts the main screen, a bottom tab bar whose tabs and fragments depend on
 * MVPApp.isCloudComputerDisplayed(): three tabs (home, app center, me) in cloud mode, four (home,
 * library, team, me) otherwise. initViews removes any leftover fragments, builds the tabs, then
 * runs the app update check one second later. On each resume, updateCloudMode rebuilds everything
 * only if the mode has flipped since the last build, and then the remembered tab is reselected.
 * The public methods let other code switch tabs or refresh a tab fragment, and they skip the
 * fragment call when that fragment does not exist in the current mode.
 */
package com.bralatro.wmydn.activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.resources.DrawableResources;
import com.app.resources.MVPApp;
import com.bralatro.wmydn.activity.cloudPC.cloudHome.CloudHomeFragment;
import com.bralatro.wmydn.activity.cloudPC.cloudPc.CloudPcFragment;
import com.bralatro.wmydn.activity.gamePlay.GameQueueHelper;
import com.bralatro.wmydn.activity.main.fragment.library.LibraryFragment;
import com.bralatro.wmydn.activity.main.fragment.my.MyFragment;
import com.bralatro.wmydn.activity.main.fragment.recommend.RecommendFragment;
import com.bralatro.wmydn.activity.team.TeamFragment;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityMainBinding;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.bralatro.wmydn.model.TabEntity;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.AppUpdateManager;
import com.bralatro.wmydn.utils.WindowInsetsPadding;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class MainActivity extends BaseActivity<ActivityMainBinding> implements MainView {

    private MainPresenter mPresenter;
    /**
     * Parallel to the tab entities built in setupTabs: setTabData pairs them by index, so the
     * order of adds there decides which fragment each tab shows.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Null until setupTabs first runs; updateCloudMode uses that null to tell the very first build
     * apart from a real mode switch.
     */
    private Boolean currentCloudComputerMode;
    /**
     * Index of the last selected tab, reapplied after every rebuild and on resume; reset to 0 on a
     * mode switch because index 3 exists only in the four-tab layout.
     */
    private int currentTab = 0;

    /**
     * Created lazily in setupTabs and reused across calls; they become null only when
     * updateCloudMode drops them, so a non-null field also shows which mode's tabs are live.
     */
    private CloudHomeFragment cloudHomeFragment;
    private RecommendFragment recommendFragment;
    private LibraryFragment libraryFragment;
    private TeamFragment teamFragment;
    private MyFragment myFragment;
    private CloudPcFragment cloudPcFragment;

    @Override
    protected ActivityMainBinding inflateBinding(LayoutInflater inflater) {
        return ActivityMainBinding.inflate(inflater);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new MainPresenter(this);
        // Removes fragments the FragmentManager may have restored when the activity is recreated,
        // so setupTabs does not stack new tab fragments on top of old ones.
        clearFragments();
        setupTabs();

        WindowInsetsPadding.applyBottomMarginInsets(mBinding.commonTabLayout, 0);

        // The update check is deferred by 1000 ms on this thread's Handler so it runs after the
        // first screen is set up.
        new Handler().postDelayed(this::initStartupTask, 1000);
    }

    /**
     * Appends to fragments instead of replacing it, so a rebuild must clear the list first, as
     * updateCloudMode does; here the cloud branch adds three fragments and the other branch four,
     * each including myFragment.
     */
    public void setupTabs() {
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        currentCloudComputerMode = MVPApp.isCloudComputerDisplayed();

        if (currentCloudComputerMode) {
            tabEntities.add(new TabEntity("首页", DrawableResources.tab_home_s, DrawableResources.tab_home_n));
            tabEntities.add(new TabEntity("应用中心", DrawableResources.tab_game_s, DrawableResources.tab_game_n));
            tabEntities.add(new TabEntity("我的", DrawableResources.tab_me_s, DrawableResources.tab_me_n));

            if (cloudHomeFragment == null) {
                cloudHomeFragment = new CloudHomeFragment();
            }
            if (cloudPcFragment == null) {
                cloudPcFragment = new CloudPcFragment();
            }
            fragments.add(cloudHomeFragment);
            fragments.add(cloudPcFragment);
        } else {
            tabEntities.add(new TabEntity("首页", DrawableResources.tab_home_s, DrawableResources.tab_home_n));
            tabEntities.add(new TabEntity("游戏库", DrawableResources.tab_game_s, DrawableResources.tab_game_n));
            tabEntities.add(new TabEntity("组队玩", DrawableResources.tab_team_s, DrawableResources.tab_team_n));
            tabEntities.add(new TabEntity("我的", DrawableResources.tab_me_s, DrawableResources.tab_me_n));

            if (recommendFragment == null) {
                recommendFragment = new RecommendFragment();
            }
            if (libraryFragment == null) {
                libraryFragment = new LibraryFragment();
            }
            if (teamFragment == null) {
                teamFragment = new TeamFragment();
            }
            fragments.add(recommendFragment);
            fragments.add(libraryFragment);
            fragments.add(teamFragment);
        }

        if (myFragment == null) {
            myFragment = new MyFragment();
        }
        fragments.add(myFragment);

        mBinding.commonTabLayout.setTabData(tabEntities, this, mBinding.flLayout.getId(), fragments);
        // Restores the saved selection; after a mode switch currentTab is already 0.
        mBinding.commonTabLayout.setCurrentTab(currentTab);
        mBinding.commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                currentTab = position;
                // Calls onResume on the newly selected fragment so it can refresh its content on
                // each tab switch.
                fragments.get(position).onResume();
            }
        });
    }

    public void refreshRecommendFragment() {
        if (recommendFragment != null) {
            recommendFragment.refreshDragBall();
        }
    }

    /**
     * 刷新云PC tab
     */
    public void updateCloudMode() {
        // Bails out when the view or activity is gone or state is already saved, because
        // clearFragments uses commitNow, which throws IllegalStateException after
        // onSaveInstanceState.
        if (mBinding == null || isFinishing() || isDestroyed() || getSupportFragmentManager().isStateSaved())
            return;

        boolean isCloudMode = MVPApp.isCloudComputerDisplayed();

        // Rebuilds when no mode has been recorded yet or when the mode differs; for example, a
        // recorded false and a current true triggers a rebuild, while true and true does nothing.
        if (!(currentCloudComputerMode != null && currentCloudComputerMode == isCloudMode)) {
            // Only an existing layout needs tearing down: the selection goes back to tab 0, the
            // fragments are removed, and every reference is nulled so setupTabs creates fresh
            // instances instead of reusing removed ones.
            if (currentCloudComputerMode != null) {
                mBinding.commonTabLayout.setCurrentTab(0);
                currentTab = 0;
                clearFragments();

                fragments.clear();

                recommendFragment = null;
                libraryFragment = null;
                teamFragment = null;
                myFragment = null;
                cloudHomeFragment = null;
                cloudPcFragment = null;
            }
            setupTabs();
        }
    }

    /**
     * Removes every fragment held by the support FragmentManager in one transaction; commitNow
     * finishes the removal before the caller adds the new tab fragments.
     */
    private void clearFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != null) {
                ft.remove(fragment);
            }
        }
        ft.commitNow();
    }

    @Override
    public void initListeners() {
    }

    private void initStartupTask() {
        AppUpdateManager.checkAndUpdate(this);
    }

    public void refreshMyFragment() {
        if (myFragment != null) {
            myFragment.refreshUserInfo();
        }
    }

    /**
     * Switches only when cloudPcFragment exists, which is true only while the cloud-mode tabs are
     * built; index 1 is its tab there.
     */
    public void showCloudPcTab() {
        if (cloudPcFragment != null) {
            mBinding.commonTabLayout.setCurrentTab(1);
        }
    }

    /**
     * Always selects tab 1, which is the library in normal mode but the app center in cloud mode;
     * there libraryFragment is null, so only the tab changes.
     */
    public void showLatestGames() {
        mBinding.commonTabLayout.setCurrentTab(1);
        if (libraryFragment != null) {
            libraryFragment.selectLatestSort();
        }
    }

    /**
     * Same tab switch as showLatestGames, choosing the comprehensive sort page when the library
     * exists.
     */
    public void showComprehensiveGames() {
        mBinding.commonTabLayout.setCurrentTab(1);
        if (libraryFragment != null) {
            libraryFragment.selectComprehensiveSort();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the activity directly; super is not called, and the exit dialog
        // handles leaving.
        CommonDialog.showExitGameDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs before the tab is reselected so a mode switch rebuilds the tabs first, and
        // currentTab is then already 0.
        updateCloudMode();

        // User info and the game ball are refreshed only for a logged-in user.
        if (Store.getLoginInfo().isLogin()) {
            MVPApp.getInstance().refreshGlobalUserInfo();
            GameQueueHelper.refreshGameBall();
        }

        mBinding.commonTabLayout.setCurrentTab(currentTab);

        // Resumes the recommend page explicitly on each activity resume, in addition to the call
        // made on tab selection.
        if (recommendFragment != null) {
            recommendFragment.onResume();
        }
    }
}
