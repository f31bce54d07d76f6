/*
 * Holds typed references to the views of the activity_hm_play layout so callers avoid repeated id
 * lookups. inflate builds the tree from LayoutRes.activity_hm_play and passes its root to bind.
 * bind can also be called directly on a tree that is already inflated. bind looks up each required
 * child in a fixed order, hands the settings panel to PanelHmSettingsBinding, and builds the
 * binding only after every lookup succeeds; the first missing id stops it with a
 * NullPointerException that names it. All view fields are final and set once in the private
 * constructor.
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

import com.privilin.hmcp.widgets.HmcpVideoView;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.youth.banner.Banner;
import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;

/**
 * Implementing ViewBinding lets generic code get the root through getRoot without knowing which
 * layout it came from.
 */
public final class ActivityHmPlayBinding implements ViewBinding {
  /**
   * The root of the inflated tree. It is private and reached only through getRoot, whose return
   * type is narrowed to FrameLayout.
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
  public final HmcpVideoView hmcpVideoView;

  @NonNull
  public final RadiusImageView ivBall;

  @NonNull
  public final ImageView ivLoadProgressRocket;

  @NonNull
  public final ImageView ivNetworkDelay;

  @NonNull
  public final ImageView ivTextLogo2;

  @NonNull
  public final LinearLayout llKeyboard;

  @NonNull
  public final LinearLayout llNetworkDelay;

  @NonNull
  public final LinearLayout llQueueUpInfo;

  /**
   * This field holds the binding of an included sub-layout, not a View. That layout's own children
   * are resolved by PanelHmSettingsBinding.bind.
   */
  @NonNull
  public final PanelHmSettingsBinding panelSettings;

