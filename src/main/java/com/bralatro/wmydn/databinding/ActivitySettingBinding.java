/*
 * Gives typed access to the views of the activity_setting layout, including an included title bar
 * that is exposed as its own LayoutCommonTitleBinding rather than as a view. Both inflate methods
 * end in bind, which looks up ten ids in a fixed order. Partway through, bind turns the title bar
 * view into a nested binding, then passes everything to the private constructor. The first id not
 * found stops the lookups with a NullPointerException naming it.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final LinearLayout llDeactive;

  @NonNull
  public final LinearLayout llRealName;

  @NonNull
  public final LinearLayout llRechargePrivate;

  @NonNull
  public final LinearLayout llServicePrivate;

  @NonNull
  public final LinearLayout llUserPrivate;

  @NonNull
  public final LinearLayout llVersion;

  /**
   * Holds a binding object, not a view. bind builds it from the view found under the titleBar id,
   * and callers reach the title bar's children through it.
   */
  @NonNull
  public final LayoutCommonTitleBinding titleBar;

  @NonNull
  public final TextView tvRealNameStatus;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private, so only bind creates instances, and only after every lookup has returned a non-null
   * view.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull TextView btnLogout,
      @NonNull LinearLayout llDeactive, @NonNull LinearLayout llRealName,
      @NonNull LinearLayout llRechargePrivate, @NonNull LinearLayout llServicePrivate,
      @NonNull LinearLayout llUserPrivate, @NonNull LinearLayout llVersion,
      @NonNull LayoutCommonTitleBinding titleBar, @NonNull TextView tvRealNameStatus,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.llDeactive = llDeactive;
    this.llRealName = llRealName;
    this.llRechargePrivate = llRechargePrivate;
    this.llServicePrivate = llServicePrivate;
    this.llUserPrivate = llUserPrivate;
    this.llVersion = llVersion;
    this.titleBar = titleBar;
    this.tvRealNameStatus = tvRealNameStatus;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters for the root. Attaching is left to the check
    // below so that the returned view is the layout's root, which bind requires.
    View root = inflater.inflate(LayoutRes.activity_setting, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = ResourceIds.btn_logout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = ResourceIds.ll_deactive;
      LinearLayout llDeactive = ViewBindings.findChildViewById(rootView, id);
      if (llDeactive == null) {
        break missingId;
      }

      id = ResourceIds.ll_real_name;
      LinearLayout llRealName = ViewBindings.findChildViewById(rootView, id);
      if (llRealName == null) {
        break missingId;
      }

      id = ResourceIds.ll_recharge_private;
      LinearLayout llRechargePrivate = ViewBindings.findChildViewById(rootView, id);
      if (llRechargePrivate == null) {
        break missingId;
      }

      id = ResourceIds.ll_service_private;
      LinearLayout llServicePrivate = ViewBindings.findChildViewById(rootView, id);
      if (llServicePrivate == null) {
        break missingId;
      }

      id = ResourceIds.ll_user_private;
      LinearLayout llUserPrivate = ViewBindings.findChildViewById(rootView, id);
      if (llUserPrivate == null) {
        break missingId;
      }

      id = ResourceIds.ll_version;
      LinearLayout llVersion = ViewBindings.findChildViewById(rootView, id);
      if (llVersion == null) {
        break missingId;
      }

      id = ResourceIds.titleBar;
      // Looked up as a plain View because only the nested bind needs it. It is converted on the
      // next line, before the last two ids are checked. So if tv_real_name_status is missing,
      // LayoutCommonTitleBinding.bind has already run on this view.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The result of this call is what the titleBar field holds. The call sits outside the
      // break-based error path, so anything it throws propagates unchanged rather than becoming
      // the missing-view message.
      LayoutCommonTitleBinding binding_titleBar = LayoutCommonTitleBinding.bind(titleBar);

      id = ResourceIds.tv_real_name_status;
      TextView tvRealNameStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRealNameStatus == null) {
        break missingId;
      }

      id = ResourceIds.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all ten
      // lookups have succeeded.
      return new ActivitySettingBinding((LinearLayout) rootView, btnLogout, llDeactive, llRealName,
          llRechargePrivate, llServicePrivate, llUserPrivate, llVersion, binding_titleBar,
          tvRealNameStatus, tvVersion);
    }
    // id is the first one missing. For example, if the first six ids are found but ll_version is
    // not, the message names ll_version.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
