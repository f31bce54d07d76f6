/*
 * Shows one team room in two swipeable tabs, room info and chat, and keeps it in step with the
 * server until the user leaves or a cloud game starts. Once a valid roomId arrives in the intent,
 * the presenter loads the room detail. On success, a main-looper handler polls the owner or member
 * status endpoint every three seconds. Each status reply refreshes both fragments and may open a
 * start-confirm dialog, the owner's online-check countdown or the cloud-game check. A passing
 * cloud-game check stops polling, opens HmGameActivity and closes every RoomDetailActivity, with
 * all outcomes arriving through the RoomDetailView callbacks.
 */
package com.bralatro.wmydn.activity.team.roomDetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.activity.gamePlay.gameHm.HmGameActivity;
import com.bralatro.wmydn.activity.team.bean.RoomDetailBean;
import com.bralatro.wmydn.activity.team.bean.RoomStatusBean;
import com.bralatro.wmydn.activity.team.roomDetail.chat.ChatFragment;
import com.bralatro.wmydn.activity.team.roomDetail.roomInfo.RoomInfoFragment;
import com.bralatro.wmydn.adapter.SmartFragmentStatePagerAdapter;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityRoomDetailBinding;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.bralatro.wmydn.model.YunCheckBean;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.WindowInsetsPadding;
import com.bralatro.wmydn.utils.SoftKeyboard;
import com.bralatro.wmydn.utils.StatusBarUtils;
import com.flyco.tablayout.listener.OnTabSelectListener;
import toast.ToastUtils;
import security.DecryptUtils;

import java.util.ArrayList;

/**
 * Also receives the leave and dismiss actions raised inside RoomInfoFragment through
 * RoomActionListener.
 */
public class RoomDetailActivity extends BaseActivity<ActivityRoomDetailBinding> implements RoomDetailView, RoomInfoFragment.RoomActionListener {

