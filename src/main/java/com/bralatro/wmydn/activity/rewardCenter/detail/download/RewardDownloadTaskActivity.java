/*
 * Runs the screen for a download-type reward task: it loads the task detail through a presenter,
 * shows the app to install and the demo material, then collects screenshots and submits them.
 * initViews restores saved screenshot paths, draws the grid and requests the detail. The
 * RewardDetailView callbacks then fill the screen, report errors and close it after a successful
 * submit. The screenshotPaths list is the shared state: picker results append to it, delete taps
 * remove from it, refreshScreenshots rebuilds the grid from it, and submitTask and
 * onSaveInstanceState copy it.
 */
package com.bralatro.wmydn.activity.rewardCenter.detail.download;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.app.resources.StyleResources;
import com.bralatro.wmydn.activity.rewardCenter.RewardTaskUtils;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardTaskBean;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardTaskDetailBean;
import com.bralatro.wmydn.activity.rewardCenter.detail.RewardViewHelper;
import com.bralatro.wmydn.activity.rewardCenter.detail.RewardDetailPresenter;
import com.bralatro.wmydn.activity.rewardCenter.detail.RewardDetailView;
import com.bralatro.wmydn.activity.rewardCenter.detail.RewardImageEngine;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityRewardTaskDownloadBinding;
import com.bralatro.wmydn.databinding.ItemRewardDownloadScreenshotBinding;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtils;

