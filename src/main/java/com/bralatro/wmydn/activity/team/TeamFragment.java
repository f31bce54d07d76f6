/*
 * Shows a two-page pager, with a game list on page 0 and a room list on page 1, above a banner for
 * the room the logged-in user is preparing in. Each onResume while logged in schedules one fetch
 * through TeamPresenter a second later. The presenter calls back into onPreparingRoomLoaded, which
 * fills the banner and stores preparingRoom for the enter, dismiss and exit buttons. Dismiss and
 * exit go through a confirmation dialog, and on success they clear the banner and refresh the room
 * page. Picking a game switches to the room page and filters it by that game.
 */
package com.bralatro.wmydn.activity.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bralatro.wmydn.activity.team.bean.RoomBean;
import com.bralatro.wmydn.activity.team.bean.TeamGameBean;
import com.bralatro.wmydn.activity.team.fragment.game.TeamGameFragment;
import com.bralatro.wmydn.activity.team.fragment.room.RoomListFragment;
import com.bralatro.wmydn.activity.team.roomDetail.RoomDetailActivity;
import com.bralatro.wmydn.adapter.SmartFragmentStatePagerAdapter;
import com.bralatro.wmydn.base.BaseFragment;
import com.bralatro.wmydn.databinding.FragmentTeamBinding;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.FocusManager;
import com.bralatro.wmydn.utils.ImageLoader;
import com.bralatro.wmydn.utils.StatusBarUtils;

import java.util.ArrayList;

import toast.ToastUtils;

public class TeamFragment extends BaseFragment<FragmentTeamBinding> implements TeamView, TeamGameFragment.OnGameSelectListener {

    private TeamPresenter mPresenter;
    private TeamGameFragment gameFragment;
    private RoomListFragment roomFragment;
    /**
     * Room currently shown in the banner; while it is null the banner is hidden and the enter,
     * dismiss and exit handlers return without doing anything.
     */
    private RoomBean preparingRoom;
    /**
     * Page order is fixed: index 0 is the game list and index 1 the room list, which is what the
     * hard-coded index 1 lookups and the two tab titles rely on.
     */
    private final ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Kept as one instance so removeCallbacks can find and cancel the exact Runnable that was
     * posted.
     */
    private final Runnable preparingRoomRunnable = this::refreshPreparingRoom;

    private void schedulePreparingRoomRefresh() {
        // Cancelling before posting leaves at most one pending fetch, even when onResume fires
        // several times within the one-second delay.
        mBinding.getRoot().removeCallbacks(preparingRoomRunnable);
        mBinding.getRoot().postDelayed(preparingRoomRunnable, 1000);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new TeamPresenter(this);
        // Assigns the inherited focusManager field, since this class does not declare it.
        focusManager = FocusManager.getInstance();

        StatusBarUtils.fitStatusBar(mBinding.sortTabLayout);
        // The pager is given its two pages before setupTabLayout attaches the tab strip to it.
        setupViewPager();
        setupTabLayout();
    }

    @Override
    protected FragmentTeamBinding inflateBinding(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentTeamBinding.inflate(inflater, container, false);
    }

    private void setupTabLayout() {
        // Two titles, matching the two pages added in setupViewPager, in the same order.
        String[] titles = {"游戏列表", "房间列表"};
        mBinding.sortTabLayout.setViewPager(mBinding.viewPager, titles);
    }

    private void setupViewPager() {
        // Clearing first keeps the list at exactly two pages if the views are set up again.
        mFragments.clear();
        gameFragment = new TeamGameFragment();
        roomFragment = new RoomListFragment();
        mFragments.add(gameFragment);
        mFragments.add(roomFragment);

        // getItem hands back the pre-built instances, while other methods reach page 1 through
        // getRegisteredFragment, which returns whatever instance the adapter currently holds.
        mBinding.viewPager.setAdapter(new SmartFragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @androidx.annotation.NonNull
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        });

