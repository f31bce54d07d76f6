/*
 * Holds typed references to the views of the LayoutRes.activity_player layout, so that callers
 * look each view up only once. Both inflate overloads build that layout and pass its root to bind.
 * bind finds each required child by its ResourceIds value, stops at the first one that is absent
 * and throws an exception naming it, and otherwise builds the holder. The settings panel is kept
 * as its own PanelYtSettingsBinding rather than as a plain View. Every field is final and set once
 * in the private constructor, so a holder always matches the hierarchy it was bound to.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draletro.play.api.LightPlayView;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.youth.banner.Banner;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

/**
 * Instances come only from inflate or bind, because the constructor is private.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  /**
   * The top-level view of the layout, returned by getRoot. bind casts it to FrameLayout, so
   * binding a hierarchy with a different root type ends in a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Banner bannerLoading;

  @NonNull
  public final CardView btnLoadingLogout;

  @NonNull
  public final CardView btnQueueLogout;

  @NonNull
  public final LinearLayout btnSettings;

  @NonNull
  public final FrameLayout flGame;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final FrameLayout flQueueUp;

  @NonNull
  public final RadiusImageView ivBall;

  @NonNull
  public final ImageView ivLoadProgressRocket;

  @NonNull
  public final ImageView ivNetworkDelay;

  @NonNull
  public final LightPlayView lightPlayView;

  @NonNull
  public final LinearLayout llKeyboard;

  @NonNull
  public final LinearLayout llNetworkDelay;

  /**
   * Nested binding for the included settings panel; the panel's own views are reached through this
   * object, not through fields of this class.
   */
  @NonNull
  public final PanelYtSettingsBinding panelYtSettings;

  @NonNull
  public final TextView tvLoadProgress;

  @NonNull
  public final TextView tvNetworkDelay;

  @NonNull
  public final TextView tvQueueUpCurrent;

  @NonNull
  public final TextView tvQueueUpTotal;

  /**
   * Takes views that bind has already checked for null; the constructor itself does no checks.
   */
  private ActivityPlayerBinding(@NonNull FrameLayout rootView, @NonNull Banner bannerLoading,
      @NonNull CardView btnLoadingLogout, @NonNull CardView btnQueueLogout,
      @NonNull LinearLayout btnSettings, @NonNull FrameLayout flGame, @NonNull FrameLayout flLoading,
      @NonNull FrameLayout flQueueUp, @NonNull RadiusImageView ivBall,
      @NonNull ImageView ivLoadProgressRocket, @NonNull ImageView ivNetworkDelay,
      @NonNull LightPlayView lightPlayView, @NonNull LinearLayout llKeyboard,
      @NonNull LinearLayout llNetworkDelay, @NonNull PanelYtSettingsBinding panelYtSettings,
      @NonNull TextView tvLoadProgress, @NonNull TextView tvNetworkDelay,
      @NonNull TextView tvQueueUpCurrent, @NonNull TextView tvQueueUpTotal) {
    this.rootView = rootView;
    this.bannerLoading = bannerLoading;
    this.btnLoadingLogout = btnLoadingLogout;
    this.btnQueueLogout = btnQueueLogout;
    this.btnSettings = btnSettings;
    this.flGame = flGame;
    this.flLoading = flLoading;
    this.flQueueUp = flQueueUp;
    this.ivBall = ivBall;
    this.ivLoadProgressRocket = ivLoadProgressRocket;
    this.ivNetworkDelay = ivNetworkDelay;
    this.lightPlayView = lightPlayView;
    this.llKeyboard = llKeyboard;
    this.llNetworkDelay = llNetworkDelay;
    this.panelYtSettings = panelYtSettings;
    this.tvLoadProgress = tvLoadProgress;
    this.tvNetworkDelay = tvNetworkDelay;
    this.tvQueueUpCurrent = tvQueueUpCurrent;
    this.tvQueueUpTotal = tvQueueUpTotal;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is returned
   * unattached; the caller must place getRoot() in the view tree.
   */
  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that suit
    // parent while still returning the inflated root itself, not parent. Attaching is left to the
    // check below.
    View root = inflater.inflate(LayoutRes.activity_player, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException, so a
    // parent is required whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view from any source. findChildViewById searches the views below rootView, never
   * rootView itself.
   */
  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that the first missing view can be reported.
    int id;
    // Each successful lookup falls through to the next one. A break skips the constructor call and
    // jumps to the error path, with id still holding the ID that failed. For example, if
    // banner_loading and btn_loading_logout are found but btn_queue_logout is not, the third check
    // breaks, id equals ResourceIds.btn_queue_logout, and the message names that resource.
    missingId: {
      id = ResourceIds.banner_loading;
      Banner bannerLoading = ViewBindings.findChildViewById(rootView, id);
      if (bannerLoading == null) {
        break missingId;
      }

      id = ResourceIds.btn_loading_logout;
      CardView btnLoadingLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadingLogout == null) {
        break missingId;
      }

      id = ResourceIds.btn_queue_logout;
      CardView btnQueueLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnQueueLogout == null) {
        break missingId;
      }

      id = ResourceIds.btn_settings;
      LinearLayout btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = ResourceIds.fl_game;
      FrameLayout flGame = ViewBindings.findChildViewById(rootView, id);
      if (flGame == null) {
        break missingId;
      }

      id = ResourceIds.fl_loading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = ResourceIds.fl_queue_up;
      FrameLayout flQueueUp = ViewBindings.findChildViewById(rootView, id);
      if (flQueueUp == null) {
        break missingId;
      }

      id = ResourceIds.iv_ball;
      RadiusImageView ivBall = ViewBindings.findChildViewById(rootView, id);
      if (ivBall == null) {
        break missingId;
      }

      id = ResourceIds.iv_load_progress_rocket;
      ImageView ivLoadProgressRocket = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadProgressRocket == null) {
        break missingId;
      }

      id = ResourceIds.iv_network_delay;
      ImageView ivNetworkDelay = ViewBindings.findChildViewById(rootView, id);
      if (ivNetworkDelay == null) {
        break missingId;
      }

      id = ResourceIds.lightPlayView;
      LightPlayView lightPlayView = ViewBindings.findChildViewById(rootView, id);
      if (lightPlayView == null) {
        break missingId;
      }

      id = ResourceIds.ll_keyboard;
      LinearLayout llKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (llKeyboard == null) {
        break missingId;
      }

      id = ResourceIds.ll_network_delay;
      LinearLayout llNetworkDelay = ViewBindings.findChildViewById(rootView, id);
      if (llNetworkDelay == null) {
        break missingId;
      }

      id = ResourceIds.panel_yt_settings;
      // Looked up as a plain View, because its inner views are resolved by
      // PanelYtSettingsBinding.bind, not here.
      View panelYtSettings = ViewBindings.findChildViewById(rootView, id);
      if (panelYtSettings == null) {
        break missingId;
      }
      // The panel is wrapped before the remaining lookups run, so its binding is built even if a
      // later view turns out to be missing and the whole call throws.
      PanelYtSettingsBinding binding_panelYtSettings = PanelYtSettingsBinding.bind(panelYtSettings);

      id = ResourceIds.tv_load_progress;
      TextView tvLoadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadProgress == null) {
        break missingId;
      }

      id = ResourceIds.tv_network_delay;
      TextView tvNetworkDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkDelay == null) {
        break missingId;
      }

      id = ResourceIds.tv_queue_up_current;
      TextView tvQueueUpCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvQueueUpCurrent == null) {
        break missingId;
      }

      id = ResourceIds.tv_queue_up_total;
      TextView tvQueueUpTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvQueueUpTotal == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed; the cast assumes that the layout root is
      // a FrameLayout.
      return new ActivityPlayerBinding((FrameLayout) rootView, bannerLoading, btnLoadingLogout,
          btnQueueLogout, btnSettings, flGame, flLoading, flQueueUp, ivBall, ivLoadProgressRocket,
          ivNetworkDelay, lightPlayView, llKeyboard, llNetworkDelay, binding_panelYtSettings,
          tvLoadProgress, tvNetworkDelay, tvQueueUpCurrent, tvQueueUpTotal);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // view instead of a bare number. It throws Resources.NotFoundException if these resources do
    // not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a holder with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