public class RewardDownloadTaskActivity extends BaseActivity<ActivityRewardTaskDownloadBinding>
    implements RewardDetailView {

  /**
   * Number of cells per grid row; refreshScreenshots splits the items into rows of this width.
   */
  private static final int                 SCREENSHOT_COLUMN_COUNT = 3;
  /**
   * Cap enforced when restoring state, when merging picker results and when deciding whether to
   * open the picker or show the add cell.
   */
  private static final int                 MAX_SCREENSHOT_COUNT    = 5;
  private static final String              STATE_SCREENSHOTS       = "screenshotPaths";
  /**
   * Request code passed to the picker and checked in onActivityResult to pick out its result.
   */
  private static final int                 REQUEST_PICK_SCREENSHOTS = 188;

  /**
   * Picked image paths in display order; a path's index equals its grid cell index, and delete
   * buttons remove by that index.
   */
  private final List<String> screenshotPaths   = new ArrayList<>();
  private       String       taskId;
  private       RewardTaskDetailBean detail;
  private       RewardDetailPresenter mPresenter;
  /**
   * Set when the picker is launched and cleared on any result with the picker's request code, so
   * repeated taps cannot open a second picker.
   */
  private       boolean              selectingScreenshots;

  @Override
  protected void initViews(@Nullable Bundle savedInstanceState) {
    // Restored paths skip empty entries and stop at the cap, so a saved list of seven paths keeps
    // only its first five non-empty ones.
    if (savedInstanceState != null) {
      ArrayList<String> savedScreenshots = savedInstanceState.getStringArrayList(STATE_SCREENSHOTS);
      if (savedScreenshots != null) {
        for (String path : savedScreenshots) {
          if (screenshotPaths.size() >= MAX_SCREENSHOT_COUNT) {
            break;
          }
          if (!TextUtils.isEmpty(path)) {
            screenshotPaths.add(path);
          }
        }
      }
    }
    // Drawn before the detail arrives so restored screenshots appear at once; an empty list shows
    // a single add cell.
    refreshScreenshots();
    taskId = getIntent().getStringExtra(RewardTaskUtils.EXTRA_TASK_ID);
    mPresenter = new RewardDetailPresenter(this);
    mPresenter.loadTaskDetail(RewardTaskBean.TYPE_DOWNLOAD, taskId);
  }

  @Override
  public void initListeners() {
    mBinding.back.setOnClickListener(this::onBackClicked);
    mBinding.llDemoVideo.setOnClickListener(this::onDemoVideoClicked);
    mBinding.btnSubmit.setOnClickListener(this::onSubmitClicked);
  }

  @Override
  protected ActivityRewardTaskDownloadBinding inflateBinding(LayoutInflater inflater) {
    return ActivityRewardTaskDownloadBinding.inflate(inflater);
  }

  @Override
  public void showTaskDetail(RewardTaskDetailBean data) {
    // A null detail leaves nothing to show, so the screen closes.
    if (data == null) {
      finish();
      return;
    }

    detail = data;
    mBinding.tvTaskTitle.setText(TextUtils.isEmpty(detail.taskName) ? "任务详情" : detail.taskName);
    mBinding.tvReward.setText("领" + RewardTaskUtils.orDefaultZero(detail.rewardDuration) + "分钟速进时长");

    bindAppInfo(detail);
    mBinding.llDemoVideoSection.setVisibility(TextUtils.isEmpty(detail.demoVideo) ? View.GONE : View.VISIBLE);
    RewardViewHelper.showExampleImages(this, mBinding.llDemoImagesSection, mBinding.llExampleImages,
        detail.demoImageList);
    // Set up last because its title reads detail.replicableContent, which exists only once the
    // detail is stored.
    bindScreenshotSection();
  }

  /**
   * Restores the submit button state, then, when no screenshot is chosen, warns the user and asks
   * the parent to scroll the whole grid (a rectangle in the container's own coordinates) into
   * view; false requests a smooth rather than immediate scroll.
   */
  public void requireScreenshots(int requiredCount) {
    mBinding.btnSubmit.setEnabled(true);
    mBinding.btnSubmit.setText("确认提交");
    if (!screenshotPaths.isEmpty()) {
      return;
    }
    ToastUtils.showToast("请至少上传一张截图");
    mBinding.llScreenshotImages.requestRectangleOnScreen(
        new Rect(0, 0, mBinding.llScreenshotImages.getWidth(), mBinding.llScreenshotImages.getHeight()),
        false);
  }

  @Override
  public void onRewardSubmitted() {
    hideProgress();
    ToastUtils.showSuccessToast("提交成功，等待审核");
    finish();
  }

  @Override
  public void showErrorMessage(String msg) {
    ToastUtils.showToast(msg);
  }

  @Override
  public void hideProgress() {
    dismissLoading();
    mBinding.btnSubmit.setEnabled(true);
    mBinding.btnSubmit.setText("确认提交");
  }

  @Override
  public void showError(Throwable e) {
    hideProgress();
    super.showError(e);
    // If the detail never loaded, the error is shown and the screen closes, since it has nothing
    // usable to display.
    if (detail == null) {
      finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode != REQUEST_PICK_SCREENSHOTS) {
      return;
    }

    // Cleared even on cancel, so the picker can be opened again.
    selectingScreenshots = false;
    if (resultCode != RESULT_OK || data == null) {
      return;
    }

    List<LocalMedia> selectedMediaList = PictureSelector.obtainMultipleResult(data);
    if (selectedMediaList == null || selectedMediaList.isEmpty()) {
      return;
    }

    // Skips null or empty entries, drops duplicates and stops adding at the cap; with four paths
    // already present, picking two new images adds only one.
    for (LocalMedia media : selectedMediaList) {
      if (media == null || TextUtils.isEmpty(media.getPath())) {
        continue;
      }
      if (!screenshotPaths.contains(media.getPath())
          && screenshotPaths.size() < MAX_SCREENSHOT_COUNT) {
        screenshotPaths.add(media.getPath());
      }
    }

    // The list can only be empty here if it was empty before and none of the picked items had a
    // path.
    if (screenshotPaths.isEmpty()) {
      ToastUtils.showToast("未能读取所选图片，请重新选择");
      return;
    }
    refreshScreenshots();
  }

  @Override
  protected void onDestroy() {
    if (mPresenter != null) {
      mPresenter.clearSubscriptions();
    }
    super.onDestroy();
  }

  /**
   * Hides the whole download block when the task has no app info; otherwise fills each field and
   * hides the empty ones.
   */
  private void bindAppInfo(RewardTaskDetailBean bean) {
    RewardTaskDetailBean.AppInfo appInfo = bean.appInfo;
    if (appInfo == null) {
      mBinding.llDownloadApp.setVisibility(View.GONE);
      return;
    }

    mBinding.llDownloadApp.setVisibility(View.VISIBLE);
    mBinding.tvDownloadAppName.setText(appInfo.title);
    String appStatsText = buildAppStats(appInfo);
    mBinding.tvDownloadAppStats.setText(appStatsText);
    mBinding.tvDownloadAppStats.setVisibility(TextUtils.isEmpty(appStatsText) ? View.GONE : View.VISIBLE);
    mBinding.tvDownloadAppDescription.setText(appInfo.subtitle);
    mBinding.tvDownloadAppDescription.setVisibility(
        TextUtils.isEmpty(appInfo.subtitle) ? View.GONE : View.VISIBLE);
    // Cleared first so an earlier logo does not remain when logoUrl is empty or still loading.
    mBinding.ivDownloadApp.setImageDrawable(null);
    if (!TextUtils.isEmpty(appInfo.logoUrl)) {
      ImageLoader.loadResized(mBinding.ivDownloadApp, appInfo.logoUrl, 200);
    }
    // The listener captures this appInfo, so a later detail replaces it on the next bind.
    mBinding.btnInstallApp.setOnClickListener(view -> onInstallClicked(appInfo, view));
  }

  /**
   * Joins the parts that are present: count "10万" alone gives "↓10万", size "35MB" alone gives
   * "35MB", both give "↓10万  |  35MB", neither gives "" and the view is hidden.
   */
  private String buildAppStats(RewardTaskDetailBean.AppInfo appInfo) {
    String downloadCount = appInfo.downloadCount == null ? "" : appInfo.downloadCount;
    String packageSize = appInfo.packageSize == null ? "" : appInfo.packageSize;
    if (TextUtils.isEmpty(downloadCount) && TextUtils.isEmpty(packageSize)) {
      return "";
    }
    if (TextUtils.isEmpty(downloadCount)) {
      return packageSize;
    }
    if (TextUtils.isEmpty(packageSize)) {
      return "↓" + downloadCount;
    }
    return "↓" + downloadCount + "  |  " + packageSize;
  }

  private void bindScreenshotSection() {
    mBinding.llScreenshotsSection.setVisibility(View.VISIBLE);
    mBinding.tvScreenshotTitle.setText(ImageLoader.nullToEmpty(detail.replicableContent));
    mBinding.tvScreenshotLimit.setText("至少上传1张，最多" + MAX_SCREENSHOT_COUNT + "张");
    refreshScreenshots();
  }

  /**
   * Rebuilds the grid from scratch. With four paths: itemCount = 4 + 1 = 5 and rowCount = (5 + 2)
   * / 3 = 2. Row two holds indexes 3 and 4 (a screenshot and the add cell) plus a blank filler for
   * index 5. With five paths the add cell is dropped and itemCount stays 5.
   */
  private void refreshScreenshots() {
    ViewGroup container = mBinding.llScreenshotImages;
    container.removeAllViews();

    // One extra "add" cell while more screenshots can still be picked
    int itemCount = screenshotPaths.size() + (screenshotPaths.size() < MAX_SCREENSHOT_COUNT ? 1 : 0);
    int rowCount = (itemCount + SCREENSHOT_COLUMN_COUNT - 1) / SCREENSHOT_COLUMN_COUNT;

    for (int row = 0; row < rowCount; row++) {
      LinearLayout rowLayout = new LinearLayout(this);
      rowLayout.setOrientation(LinearLayout.HORIZONTAL);
      LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
      if (row > 0) {
        rowParams.topMargin = RewardViewHelper.dpToPx(this, 8);
      }
      container.addView(rowLayout, rowParams);

      // Each cell has width 0 and weight 1, so the three cells share the row equally; filler views
      // keep a short last row aligned with the full rows.
      for (int column = 0; column < SCREENSHOT_COLUMN_COUNT; column++) {
        int index = row * SCREENSHOT_COLUMN_COUNT + column;
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0,
            RewardViewHelper.dpToPx(this, 108), 1f);
        itemParams.setMargins(RewardViewHelper.dpToPx(this, 4), 0, RewardViewHelper.dpToPx(this, 4), 0);
        if (index < itemCount) {
          addScreenshotView(rowLayout, itemParams, index);
        } else {
          rowLayout.addView(new View(this), itemParams);
        }
      }
    }
  }

  private void addScreenshotView(LinearLayout parent, LinearLayout.LayoutParams itemParams, int index) {
    ItemRewardDownloadScreenshotBinding itemBinding = ItemRewardDownloadScreenshotBinding.inflate(
        getLayoutInflater(), parent, false);
    parent.addView(itemBinding.getRoot(), itemParams);

    // The index one past the last path is the add cell, which only exists while below the cap.
    if (index == screenshotPaths.size()) {
      itemBinding.ivScreenshot.setVisibility(View.GONE);
      itemBinding.ivDelete.setVisibility(View.GONE);
      itemBinding.llPlaceholder.setVisibility(View.VISIBLE);
      itemBinding.getRoot().setOnClickListener(this::onPlaceholderClicked);
    } else {
      String imagePath = screenshotPaths.get(index);
      itemBinding.ivScreenshot.setVisibility(View.VISIBLE);
      itemBinding.llPlaceholder.setVisibility(View.GONE);
      itemBinding.ivDelete.setVisibility(View.VISIBLE);
      ImageLoader.loadFitView(itemBinding.ivScreenshot, imagePath);
      itemBinding.ivScreenshot.setOnClickListener(view -> onScreenshotClicked(imagePath, itemBinding, view));
      // The captured index stays valid because every delete rebuilds the grid and its listeners.
      itemBinding.ivDelete.setOnClickListener(view -> onScreenshotDeleted(index, view));
    }
  }

  private void onPlaceholderClicked(View view) {
    openScreenshotPicker();
  }

  private void onScreenshotClicked(String imagePath, ItemRewardDownloadScreenshotBinding itemBinding, View view) {
    RewardViewHelper.previewImage(this, imagePath, itemBinding.ivScreenshot);
  }

  private void onScreenshotDeleted(int index, View view) {
    // Removes by position (the int overload), not by path value.
    screenshotPaths.remove(index);
    refreshScreenshots();
  }

  private void onInstallClicked(RewardTaskDetailBean.AppInfo appInfo, View view) {
    openDownloadUrl(appInfo);
  }

  private void onBackClicked(View view) {
    finish();
  }

  private void onDemoVideoClicked(View view) {
    RewardViewHelper.playDemoVideo(this, detail == null ? null : detail.demoVideo);
  }

  private void onSubmitClicked(View view) {
    submitTask();
  }

  /**
   * Hands packageUrl to any app that can view it; a missing URL or no matching app each shows its
   * own toast.
   */
  private void openDownloadUrl(RewardTaskDetailBean.AppInfo appInfo) {
    if (appInfo == null || TextUtils.isEmpty(appInfo.packageUrl)) {
      ToastUtils.showToast("下载地址待配置");
      return;
    }
    try {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.packageUrl)));
    } catch (ActivityNotFoundException e) {
      ToastUtils.showToast("当前没有可用的安装方式");
    }
  }

  private void openScreenshotPicker() {
    // Ignores taps while a picker is already open or once the cap is reached.
    if (selectingScreenshots || screenshotPaths.size() >= MAX_SCREENSHOT_COUNT) {
      return;
    }
    selectingScreenshots = true;
    // At least 1 here because of the guard above; exactly 1 switches the picker to single
    // selection, otherwise multiple selection capped at the remaining slots.
    int remainingCount = MAX_SCREENSHOT_COUNT - screenshotPaths.size();
    // Single selection mode when only one slot is left, multiple otherwise
    PictureSelector.create(this)
        .openGallery(PictureMimeType.ofImage())
        .imageEngine(RewardImageEngine.INSTANCE)
        .theme(StyleResources.RewardPictureStyle)
        .selectionMode(remainingCount != 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
        .maxSelectNum(remainingCount)
        .isCamera(false)
        .enableCrop(false)
        .compress(false)
        .isGif(false)
        .forResult(REQUEST_PICK_SCREENSHOTS);
  }

  /**
   * Checks run in order: detail loaded, mobile number bound, at least one screenshot; only then is
   * the button locked and the upload started.
   */
  private void submitTask() {
    if (detail == null) {
      return;
    }
    if (!RewardTaskUtils.ensureMobileBound(this)) {
      return;
    }
    if (screenshotPaths.isEmpty()) {
      requireScreenshots(0);
      return;
    }

    // A copy is handed to the presenter, so later deletes or picks on this screen do not change
    // the list being uploaded.
    List<String> imagesToUpload = new ArrayList<>(screenshotPaths);

    mBinding.btnSubmit.setEnabled(false);
    mBinding.btnSubmit.setText("上传中…");
    showLoading();
    mPresenter.submitWithImages(RewardTaskBean.TYPE_DOWNLOAD, taskId, imagesToUpload);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Saved as a copy under STATE_SCREENSHOTS; initViews reads it back and applies the cap again.
    outState.putStringArrayList(STATE_SCREENSHOTS, new ArrayList<>(screenshotPaths));
    super.onSaveInstanceState(outState);
  }
}