        gameFragment.setOnGameSelectListener(this);
    }

    @Override
    public void initListeners() {
        mBinding.btnEnter.setOnClickListener(this::onEnterRoomClick);
        mBinding.btnDismiss.setOnClickListener(this::onDismissRoomClick);
        mBinding.btnExit.setOnClickListener(this::onExitRoomClick);
    }

    private void refreshPreparingRoom() {
        // The delayed Runnable can fire after the view is gone, so a null binding skips the
        // request.
        if (mBinding == null) return;
        mPresenter.fetchPreparingRoom();
    }

    private void onEnterRoomClick(View v) {
        if (preparingRoom == null) return;
        RoomDetailActivity.launch(getActivity(), preparingRoom.id);
    }

    private void onDismissRoomClick(View v) {
        if (preparingRoom == null) return;
        CommonDialog.showWithRightButton(getActivity(), "提示", "您确定要解散本房间吗？解散后参与者也将被移出房间。", "取消", null, "确定",
                this::confirmDismissRoom);
    }

    private void confirmDismissRoom() {
        // Checked again because the banner can be cleared while the confirmation dialog is still
        // open.
        if (preparingRoom == null) return;
        mPresenter.dismissRoom(preparingRoom.id);
    }

    private void onExitRoomClick(View v) {
        if (preparingRoom == null) return;
        CommonDialog.showWithRightButton(getActivity(), "提示", "您确定要离开本房间吗？", "取消", null, "确定",
                this::leavePreparingRoom);
    }

    private void leavePreparingRoom() {
        if (preparingRoom == null) return;
        mPresenter.leaveRoom(preparingRoom.id);
    }

    private void refreshRoomList() {
        if (mBinding == null || mBinding.viewPager.getAdapter() == null) return;
        // Index 1 is the room list; the result is null when the adapter has not registered that
        // page.
        Fragment roomPage = ((SmartFragmentStatePagerAdapter) mBinding.viewPager.getAdapter()).getRegisteredFragment(1);
        // Refresh only a page that is attached, so a page that is not created or is detached is
        // left alone.
        if (roomPage instanceof RoomListFragment && roomPage.isAdded()) {
            ((RoomListFragment) roomPage).refresh();
        }
    }

    private void showPreparingRoom(RoomBean room) {
        // The field is set before the null check, so hiding the banner also disables the three
        // buttons.
        this.preparingRoom = room;
        if (room == null) {
            mBinding.llPreparing.setVisibility(View.GONE);
            return;
        }
        mBinding.llPreparing.setVisibility(View.VISIBLE);
        ImageLoader.loadResized(mBinding.ivPreparingGame, room.mainImg, 400);
        mBinding.tvPreparingGameName.setText(ImageLoader.nullToEmpty(room.gameName));
        mBinding.tvPreparingStatus.setText("准备中");
        // Only a value of exactly 1 counts as owner. The owner sees dismiss, and everyone else,
        // including a value of 0, sees exit.
        boolean isOwner = room.isOwner == 1;
        mBinding.btnDismiss.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        mBinding.btnExit.setVisibility(isOwner ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPreparingRoomLoaded(RoomBean room) {
        showPreparingRoom(room);
    }

    @Override
    public void onLeaveRoomResult(boolean success, String msg) {
        // After a successful leave the banner is cleared and the room list reloaded so the room's
        // member count is updated; on failure only the message is shown.
        if (success) {
            ToastUtils.showSuccess("您已离开房间");
            showPreparingRoom(null);
            refreshRoomList();
        } else
            ToastUtils.showError(msg);
    }

    @Override
    public void onDismissRoomResult(boolean success, String msg) {
        if (success) {
            ToastUtils.showSuccess("房间已解散");
            // Same path as leaving: clear the banner, then reload page 1.
            showPreparingRoom(null);
            refreshRoomList();
        } else
            ToastUtils.showError(msg);
    }

    @Override
    public void onGameSelected(TeamGameBean game) {
        if (game == null) return;
        // 游戏点击后切到房间列表并按游戏筛选
        mBinding.viewPager.setCurrentItem(1);
        // If page 1 has not been registered yet, the page is still switched but no filter is
        // applied.
        Fragment roomPage = ((SmartFragmentStatePagerAdapter) mBinding.viewPager.getAdapter()).getRegisteredFragment(1);
        if (roomPage instanceof RoomListFragment) {
            ((RoomListFragment) roomPage).setGameFilter(game);
        }
    }

    @Override
    public void onDestroyView() {
        if (mBinding != null) {
            // Cancels the pending delayed fetch before the view is torn down.
            mBinding.getRoot().removeCallbacks(preparingRoomRunnable);
        }
        super.onDestroyView();
        if (mPresenter != null) {
            // Clears the presenter's request subscriptions once the view is gone.
            mPresenter.clearSubscriptions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Store.getLoginInfo().isLogin()) {
            schedulePreparingRoomRefresh();
        } else {
            // When logged out, the banner is hidden and preparingRoom reset instead of scheduling
            // a fetch.
            showPreparingRoom(null);
        }
    }
}
