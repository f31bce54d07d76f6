/*
 * Binds a FrameLayout-rooted layout with seven TextViews and one further View. bind first looks up
 * the TextViews by resource ID. It then takes the root itself as flResolution and looks up line
 * last. It builds the binding only when every lookup succeeds. The first null stops the search and
 * throws a NullPointerException naming that ID, so getRoot and flResolution return the same
 * object.
 */
package com.bralatro.wmydn.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.ResourceIds;

public final class ItemResolutionLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnResolutionTypeFHD;

  @NonNull
  public final TextView btnResolutionTypeFHDVip;

  @NonNull
  public final TextView btnResolutionTypeHD;

  @NonNull
  public final TextView btnResolutionTypeHDVip;

  @NonNull
  public final TextView btnResolutionTypeHUD;

  @NonNull
  public final TextView btnResolutionTypeHUDSvip;

  @NonNull
  public final TextView btnResolutionTypeSD;

  /**
   * Filled from the root view cast to FrameLayout rather than from a child lookup, so it always
   * equals rootView and can never trigger the missing-ID error.
   */
  @NonNull
  public final FrameLayout flResolution;

  /**
   * Declared as plain View, so any view class placed under the line ID satisfies the lookup.
   */
  @NonNull
  public final View line;

  private ItemResolutionLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnResolutionTypeFHD, @NonNull TextView btnResolutionTypeFHDVip,
      @NonNull TextView btnResolutionTypeHD, @NonNull TextView btnResolutionTypeHDVip,
      @NonNull TextView btnResolutionTypeHUD, @NonNull TextView btnResolutionTypeHUDSvip,
      @NonNull TextView btnResolutionTypeSD, @NonNull FrameLayout flResolution,
      @NonNull View line) {
    this.rootView = rootView;
    this.btnResolutionTypeFHD = btnResolutionTypeFHD;
    this.btnResolutionTypeFHDVip = btnResolutionTypeFHDVip;
    this.btnResolutionTypeHD = btnResolutionTypeHD;
    this.btnResolutionTypeHDVip = btnResolutionTypeHDVip;
    this.btnResolutionTypeHUD = btnResolutionTypeHUD;
    this.btnResolutionTypeHUDSvip = btnResolutionTypeHUDSvip;
    this.btnResolutionTypeSD = btnResolutionTypeSD;
    this.flResolution = flResolution;
    this.line = line;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemResolutionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that whichever check breaks out, the error path
    // reports that view's ID. If only btn_resolution_type_HUD is absent, the first four lookups
    // pass and the message names btn_resolution_type_HUD.
    missingId: {
      id = ResourceIds.btn_resolution_type_FHD;
      TextView btnResolutionTypeFHD = ViewBindings.findChildViewById(rootView, id);
      if (btnResolutionTypeFHD == null) {
        break missingId;
      }

      id = ResourceIds.btn_resolution_type_FHD_vip;
      TextView btnResolutionTypeFHDVip = ViewBindings.findChildViewById(rootView, id);
      if (btnResolutionTypeFHDVip == null) {
        break missingId;
      }

      id = ResourceIds.btn_resolution_type_HD;
      TextView btnResolutionTypeHD = ViewBindings.findChildViewById(rootView, id);
      if (btnResolutionTypeHD == null) {
        break missingId;
      }

      id = ResourceIds.btn_resolution_type_HD_vip;
      TextView btnResolutionTypeHDVip = ViewBindings.findChildViewById(rootView, id);
      if (btnResolutionTypeHDVip == null) {
        break missingId;
      }

      id = ResourceIds.btn_resolution_type_HUD;
      TextView btnResolutionTypeHUD = ViewBindings.findChildViewById(rootView, id);
      if (btnResolutionTypeHUD == null) {
        break missingId;
      }

      id = ResourceIds.btn_resolution_type_HUD_svip;
      TextView btnResolutionTypeHUDSvip = ViewBindings.findChildViewById(rootView, id);
      if (btnResolutionTypeHUDSvip == null) {
        break missingId;
      }

      id = ResourceIds.btn_resolution_type_SD;
      TextView btnResolutionTypeSD = ViewBindings.findChildViewById(rootView, id);
      if (btnResolutionTypeSD == null) {
        break missingId;
      }

      // No lookup happens here, because the root is reused. A missing-view failure can only come
      // from the lookups before or after, while a root of another type throws ClassCastException
      // at this cast.
      FrameLayout flResolution = (FrameLayout) rootView;

      // Checked last, so a missing line is reported only when all seven TextViews were already
      // found.
      id = ResourceIds.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The root is cast to FrameLayout again for rootView; by this point the earlier cast for
      // flResolution has already succeeded.
      return new ItemResolutionLayoutBinding((FrameLayout) rootView, btnResolutionTypeFHD,
          btnResolutionTypeFHDVip, btnResolutionTypeHD, btnResolutionTypeHDVip,
          btnResolutionTypeHUD, btnResolutionTypeHUDSvip, btnResolutionTypeSD, flResolution, line);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
