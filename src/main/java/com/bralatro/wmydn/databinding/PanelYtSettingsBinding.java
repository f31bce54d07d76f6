/*
 * Wraps an inflated panel whose root is a FrameLayout, resolving its buttons, switches, time
 * display and strategy list into typed final fields. The static bind method searches the root for
 * each required id in a fixed order. It returns a new binding when every view is found and
 * otherwise throws, naming the first id that was absent. Unlike the other settings panel binding,
 * it has no nested bindings; every field holds a direct view.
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

public final class PanelYtSettingsBinding implements ViewBinding {
  /**
   * Same object as panelYtSettings; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnRecharge;

  @NonNull
  public final TextView btnResBlue;

  @NonNull
  public final TextView btnResHd;

  @NonNull
  public final TextView btnResSd;

  @NonNull
  public final TextView btnYtCustom;

  @NonNull
  public final TextView btnYtExit;

  @NonNull
  public final TextView btnYtFix;

  @NonNull
  public final ImageView ivRemainTime;

  @NonNull
  public final LinearLayout llPanelLeft;

  @NonNull
  public final LinearLayout llPanelRight;

  @NonNull
  public final LinearLayout llTimeArea;

  /**
   * Never looked up by id; bind fills it with the root view itself, cast to FrameLayout.
   */
  @NonNull
  public final FrameLayout panelYtSettings;

  @NonNull
  public final RecyclerView rvStrategyList;

  @NonNull
  public final SwitchButton swYtHideHandle;

  @NonNull
  public final SwitchButton swYtNetwork;

  @NonNull
  public final SwitchButton swYtVibrate;

  @NonNull
  public final TextView tvRemainTime;

  @NonNull
  public final TextView tvStrategyEmpty;

  @NonNull
  public final TextView tvStrategyTitle;

  /**
   * Only bind calls this, and only after all eighteen child lookups succeed, so no field is null.
   */
  private PanelYtSettingsBinding(@NonNull FrameLayout rootView, @NonNull TextView btnRecharge,
      @NonNull TextView btnResBlue, @NonNull TextView btnResHd, @NonNull TextView btnResSd,
      @NonNull TextView btnYtCustom, @NonNull TextView btnYtExit, @NonNull TextView btnYtFix,
      @NonNull ImageView ivRemainTime, @NonNull LinearLayout llPanelLeft,
      @NonNull LinearLayout llPanelRight, @NonNull LinearLayout llTimeArea,
      @NonNull FrameLayout panelYtSettings, @NonNull RecyclerView rvStrategyList,
      @NonNull SwitchButton swYtHideHandle, @NonNull SwitchButton swYtNetwork,
      @NonNull SwitchButton swYtVibrate, @NonNull TextView tvRemainTime,
      @NonNull TextView tvStrategyEmpty, @NonNull TextView tvStrategyTitle) {
    this.rootView = rootView;
    this.btnRecharge = btnRecharge;
    this.btnResBlue = btnResBlue;
    this.btnResHd = btnResHd;
    this.btnResSd = btnResSd;
    this.btnYtCustom = btnYtCustom;
    this.btnYtExit = btnYtExit;
    this.btnYtFix = btnYtFix;
    this.ivRemainTime = ivRemainTime;
    this.llPanelLeft = llPanelLeft;
    this.llPanelRight = llPanelRight;
    this.llTimeArea = llTimeArea;
    this.panelYtSettings = panelYtSettings;
    this.rvStrategyList = rvStrategyList;
    this.swYtHideHandle = swYtHideHandle;
    this.swYtNetwork = swYtNetwork;
    this.swYtVibrate = swYtVibrate;
    this.tvRemainTime = tvRemainTime;
    this.tvStrategyEmpty = tvStrategyEmpty;
    this.tvStrategyTitle = tvStrategyTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelYtSettingsBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the throw after it can report which id failed. For
    // example, a layout lacking btn_res_hd leaves id at ResourceIds.btn_res_hd and skips every
    // later lookup.
    int id;
    missingId: {
      id = ResourceIds.btn_recharge;
      // findChildViewById searches below rootView and yields null when nothing matches; a view of
      // a different class under this id fails the implicit cast with ClassCastException instead.
      TextView btnRecharge = ViewBindings.findChildViewById(rootView, id);
      if (btnRecharge == null) {
        break missingId;
      }

      id = ResourceIds.btn_res_blue;
      TextView btnResBlue = ViewBindings.findChildViewById(rootView, id);
      if (btnResBlue == null) {
        break missingId;
      }

      id = ResourceIds.btn_res_hd;
      TextView btnResHd = ViewBindings.findChildViewById(rootView, id);
      if (btnResHd == null) {
        break missingId;
      }

      id = ResourceIds.btn_res_sd;
      TextView btnResSd = ViewBindings.findChildViewById(rootView, id);
      if (btnResSd == null) {
        break missingId;
      }

      id = ResourceIds.btn_yt_custom;
      TextView btnYtCustom = ViewBindings.findChildViewById(rootView, id);
      if (btnYtCustom == null) {
        break missingId;
      }

      id = ResourceIds.btn_yt_exit;
      TextView btnYtExit = ViewBindings.findChildViewById(rootView, id);
      if (btnYtExit == null) {
        break missingId;
      }

      id = ResourceIds.btn_yt_fix;
      TextView btnYtFix = ViewBindings.findChildViewById(rootView, id);
      if (btnYtFix == null) {
        break missingId;
      }

      id = ResourceIds.iv_remain_time;
      ImageView ivRemainTime = ViewBindings.findChildViewById(rootView, id);
      if (ivRemainTime == null) {
        break missingId;
      }

      id = ResourceIds.ll_panel_left;
      LinearLayout llPanelLeft = ViewBindings.findChildViewById(rootView, id);
      if (llPanelLeft == null) {
        break missingId;
      }

      id = ResourceIds.ll_panel_right;
      LinearLayout llPanelRight = ViewBindings.findChildViewById(rootView, id);
      if (llPanelRight == null) {
        break missingId;
      }

      id = ResourceIds.ll_time_area;
      LinearLayout llTimeArea = ViewBindings.findChildViewById(rootView, id);
      if (llTimeArea == null) {
        break missingId;
      }

      // The root is taken by cast rather than by id; a root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout panelYtSettings = (FrameLayout) rootView;

      id = ResourceIds.rv_strategy_list;
      RecyclerView rvStrategyList = ViewBindings.findChildViewById(rootView, id);
      if (rvStrategyList == null) {
        break missingId;
      }

      id = ResourceIds.sw_yt_hide_handle;
      SwitchButton swYtHideHandle = ViewBindings.findChildViewById(rootView, id);
      if (swYtHideHandle == null) {
        break missingId;
      }

      id = ResourceIds.sw_yt_network;
      SwitchButton swYtNetwork = ViewBindings.findChildViewById(rootView, id);
      if (swYtNetwork == null) {
        break missingId;
      }

      id = ResourceIds.sw_yt_vibrate;
      SwitchButton swYtVibrate = ViewBindings.findChildViewById(rootView, id);
      if (swYtVibrate == null) {
        break missingId;
      }

      id = ResourceIds.tv_remain_time;
      TextView tvRemainTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainTime == null) {
        break missingId;
      }

      id = ResourceIds.tv_strategy_empty;
      TextView tvStrategyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvStrategyEmpty == null) {
        break missingId;
      }

      id = ResourceIds.tv_strategy_title;
      TextView tvStrategyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStrategyTitle == null) {
        break missingId;
      }

      // Returns only after every lookup succeeded; the root is cast again for rootView, so it and
      // panelYtSettings are the same reference.
      return new PanelYtSettingsBinding((FrameLayout) rootView, btnRecharge, btnResBlue, btnResHd,
          btnResSd, btnYtCustom, btnYtExit, btnYtFix, ivRemainTime, llPanelLeft, llPanelRight,
          llTimeArea, panelYtSettings, rvStrategyList, swYtHideHandle, swYtNetwork, swYtVibrate,
          tvRemainTime, tvStrategyEmpty, tvStrategyTitle);
    }
    // Turns the remaining numeric id into its resource name for the message; an id unknown to the
    // resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers therefore receive either a fully populated binding or an exception, never a partly
    // filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
