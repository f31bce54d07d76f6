/*
 * Holds typed references to the views of the account-choosing dialog layout: a FrameLayout root
 * and fourteen named children, including cards, rows, text views, an ImageView and a RecyclerView.
 * Callers get an instance from inflate, which builds the layout and hands it to bind, or from bind
 * directly on a view that is already inflated. bind looks up every child by id and throws a
 * NullPointerException naming the first id it cannot find, so any binding it returns has all
 * fourteen fields set. All fields are final, so the references stay fixed for the life of the
 * binding.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class DialogAccountChooseBinding implements ViewBinding {
  /**
   * This is the view getRoot returns. bind casts the view it receives to FrameLayout, so a layout
   * whose root is another type fails with a ClassCastException before any binding is built.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnAccountAdd;

  @NonNull
  public final CardView btnAddAccount;

  @NonNull
  public final CardView btnBuyAccount;

  @NonNull
  public final LinearLayout btnManualLogin;

  @NonNull
  public final TextView btnManualLoginPlay;

  @NonNull
  public final TextView btnPlay;

  @NonNull
  public final CardView cvBuyAccount;

  @NonNull
  public final FrameLayout flBuyAccount;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llAddNewAccount;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvLogoDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private, so instances come only from bind after every lookup has succeeded.
   * It stores the references without checking them.
   */
  private DialogAccountChooseBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout btnAccountAdd, @NonNull CardView btnAddAccount,
      @NonNull CardView btnBuyAccount, @NonNull LinearLayout btnManualLogin,
      @NonNull TextView btnManualLoginPlay, @NonNull TextView btnPlay,
      @NonNull CardView cvBuyAccount, @NonNull FrameLayout flBuyAccount, @NonNull ImageView ivClose,
      @NonNull LinearLayout llAddNewAccount, @NonNull LinearLayout llBottom,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvLogoDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAccountAdd = btnAccountAdd;
    this.btnAddAccount = btnAddAccount;
    this.btnBuyAccount = btnBuyAccount;
    this.btnManualLogin = btnManualLogin;
    this.btnManualLoginPlay = btnManualLoginPlay;
    this.btnPlay = btnPlay;
    this.cvBuyAccount = cvBuyAccount;
    this.flBuyAccount = flBuyAccount;
    this.ivClose = ivClose;
    this.llAddNewAccount = llAddNewAccount;
    this.llBottom = llBottom;
    this.recyclerView = recyclerView;
    this.tvLogoDesc = tvLogoDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccountChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so that parent can supply layout params for the root
    // without the inflater adding it. The root is then added at most once, by the step below.
    View root = inflater.inflate(LayoutRes.dialog_account_choose, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException. A null parent is accepted only when the flag is false.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView. If a child is missing, the root is already attached to parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static DialogAccountChooseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path, with id still holding
    // the id that failed. The return inside is reached only when all fourteen lookups succeed.
    missingId: {
      // Lookups run in field order, so when several views are missing the message names the first.
      // For example, if btn_play and tv_title are both absent, the message names btn_play.
      id = ResourceIds.btn_account_add;
      LinearLayout btnAccountAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAccountAdd == null) {
        break missingId;
      }

      id = ResourceIds.btn_add_account;
      CardView btnAddAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAccount == null) {
        break missingId;
      }

      id = ResourceIds.btn_buy_account;
      CardView btnBuyAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyAccount == null) {
        break missingId;
      }

      id = ResourceIds.btn_manual_login;
      LinearLayout btnManualLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnManualLogin == null) {
        break missingId;
      }

      id = ResourceIds.btn_manual_login_play;
      TextView btnManualLoginPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnManualLoginPlay == null) {
        break missingId;
      }

      id = ResourceIds.btn_play;
      TextView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = ResourceIds.cv_buy_account;
      CardView cvBuyAccount = ViewBindings.findChildViewById(rootView, id);
      if (cvBuyAccount == null) {
        break missingId;
      }

      id = ResourceIds.fl_buy_account;
      FrameLayout flBuyAccount = ViewBindings.findChildViewById(rootView, id);
      if (flBuyAccount == null) {
        break missingId;
      }

      id = ResourceIds.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = ResourceIds.ll_add_new_account;
      LinearLayout llAddNewAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAddNewAccount == null) {
        break missingId;
      }

      id = ResourceIds.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.tv_logo_desc;
      TextView tvLogoDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLogoDesc == null) {
        break missingId;
      }

      id = ResourceIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This cast assumes the layout root is a FrameLayout.
      return new DialogAccountChooseBinding((FrameLayout) rootView, btnAccountAdd, btnAddAccount,
          btnBuyAccount, btnManualLogin, btnManualLoginPlay, btnPlay, cvBuyAccount, flBuyAccount,
          ivClose, llAddNewAccount, llBottom, recyclerView, tvLogoDesc, tvTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
