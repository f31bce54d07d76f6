/*
 * Shows a review-type reward task and collects the single screenshot submitted for it. initViews
 * builds a one-element slot array, restores saved screenshot paths and the pending picker
 * position, then asks RewardDetailPresenter to load the task. The presenter answers through
 * showTaskDetail, showError, hideProgress and onRewardSubmitted. Tapping an empty slot records
 * pickingPosition and opens the image picker, and onActivityResult reads and clears that position
 * before storing the chosen path. submit needs a loaded detail, a passing ensureMobileBound check
 * and a path in every visible slot before it hands the paths to the presenter.
 */
package com.bralatro.wmydn.activity.rewardCenter.detail.review;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.luck.picture.lib.config.PictureConfig;
import com.bralatro.wmydn.activity.rewardCenter.RewardTaskUtils;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardTaskBean;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardTaskDetailBean;
import com.bralatro.wmydn.activity.rewardCenter.detail.RewardDetailPresenter;
import com.bralatro.wmydn.activity.rewardCenter.detail.RewardDetailView;
import com.bralatro.wmydn.activity.rewardCenter.detail.RewardViewHelper;
import com.bralatro.wmydn.activity.rewardCenter.detail.RewardViewHelper.ExampleImageHolder;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityRewardTaskReviewBinding;

import java.util.ArrayList;
import java.util.List;

