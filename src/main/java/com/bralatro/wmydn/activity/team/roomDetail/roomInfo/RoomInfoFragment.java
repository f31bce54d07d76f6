/*
 * Shows one room's details, its member grid and an owner or member footer, and runs the room
 * actions. The host feeds it through setRoomId, setListener, showRoomDetail and showRoomStatus. A
 * detail passed before the view exists is kept and shown by initViews, while a status passed at
 * that point is dropped. Both show methods end in refreshStatus, which sets the status text,
 * rebuilds the grid through refreshMembers and, for the owner, sets up the start button. Edits,
 * kicks and starts go through RoomInfoPresenter and return through the RoomInfoView callbacks.
 * Leave and dismiss are only confirmed here and then handed to RoomActionListener.
 */
package com.bralatro.wmydn.activity.team.roomDetail.roomInfo;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bralatro.wmydn.activity.team.bean.RoomDetailBean;
import com.bralatro.wmydn.activity.team.bean.RoomStatusBean;
import com.bralatro.wmydn.base.BaseFragment;
import com.bralatro.wmydn.databinding.FragmentRoomInfoBinding;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtils;

public class RoomInfoFragment extends BaseFragment<FragmentRoomInfoBinding>
        implements RoomInfoView {

    /**
     * Shared marker for a free seat. RoomMemberAdapter binds any item that is not a RoomMember
     * with the empty-seat layout.
     */
    private static final Object EMPTY_SLOT = new Object();

    private RoomInfoPresenter mPresenter;
    private RoomMemberAdapter memberAdapter;
    /**
     * RoomMember entries followed by EMPTY_SLOT markers. The list is given to the adapter and
     * rebuilt in place by refreshMembers.
     */
    private final List<Object> memberItems = new ArrayList<>();

    /**
     * Holds the pulse on the status text. onDestroyView cancels it and sets it to null.
     */
    private ValueAnimator animator;

    /** Title and password sent in the last update request, applied once it succeeds. */
    private String pendingTitle;
    private String pendingPswd;
    /** 通知外部离开或解散房间 */
    public interface RoomActionListener {
        void onLeaveRoom();
        void onDismissRoom();
    }

    private RoomActionListener listener;

    /** 房间 ID，通过 setRoomId() 传入 */
    private int roomId;

    /** 是否为房主（1 为房主），通过 showRoomDetail() 传入 */
    private int isOwner = 0;

    /** 房间详情 */
    private RoomDetailBean detailBean;

    /** 房间当前状态 */
    private RoomStatusBean statusBean;

    @Override
    protected FragmentRoomInfoBinding inflateBinding(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup container,
                                                     @Nullable Bundle savedInstanceState) {
        return FragmentRoomInfoBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new RoomInfoPresenter(this);

        // With no login bean the ID is 0, so the "me" badge matches only members with memberId 0.
        long myMemberId = Store.getLoginInfo().loginBean != null
                ? Store.getLoginInfo().loginBean.memberId : 0L;

        memberAdapter = new RoomMemberAdapter(memberItems, myMemberId);
        // Two columns, so the seats fill row by row: 1P and 2P, then 3P and 4P.
        mBinding.rvMembers.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        mBinding.rvMembers.setAdapter(memberAdapter);
        memberAdapter.setKickListener(this::confirmKick);
        // Replays a detail stored before the view existed. No status can have been stored yet, so
        // the grid starts with empty seats only.
        if (detailBean != null) showRoomDetail(detailBean, isOwner);
    }

    // ── 编辑房间 ──────────────────────────────────────────────────────────────

    /**
     * 修改房间标题和密码
     */
    private void updateRoom(String title, String pswd) {
        // The new values are held until the request succeeds. onRoomUpdated then writes them into
        // detailBean, derives hasPswd from this pswd and shows this title. This method is reached
        // only through onEditClick, which checks detailBean.
        pendingTitle = title;
        pendingPswd  = pswd;
        // The room ID is the one from setRoomId, or 0 if it was never set.
        mPresenter.updateRoom(roomId, title, pswd);
    }

    @Override
    public void onRoomUpdated(boolean success, String message) {
        if (success) {
            ToastUtils.showSuccess("修改成功");
            if (detailBean != null) {
                detailBean.title = pendingTitle;
                detailBean.pswd  = pendingPswd;
                // An empty or null password clears the lock: "" gives 0, while any non-empty text
                // gives 1 and shows the lock icon.
                detailBean.hasPswd = !TextUtils.isEmpty(detailBean.pswd) ? 1 : 0;
                mBinding.ivLock.setVisibility(detailBean.hasPswd == 1 ? View.VISIBLE : View.GONE);
                mBinding.tvRoomTitle.setText(ImageLoader.nullToEmpty(detailBean.title));
            }
        } else {
            ToastUtils.showError(message);
        }
    }

    /**
     * Scales the view 1 → 1.2 → 1 over 600 ms and restarts without end. The caller must cancel the
     * returned animator, as onDestroyView does with the stored one.
     */
    public ValueAnimator startPulse(View view) {
        ValueAnimator anim = ValueAnimator.ofFloat(1f, 1.2f, 1f);
        anim.setDuration(600);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.RESTART);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });

        anim.start();
        return anim;
    }

    // ── 交互 ─────────────────────────────────────────────────────────────────

    public void setListener(RoomActionListener listener) {
        this.listener = listener;
    }

    /** 设置房间id */
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * 刷新房间详情
     */
    public void showRoomDetail(RoomDetailBean detail, int isOwner) {
        // Ignored for a null detail. One handed over before the view exists is kept, and
        // initViews shows it.
        if (detail == null) return;
        this.detailBean = detail;
        this.isOwner = isOwner;
        // Without a view the detail and owner flag stay stored, and initViews shows them later.
        if (mBinding == null) return;

        ImageLoader.loadResized(mBinding.ivRoomImg, detail.mainImg, 200);
        mBinding.ivLock.setVisibility(this.detailBean.hasPswd == 1 ? View.VISIBLE : View.GONE);
        mBinding.tvRoomTitle.setText(ImageLoader.nullToEmpty(this.detailBean.title));
        mBinding.tvGameName.setText(ImageLoader.nullToEmpty(this.detailBean.gameName));
        // The ID is shown as plain digits after the label, the same value that copyRoomId puts on
        // the clipboard.
        mBinding.tvRoomId.setText("房间ID：" + this.detailBean.id);


        boolean hasTutorial = !TextUtils.isEmpty(this.detailBean.teamTutorial);
        mBinding.llTutorial.setVisibility(hasTutorial ? View.VISIBLE : View.GONE);
        if (hasTutorial) {
            mBinding.tvTutorialContent.setText(this.detailBean.teamTutorial);
        }

        // 底栏内容：按是否为房主切换
        boolean owner = this.isOwner == 1;
        mBinding.llFooterOwner.setVisibility(owner ? View.VISIBLE : View.GONE);
        mBinding.llFooterMember.setVisibility(owner ? View.GONE : View.VISIBLE);

        // The field refers to the pulse started by the latest call, and onDestroyView cancels that
        // one.
        animator = startPulse(mBinding.tvPreparing);

        // If no status has arrived yet, refreshStatus falls back to preparing with nobody seated.
        refreshStatus();
    }

    /**
     * 刷新房间状态
     */
    public void showRoomStatus(RoomStatusBean status) {
        // Unlike showRoomDetail, a status that arrives before the view exists is dropped rather
        // than stored.
        if (mBinding == null || status == null) return;
        this.statusBean = status;
        refreshStatus();
    }

    @Override
    public void onMemberKicked(boolean success, String message) {
        if (success) {
            // Only a toast is shown. The grid keeps the kicked member until the next
            // showRoomStatus.
            ToastUtils.showSuccess("已将用户移出房间");
        } else {
            ToastUtils.showError(message);
        }
    }

    @Override
    public void onRoomStarted(boolean success, String message) {
        if (success) {
            if (statusBean != null) {
                // After a successful start the room is shown as waiting for confirmation (2). With
                // no status received yet, nothing changes until showRoomStatus.
                statusBean.roomStatus = 2;
                refreshStatus();
            }
        } else {
            ToastUtils.showError(message);
        }
    }

    @Override
    public void initListeners() {
        mBinding.ivCopy.setOnClickListener(this::onCopyClick);
        mBinding.ivEditRoom.setOnClickListener(this::onEditClick);

        mBinding.btnDismiss.setOnClickListener(this::confirmDismiss);
        mBinding.btnStart.setOnClickListener(this::startGame);
        mBinding.btnExit.setOnClickListener(this::confirmLeave);
    }

    /**
     * 复制房间 ID 到剪贴板
     */
    private void copyRoomId() {
        // Needs the detail for the ID. Without a clipboard service nothing is copied and no toast
        // appears.
        if (detailBean == null) return;
        android.content.ClipboardManager cm =
                (android.content.ClipboardManager) requireContext()
                        .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(android.content.ClipData.newPlainText(
                    "roomId", String.valueOf(detailBean.id)));
            ToastUtils.showSuccess("复制成功");
        }
    }

    // ── 交互 ─────────────────────────────────────────────────────────────────

    /**
     * 踢人–命令
     */
    private void kickMember(long memberId) {
        mPresenter.kickMember(roomId, memberId);
    }

    /**
     * 踢人–询问
     */
    private void confirmKick(long memberId) {
        // The kick request is sent only from the confirm button. The cancel button has no action.
        CommonDialog.showWithRightButton(requireActivity(),
                "提示", "您确定要将该参与者移出房间吗？",
                "取消", null,
                "确定", () -> kickMember(memberId));
    }

    /**
     * 开始游戏
     */
    private void startGame(View v) {
        // Starting the game calls startRoom. onRoomStarted then moves the local status to 2.
        mPresenter.startRoom(roomId);
    }

    private void leaveRoom() {
        // Leaving is not requested here but handed to the host. With no listener set, confirming
        // does nothing.
        if (listener != null) listener.onLeaveRoom();
    }

    /**
     * 离开房间–询问
     */
    private void confirmLeave(View v) {
        CommonDialog.showWithRightButton(requireActivity(),
                "提示", "您确定要离开本房间吗？",
                "取消", null,
                "确定", this::leaveRoom);
    }

    /**
     * 复制按钮点击
     */
    private void onCopyClick(View v) {
        copyRoomId();
    }

    /**
     * 编辑按钮点击
     */
    private void onEditClick(View v) {
        // The dialog is filled with the current title and password, and its result goes to
        // updateRoom.
        if (detailBean == null) return;
        RoomUpdateDialog.showRoomUpdate(requireActivity(),
                detailBean.title, detailBean.pswd,
                this::updateRoom);
    }

    private void dismissRoom() {
        if (listener != null) listener.onDismissRoom();
    }

    /**
     * 解散房间–询问
     */
    private void confirmDismiss(View v) {
        CommonDialog.showWithRightButton(requireActivity(),
                "提示", "您确定要解散本房间吗？解散后参与者也将被移出房间。",
                "取消", null,
                "确定", this::dismissRoom);
    }

    /**
     * 根据 roomStatus + isOwner 切换底栏和状态文字
     */
    private void refreshStatus() {
        // Without a status the room counts as preparing (1) with 0 seated. For the owner this
        // shows the edit button and a dimmed start button.
        int status = statusBean != null ? statusBean.roomStatus : 1;
        int current = statusBean != null ? statusBean.currentNum  : 0;

        // 编辑按钮：队长 + 准备中才显示
        mBinding.ivEditRoom.setVisibility(
                (isOwner == 1 && status == 1) ? View.VISIBLE : View.GONE);

        // 状态文字
        String statusStr;
        // 1 is preparing and 2 is waiting for confirmation. Any other value, such as 3, is shown
        // as in game.
        switch (status) {
            case 1:  statusStr = "游戏准备中…";    break;
            case 2:  statusStr = "等待参与者确认…"; break;
            default: statusStr = "游戏中…";        break;
        }
        mBinding.tvPreparing.setText(statusStr);

        // Rebuilt on every status change so that the seats and the owner's kick buttons follow the
        // current state.
        refreshMembers();

        // The start button is changed only for the owner with a known detail. A member's footer is
        // hidden by showRoomDetail anyway.
        if (isOwner != 1 || detailBean == null) return;
        // 准备中且坑位满：开始游戏按钮可用
        boolean canStart = status == 1 && current >= detailBean.num;
        mBinding.btnStart.setEnabled(canStart);
        // The label depends only on status: any status other than 1, including the in-game values,
        // reads as waiting for confirmation.
        mBinding.btnStart.setText(status == 1 ? "开始游戏" : "等待参与者确认");
        mBinding.btnStart.setAlpha(canStart ? 1f : 0.5f);
    }

    /**
     * 刷新成员列表
     * 已坐下的成员在前，空坑用 EMPTY_SLOT 占位补齐到 detailBean.num。
     */
    private void refreshMembers() {
        if (detailBean == null) return;

        memberItems.clear();

        // 已坐下的成员
        int memberCount = statusBean != null && statusBean.members != null
                ? statusBean.members.size() : 0;
        // Seated cells come from the size of the members list, but free cells come from
        // currentNum. With num 4, currentNum 3 and 3 members, the grid shows 3 members and 1 empty
        // seat.
        for (int i = 0; i < memberCount; i++) {
            memberItems.add(statusBean.members.get(i));
        }

        // 空占位补齐
        int current = statusBean != null ? statusBean.currentNum : 0;
        // A currentNum above num gives no empty seats instead of a negative count.
        int emptySlots = Math.max(0, detailBean.num - current);
        for (int i = 0; i < emptySlots; i++) {
            memberItems.add(EMPTY_SLOT);
        }

        // Owner mode is set before the notify, so every rebound cell shows or hides its kick
        // button for the current role.
        memberAdapter.setOwnerMode(isOwner == 1);
        memberAdapter.notifyDataSetChanged();
    }

    // ── 页面生命周期 ──────────────────────────────────────────────────────────

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending edit, kick or start results are dropped so they no longer touch this destroyed
        // view.
        if (mPresenter != null) mPresenter.clearSubscriptions();
        // Stops the endless pulse, which would otherwise keep scaling a view that has been torn
        // down.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
