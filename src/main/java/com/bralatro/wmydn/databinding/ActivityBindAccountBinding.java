/*
 * Gives typed access to the account-binding layout: its bind button, three text fields and the
 * included title bar. Both inflate overloads end in bind. bind looks up each required child in a
 * fixed order, then either builds the object through the private constructor or throws for the
 * first child it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class ActivityBindAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBind;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPswd;

  @NonNull
  public final EditText etPswdConfirm;

  @NonNull
  public final LayoutCommonTitleBinding titleBar;

  private ActivityBindAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBind,
      @NonNull EditText etAccount, @NonNull EditText etPswd, @NonNull EditText etPswdConfirm,
      @NonNull LayoutCommonTitleBinding titleBar) {
    this.rootView = rootView;
    this.btnBind = btnBind;
    this.etAccount = etAccount;
    this.etPswd = etPswd;
    this.etPswdConfirm = etPswdConfirm;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params, while adding
    // the view is left to the check below. attachToParent true with a null parent makes addView
    // throw a NullPointerException.
    View root = inflater.inflate(LayoutRes.activity_bind_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindAccountBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      id = ResourceIds.btn_bind;
      TextView btnBind = ViewBindings.findChildViewById(rootView, id);
      if (btnBind == null) {
        break missingId;
      }

      id = ResourceIds.et_account;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = ResourceIds.et_pswd;
      EditText etPswd = ViewBindings.findChildViewById(rootView, id);
      if (etPswd == null) {
        break missingId;
      }

      id = ResourceIds.et_pswd_confirm;
      EditText etPswdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etPswdConfirm == null) {
        break missingId;
      }

      id = ResourceIds.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar is an included layout, so its own binding object is built from that included
      // view and exposed as titleBar.
      LayoutCommonTitleBinding binding_titleBar = LayoutCommonTitleBinding.bind(titleBar);

      // The root is cast only after every child is found, so a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ActivityBindAccountBinding((LinearLayout) rootView, btnBind, etAccount, etPswd,
          etPswdConfirm, binding_titleBar);
    }
    // id still holds the last ID assigned before the break, so the message names the first missing
    // view. For example, if et_pswd is absent, et_pswd_confirm and titleBar are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
