/*
 * Wraps the account add/edit dialog layout in a typed holder for its back, close and delete icons,
 * a card used as the save button, three edit fields and two title frames. The only inflate
 * overload needs an explicit parent and attach flag, inflates the layout detached, attaches it on
 * request, and passes the root to bind. bind checks nine ids in field order and builds the holder
 * only when all are present; otherwise it throws a NullPointerException naming the first absent
 * id. Both the add and edit title frames are required, so one layout holds both.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;

public final class DialogAccountAddBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnDel;

  /**
   * The save control is a CardView, so the layout must declare a CardView with btn_save for the
   * typed lookup to match.
   */
  @NonNull
  public final CardView btnSave;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etRemark;

  /**
   * The add and edit title frames are separate views in one layout, and both must exist for bind
   * to succeed.
   */
  @NonNull
  public final FrameLayout flTitleAdd;

  @NonNull
  public final FrameLayout flTitleEdit;

  private DialogAccountAddBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnClose, @NonNull ImageView btnDel, @NonNull CardView btnSave,
      @NonNull EditText etAccount, @NonNull EditText etPassword, @NonNull EditText etRemark,
      @NonNull FrameLayout flTitleAdd, @NonNull FrameLayout flTitleEdit) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClose = btnClose;
    this.btnDel = btnDel;
    this.btnSave = btnSave;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.etRemark = etRemark;
    this.flTitleAdd = flTitleAdd;
    this.flTitleEdit = flTitleEdit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No single-argument overload exists here, so callers must always pass a parent (which may be
   * null) and an attach flag.
   */
  @NonNull
  public static DialogAccountAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the dialog root, which bind needs.
    View root = inflater.inflate(LayoutRes.dialog_account_add, parent, false);
    if (attachToParent) {
      // Passing true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAccountAddBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.btn_back;
      // The lookups run in field order; for example, a layout lacking btn_del and et_remark
      // reports btn_del and never reaches et_remark.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = ResourceIds.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = ResourceIds.btn_del;
      ImageView btnDel = ViewBindings.findChildViewById(rootView, id);
      if (btnDel == null) {
        break missingId;
      }

      id = ResourceIds.btn_save;
      // Once btn_save is found, it is returned as a CardView, so any other view type under that id
      // fails with a ClassCastException.
      CardView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = ResourceIds.et_account;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = ResourceIds.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = ResourceIds.et_remark;
      EditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = ResourceIds.fl_title_add;
      FrameLayout flTitleAdd = ViewBindings.findChildViewById(rootView, id);
      if (flTitleAdd == null) {
        break missingId;
      }

      // fl_title_edit is the last check, and getting past it means all nine views were found.
      id = ResourceIds.fl_title_edit;
      FrameLayout flTitleEdit = ViewBindings.findChildViewById(rootView, id);
      if (flTitleEdit == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new DialogAccountAddBinding((FrameLayout) rootView, btnBack, btnClose, btnDel, btnSave,
          etAccount, etPassword, etRemark, flTitleAdd, flTitleEdit);
    }
    // id holds the failing lookup, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
