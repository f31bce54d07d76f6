/*
 * Binds the activity_login layout, whose root is a FrameLayout, to four typed child references: an
 * ImageView, two TextViews and a LinearLayout. inflate builds the tree and hands it to bind. bind
 * resolves back, btn_switch_login, ll_login_status and tv_loading_status in that order and returns
 * the binding only if all four exist. Otherwise it throws a NullPointerException with the first
 * missing id's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnSwitchLogin;

  @NonNull
  public final LinearLayout llLoginStatus;

  @NonNull
  public final TextView tvLoadingStatus;

  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull TextView btnSwitchLogin, @NonNull LinearLayout llLoginStatus,
      @NonNull TextView tvLoadingStatus) {
    this.rootView = rootView;
    this.back = back;
    this.btnSwitchLogin = btnSwitchLogin;
    this.llLoginStatus = llLoginStatus;
    this.tvLoadingStatus = tvLoadingStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes a null parent and no attachment, so the root is returned detached and without
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.activity_login, parent, false);
    if (attachToParent) {
      // parent must be non-null here; a null parent with attachToParent true throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // id is declared before the labeled block so the code after it can still read the id that
    // caused the break.
    int id;
    missingId: {
      id = ResourceIds.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = ResourceIds.btn_switch_login;
      TextView btnSwitchLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchLogin == null) {
        break missingId;
      }

      id = ResourceIds.ll_login_status;
      LinearLayout llLoginStatus = ViewBindings.findChildViewById(rootView, id);
      if (llLoginStatus == null) {
        break missingId;
      }

      id = ResourceIds.tv_loading_status;
      TextView tvLoadingStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingStatus == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all lookups pass. A different root type throws
      // ClassCastException instead of the missing-id error.
      return new ActivityLoginBinding((FrameLayout) rootView, back, btnSwitchLogin, llLoginStatus,
          tvLoadingStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with back and btn_switch_login present but ll_login_status absent, the third
    // check breaks and id equals ResourceIds.ll_login_status. That resource's name then ends up in
    // the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
