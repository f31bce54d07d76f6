/*
 * Wraps the VIP level screen layout in a holder with typed references to its back icon, rule
 * button, avatar, level badge, progress bar, status and title frames, and four text views. The
 * inflate overloads inflate the layout into a detached root, attach it on request, and hand it to
 * bind. bind checks eleven ids in a fixed order and builds the holder only when every one is
 * found; otherwise it throws a NullPointerException naming the first missing id. Unlike the other
 * title-bar screens, the title bar here is a raw FrameLayout, not a nested binding.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;

public final class ActivityVipLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnRule;

  /**
   * The avatar view is the rounded image view from the XUI library, so the layout must declare
   * that exact class for the typed lookup to match.
   */
  @NonNull
  public final RadiusImageView ivAvatar;

  @NonNull
  public final ImageView ivLevelBadge;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout statusBar;

  /**
   * The title bar here is a plain FrameLayout with no nested binding, so its children are not
   * checked by bind.
   */
  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNextTip;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvTitle;

  private ActivityVipLevelBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView btnRule, @NonNull RadiusImageView ivAvatar, @NonNull ImageView ivLevelBadge,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout statusBar,
      @NonNull FrameLayout titleBar, @NonNull TextView tvName, @NonNull TextView tvNextTip,
      @NonNull TextView tvPoints, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.back = back;
    this.btnRule = btnRule;
    this.ivAvatar = ivAvatar;
    this.ivLevelBadge = ivLevelBadge;
    this.progressBar = progressBar;
    this.statusBar = statusBar;
    this.titleBar = titleBar;
    this.tvName = tvName;
    this.tvNextTip = tvNextTip;
    this.tvPoints = tvPoints;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, which bind expects.
    View root = inflater.inflate(LayoutRes.activity_vip_level, parent, false);
    if (attachToParent) {
      // Passing true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipLevelBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // Each step writes id before searching, so a break always leaves id at the lookup that failed.
    // For example, if ivAvatar and tvName are both absent, the loop stops at ivAvatar, names it in
    // the error, and never reaches tvName.
    missingId: {
      id = ResourceIds.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = ResourceIds.btnRule;
      TextView btnRule = ViewBindings.findChildViewById(rootView, id);
      if (btnRule == null) {
        break missingId;
      }

      id = ResourceIds.ivAvatar;
      // findChildViewById returns the found view as the declared type, so a view with this id that
      // is not a RadiusImageView fails with a ClassCastException rather than the missing-view
      // error.
      RadiusImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = ResourceIds.ivLevelBadge;
      ImageView ivLevelBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivLevelBadge == null) {
        break missingId;
      }

      id = ResourceIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This block mixes camelCase and snake_case ids, and each must match the layout exactly;
      // status_bar and title_bar feed the statusBar and titleBar fields.
      id = ResourceIds.status_bar;
      FrameLayout statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = ResourceIds.title_bar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = ResourceIds.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = ResourceIds.tvNextTip;
      TextView tvNextTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNextTip == null) {
        break missingId;
      }

      id = ResourceIds.tvPoints;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      // tv_title is the last required view, and passing this check means all eleven lookups
      // succeeded.
      id = ResourceIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityVipLevelBinding((LinearLayout) rootView, back, btnRule, ivAvatar,
          ivLevelBadge, progressBar, statusBar, titleBar, tvName, tvNextTip, tvPoints, tvTitle);
    }
    // getResourceName turns the numeric id into its resource name so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
