/*
 * Shows a follow-type reward task and collects one screenshot for each visible slot before
 * submitting them for review. initViews wraps ten layout slots in holders, restores any saved
 * image paths and pending pick index, and asks the presenter for the task detail. showTaskDetail
 * then makes slots visible in pairs for each platform account present and refreshes the screenshot
 * area. Tapping an empty slot records its index in pickingPosition and opens the picker, and
 * onActivityResult writes the chosen path back into that slot. submit gathers the visible slots'
 * paths in index order for the presenter, and the submit, progress and error callbacks restore or
 * close the page.
 */
package com.bralatro.wmydn.activity.rewardCenter.detail.follow;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luck.picture.lib.config.PictureConfig;
import com.bralatro.wmydn.activity.rewardCenter.RewardTaskUtils;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardTaskBean;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardTaskDetailBean;
import com.bralatro.wmydn.activity.rewardCenter.detail.RewardDetailPresenter;
import com.bralatro.wmydn.activity.rewardCenter.detail.RewardDetailView;
import com.bralatro.wmydn.activity.rewardCenter.detail.RewardViewHelper;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityRewardTaskFollowBinding;
import toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟随类悬赏任务详情（类型 "3"）：按平台账号展示截图槽，上传截图后提交审核。
 */
public class RewardFollowTaskActivity extends BaseActivity<ActivityRewardTaskFollowBinding> implements RewardDetailView {

    /**
     * Bundle key for the per-slot path array written in onSaveInstanceState and read in initViews.
     */
    private static final String STATE_SCREENSHOTS = "screenshotPaths";
    /**
     * Bundle key for the slot index awaiting a picker result.
     */
    private static final String STATE_PICKING_POSITION = "pickingPosition";

    private String taskId;
    private RewardTaskDetailBean detail;
    private RewardDetailPresenter mPresenter;

    /**
     * Fixed layout of ten holders: bindAccountSection gives indices 0-1 to the first platform, 2-3
     * to the second, and so on up to 8-9.
     */
    private RewardViewHelper.ExampleImageHolder[] slots;
    /**
     * -1 means no picker result is awaited; otherwise it holds the slot index that the next
     * CHOOSE_REQUEST result fills.
     */
    private int pickingPosition = -1;

    @Override
    protected ActivityRewardTaskFollowBinding inflateBinding(LayoutInflater inflater) {
        return ActivityRewardTaskFollowBinding.inflate(inflater);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The order of this array must match the platform index ranges passed to
        // bindPlatformSlots.
        slots = new RewardViewHelper.ExampleImageHolder[]{
                new RewardViewHelper.ExampleImageHolder(mBinding.slot1Root, mBinding.slot1Title, mBinding.slot1ImageBox,
                        mBinding.slot1Image, mBinding.slot1Placeholder, mBinding.slot1Delete),
                new RewardViewHelper.ExampleImageHolder(mBinding.slot2Root, mBinding.slot2Title, mBinding.slot2ImageBox,
                        mBinding.slot2Image, mBinding.slot2Placeholder, mBinding.slot2Delete),
                new RewardViewHelper.ExampleImageHolder(mBinding.slot3Root, mBinding.slot3Title, mBinding.slot3ImageBox,
                        mBinding.slot3Image, mBinding.slot3Placeholder, mBinding.slot3Delete),
                new RewardViewHelper.ExampleImageHolder(mBinding.slot4Root, mBinding.slot4Title, mBinding.slot4ImageBox,
                        mBinding.slot4Image, mBinding.slot4Placeholder, mBinding.slot4Delete),
                new RewardViewHelper.ExampleImageHolder(mBinding.slot5Root, mBinding.slot5Title, mBinding.slot5ImageBox,
                        mBinding.slot5Image, mBinding.slot5Placeholder, mBinding.slot5Delete),
                new RewardViewHelper.ExampleImageHolder(mBinding.slot6Root, mBinding.slot6Title, mBinding.slot6ImageBox,
                        mBinding.slot6Image, mBinding.slot6Placeholder, mBinding.slot6Delete),
                new RewardViewHelper.ExampleImageHolder(mBinding.slot7Root, mBinding.slot7Title, mBinding.slot7ImageBox,
                        mBinding.slot7Image, mBinding.slot7Placeholder, mBinding.slot7Delete),
                new RewardViewHelper.ExampleImageHolder(mBinding.slot8Root, mBinding.slot8Title, mBinding.slot8ImageBox,
                        mBinding.slot8Image, mBinding.slot8Placeholder, mBinding.slot8Delete),
                new RewardViewHelper.ExampleImageHolder(mBinding.slot9Root, mBinding.slot9Title, mBinding.slot9ImageBox,
                        mBinding.slot9Image, mBinding.slot9Placeholder, mBinding.slot9Delete),
                new RewardViewHelper.ExampleImageHolder(mBinding.slot10Root, mBinding.slot10Title, mBinding.slot10ImageBox,
                        mBinding.slot10Image, mBinding.slot10Placeholder, mBinding.slot10Delete)
        };
        bindSlotClicks();
        if (savedInstanceState != null) {
            String[] saved = savedInstanceState.getStringArray(STATE_SCREENSHOTS);
            // Saved paths are restored only when the array length matches the slot count; a null
            // entry becomes "" so the TextUtils.isEmpty checks treat it as empty.
            if (saved != null && saved.length == slots.length) {
                for (int i = 0; i < slots.length; i++) {
                    slots[i].path = saved[i] == null ? "" : saved[i];
                }
            }
            // Restoring the pending index lets a picker result that arrives after the activity is
            // recreated still land in the right slot.
            pickingPosition = savedInstanceState.getInt(STATE_PICKING_POSITION, -1);
        }
        // Slots are drawn once here with their restored paths; their visibility is only set once
        // the detail arrives.
        for (RewardViewHelper.ExampleImageHolder slot : slots) {
            RewardViewHelper.bindImageSlot(slot);
        }
        mPresenter = new RewardDetailPresenter(this);
        taskId = getIntent().getStringExtra(RewardTaskUtils.EXTRA_TASK_ID);
        // The result comes back through the RewardDetailView callbacks below, either
        // showTaskDetail or showError.
        mPresenter.loadTaskDetail(RewardTaskBean.TYPE_FOLLOW, taskId);
    }

