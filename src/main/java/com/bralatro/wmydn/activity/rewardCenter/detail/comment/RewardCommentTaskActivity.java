/*
 * A screen for one comment-type reward task, which loads the task's detail through
 * RewardDetailPresenter, shows it, and has the user fill two screenshot slots before uploading
 * them. The presenter calls back into showTaskDetail, showError, showErrorMessage and
 * onRewardSubmitted. The slots array is the shared state: clicks, picker results, saved state and
 * submit all read or write each slot's path and visible flag. pickingPosition links the picker
 * launch to its result in onActivityResult, and both are kept in the saved-instance Bundle so they
 * survive the activity being recreated.
 */
package com.bralatro.wmydn.activity.rewardCenter.detail.comment;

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
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityRewardTaskCommentBinding;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtils;

public class RewardCommentTaskActivity extends BaseActivity<ActivityRewardTaskCommentBinding> implements RewardDetailView {

    private static final String STATE_PICKING_POSITION = "pickingPosition";
    private static final String STATE_SCREENSHOTS = "screenshotPaths";

    private RewardDetailPresenter mPresenter;
    private String taskId;
    /**
     * The index of the slot waiting for a picker result, or -1 when no pick is pending; it allows
     * only one pick at a time.
     */
    private int pickingPosition = -1;

    /**
     * Stays null until showTaskDetail receives data, and submit and showError both check this.
     */
    private RewardTaskDetailBean detail;

    private RewardViewHelper.ExampleImageHolder[] slots;

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Slot order sets the indexes used in the saved array, in the picker result and in
        // highlightMissingSlot.
        slots = new RewardViewHelper.ExampleImageHolder[]{
                new RewardViewHelper.ExampleImageHolder(mBinding.slot1Root, mBinding.slot1Title,
                        mBinding.slot1ImageBox, mBinding.slot1Image, mBinding.slot1Placeholder,
                        mBinding.slot1Delete),
                new RewardViewHelper.ExampleImageHolder(mBinding.slot2Root, mBinding.slot2Title,
                        mBinding.slot2ImageBox, mBinding.slot2Image, mBinding.slot2Placeholder,
                        mBinding.slot2Delete)
        };
        bindSlotClicks();

        // Saved paths are restored only if the array has exactly one entry per slot, and null
        // entries become "" so the empty checks still apply.
        if (savedInstanceState != null) {
            String[] paths = savedInstanceState.getStringArray(STATE_SCREENSHOTS);
            if (paths != null && paths.length == slots.length) {
                for (int i = 0; i < slots.length; i++) {
                    slots[i].path = paths[i] == null ? "" : paths[i];
                }
            }
            pickingPosition = savedInstanceState.getInt(STATE_PICKING_POSITION, -1);
        }
        // Slots are bound after the restore so the views show the restored paths.
        for (RewardViewHelper.ExampleImageHolder slot : slots) {
            RewardViewHelper.bindImageSlot(slot);
        }