    private int roomId;
    /**
     * 1 marks the current user as the room owner, copied from the detail reply; every role branch
     * compares against 1, so any other value is handled as a member.
     */
    private int isOwner = 0;
    /**
     * Game config id from the detail reply, sent with the cloud-game check and passed on to
     * HmGameActivity.
     */
    private int gameId = 0;
    private RoomDetailBean detailBean;
    private RoomStatusBean statusBean;
    private RoomInfoFragment roomInfoFragment;
    private ChatFragment chatFragment;
    private RoomDetailPresenter mPresenter;
    private CommonDialog ownerCheckDialog;
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Both runnables are posted here on the main looper, the same thread the presenter's callbacks
     * are observed on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself after each request regardless of the reply, so polls go out at 0.5 s, 3.5
     * s, 6.5 s and so on after startPolling; isOwner is read on every tick to pick the endpoint.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (isOwner == 1) {
                mPresenter.pollOwnerStatus(roomId);
            } else {
                mPresenter.pollStatus(roomId);
            }
            handler.postDelayed(this, 3000);
        }
    };
    /**
     * One-second tick of the owner check: showCheckDialog sets checkCountdown to 30 and posts this
     * at once, so the first tick leaves 29 and the count reaches 0 about 29 seconds after the
     * dialog opens.
     */
    private final Runnable checkCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            checkCountdown--;
            if (checkCountdown <= 0) {
                stopCountdown();
                checkDialogShown = false;
                if (ownerCheckDialog != null && ownerCheckDialog.isResumed()) {
                    ownerCheckDialog.dismiss();
                }
                // The disband request is sent and finish is called right away, without waiting for
                // onDisbandResult.
                mPresenter.disbandRoom(roomId);
                ToastUtils.showMessage("房间已解散");
                finish();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Set once the user confirms leaving, so a later back press closes the screen without asking
     * again.
     */
    private boolean isLeave = false;
    /**
     * Guards enterCloudGame so repeated polls send one cloud-game check at a time; each failure
     * path in onCloudGameCheck clears it so a later poll can try again.
     */
    private boolean isCloudGameTriggered = false;
    /**
     * True while the owner check dialog and its countdown are active, so polls that keep reporting
     * needCheck do not open another one.
     */
    private boolean checkDialogShown = false;
    /**
     * True from showing the start-confirm dialog until the confirm or decline result returns;
     * clearing it then lets a later poll show the dialog again if the server still asks.
     */
    private boolean confirmStartShown = false;
    private int checkCountdown = 30;

    @Override
    protected ActivityRoomDetailBinding inflateBinding(LayoutInflater inflater) {
        return ActivityRoomDetailBinding.inflate(inflater);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

        // A missing extra yields 0, and any id of 0 or less closes the screen before the presenter
        // is created, which is why onDestroy null-checks mPresenter.
        roomId = getIntent().getIntExtra("roomId", 0);
        if (roomId <= 0) {
            finish();
            return;
        }
        WindowInsetsPadding.applyBottomPaddingInsets(mBinding.getRoot(), 0);
        StatusBarUtils.applyStatusBarPadding(mBinding.roomTopBar);
        mPresenter = new RoomDetailPresenter(this);
        // The fragments must exist before initTabs binds the tab layout to the pager and before
        // the detail reply calls refreshRoomInfo.
        initViewPager();
        initTabs();

        mPresenter.loadRoomDetail(roomId);
    }

    /**
     * The system back press goes through the same exit dialog as the top-bar button instead of
     * closing directly.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void initListeners() {
        mBinding.back.setOnClickListener(v -> onBackClick(v));  //返回按钮
    }

    private void onBackClick(View v) {
        showExitDialog();
    }

    @Override
    public void onLeaveRoom() {
        mPresenter.leaveRoom(roomId);
    }

    @Override
    public void onDismissRoom() {
        mPresenter.disbandRoom(roomId);
    }

    @Override
    public void onRoomDetail(boolean success, String msg, RoomDetailBean bean) {
        // Failure, a missing body or isNormal other than 1 closes the screen; the server's
        // errorMsg is shown in preference to the request message when present.
        if (!success || bean == null || bean.isNormal != 1) {
            ToastUtils.showError(bean != null && !TextUtils.isEmpty(bean.errorMsg) ? bean.errorMsg : msg);
            finish();
            return;
        }

        // 接口成功，刷新页面
        detailBean = bean;
        isOwner = bean.isOwner;
        gameId = bean.gameConfigId;
        refreshRoomInfo();
        // Polling starts only after a valid detail, so isOwner is already known when the first
        // tick chooses an endpoint.
        startPolling();
    }

    @Override
    public void onRoomStatus(boolean success, String msg, RoomStatusBean bean) {
        // Failed or empty polls are ignored; the next tick simply retries.
        if (!success || bean == null) {
            return;
        }
        if (bean.isNormal != 1) {
            // Polling is stopped before finishing so no further ticks fire for an invalid room.
            stopPolling();
            ToastUtils.showError(TextUtils.isEmpty(bean.errorMsg) ? "房间已失效" : bean.errorMsg);
            finish();
            return;
        }

        statusBean = bean;
        refreshStatus();

        // 弹窗，避免重复弹出
        if (bean.roomStatus == 2 && bean.needConfirmStart == 1 && !confirmStartShown) {
            // Shown only when roomStatus is 2 and the server asks this member to confirm; the flag
            // stays set until the chosen action's result comes back.
            confirmStartShown = true;
            CommonDialog.showWithRightButton(this, "提示", "您是否准备好开始游戏？", "暂不开始", this::declineStart, "准备开始", this::confirmStart);
        }

        // Members enter once the status carries both pinCode and cid; the guard in enterCloudGame
        // keeps later polls from resending the check.
        if (!TextUtils.isEmpty(bean.pinCode) && !TextUtils.isEmpty(bean.cid)) {
            enterCloudGame();
        }
    }

    @Override
    public void onOwnerRoomStatus(boolean success, String msg, RoomStatusBean bean) {
        if (!success || bean == null) {
            return;
        }
        if (bean.isNormal != 1) {
            stopPolling();
            ToastUtils.showError(TextUtils.isEmpty(bean.errorMsg) ? "房间已失效" : bean.errorMsg);
            finish();
            return;
        }

        statusBean = bean;
        refreshStatus();

        // 弹窗，避免重复弹出
        if (bean.needCheck == 1 && !checkDialogShown) {
            // The owner check opens when needCheck is 1 and starts the 30-second disband
            // countdown.
            showCheckDialog();
        }
        // Owners enter when roomStatus is 2 and isConfirmStart is 1, instead of waiting for
        // pinCode and cid.
        if (bean.roomStatus == 2 && bean.isConfirmStart == 1) {
            enterCloudGame();
        }
    }

    @Override
    public void onDeclineStartResult(boolean success, String msg) {
        // Cleared on success and failure alike, so the server's next status decides whether the
        // dialog appears again.
        confirmStartShown = false;
        if (!success) {
            ToastUtils.showError(msg);
        }
    }

    @Override
    public void onConfirmStartResult(boolean success, String msg) {
        confirmStartShown = false;
        if (!success) {
            ToastUtils.showError(msg);
        }
    }

    @Override
    public void onCheckContinued(boolean success, String msg) {
        // Success stops the countdown and closes the dialog; on failure only the flag is cleared,
        // so the countdown keeps running and the next poll with needCheck 1 reopens the dialog
        // with a fresh 30.
        if (success) {
            stopCountdown();
            checkDialogShown = false;
            if (ownerCheckDialog != null && ownerCheckDialog.isResumed()) {
                ownerCheckDialog.dismiss();
            }
        } else {
            checkDialogShown = false;
            ToastUtils.showError(msg);
        }
    }

    @Override
    public void onLeaveResult(boolean success, String msg) {
        if (success) {
            ToastUtils.showSuccess("您已离开房间");
            finish();
        } else {
            ToastUtils.showError(msg);
        }
    }

    @Override
    public void onDisbandResult(boolean success, String msg) {
        if (success) {
            ToastUtils.showSuccess("房间已解散");
            finish();
        } else {
            ToastUtils.showError(msg);
        }
    }

    @Override
    public void onCloudGameCheck(boolean success, String msg, YunCheckBean bean) {
        if (!success || bean == null) {
            isCloudGameTriggered = false;
            ToastUtils.showError(msg);
            return;
        }

        // The random value in the reply must verify against the logged-in member id, or 0 with no
        // login bean, and the token before the game may open.
        if (!DecryptUtils.verifyRandom(Store.getLoginInfo().loginBean != null ? Store.getLoginInfo().loginBean.memberId : 0L,
                Store.getLoginInfo().getToken(), bean.random)) {
            isCloudGameTriggered = false;
            ToastUtils.showError("无法进入游戏");
            return;
        }
        // Only channelType 2 may enter; any other type gets the recharge prompt.
        if (bean.channelType != 2) {
            isCloudGameTriggered = false;
            ToastUtils.showError("请先充值会员、时长");
            return;
        }
        // currentNum, pinCode and cid come from the latest status, falling back to 0 and empty
        // strings if none has arrived.
        stopPolling();
        int currentNum = statusBean != null ? statusBean.currentNum : 0;
        // Role 1 for the owner and 2 for a member, the same mapping given to requestCloudGame.
        HmGameActivity.startWithRoom(this, String.valueOf(gameId), isOwner == 1 ? 1 : 2, roomId, currentNum, statusBean == null ? "" : statusBean.pinCode, statusBean == null ? "" : statusBean.cid);
        // Closes every open RoomDetailActivity, this one included.
        MVPApp.getInstance().finishActivitiesOfClass(RoomDetailActivity.class);
    }

    private void initViewPager() {
        mFragments.clear();
        roomInfoFragment = new RoomInfoFragment();
        mFragments.add(roomInfoFragment);
        chatFragment = new ChatFragment();
        mFragments.add(chatFragment);
        // The adapter serves the two held instances by index, so page 0 is room info and page 1 is
        // chat.
        mBinding.viewPager.setAdapter(new SmartFragmentStatePagerAdapter(getSupportFragmentManager()) {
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

        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Hides the soft keyboard whenever a page is selected, whether by swipe or by tab.
                SoftKeyboard.hideKeyboard(RoomDetailActivity.this, mBinding.viewPager);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // This activity becomes the fragment's listener, so its leave and dismiss actions arrive
        // in onLeaveRoom and onDismissRoom.
        roomInfoFragment.setRoomId(roomId);
        roomInfoFragment.setListener(this);
        if (chatFragment != null) {
            chatFragment.setRoomId(roomId);
        }
    }

    private void initTabs() {
        // Titles follow the order of mFragments.
        String[] titles = {"组队房间", "聊天频道"};
        mBinding.sortTabLayout.setViewPager(mBinding.viewPager, titles);
        mBinding.sortTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                SoftKeyboard.hideKeyboard(RoomDetailActivity.this, mBinding.sortTabLayout);
            }
        });
    }

    private void refreshRoomInfo() {
        if (roomInfoFragment != null) {
            roomInfoFragment.showRoomDetail(detailBean, isOwner);
        }
    }

    private void refreshStatus() {
        if (roomInfoFragment != null) {
            roomInfoFragment.showRoomStatus(statusBean);
        }
        if (chatFragment != null) {
            // The chat list receives null while no status has arrived yet.
            chatFragment.showChats(statusBean == null ? null : statusBean.chatInfos);
        }
    }

    private void showCheckDialog() {
        if (checkDialogShown) {
            return;
        }
        checkDialogShown = true;
        // The countdown restarts at 30 on each opening, and removing any pending tick first keeps
        // a single tick chain running.
        checkCountdown = 30;
        ownerCheckDialog = CommonDialog.showSingleButton(this, "在线检测", "请确认是否继续等待。若30秒内未点击确认，本房间将自动解散，解散后参与者也将被移出房间。", "确认继续", this::continueCheck);
        stopCountdown();
        handler.post(checkCountdownRunnable);
    }

    private void showExitDialog() {
        if (isLeave) {
            finish();
        } else {
            // The message names the consequence by role, disband for owners and leave for members;
            // the cancel button has no action.
            CommonDialog.showWithRightButton(this, "提示", "确认要离开吗？离开当前界面将" + (isOwner == 1 ? "自动解散" : "离开房间") + "。", "取消", null, "确定", this::leaveRoom);
        }
    }

    private void continueCheck() {
        mPresenter.continueCheck(roomId);
    }

    private void confirmStart() {
        mPresenter.confirmStart(roomId);
    }

    private void declineStart() {
        mPresenter.declineStart(roomId);
    }

    private void leaveRoom() {
        // isLeave is set first so a second back press just finishes; finish is then called at once
        // without waiting for the result callback.
        isLeave = true;
        stopPolling();
        if (isOwner == 1) {
            mPresenter.disbandRoom(roomId);
        } else {
            mPresenter.leaveRoom(roomId);
        }
        finish();
    }

    private void enterCloudGame() {
        if (isCloudGameTriggered) {
            return;
        }
        isCloudGameTriggered = true;
        mPresenter.requestCloudGame(roomId, isOwner == 1 ? 1 : 2, gameId);
    }

    private void startPolling() {
        // Removing any pending tick first keeps a single poll chain even if a detail reply arrives
        // twice.
        stopPolling();
        handler.postDelayed(pollRunnable, 500);
    }

    private void stopPolling() {
        handler.removeCallbacks(pollRunnable);
    }

    private void stopCountdown() {
        handler.removeCallbacks(checkCountdownRunnable);
    }


    /**
     * Starts the screen for a room; the extra is read back in initViews.
     */
    public static void launch(Context context, int roomId) {
        Intent intent = new Intent(context, RoomDetailActivity.class);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending ticks so neither runnable fires after destruction; mPresenter is null
        // when initViews returned early.
        stopPolling();
        stopCountdown();
        if (mPresenter != null) {
            mPresenter.clearSubscriptions();
        }
    }


}