    @Override
    public void initListeners() {
        mBinding.back.setOnClickListener(this::onBackClick);
        mBinding.llDemoVideo.setOnClickListener(this::onDemoVideoClick);
        mBinding.btnSubmit.setOnClickListener(this::onSubmitClick);
    }

    /**
     * 绑定每个截图格子的点击：有图预览，无图选图；删除按钮清空该格子。
     */
    private void bindSlotClicks() {
        for (int i = 0; i < slots.length; i++) {
            // The lambdas capture a per-iteration final copy, so each slot's listeners keep their
            // own index.
            final int position = i;
            slots[i].imageBox.setOnClickListener(v -> onSlotTapped(position));
            slots[i].btnDelete.setOnClickListener(v -> onDeleteSlot(position));
        }
    }

    /**
     * 截图格子点击：未选图则选图，已选图则预览。
     */
    private void onSlotTapped(int position) {
        if (TextUtils.isEmpty(slots[position].path)) {
            startPicking(position);
        } else {
            RewardViewHelper.previewImage(this, slots[position].path, slots[position].image);
        }
    }

    /** 拉起选图，记下当前要回填的截图格子。 */
    private void startPicking(int position) {
        if (pickingPosition >= 0) {
            // 上一次选图尚未返回，避免覆盖错位
            return;
        }
        pickingPosition = position;
        RewardViewHelper.openImagePicker(this);
    }

