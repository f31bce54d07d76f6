/*
 * Binds the game queue dialog under a FrameLayout root. It holds an exit-queue CardView, image
 * controls for the reward centre and speed, a switch-mode text, a queue animation image, and texts
 * for the title and current index. inflate turns the layout into a view tree and passes its root
 * to bind. bind looks up the seven ids in field order and calls the private constructor only if
 * all are present; otherwise it throws naming the first absent id.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class DialogGameQueueBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound as a CardView, so the view with id btn_exit_queue must be one, or bind fails with a
   * ClassCastException at its lookup.
   */
  @NonNull
  public final CardView btnExitQueue;

  @NonNull
  public final ImageView btnRewardCenter;

  @NonNull
  public final ImageView btnSpeed;

  @NonNull
  public final TextView btnSwitchMode;

  @NonNull
  public final ImageView ivQueueAnimation;

  @NonNull
  public final TextView tvCurrentIndex;

  @NonNull
  public final TextView tvTitle;

  /**
   * Invoked only from bind once all seven lookups are non-null, so no field here is ever null.
   */
  private DialogGameQueueBinding(@NonNull FrameLayout rootView, @NonNull CardView btnExitQueue,
      @NonNull ImageView btnRewardCenter, @NonNull ImageView btnSpeed,
      @NonNull TextView btnSwitchMode, @NonNull ImageView ivQueueAnimation,
      @NonNull TextView tvCurrentIndex, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnExitQueue = btnExitQueue;
    this.btnRewardCenter = btnRewardCenter;
    this.btnSpeed = btnSpeed;
    this.btnSwitchMode = btnSwitchMode;
    this.ivQueueAnimation = ivQueueAnimation;
    this.tvCurrentIndex = tvCurrentIndex;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent with attachToRoot false lets it shape the root's layout parameters without
   * attaching it. The optional addView then attaches the root, so parent must be non-null when
   * attachToParent is true.
   */
  @NonNull
  public static DialogGameQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.dialog_game_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGameQueueBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = ResourceIds.btn_exit_queue;
      CardView btnExitQueue = ViewBindings.findChildViewById(rootView, id);
      if (btnExitQueue == null) {
        break missingId;
      }

      id = ResourceIds.btnRewardCenter;
      ImageView btnRewardCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnRewardCenter == null) {
        break missingId;
      }

      id = ResourceIds.btn_speed;
      ImageView btnSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed == null) {
        break missingId;
      }

      id = ResourceIds.btn_switch_mode;
      TextView btnSwitchMode = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchMode == null) {
        break missingId;
      }

      id = ResourceIds.iv_queue_animation;
      ImageView ivQueueAnimation = ViewBindings.findChildViewById(rootView, id);
      if (ivQueueAnimation == null) {
        break missingId;
      }

      id = ResourceIds.tv_current_index;
      TextView tvCurrentIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentIndex == null) {
        break missingId;
      }

      id = ResourceIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout, else ClassCastException. The constructor
      // receives the views in the same order as the lookups.
      return new DialogGameQueueBinding((FrameLayout) rootView, btnExitQueue, btnRewardCenter,
          btnSpeed, btnSwitchMode, ivQueueAnimation, tvCurrentIndex, tvTitle);
    }
    // For example, if btn_exit_queue and btnRewardCenter were found but btn_speed was not, id
    // still holds btn_speed and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
