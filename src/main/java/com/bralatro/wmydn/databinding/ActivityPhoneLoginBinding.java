/*
 * Binds the phone-login layout, whose root is a FrameLayout, and exposes 23 children: five
 * ImageViews, five TextViews, four EditTexts, one FrameLayout, six LinearLayouts and two plain
 * Views. inflate loads the layout and delegates to bind. bind resolves every child by id in
 * alphabetical order of the id names and calls the private constructor only when all 23 are found.
 * Otherwise it throws for the first missing id, so no partly built binding can escape.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ActivityPhoneLoginBinding implements ViewBinding {
  /**
   * This field is returned by getRoot as a FrameLayout; the cast in bind guarantees that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnGetAuthCode;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final FrameLayout cardLogin;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etAuthCode;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCardBg;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivTabShape;

  /**
   * lineAccount and lineMobile are declared as View, so any view class placed under their ids
   * satisfies bind.
   */
  @NonNull
  public final View lineAccount;

  @NonNull
  public final View lineMobile;

  @NonNull
  public final LinearLayout llCheck;

  @NonNull
  public final LinearLayout llFormAccount;

  @NonNull
  public final LinearLayout llFormMobile;

  @NonNull
  public final LinearLayout llInput;

  @NonNull
  public final LinearLayout tabAccount;

  @NonNull
  public final LinearLayout tabMobile;

  @NonNull
  public final TextView tvPrivateText;

  @NonNull
  public final TextView tvTabAccount;

  @NonNull
  public final TextView tvTabMobile;

  /**
   * The parameter order matches bind's lookup order. The constructor is private, so bind is the
   * only way to obtain an instance, and every argument has already been checked for null.
   */
  private ActivityPhoneLoginBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull TextView btnGetAuthCode, @NonNull TextView btnLogin, @NonNull FrameLayout cardLogin,
      @NonNull EditText etAccount, @NonNull EditText etAuthCode, @NonNull EditText etPassword,
      @NonNull EditText etPhone, @NonNull ImageView ivBg, @NonNull ImageView ivCardBg,
      @NonNull ImageView ivCheck, @NonNull ImageView ivTabShape, @NonNull View lineAccount,
      @NonNull View lineMobile, @NonNull LinearLayout llCheck, @NonNull LinearLayout llFormAccount,
      @NonNull LinearLayout llFormMobile, @NonNull LinearLayout llInput,
      @NonNull LinearLayout tabAccount, @NonNull LinearLayout tabMobile,
      @NonNull TextView tvPrivateText, @NonNull TextView tvTabAccount,
      @NonNull TextView tvTabMobile) {
    this.rootView = rootView;
    this.back = back;
    this.btnGetAuthCode = btnGetAuthCode;
    this.btnLogin = btnLogin;
    this.cardLogin = cardLogin;
    this.etAccount = etAccount;
    this.etAuthCode = etAuthCode;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.ivBg = ivBg;
    this.ivCardBg = ivCardBg;
    this.ivCheck = ivCheck;
    this.ivTabShape = ivTabShape;
    this.lineAccount = lineAccount;
    this.lineMobile = lineMobile;
    this.llCheck = llCheck;
    this.llFormAccount = llFormAccount;
    this.llFormMobile = llFormMobile;
    this.llInput = llInput;
    this.tabAccount = tabAccount;
    this.tabMobile = tabMobile;
    this.tvPrivateText = tvPrivateText;
    this.tvTabAccount = tvTabAccount;
    this.tvTabMobile = tvTabMobile;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so the layout's own FrameLayout root comes back. With
    // attachToParent true, the following addView call requires a non-null parent.
    View root = inflater.inflate(LayoutRes.activity_phone_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // id is overwritten before each lookup, so on a break it still holds the id that was just
    // tried. Because the lookups run alphabetically by id name, the alphabetically first id wins
    // when several are absent. For example, if both iv_check and tv_tab_mobile are missing,
    // iv_check is the one reported.
    missingId: {
      id = ResourceIds.back;
      // findChildViewById is generic, so the declared type of each local decides the cast. A view
      // of the wrong class under a correct id throws ClassCastException at that assignment rather
      // than the missing-view error below.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = ResourceIds.btn_get_auth_code;
      TextView btnGetAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetAuthCode == null) {
        break missingId;
      }

      id = ResourceIds.btn_login;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = ResourceIds.card_login;
      FrameLayout cardLogin = ViewBindings.findChildViewById(rootView, id);
      if (cardLogin == null) {
        break missingId;
      }

      id = ResourceIds.et_account;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = ResourceIds.et_auth_code;
      EditText etAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (etAuthCode == null) {
        break missingId;
      }

      id = ResourceIds.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = ResourceIds.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = ResourceIds.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = ResourceIds.iv_card_bg;
      ImageView ivCardBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCardBg == null) {
        break missingId;
      }

      id = ResourceIds.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = ResourceIds.iv_tab_shape;
      ImageView ivTabShape = ViewBindings.findChildViewById(rootView, id);
      if (ivTabShape == null) {
        break missingId;
      }

      id = ResourceIds.line_account;
      // Declared as View, so this lookup and the next one can only fail by being absent, never by
      // class.
      View lineAccount = ViewBindings.findChildViewById(rootView, id);
      if (lineAccount == null) {
        break missingId;
      }

      id = ResourceIds.line_mobile;
      View lineMobile = ViewBindings.findChildViewById(rootView, id);
      if (lineMobile == null) {
        break missingId;
      }

      id = ResourceIds.ll_check;
      LinearLayout llCheck = ViewBindings.findChildViewById(rootView, id);
      if (llCheck == null) {
        break missingId;
      }

      id = ResourceIds.ll_form_account;
      LinearLayout llFormAccount = ViewBindings.findChildViewById(rootView, id);
      if (llFormAccount == null) {
        break missingId;
      }

      id = ResourceIds.ll_form_mobile;
      LinearLayout llFormMobile = ViewBindings.findChildViewById(rootView, id);
      if (llFormMobile == null) {
        break missingId;
      }

      id = ResourceIds.ll_input;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      id = ResourceIds.tab_account;
      LinearLayout tabAccount = ViewBindings.findChildViewById(rootView, id);
      if (tabAccount == null) {
        break missingId;
      }

      id = ResourceIds.tab_mobile;
      LinearLayout tabMobile = ViewBindings.findChildViewById(rootView, id);
      if (tabMobile == null) {
        break missingId;
      }

      id = ResourceIds.tv_private_text;
      TextView tvPrivateText = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateText == null) {
        break missingId;
      }

      id = ResourceIds.tv_tab_account;
      TextView tvTabAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvTabAccount == null) {
        break missingId;
      }

      id = ResourceIds.tv_tab_mobile;
      TextView tvTabMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMobile == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if rootView is not a FrameLayout, and it is
      // reached only after all 23 lookups have succeeded.
      return new ActivityPhoneLoginBinding((FrameLayout) rootView, back, btnGetAuthCode, btnLogin,
          cardLogin, etAccount, etAuthCode, etPassword, etPhone, ivBg, ivCardBg, ivCheck, ivTabShape,
          lineAccount, lineMobile, llCheck, llFormAccount, llFormMobile, llInput, tabAccount,
          tabMobile, tvPrivateText, tvTabAccount, tvTabMobile);
    }
    // Example: with only et_auth_code absent, back, btn_get_auth_code, btn_login, card_login and
    // et_account are found and then dropped. The break leaves id equal to
    // ResourceIds.et_auth_code, and getResourceName converts it into its package:type/entry name
    // for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is always reported as a NullPointerException whose message ends with the
    // resource name of the failing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