        taskId = getIntent().getStringExtra(RewardTaskUtils.EXTRA_TASK_ID);
        mPresenter = new RewardDetailPresenter(this);
        mPresenter.loadTaskDetail(RewardTaskBean.TYPE_COMMENT, taskId);
    }

    @Override
    public void initListeners() {
        mBinding.back.setOnClickListener(v -> finish());
        // Before the detail loads, this passes null as the video.
        mBinding.llDemoVideo.setOnClickListener(v -> RewardViewHelper.playDemoVideo(this,
                detail == null ? null : detail.demoVideo));
        mBinding.btnSubmit.setOnClickListener(v -> submit());
    }

    @Override
    protected ActivityRewardTaskCommentBinding inflateBinding(LayoutInflater inflater) {
        return ActivityRewardTaskCommentBinding.inflate(inflater);
    }

    @Override
    public void showTaskDetail(RewardTaskDetailBean data) {
        if (data == null) {
            finish();
            return;
        }
        detail = data;
        mBinding.tvTaskTitle.setText(TextUtils.isEmpty(data.taskName) ? "任务详情" : data.taskName);
        mBinding.tvReward.setText("领" + RewardTaskUtils.orDefaultZero(data.rewardDuration) + "分钟速进时长");

        RewardViewHelper.bindCopyRow(this, mBinding.llCopyItem, mBinding.tvCopyContent,
                mBinding.btnCopy, data.replicableContent);

        // The demo video row is hidden when demoVideo is empty.
        mBinding.llDemoVideoSection.setVisibility(TextUtils.isEmpty(data.demoVideo) ? View.GONE : View.VISIBLE);

        RewardViewHelper.showExampleImages(this, mBinding.llDemoImagesSection, mBinding.llExampleImages,
                data.demoImageList);

        // Slots become visible only once detail arrives, and submit and onActivityResult both
        // require the visible flag.
        showScreenshotsSection();
    }

    @Override
    public void showError(Throwable throwable) {
        hideProgress();
        super.showError(throwable);
        // The screen closes only when the detail never loaded; errors after that, such as a failed
        // upload, leave it open with the button reset.
        if (detail == null) {
            finish();
        }
    }

    @Override
    public void showErrorMessage(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void onRewardSubmitted() {
        hideProgress();
        ToastUtils.showSuccess("提交成功，等待审核");
        finish();
    }

    @Override
    public void hideProgress() {
        dismissLoading();
        mBinding.btnSubmit.setEnabled(true);
        mBinding.btnSubmit.setText("确认提交");
    }

    /**
     * 展示「添加截图」区域，并将所有槽位设为可见。
     */
    private void showScreenshotsSection() {
        mBinding.llScreenshotsSection.setVisibility(View.VISIBLE);
        for (RewardViewHelper.ExampleImageHolder slot : slots) {
            slot.visible = true;
            RewardViewHelper.bindImageSlot(slot);
        }
    }

    /**
     * index is copied per loop pass so each listener targets its own slot; delete resets the path
     * to "" and rebinds the slot.
     */
    private void bindSlotClicks() {
        for (int i = 0; i < slots.length; i++) {
            final int index = i;
            slots[i].imageBox.setOnClickListener(v -> onSlotClick(index));
            slots[i].btnDelete.setOnClickListener(v -> {
                slots[index].path = "";
                RewardViewHelper.bindImageSlot(slots[index]);
            });
        }
    }

    /**
     * An empty slot opens the picker, while a filled one opens a preview of its image.
     */
    private void onSlotClick(int index) {
        if (TextUtils.isEmpty(slots[index].path)) {
            startPicking(index);
        } else {
            RewardViewHelper.previewImage(this, slots[index].path, slots[index].image);
        }
    }

    private void startPicking(int position) {
        // A second tap while a pick is pending is ignored, so it can't redirect the result to
        // another slot.
        if (pickingPosition >= 0) {
            return;
        }
        pickingPosition = position;
        RewardViewHelper.openImagePicker(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PictureConfig.CHOOSE_REQUEST) {
            return;
        }
        // The guard is reset before any check, so a cancel, missing data or bad index still frees
        // the picker for the next tap.
        int position = pickingPosition;
        pickingPosition = -1;
        if (resultCode != RESULT_OK || data == null || position < 0 || position >= slots.length
                || !slots[position].visible) {
            return;
        }
        String path = RewardViewHelper.getSelectedImagePath(data);
        // If the path is unreadable, the slot keeps its old contents and the user is asked to pick
        // again.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast("未能读取所选图片，请重新选择");
            return;
        }
        slots[position].path = path;
        RewardViewHelper.bindImageSlot(slots[position]);
    }

    @Override
    protected void onDestroy() {
        // Clears the presenter's subscriptions before the activity is torn down.
        if (mPresenter != null) {
            mPresenter.clearSubscriptions();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Paths are saved in slot order, with pickingPosition, so a picker result that arrives
        // after recreation still fills the right slot.
        String[] paths = new String[slots.length];
        for (int i = 0; i < slots.length; i++) {
            paths[i] = slots[i].path;
        }
        outState.putStringArray(STATE_SCREENSHOTS, paths);
        outState.putInt(STATE_PICKING_POSITION, pickingPosition);
        super.onSaveInstanceState(outState);
    }

    private void submit() {
        // Submit does nothing until the detail has loaded.
        if (detail == null) {
            return;
        }
        if (!RewardTaskUtils.ensureMobileBound(this)) {
            return;
        }
        // Each visible slot must have a path, and the first empty one stops the submit; for
        // example, slot 0 filled and slot 1 empty calls highlightMissingSlot(1) and sends nothing.
        List<String> filePaths = new ArrayList<>();
        for (int i = 0; i < slots.length; i++) {
            if (!slots[i].visible) {
                continue;
            }
            if (TextUtils.isEmpty(slots[i].path)) {
                highlightMissingSlot(i);
                return;
            }
            filePaths.add(slots[i].path);
        }
        // If no slot is visible, the list is empty and the method returns with no message.
        if (filePaths.isEmpty()) {
            return;
        }
        // The button stays disabled during the upload until hideProgress or highlightMissingSlot
        // restores it.
        mBinding.btnSubmit.setEnabled(false);
        mBinding.btnSubmit.setText("上传中…");
        showLoading();
        mPresenter.submitWithImages(RewardTaskBean.TYPE_COMMENT, taskId, filePaths);
    }

    /**
     * The button is reset first, then out-of-range or hidden positions are ignored; the toast
     * names the slot by its title text.
     */
    public void highlightMissingSlot(int position) {
        mBinding.btnSubmit.setEnabled(true);
        mBinding.btnSubmit.setText("确认提交");
        if (position < 0 || position >= slots.length) {
            return;
        }
        if (!slots[position].visible) {
            return;
        }
        ToastUtils.showToast("请上传：" + slots[position].title.getText());
        View root = slots[position].root;
        // Passing the root's own bounds asks its scrolling parents to bring the whole slot on
        // screen, and false means the scroll need not be immediate.
        root.requestRectangleOnScreen(new Rect(0, 0, root.getWidth(), root.getHeight()), false);
    }

}