  /**
   * This is the same object as rootView, because bind passes the cast root for both parameters. It
   * gives callers public, typed access to the root as a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final TextView tvLoadProgress;

  @NonNull
  public final TextView tvNetworkDelay;

  @NonNull
  public final TextView tvQueueUpCurrent;

  @NonNull
  public final TextView tvQueueUpTitle;

  @NonNull
  public final TextView tvQueueUpTotal;

  @NonNull
  public final TextView tvQueueUpWaitMin;

  /**
   * The constructor is private, so instances come only from bind, which checks every argument for
   * null before calling it.
   */
  private ActivityHmPlayBinding(@NonNull FrameLayout rootView, @NonNull Banner bannerLoading,
      @NonNull CardView btnLoadingLogout, @NonNull CardView btnQueueLogout,
      @NonNull LinearLayout btnSettings, @NonNull FrameLayout flGame, @NonNull FrameLayout flLoading,
      @NonNull FrameLayout flQueueUp, @NonNull HmcpVideoView hmcpVideoView,
      @NonNull RadiusImageView ivBall, @NonNull ImageView ivLoadProgressRocket,
      @NonNull ImageView ivNetworkDelay, @NonNull ImageView ivTextLogo2,
      @NonNull LinearLayout llKeyboard, @NonNull LinearLayout llNetworkDelay,
      @NonNull LinearLayout llQueueUpInfo, @NonNull PanelHmSettingsBinding panelSettings,
      @NonNull FrameLayout rootLayout, @NonNull TextView tvLoadProgress,
      @NonNull TextView tvNetworkDelay, @NonNull TextView tvQueueUpCurrent,
      @NonNull TextView tvQueueUpTitle, @NonNull TextView tvQueueUpTotal,
      @NonNull TextView tvQueueUpWaitMin) {
    this.rootView = rootView;
    this.bannerLoading = bannerLoading;
    this.btnLoadingLogout = btnLoadingLogout;
    this.btnQueueLogout = btnQueueLogout;
    this.btnSettings = btnSettings;
    this.flGame = flGame;
    this.flLoading = flLoading;
    this.flQueueUp = flQueueUp;
    this.hmcpVideoView = hmcpVideoView;
    this.ivBall = ivBall;
    this.ivLoadProgressRocket = ivLoadProgressRocket;
    this.ivNetworkDelay = ivNetworkDelay;
    this.ivTextLogo2 = ivTextLogo2;
    this.llKeyboard = llKeyboard;
    this.llNetworkDelay = llNetworkDelay;
    this.llQueueUpInfo = llQueueUpInfo;
    this.panelSettings = panelSettings;
    this.rootLayout = rootLayout;
    this.tvLoadProgress = tvLoadProgress;
    this.tvNetworkDelay = tvNetworkDelay;
    this.tvQueueUpCurrent = tvQueueUpCurrent;
    this.tvQueueUpTitle = tvQueueUpTitle;
    this.tvQueueUpTotal = tvQueueUpTotal;
    this.tvQueueUpWaitMin = tvQueueUpWaitMin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHmPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater cannot take layout params from a container, and the root is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHmPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the call returns the layout root and not the
    // parent, and the parent only supplies layout params. Attaching is done explicitly below.
    View root = inflater.inflate(LayoutRes.activity_hm_play, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHmPlayBinding bind(@NonNull View rootView) {
    // id is declared outside the block and reassigned before each lookup, so after a break it
    // still holds the id that failed.
    int id;
    // This labeled block gives a single failure exit: any failed lookup breaks out to the error
    // code after it. The block ends in a return, so success never reaches that code.
    missingId: {
      id = ResourceIds.banner_loading;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when nothing matches. The result type is inferred from the declared local, so a view of
      // the wrong class shows up here as a ClassCastException.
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

      id = ResourceIds.hmcpVideoView;
      HmcpVideoView hmcpVideoView = ViewBindings.findChildViewById(rootView, id);
      if (hmcpVideoView == null) {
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

      id = ResourceIds.iv_text_logo_2;
      ImageView ivTextLogo2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTextLogo2 == null) {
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

      id = ResourceIds.ll_queue_up_info;
      LinearLayout llQueueUpInfo = ViewBindings.findChildViewById(rootView, id);
      if (llQueueUpInfo == null) {
        break missingId;
      }

      id = ResourceIds.panel_settings;
      // The panel is looked up as a plain View because it is wrapped in its own binding below.
      View panelSettings = ViewBindings.findChildViewById(rootView, id);
      if (panelSettings == null) {
        break missingId;
      }
      // The nested binding is built before the remaining TextView lookups, so anything it throws
      // comes ahead of those checks.
      PanelHmSettingsBinding binding_panelSettings = PanelHmSettingsBinding.bind(panelSettings);

      // The root is not looked up by id but cast directly. This cast throws ClassCastException if
      // the layout's root is not a FrameLayout, and that can happen even though the earlier
      // lookups passed.
      FrameLayout rootLayout = (FrameLayout) rootView;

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

      id = ResourceIds.tv_queue_up_title;
      TextView tvQueueUpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQueueUpTitle == null) {
        break missingId;
      }

      id = ResourceIds.tv_queue_up_total;
      TextView tvQueueUpTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvQueueUpTotal == null) {
        break missingId;
      }

      id = ResourceIds.tv_queue_up_wait_min;
      TextView tvQueueUpWaitMin = ViewBindings.findChildViewById(rootView, id);
      if (tvQueueUpWaitMin == null) {
        break missingId;
      }

      // This line is reached only when every lookup succeeded. rootLayout fills both the rootView
      // and rootLayout parameters.
      return new ActivityHmPlayBinding(rootLayout, bannerLoading, btnLoadingLogout,
          btnQueueLogout, btnSettings, flGame, flLoading, flQueueUp, hmcpVideoView, ivBall,
          ivLoadProgressRocket, ivNetworkDelay, ivTextLogo2, llKeyboard, llNetworkDelay,
          llQueueUpInfo, binding_panelSettings, rootLayout, tvLoadProgress, tvNetworkDelay,
          tvQueueUpCurrent, tvQueueUpTitle, tvQueueUpTotal, tvQueueUpWaitMin);
    }
    // The failing id is turned into its resource name for the message. For example, if only
    // tv_queue_up_total is absent, every earlier lookup passes, id is
    // ResourceIds.tv_queue_up_total at the break, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers of bind and inflate never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
