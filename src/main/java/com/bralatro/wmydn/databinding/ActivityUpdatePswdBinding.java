/*
 * Wraps the password-update screen layout in a holder with typed fields for a button-like text
 * view, two edit fields and a nested title bar binding. The inflate overloads inflate the layout
 * into a detached root and pass it to bind, optionally attaching it to the parent first. bind
 * resolves the children one id at a time in field order, and it stops at the first id that is
 * missing and throws with that id's resource name. Every field is set only after all four lookups
 * succeed.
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

import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;

public final class ActivityUpdatePswdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnUpdate;

  @NonNull
  public final EditText etPswd;

  @NonNull
  public final EditText etPswdConfirm;

  /**
   * The title bar is held as its own binding, so its inner views are reached through this field
   * instead of through ids on this class.
   */
  @NonNull
  public final LayoutCommonTitleBinding titleBar;

  private ActivityUpdatePswdBinding(@NonNull LinearLayout rootView, @NonNull TextView btnUpdate,
      @NonNull EditText etPswd, @NonNull EditText etPswdConfirm,
      @NonNull LayoutCommonTitleBinding titleBar) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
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
  public static ActivityUpdatePswdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdatePswdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root rather than the parent.
    View root = inflater.inflate(LayoutRes.activity_update_pswd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdatePswdBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.btn_update;
      // The lookups run in a fixed order, so when several views are missing, only the first is
      // named in the error; for example, a layout without both et_pswd and titleBar reports
      // et_pswd.
      TextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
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
      // The title bar is found as a plain View and then bound, so its own required children are
      // checked by LayoutCommonTitleBinding.bind, which can fail with its own message.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      LayoutCommonTitleBinding binding_titleBar = LayoutCommonTitleBinding.bind(titleBar);

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityUpdatePswdBinding((LinearLayout) rootView, btnUpdate, etPswd,
          etPswdConfirm, binding_titleBar);
    }
    // At this point id is the id of the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
