/*
 * Gives typed access to the binding home layout: three cell containers, two arrow images, two
 * status texts and the included title bar. inflate creates the view tree and hands it to bind.
 * bind resolves all eight children in declaration order and wraps the title bar in its own
 * binding. Only when every lookup succeeds does it pass them to the private constructor; a missing
 * child stops the search and raises a NullPointerException naming it.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class ActivityBindHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cellBindAccount;

  @NonNull
  public final LinearLayout cellBindMobile;

  @NonNull
  public final LinearLayout cellUpdatePswd;

  @NonNull
  public final ImageView ivAccountArrow;

  @NonNull
  public final ImageView ivMobileArrow;

  @NonNull
  public final LayoutCommonTitleBinding titleBar;

  @NonNull
  public final TextView tvAccountStatus;

  @NonNull
  public final TextView tvMobileStatus;

  private ActivityBindHomeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellBindAccount, @NonNull LinearLayout cellBindMobile,
      @NonNull LinearLayout cellUpdatePswd, @NonNull ImageView ivAccountArrow,
      @NonNull ImageView ivMobileArrow, @NonNull LayoutCommonTitleBinding titleBar,
      @NonNull TextView tvAccountStatus, @NonNull TextView tvMobileStatus) {
    this.rootView = rootView;
    this.cellBindAccount = cellBindAccount;
    this.cellBindMobile = cellBindMobile;
    this.cellUpdatePswd = cellUpdatePswd;
    this.ivAccountArrow = ivAccountArrow;
    this.ivMobileArrow = ivMobileArrow;
    this.titleBar = titleBar;
    this.tvAccountStatus = tvAccountStatus;
    this.tvMobileStatus = tvMobileStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without a container's layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.activity_bind_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindHomeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      id = ResourceIds.cell_bind_account;
      // findChildViewById returns null when nothing under rootView has this ID. Its generic result
      // takes the variable's type, so a view of another class with this ID fails with
      // ClassCastException instead of taking the null path.
      LinearLayout cellBindAccount = ViewBindings.findChildViewById(rootView, id);
      if (cellBindAccount == null) {
        break missingId;
      }

      id = ResourceIds.cell_bind_mobile;
      LinearLayout cellBindMobile = ViewBindings.findChildViewById(rootView, id);
      if (cellBindMobile == null) {
        break missingId;
      }

      id = ResourceIds.cell_update_pswd;
      LinearLayout cellUpdatePswd = ViewBindings.findChildViewById(rootView, id);
      if (cellUpdatePswd == null) {
        break missingId;
      }

      id = ResourceIds.iv_account_arrow;
      ImageView ivAccountArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAccountArrow == null) {
        break missingId;
      }

      id = ResourceIds.iv_mobile_arrow;
      ImageView ivMobileArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivMobileArrow == null) {
        break missingId;
      }

      id = ResourceIds.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Any exception from LayoutCommonTitleBinding.bind escapes here, before tv_account_status
      // and tv_mobile_status are checked.
      LayoutCommonTitleBinding binding_titleBar = LayoutCommonTitleBinding.bind(titleBar);

      id = ResourceIds.tv_account_status;
      TextView tvAccountStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountStatus == null) {
        break missingId;
      }

      id = ResourceIds.tv_mobile_status;
      TextView tvMobileStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileStatus == null) {
        break missingId;
      }

      return new ActivityBindHomeBinding((LinearLayout) rootView, cellBindAccount, cellBindMobile,
          cellUpdatePswd, ivAccountArrow, ivMobileArrow, binding_titleBar, tvAccountStatus,
          tvMobileStatus);
    }
    // id holds the ID that failed. For example, if iv_mobile_arrow is absent, the message names
    // it, and titleBar and both status texts are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