    /** 删除某张截图并刷新该格子。 */
    private void onDeleteSlot(int position) {
        // An empty string is the marker for "no image"; rebinding redraws the slot in its
        // placeholder state.
        slots[position].path = "";
        RewardViewHelper.bindImageSlot(slots[position]);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onDemoVideoClick(View v) {
        // Passes null while the detail is still loading; the helper decides what to do then.
        RewardViewHelper.playDemoVideo(this, detail == null ? null : detail.demoVideo);
    }

    private void onSubmitClick(View v) {
        submit();
    }

    /**
     * 跟随类提交流程：
     * 1. 任务未加载完成直接忽略；
     * 2. 前置校验不通过则不提交；
     * 3. 校验每个可见截图槽均已上传（未上传则提示并滚动到该槽，不发请求）；
     * 4. 通过后上传全部截图并提交，按钮转为「上传中…」防连点。
     */
    private void submit() {
        // Ignores taps before the detail loads, since slot visibility has not been decided yet.
        if (detail == null) {
            return;
        }
        if (!RewardTaskUtils.ensureMobileBound(this)) {
            return;
        }
        List<String> uploadPaths = new ArrayList<>();
        // Paths are collected in slot order and hidden slots are skipped; for example, with only
        // the second and fifth accounts set, slots 2, 3, 8 and 9 give a four-item list in that
        // order.
        for (int i = 0; i < slots.length; i++) {
            RewardViewHelper.ExampleImageHolder slot = slots[i];
            if (!slot.visible) {
                continue;
            }
            if (TextUtils.isEmpty(slot.path)) {
                // 当前截图未上传：提示并滚动到该槽
                highlightMissingSlot(i);
                return;
            }
            uploadPaths.add(slot.path);
        }
        // The list is empty only when no slot is visible, and then no request is sent.
        if (uploadPaths.isEmpty()) {
            return;
        }
        // The button is disabled before the request so repeated taps cannot submit twice;
        // hideProgress turns it back on.
        mBinding.btnSubmit.setEnabled(false);
        mBinding.btnSubmit.setText("上传中…");
        showLoading();
        mPresenter.submitWithImages(RewardTaskBean.TYPE_FOLLOW, taskId, uploadPaths);
    }

    /**
     * 提交成功：提示并关闭页面。
     */
    @Override
    public void onRewardSubmitted() {
        // Clears the loading state before finish so the dialog does not outlive the page.
        hideProgress();
        ToastUtils.showSuccess("提交成功，等待审核");
        finish();
    }

    /**
     * 展示任务详情：标题、奖励、平台账号、示例视频与示例图、截图区；详情为空则关闭页面。
     */
    @Override
    public void showTaskDetail(RewardTaskDetailBean detail) {
        if (detail == null) {
            finish();
            return;
        }
        this.detail = detail;
        // Falls back to a generic title when the task name is empty.
        mBinding.tvTaskTitle.setText(TextUtils.isEmpty(detail.taskName) ? "任务详情" : detail.taskName);
        // The reward line joins a fixed prefix, the duration after RewardTaskUtils.orDefaultZero,
        // and a minutes suffix.
        mBinding.tvReward.setText("领" + RewardTaskUtils.orDefaultZero(detail.rewardDuration) + "分钟速进时长");
        bindAccountSection(detail);
        mBinding.llDemoVideoSection.setVisibility(TextUtils.isEmpty(detail.demoVideo) ? View.GONE : View.VISIBLE);
        RewardViewHelper.showExampleImages(this, mBinding.llDemoImagesSection, mBinding.llExampleImages, detail.demoImageList);
        refreshScreenshotSection();
    }

    /** 平台账号：有账号则显示对应截图槽与复制行，无账号则隐藏；另绑定可复制的评论内容。 */
    private void bindAccountSection(RewardTaskDetailBean detail) {
        // A missing account info object leaves all five accounts null, so every platform row and
        // its slots are hidden.
        RewardTaskDetailBean.VideoAccountInfo info = detail.videoAccountInfo;
        String tiktok = info == null ? null : info.tiktokAccount;
        String kwai = info == null ? null : info.kwaiAccount;
        String tencent = info == null ? null : info.tencentVideoAccount;
        String xhs = info == null ? null : info.xhsAccount;
        String bilibili = info == null ? null : info.bilibiliAccount;
        // The second argument is the first index of that platform's two-slot pair.
        bindPlatformSlots(mBinding.llTiktokSlots, 0, tiktok);
        bindPlatformSlots(mBinding.llKwaiSlots, 2, kwai);
        bindPlatformSlots(mBinding.llTencentSlots, 4, tencent);
        bindPlatformSlots(mBinding.llXhsSlots, 6, xhs);
        bindPlatformSlots(mBinding.llBilibiliSlots, 8, bilibili);
        RewardViewHelper.bindCopyRow(this, mBinding.llCopyTiktok, mBinding.tvCopyTiktok, mBinding.btnCopyTiktok, tiktok);
        RewardViewHelper.bindCopyRow(this, mBinding.llCopyKwai, mBinding.tvCopyKwai, mBinding.btnCopyKwai, kwai);
        RewardViewHelper.bindCopyRow(this, mBinding.llCopyTencent, mBinding.tvCopyTencent, mBinding.btnCopyTencent, tencent);
        RewardViewHelper.bindCopyRow(this, mBinding.llCopyXhs, mBinding.tvCopyXhs, mBinding.btnCopyXhs, xhs);
        RewardViewHelper.bindCopyRow(this, mBinding.llCopyBilibili, mBinding.tvCopyBilibili, mBinding.btnCopyBilibili, bilibili);
        // The comment copy row is bound from replicableContent regardless of which accounts exist.
        RewardViewHelper.bindCopyRow(this, mBinding.llCopyComment, mBinding.tvCopyComment, mBinding.btnCopyComment,
                detail.replicableContent);
    }

    /** 平台账号为空则该平台对应的截图区（行容器 + 2 个槽子节点）一并隐藏；槽位重置为空态。 */
    private void bindPlatformSlots(View row, int from, String account) {
        // An empty or null account hides the platform; clearing the paths of hidden slots keeps a
        // restored image from being shown or counted later.
        boolean visible = !TextUtils.isEmpty(account);
        row.setVisibility(visible ? View.VISIBLE : View.GONE);
        for (int slot = from; slot < from + 2; slot++) {
            slots[slot].visible = visible;
            if (!visible) {
                slots[slot].path = "";
            }
        }
    }

    /** 根据可见槽位重算截图区显隐：一个都没有则整个截图区隐藏。 */
    private void refreshScreenshotSection() {
        // Every slot is rebound, not just the visible ones, so slots cleared by bindPlatformSlots
        // are redrawn too.
        boolean any = false;
        for (RewardViewHelper.ExampleImageHolder slot : slots) {
            if (slot.visible) {
                any = true;
            }
            RewardViewHelper.bindImageSlot(slot);
        }
        mBinding.llScreenshotsSection.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showErrorMessage(String msg) {
        ToastUtils.showMessage(msg);
    }

    /** 恢复「确认提交」按钮；槽位可见时 toast 提示，并把该槽滚动到可视区域。 */
    public void highlightMissingSlot(int index) {
        // The button is reset before the index check, so even an out-of-range or hidden index
        // leaves submit usable again.
        mBinding.btnSubmit.setEnabled(true);
        mBinding.btnSubmit.setText("确认提交");
        if (index < 0 || index >= slots.length || !slots[index].visible) {
            return;
        }
        // The toast names the slot by its current title text.
        ToastUtils.showMessage("请上传：" + slots[index].title.getText());
        View slotRow = slots[index].root;
        // The rectangle is in the slot's own coordinates, so this asks its scrolling ancestors to
        // bring the whole slot into view; false allows a non-immediate scroll.
        slotRow.requestRectangleOnScreen(new Rect(0, 0, slotRow.getWidth(), slotRow.getHeight()), false);
    }

    /** 关闭提交 loading、恢复「确认提交」按钮。 */
    @Override
    public void hideProgress() {
        dismissLoading();
        mBinding.btnSubmit.setEnabled(true);
        mBinding.btnSubmit.setText("确认提交");
    }

    /** 接口出错：关闭提交 loading 并提示错误；详情尚未加载时关页兜底。 */
    @Override
    public void showError(Throwable e) {
        // Loading is dismissed first so a failed submit leaves the button usable before the base
        // class reports the error.
        hideProgress();
        super.showError(e);
        // A null detail means the initial load failed, and with no content to show the page
        // closes.
        if (detail == null) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PictureConfig.CHOOSE_REQUEST) {
            return;
        }
        // The index is copied and reset before any check, so a cancel, empty data or hidden slot
        // still frees the picker for the next tap.
        int position = pickingPosition;
        pickingPosition = -1;
        // Results are dropped for cancelled picks, out-of-range indices, or a slot that was hidden
        // after the picker opened.
        if (resultCode != RESULT_OK || data == null || position < 0 || position >= slots.length || !slots[position].visible) {
            return;
        }
        String realPath = RewardViewHelper.getSelectedImagePath(data);
        // An unreadable selection leaves the slot unchanged and asks the user to pick again.
        if (TextUtils.isEmpty(realPath)) {
            ToastUtils.showMessage("未能读取所选图片，请重新选择");
            return;
        }
        slots[position].path = realPath;
        RewardViewHelper.bindImageSlot(slots[position]);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy before initViews created the presenter; clearing
        // subscriptions stops callbacks into a finished activity.
        if (mPresenter != null) {
            mPresenter.clearSubscriptions();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Each slot's path is saved as is, including empty ones, so the array length stays equal
        // to the slot count that initViews checks.
        String[] uploadedPaths = new String[slots.length];
        for (int i = 0; i < slots.length; i++) {
            uploadedPaths[i] = slots[i].path;
        }
        outState.putStringArray(STATE_SCREENSHOTS, uploadedPaths);
        outState.putInt(STATE_PICKING_POSITION, pickingPosition);
        super.onSaveInstanceState(outState);
    }
}
