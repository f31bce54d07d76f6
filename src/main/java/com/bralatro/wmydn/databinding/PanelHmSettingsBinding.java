/*
 * Wraps a settings panel that is already inflated and whose root is a FrameLayout, so callers can
 * use typed fields instead of repeated id lookups. The static bind method is the only way to build
 * an instance. It searches the root for each id in a fixed order, stops at the first id it cannot
 * find, and throws with that id's resource name. Three stepper rows and the resolution panel are
 * handed to their own binding classes, so their inner views are reached through nested binding
 * objects. All fields are final and set once in the private constructor, so a binding reflects the
 * view tree as it was at bind time.
 */
package com.bralatro.wmydn.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.button.switchbutton.SwitchButton;
import com.app.resources.ResourceIds;

/**
 * Holds references only and inflates nothing, so the caller must supply a view whose children
 * already carry the expected ids.
 */
public final class PanelHmSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as panelSettings, because bind passes the cast root
   * for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCid;

  @NonNull
  public final TextView btnFix;

  @NonNull
  public final TextView btnPanelAnomaly;

  @NonNull
  public final TextView btnPanelExit;

  @NonNull
  public final FrameLayout flPanelRight;

  @NonNull
  public final LinearLayout itemFullscreen;

  @NonNull
  public final LinearLayout itemHideHandle;

  /**
   * Nested binding for an included stepper row; the row's own children are reached through this
   * object rather than directly from this class.
   */
  @NonNull
  public final ItemHmStepperBinding itemKeysAlpha;

  @NonNull
  public final ItemHmStepperBinding itemKeysScale;

  @NonNull
  public final LinearLayout itemMicphone;

  @NonNull
  public final ItemHmStepperBinding itemMouseSpeed;

  @NonNull
  public final LinearLayout itemNetwork;

  @NonNull
  public final LinearLayout itemVibrate;

  @NonNull
  public final ImageView ivMenuMouseSettingsClick;

  @NonNull
  public final ImageView ivMenuMouseSettingsDisable;

  @NonNull
  public final ImageView ivMenuMouseSettingsTouch;

  @NonNull
  public final ImageView ivMenuOperatingMethodCustom;

  @NonNull
  public final ImageView ivMenuOperatingMethodHandle;

  @NonNull
  public final ImageView ivMenuOperatingMethodKeyboard;

  @NonNull
  public final LinearLayout llGameArchive;

  @NonNull
  public final FrameLayout llGameSetting;

  @NonNull
  public final LinearLayout llGameStrategy;

  @NonNull
  public final LinearLayout llPanelLeft;

  /**
   * Nested binding over the resolution sub-layout, built by ItemResolutionLayoutBinding.bind from
   * the view found under panel_resolution.
   */
  @NonNull
  public final ItemResolutionLayoutBinding panelResolution;

  /**
   * Not looked up by id: it is the root itself, so it always refers to the same FrameLayout that
   * getRoot returns.
   */
  @NonNull
  public final FrameLayout panelSettings;

  @NonNull
  public final RecyclerView rvStrategyList;

  @NonNull
  public final SwitchButton swFullscreenValue;

  @NonNull
  public final SwitchButton swHideHandleValue;

  @NonNull
  public final SwitchButton swMicphoneValue;

  @NonNull
  public final SwitchButton swNetworkValue;

  @NonNull
  public final SwitchButton swVibrateValue;

  @NonNull
  public final TextView tabGameArchive;

  @NonNull
  public final TextView tabGameSetting;

  @NonNull
  public final TextView tabGameStrategy;

  @NonNull
  public final TextView tvCustomKeyPrompt;

  @NonNull
  public final TextView tvStrategyEmpty;

  /**
   * Private, so the non-null guarantee on every field rests on bind, which calls this only after
   * every lookup has succeeded.
   */
  private PanelHmSettingsBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCid,
      @NonNull TextView btnFix, @NonNull TextView btnPanelAnomaly, @NonNull TextView btnPanelExit,
      @NonNull FrameLayout flPanelRight, @NonNull LinearLayout itemFullscreen,
      @NonNull LinearLayout itemHideHandle, @NonNull ItemHmStepperBinding itemKeysAlpha,
      @NonNull ItemHmStepperBinding itemKeysScale, @NonNull LinearLayout itemMicphone,
      @NonNull ItemHmStepperBinding itemMouseSpeed, @NonNull LinearLayout itemNetwork,
      @NonNull LinearLayout itemVibrate, @NonNull ImageView ivMenuMouseSettingsClick,
      @NonNull ImageView ivMenuMouseSettingsDisable, @NonNull ImageView ivMenuMouseSettingsTouch,
      @NonNull ImageView ivMenuOperatingMethodCustom, @NonNull ImageView ivMenuOperatingMethodHandle,
      @NonNull ImageView ivMenuOperatingMethodKeyboard, @NonNull LinearLayout llGameArchive,
      @NonNull FrameLayout llGameSetting, @NonNull LinearLayout llGameStrategy,
      @NonNull LinearLayout llPanelLeft, @NonNull ItemResolutionLayoutBinding panelResolution,
      @NonNull FrameLayout panelSettings, @NonNull RecyclerView rvStrategyList,
      @NonNull SwitchButton swFullscreenValue, @NonNull SwitchButton swHideHandleValue,
      @NonNull SwitchButton swMicphoneValue, @NonNull SwitchButton swNetworkValue,
      @NonNull SwitchButton swVibrateValue, @NonNull TextView tabGameArchive,
      @NonNull TextView tabGameSetting, @NonNull TextView tabGameStrategy,
      @NonNull TextView tvCustomKeyPrompt, @NonNull TextView tvStrategyEmpty) {
    this.rootView = rootView;
    this.btnCid = btnCid;
    this.btnFix = btnFix;
    this.btnPanelAnomaly = btnPanelAnomaly;
    this.btnPanelExit = btnPanelExit;
    this.flPanelRight = flPanelRight;
    this.itemFullscreen = itemFullscreen;
    this.itemHideHandle = itemHideHandle;
    this.itemKeysAlpha = itemKeysAlpha;
    this.itemKeysScale = itemKeysScale;
    this.itemMicphone = itemMicphone;
    this.itemMouseSpeed = itemMouseSpeed;
    this.itemNetwork = itemNetwork;
    this.itemVibrate = itemVibrate;
    this.ivMenuMouseSettingsClick = ivMenuMouseSettingsClick;
    this.ivMenuMouseSettingsDisable = ivMenuMouseSettingsDisable;
    this.ivMenuMouseSettingsTouch = ivMenuMouseSettingsTouch;
    this.ivMenuOperatingMethodCustom = ivMenuOperatingMethodCustom;
    this.ivMenuOperatingMethodHandle = ivMenuOperatingMethodHandle;
    this.ivMenuOperatingMethodKeyboard = ivMenuOperatingMethodKeyboard;
    this.llGameArchive = llGameArchive;
    this.llGameSetting = llGameSetting;
    this.llGameStrategy = llGameStrategy;
    this.llPanelLeft = llPanelLeft;
    this.panelResolution = panelResolution;
    this.panelSettings = panelSettings;
    this.rvStrategyList = rvStrategyList;
    this.swFullscreenValue = swFullscreenValue;
    this.swHideHandleValue = swHideHandleValue;
    this.swMicphoneValue = swMicphoneValue;
    this.swNetworkValue = swNetworkValue;
    this.swVibrateValue = swVibrateValue;
    this.tabGameArchive = tabGameArchive;
    this.tabGameSetting = tabGameSetting;
    this.tabGameStrategy = tabGameStrategy;
    this.tvCustomKeyPrompt = tvCustomKeyPrompt;
    this.tvStrategyEmpty = tvStrategyEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Narrows the ViewBinding return type to FrameLayout; bind has already cast the root, so the
    // stored value is known to be a FrameLayout.
    return rootView;
  }

  @NonNull
  public static PanelHmSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, which the error message then names. For example, if btn_cid is found but
    // btn_fix is not, id is left at ResourceIds.btn_fix and no later views are searched.
    int id;
    // Every failed lookup breaks out of this block to the throw below; the block can only end
    // normally through its final return.
    missingId: {
      id = ResourceIds.btn_cid;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches. The result is assigned to the declared type, so a view of
      // another class under this id raises ClassCastException rather than the missing-view error.
      TextView btnCid = ViewBindings.findChildViewById(rootView, id);
      if (btnCid == null) {
        break missingId;
      }

      id = ResourceIds.btn_fix;
      TextView btnFix = ViewBindings.findChildViewById(rootView, id);
      if (btnFix == null) {
        break missingId;
      }

      id = ResourceIds.btn_panel_anomaly;
      TextView btnPanelAnomaly = ViewBindings.findChildViewById(rootView, id);
      if (btnPanelAnomaly == null) {
        break missingId;
      }

      id = ResourceIds.btn_panel_exit;
      TextView btnPanelExit = ViewBindings.findChildViewById(rootView, id);
      if (btnPanelExit == null) {
        break missingId;
      }

      id = ResourceIds.fl_panel_right;
      FrameLayout flPanelRight = ViewBindings.findChildViewById(rootView, id);
      if (flPanelRight == null) {
        break missingId;
      }

      id = ResourceIds.item_fullscreen;
      LinearLayout itemFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (itemFullscreen == null) {
        break missingId;
      }

      id = ResourceIds.item_hide_handle;
      LinearLayout itemHideHandle = ViewBindings.findChildViewById(rootView, id);
      if (itemHideHandle == null) {
        break missingId;
      }

      id = ResourceIds.item_keys_alpha;
      // Looked up as a plain View because its concrete type is left to ItemHmStepperBinding; a
      // null here still takes the missing-id path before the nested bind is tried.
      View itemKeysAlpha = ViewBindings.findChildViewById(rootView, id);
      if (itemKeysAlpha == null) {
        break missingId;
      }
      // Runs at once, so any exception thrown inside the nested binding propagates straight out of
      // this method, bypassing the missingId block and this class's message.
      ItemHmStepperBinding binditemKeysAlpha = ItemHmStepperBinding.bind(itemKeysAlpha);

      id = ResourceIds.item_keys_scale;
      View itemKeysScale = ViewBindings.findChildViewById(rootView, id);
      if (itemKeysScale == null) {
        break missingId;
      }
      // Follows the same pattern as keys alpha; the scale row gets its own independent
      // ItemHmStepperBinding instance from the same binding class.
      ItemHmStepperBinding binditemKeysScale = ItemHmStepperBinding.bind(itemKeysScale);

      id = ResourceIds.item_micphone;
      LinearLayout itemMicphone = ViewBindings.findChildViewById(rootView, id);
      if (itemMicphone == null) {
        break missingId;
      }

      id = ResourceIds.item_mouse_speed;
      View itemMouseSpeed = ViewBindings.findChildViewById(rootView, id);
      if (itemMouseSpeed == null) {
        break missingId;
      }
      // Third stepper row; it is bound immediately after its null check, like the other two.
      ItemHmStepperBinding binditemMouseSpeed = ItemHmStepperBinding.bind(itemMouseSpeed);

      id = ResourceIds.item_network;
      LinearLayout itemNetwork = ViewBindings.findChildViewById(rootView, id);
      if (itemNetwork == null) {
        break missingId;
      }

      id = ResourceIds.item_vibrate;
      LinearLayout itemVibrate = ViewBindings.findChildViewById(rootView, id);
      if (itemVibrate == null) {
        break missingId;
      }

      id = ResourceIds.iv_menu_mouseSettings_click;
      ImageView ivMenuMouseSettingsClick = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuMouseSettingsClick == null) {
        break missingId;
      }

      id = ResourceIds.iv_menu_mouseSettings_disable;
      ImageView ivMenuMouseSettingsDisable = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuMouseSettingsDisable == null) {
        break missingId;
      }

      id = ResourceIds.iv_menu_mouseSettings_touch;
      ImageView ivMenuMouseSettingsTouch = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuMouseSettingsTouch == null) {
        break missingId;
      }

      id = ResourceIds.iv_menu_operatingMethod_custom;
      ImageView ivMenuOperatingMethodCustom = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuOperatingMethodCustom == null) {
        break missingId;
      }

      id = ResourceIds.iv_menu_operatingMethod_handle;
      ImageView ivMenuOperatingMethodHandle = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuOperatingMethodHandle == null) {
        break missingId;
      }

      id = ResourceIds.iv_menu_operatingMethod_keyboard;
      ImageView ivMenuOperatingMethodKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuOperatingMethodKeyboard == null) {
        break missingId;
      }

      id = ResourceIds.ll_game_archive;
      LinearLayout llGameArchive = ViewBindings.findChildViewById(rootView, id);
      if (llGameArchive == null) {
        break missingId;
      }

      id = ResourceIds.ll_game_setting;
      FrameLayout llGameSetting = ViewBindings.findChildViewById(rootView, id);
      if (llGameSetting == null) {
        break missingId;
      }

      id = ResourceIds.ll_game_strategy;
      LinearLayout llGameStrategy = ViewBindings.findChildViewById(rootView, id);
      if (llGameStrategy == null) {
        break missingId;
      }

      id = ResourceIds.ll_panel_left;
      LinearLayout llPanelLeft = ViewBindings.findChildViewById(rootView, id);
      if (llPanelLeft == null) {
        break missingId;
      }

      id = ResourceIds.panel_resolution;
      View panelResolution = ViewBindings.findChildViewById(rootView, id);
      if (panelResolution == null) {
        break missingId;
      }
      // The resolution sub-layout is bound the same way as the steppers; the constructor stores
      // its binding object, not the raw view.
      ItemResolutionLayoutBinding binditemPanelResolution = ItemResolutionLayoutBinding.bind(panelResolution);

      // Taken by cast instead of a lookup because findChildViewById does not match the root
      // itself. A root that is not a FrameLayout throws ClassCastException here, after the earlier
      // lookups have already run.
      FrameLayout panelSettings = (FrameLayout) rootView;

      // Lookups resume after the root cast; the order affects only which missing id is reported
      // first.
      id = ResourceIds.rv_strategy_list;
      RecyclerView rvStrategyList = ViewBindings.findChildViewById(rootView, id);
      if (rvStrategyList == null) {
        break missingId;
      }

      id = ResourceIds.sw_fullscreen_value;
      SwitchButton swFullscreenValue = ViewBindings.findChildViewById(rootView, id);
      if (swFullscreenValue == null) {
        break missingId;
      }

      id = ResourceIds.sw_hide_handle_value;
      SwitchButton swHideHandleValue = ViewBindings.findChildViewById(rootView, id);
      if (swHideHandleValue == null) {
        break missingId;
      }

      id = ResourceIds.sw_micphone_value;
      SwitchButton swMicphoneValue = ViewBindings.findChildViewById(rootView, id);
      if (swMicphoneValue == null) {
        break missingId;
      }

      id = ResourceIds.sw_network_value;
      SwitchButton swNetworkValue = ViewBindings.findChildViewById(rootView, id);
      if (swNetworkValue == null) {
        break missingId;
      }

      id = ResourceIds.sw_vibrate_value;
      SwitchButton swVibrateValue = ViewBindings.findChildViewById(rootView, id);
      if (swVibrateValue == null) {
        break missingId;
      }

      id = ResourceIds.tab_game_archive;
      TextView tabGameArchive = ViewBindings.findChildViewById(rootView, id);
      if (tabGameArchive == null) {
        break missingId;
      }

      id = ResourceIds.tab_game_setting;
      TextView tabGameSetting = ViewBindings.findChildViewById(rootView, id);
      if (tabGameSetting == null) {
        break missingId;
      }

      id = ResourceIds.tab_game_strategy;
      TextView tabGameStrategy = ViewBindings.findChildViewById(rootView, id);
      if (tabGameStrategy == null) {
        break missingId;
      }

      id = ResourceIds.tv_custom_key_prompt;
      TextView tvCustomKeyPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomKeyPrompt == null) {
        break missingId;
      }

      id = ResourceIds.tv_strategy_empty;
      TextView tvStrategyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvStrategyEmpty == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again and stored both as
      // rootView and, through panelSettings, as the panelSettings field. The stepper and
      // resolution slots receive the nested bindings, not the looked-up Views.
      return new PanelHmSettingsBinding((FrameLayout) rootView, btnCid, btnFix, btnPanelAnomaly,
          btnPanelExit, flPanelRight, itemFullscreen, itemHideHandle, binditemKeysAlpha,
          binditemKeysScale, itemMicphone, binditemMouseSpeed, itemNetwork, itemVibrate,
          ivMenuMouseSettingsClick, ivMenuMouseSettingsDisable, ivMenuMouseSettingsTouch,
          ivMenuOperatingMethodCustom, ivMenuOperatingMethodHandle, ivMenuOperatingMethodKeyboard,
          llGameArchive, llGameSetting, llGameStrategy, llPanelLeft, binditemPanelResolution,
          panelSettings, rvStrategyList, swFullscreenValue, swHideHandleValue, swMicphoneValue,
          swNetworkValue, swVibrateValue, tabGameArchive, tabGameSetting, tabGameStrategy,
          tvCustomKeyPrompt, tvStrategyEmpty);
    }
    // Turns the numeric id left by the failed lookup into its full resource name.
    // Resources.getResourceName throws Resources.NotFoundException if the id has no name, which
    // would replace the intended error.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals that the layout lacks a required view; bind never returns null, so callers get
    // either a fully populated binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
