/*
 * Binds the account-info dialog layout, a LinearLayout root with six TextViews, one of them btnOk.
 * inflate builds the layout and hands it to bind. bind looks up the six children by id in
 * declaration order and either returns a binding with every field set or throws a
 * NullPointerException naming the first missing id.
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

public final class DialogAccountInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvEmailAccount;

  @NonNull
  public final TextView tvEmailPassword;

  @NonNull
  public final TextView tvEmailUrl;

  @NonNull
  public final TextView tvPassword;

  /**
   * The constructor is private and bind is its only caller, passing views that have all been
   * checked for null.
   */
  private DialogAccountInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOk,
      @NonNull TextView tvAccount, @NonNull TextView tvEmailAccount,
      @NonNull TextView tvEmailPassword, @NonNull TextView tvEmailUrl,
      @NonNull TextView tvPassword) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.tvAccount = tvAccount;
    this.tvEmailAccount = tvEmailAccount;
    this.tvEmailPassword = tvEmailPassword;
    this.tvEmailUrl = tvEmailUrl;
    this.tvPassword = tvPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, so only the explicit addView below can
    // attach it. If the flag is true and parent is null, addView fails.
    View root = inflater.inflate(LayoutRes.dialog_account_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root stays attached to parent when attachToParent was true.
    return bind(root);
  }

  @NonNull
  public static DialogAccountInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the error path with id holding the id that failed. For example, if
    // tv_email_url is missing, the first four lookups succeed and the message names tv_email_url.
    missingId: {
      id = ResourceIds.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = ResourceIds.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = ResourceIds.tv_email_account;
      TextView tvEmailAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailAccount == null) {
        break missingId;
      }

      id = ResourceIds.tv_email_password;
      TextView tvEmailPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailPassword == null) {
        break missingId;
      }

      id = ResourceIds.tv_email_url;
      TextView tvEmailUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailUrl == null) {
        break missingId;
      }

      id = ResourceIds.tv_password;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws a
      // ClassCastException here.
      return new DialogAccountInfoBinding((LinearLayout) rootView, btnOk, tvAccount,
          tvEmailAccount, tvEmailPassword, tvEmailUrl, tvPassword);
    }
    // The id is resolved to its resource name so the message shows a layout id instead of a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