/** 好评任务：提交 1 张截图。 */
public class RewardReviewTaskActivity extends BaseActivity<ActivityRewardTaskReviewBinding>
        implements RewardDetailView {

    /**
     * Bundle keys written in onSaveInstanceState and read back in initViews; the two must stay
     * equal or the saved state is not found.
     */
    private static final String STATE_SCREENSHOTS = "screenshotPaths";
    private static final String STATE_PICKING_POSITION = "pickingPosition";

    private String taskId;
    private RewardDetailPresenter mPresenter;
    private RewardTaskDetailBean detail;
    /**
     * One holder per screenshot, here exactly one; its indices are what pickingPosition and the
     * saved path array refer to.
     */
    private ExampleImageHolder[] slots;
    /** 当前正在选图的槽位；用于系统选图返回后，即使 Activity 重建也能定位 */
    private int pickingPosition = -1;

    @Override
    protected ActivityRewardTaskReviewBinding inflateBinding(LayoutInflater inflater) {
        return ActivityRewardTaskReviewBinding.inflate(inflater);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The array must exist before bindSlotClicks and the restore step, since both index into
        // it.
        slots = new ExampleImageHolder[]{
                new ExampleImageHolder(mBinding.slot1Root, mBinding.slot1Title, mBinding.slot1ImageBox,
                        mBinding.slot1Image, mBinding.slot1Placeholder, mBinding.slot1Delete)
        };
        bindSlotClicks();
        // 恢复已上传截图路径
        if (savedInstanceState != null) {
            String[] paths = savedInstanceState.getStringArray(STATE_SCREENSHOTS);
            // A saved array whose length differs from the slot count is ignored and the slots keep
            // their current paths; null entries become "" so the empty checks in onSlotClicked and
            // submit treat them as missing.
            if (paths != null && paths.length == slots.length) {
                for (int i = 0; i < slots.length; i++) {
                    slots[i].path = paths[i] == null ? "" : paths[i];
                }
            }
            // Restored so that a picker result delivered after the Activity is recreated still
            // lands in the slot that started it.
            pickingPosition = savedInstanceState.getInt(STATE_PICKING_POSITION, -1);
        }
        // Bound once here so restored paths are shown before the task detail arrives.
        for (ExampleImageHolder slot : slots) {
            RewardViewHelper.bindImageSlot(slot);
        }
        taskId = getIntent().getStringExtra(RewardTaskUtils.EXTRA_TASK_ID);
        mPresenter = new RewardDetailPresenter(this);
        // The outcome comes back through showTaskDetail on success or showError on failure.
        mPresenter.loadTaskDetail(RewardTaskBean.TYPE_REVIEW, taskId);
    }

    private void bindSlotClicks() {
        for (int i = 0; i < slots.length; i++) {
            final int position = i;
            slots[i].imageBox.setOnClickListener(v -> onSlotClicked(position));
            // Clearing the path to "" makes the next tap on the box open the picker instead of the
            // preview.
            slots[i].btnDelete.setOnClickListener(v -> {
                ExampleImageHolder slot = slots[position];
                slot.path = "";
                RewardViewHelper.bindImageSlot(slot);
            });
        }
    }

    @Override
    public void initListeners() {
        mBinding.back.setOnClickListener(v -> finish());
        // Before the detail loads, this passes null as the video to play.
        mBinding.llDemoVideo.setOnClickListener(v ->
                RewardViewHelper.playDemoVideo(this, detail == null ? null : detail.demoVideo));
        mBinding.btnSubmit.setOnClickListener(v -> submit());
    }

    @Override
    public void showTaskDetail(RewardTaskDetailBean taskDetail) {
        // A null detail closes the screen, as there is nothing to show or submit against.
        if (taskDetail == null) {
            finish();
            return;
        }
        detail = taskDetail;
        mBinding.tvTaskTitle.setText(TextUtils.isEmpty(taskDetail.taskName)
                ? "任务详情" : taskDetail.taskName);
        // The label is 领, then whatever RewardTaskUtils.orDefaultZero returns for rewardDuration,
        // then 分钟速进时长.
        mBinding.tvReward.setText("领" + RewardTaskUtils.orDefaultZero(taskDetail.rewardDuration) + "分钟速进时长");
        RewardViewHelper.bindCopyRow(this, mBinding.llCopyItem, mBinding.tvCopyContent, mBinding.btnCopy,
                taskDetail.replicableContent);
        mBinding.llDemoVideoSection.setVisibility(TextUtils.isEmpty(taskDetail.demoVideo)
                ? View.GONE : View.VISIBLE);
        RewardViewHelper.showExampleImages(this, mBinding.llDemoImagesSection,
                mBinding.llExampleImages, taskDetail.demoImageList);
        showScreenshotSection();
    }

    private void showScreenshotSection() {
        mBinding.llScreenshotsSection.setVisibility(View.VISIBLE);
        for (ExampleImageHolder slot : slots) {
            // A slot only counts once marked visible: submit skips invisible slots and
            // onActivityResult drops results aimed at them.
            slot.visible = true;
            RewardViewHelper.bindImageSlot(slot);
        }
    }

    private void onSlotClicked(int position) {
        // An empty slot opens the picker; a filled one previews its image instead.
        if (TextUtils.isEmpty(slots[position].path)) {
            startPicking(position);
        } else {
            RewardViewHelper.previewImage(this, slots[position].path, slots[position].image);
        }
    }

    private void startPicking(int position) {
        // While one pick is pending, further taps are ignored; the position is reset only in
        // onActivityResult.
        if (pickingPosition >= 0) {
            return; // 防重复拉起
        }
        pickingPosition = position;
        RewardViewHelper.openImagePicker(this);
    }

    private void submit() {
        // Tapping submit before the detail has loaded does nothing.
        if (detail == null) {
            return;
        }
        if (!RewardTaskUtils.ensureMobileBound(this)) {
            return;
        }
        List<String> uploadPaths = new ArrayList<>();
        // Paths are gathered in slot order; the first visible slot with no path stops the submit
        // with a hint naming that slot's title, and nothing is uploaded.
        for (int i = 0; i < slots.length; i++) {
            if (!slots[i].visible) {
                continue;
            }
            if (TextUtils.isEmpty(slots[i].path)) {
                focusMissingSlot(i);
                return;
            }
            uploadPaths.add(slots[i].path);
        }
        // Empty only when no slot is visible, in which case nothing is sent.
        if (uploadPaths.isEmpty()) {
            return;
        }
        // The button stays disabled with the uploading text until hideProgress restores it, so it
        // cannot be tapped again meanwhile.
        mBinding.btnSubmit.setEnabled(false);
        mBinding.btnSubmit.setText("上传中…");
        showLoading();
        mPresenter.submitWithImages(RewardTaskBean.TYPE_REVIEW, taskId, uploadPaths);
    }

    public void focusMissingSlot(int pos) {
        mBinding.btnSubmit.setEnabled(true);
        mBinding.btnSubmit.setText("确认提交");
        // An out-of-range or hidden position only resets the button, with no hint.
        if (pos >= 0 && pos < slots.length && slots[pos].visible) {
            toast.ToastUtils.showMessage("请上传：" + slots[pos].title.getText());
            View root = slots[pos].root;
            // The rectangle is in the root's own coordinates and covers its full size, so the
            // whole slot is brought on screen; false lets the scroll animate.
            root.requestRectangleOnScreen(new Rect(0, 0, root.getWidth(), root.getHeight()), false);
        }
    }

    @Override
    public void hideProgress() {
        dismissLoading();
        mBinding.btnSubmit.setEnabled(true);
        mBinding.btnSubmit.setText("确认提交");
    }

    @Override
    public void showError(Throwable error) {
        // The button is restored first; if the detail never loaded, the screen closes, since it
        // cannot be used without one.
        hideProgress();
        super.showError(error);
        if (detail == null) {
            finish();
        }
    }

    @Override
    public void showErrorMessage(String message) {
        toast.ToastUtils.showMessage(message);
    }

    @Override
    public void onRewardSubmitted() {
        // On success the screen closes after the toast.
        hideProgress();
        toast.ToastUtils.showSuccess("提交成功，等待审核");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to the superclass.
        if (requestCode != PictureConfig.CHOOSE_REQUEST) {
            return;
        }
        int position = pickingPosition;
        // The position is cleared before any check so that a cancelled or failed pick still lets a
        // later tap open the picker.
        pickingPosition = -1;
        // The position is checked against the slot range and visibility because it may have come
        // from a restored Bundle.
        if (resultCode != RESULT_OK || data == null || position < 0
                || position >= slots.length || !slots[position].visible) {
            return;
        }
        String picked = RewardViewHelper.getSelectedImagePath(data);
        if (TextUtils.isEmpty(picked)) {
            // An unreadable selection leaves the slot empty and asks for another choice.
            toast.ToastUtils.showMessage("未能读取所选图片，请重新选择");
            return;
        }
        slots[position].path = picked;
        RewardViewHelper.bindImageSlot(slots[position]);
    }

    @Override
    protected void onDestroy() {
        // mPresenter is still null if the Activity is destroyed before initViews ran, hence the
        // check.
        if (mPresenter != null) {
            mPresenter.clearSubscriptions();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Paths are saved in slot order, together with the pending picker position, for initViews
        // to restore.
        String[] paths = new String[slots.length];
        for (int i = 0; i < slots.length; i++) {
            paths[i] = slots[i].path;
        }
        outState.putStringArray(STATE_SCREENSHOTS, paths);
        outState.putInt(STATE_PICKING_POSITION, pickingPosition);
        super.onSaveInstanceState(outState);
    }

}
