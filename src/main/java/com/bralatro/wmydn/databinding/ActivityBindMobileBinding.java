/*
 * Gives typed access to the mobile-binding layout: a card acting as the bind button, a get-code
 * text, code and mobile inputs, a bind label and the included title bar. It also exposes the root
 * a second time as root. inflate builds the tree and passes it to bind, which checks each child in
 * order and either constructs the object or throws naming the first missing ID.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class ActivityBindMobileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView btnBind;

  @NonNull
  public final TextView btnGetCode;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etMobile;

  /**
   * Same object as rootView, so changes made through root and through getRoot affect one view.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LayoutCommonTitleBinding titleBar;

  @NonNull
  public final TextView tvBindText;

  private ActivityBindMobileBinding(@NonNull LinearLayout rootView, @NonNull CardView btnBind,
      @NonNull TextView btnGetCode, @NonNull EditText etCode, @NonNull EditText etMobile,
      @NonNull LinearLayout root, @NonNull LayoutCommonTitleBinding titleBar,
      @NonNull TextView tvBindText) {
    this.rootView = rootView;
    this.btnBind = btnBind;
    this.btnGetCode = btnGetCode;
    this.etCode = etCode;
    this.etMobile = etMobile;
    this.root = root;
    this.titleBar = titleBar;
    this.tvBindText = tvBindText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the layout params, but the view joins it only when attachToParent
    // is true.
    View root = inflater.inflate(LayoutRes.activity_bind_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindMobileBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      id = ResourceIds.btn_bind;
      // Typed as CardView here, so a layout that gives btn_bind to another view class fails with
      // ClassCastException rather than as a missing view.
      CardView btnBind = ViewBindings.findChildViewById(rootView, id);
      if (btnBind == null) {
        break missingId;
      }

      id = ResourceIds.btn_get_code;
      TextView btnGetCode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetCode == null) {
        break missingId;
      }

      id = ResourceIds.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = ResourceIds.et_mobile;
      EditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      // Unlike the other steps, this casts rootView itself, before titleBar is searched. A root
      // that is not a LinearLayout therefore throws ClassCastException here, even when a later
      // child is also missing.
      LinearLayout root = (LinearLayout) rootView;

      id = ResourceIds.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      LayoutCommonTitleBinding binding_titleBar = LayoutCommonTitleBinding.bind(titleBar);

      id = ResourceIds.tv_bind_text;
      TextView tvBindText = ViewBindings.findChildViewById(rootView, id);
      if (tvBindText == null) {
        break missingId;
      }

      // rootView is cast again for the private field; both casts yield the same object passed as
      // root.
      return new ActivityBindMobileBinding((LinearLayout) rootView, btnBind, btnGetCode, etCode,
          etMobile, root, binding_titleBar, tvBindText);
    }
    // Reports the ID left in id by the last assignment before the break, e.g. et_code if the code
    // input is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
