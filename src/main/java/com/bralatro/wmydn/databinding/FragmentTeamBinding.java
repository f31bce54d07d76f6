/*
 * Binds the team screen layout to typed view references. inflate builds the tree from the
 * fragment_team layout and hands its root to bind. bind looks up nine child views by resource id,
 * in a fixed order, inside a labelled block. The first id that finds no view leaves the block and
 * becomes a NullPointerException carrying that id's resource name. Otherwise the views are stored
 * in final fields, which callers read once the binding exists.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class FragmentTeamBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to FrameLayout, so the layout's top
   * element must be a FrameLayout or that cast fails.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnDismiss;

  @NonNull
  public final TextView btnEnter;

  @NonNull
  public final TextView btnExit;

  @NonNull
  public final RadiusImageView ivPreparingGame;

  @NonNull
  public final LinearLayout llPreparing;

  @NonNull
  public final SlidingTabLayout sortTabLayout;

  @NonNull
  public final TextView tvPreparingGameName;

  @NonNull
  public final TextView tvPreparingStatus;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind, after every lookup has returned a view.
   */
  private FragmentTeamBinding(@NonNull FrameLayout rootView, @NonNull TextView btnDismiss,
      @NonNull TextView btnEnter, @NonNull TextView btnExit,
      @NonNull RadiusImageView ivPreparingGame, @NonNull LinearLayout llPreparing,
      @NonNull SlidingTabLayout sortTabLayout, @NonNull TextView tvPreparingGameName,
      @NonNull TextView tvPreparingStatus, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnEnter = btnEnter;
    this.btnExit = btnExit;
    this.ivPreparingGame = ivPreparingGame;
    this.llPreparing = llPreparing;
    this.sortTabLayout = sortTabLayout;
    this.tvPreparingGameName = tvPreparingGameName;
    this.tvPreparingStatus = tvPreparingStatus;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, then attaches by hand below. Passing parent still lets the
    // inflater build the root's layout params from it. If attachToParent is true, parent must not
    // be null, since addView is called on it.
    View root = inflater.inflate(LayoutRes.fragment_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a tree that already exists. It either fills every field or throws, so a half-filled
   * binding is never returned.
   */
  @NonNull
  public static FragmentTeamBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this block to the shared throw below, so the error code
    // appears only once.
    missingId: {
      id = ResourceIds.btn_dismiss;
      // The cast assumes the layout gives this id a TextView; any other view type throws
      // ClassCastException rather than the missing-view error.
      TextView btnDismiss = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = ResourceIds.btn_enter;
      TextView btnEnter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnEnter == null) {
        break missingId;
      }

      id = ResourceIds.btn_exit;
      TextView btnExit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = ResourceIds.iv_preparing_game;
      RadiusImageView ivPreparingGame = (RadiusImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPreparingGame == null) {
        break missingId;
      }

      id = ResourceIds.ll_preparing;
      LinearLayout llPreparing = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPreparing == null) {
        break missingId;
      }

      id = ResourceIds.sortTabLayout;
      SlidingTabLayout sortTabLayout = (SlidingTabLayout) ViewBindings.findChildViewById(rootView, id);
      if (sortTabLayout == null) {
        break missingId;
      }

      id = ResourceIds.tv_preparing_game_name;
      TextView tvPreparingGameName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPreparingGameName == null) {
        break missingId;
      }

      id = ResourceIds.tv_preparing_status;
      TextView tvPreparingStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPreparingStatus == null) {
        break missingId;
      }

      id = ResourceIds.viewPager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view. If several are missing, the message names
      // the earliest in the order above; for example, btn_enter is reported before viewPager.
      return new FragmentTeamBinding((FrameLayout) rootView, btnDismiss, btnEnter, btnExit,
          ivPreparingGame, llPreparing, sortTabLayout, tvPreparingGameName, tvPreparingStatus, viewPager);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, and throws
    // Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
