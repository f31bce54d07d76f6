/*
 * Binds a block of two payment buttons, each paired with a check image, under a LinearLayout root.
 * It has no inflate method. FragmentTimeSkuBinding.bind finds the include_pay_type view and passes
 * it here, so these four lookups run inside that fragment's binding. bind checks the buttons first
 * and the check images second. It throws a NullPointerException naming the first missing id, which
 * also aborts the outer binding.
 */
package com.bralatro.wmydn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.ResourceIds;

public final class IncludePayTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnPayAlipay;

  @NonNull
  public final LinearLayout btnPayWechat;

  @NonNull
  public final ImageView ivAlipayCheck;

  @NonNull
  public final ImageView ivWechatCheck;

  /**
   * Private: only bind creates instances, after all four views were found.
   */
  private IncludePayTypeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnPayAlipay,
      @NonNull LinearLayout btnPayWechat, @NonNull ImageView ivAlipayCheck,
      @NonNull ImageView ivWechatCheck) {
    this.rootView = rootView;
    this.btnPayAlipay = btnPayAlipay;
    this.btnPayWechat = btnPayWechat;
    this.ivAlipayCheck = ivAlipayCheck;
    this.ivWechatCheck = ivWechatCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePayTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The buttons are LinearLayout containers, not Button widgets, so they are cast as
      // LinearLayout.
      id = ResourceIds.btn_pay_alipay;
      LinearLayout btnPayAlipay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnPayAlipay == null) {
        break missingId;
      }

      id = ResourceIds.btn_pay_wechat;
      LinearLayout btnPayWechat = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnPayWechat == null) {
        break missingId;
      }

      // Each check image is looked up only after both buttons succeed; for example, if
      // btn_pay_wechat is missing, iv_alipay_check is never searched.
      id = ResourceIds.iv_alipay_check;
      ImageView ivAlipayCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAlipayCheck == null) {
        break missingId;
      }

      id = ResourceIds.iv_wechat_check;
      ImageView ivWechatCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivWechatCheck == null) {
        break missingId;
      }

      // The root cast means the include_pay_type view found by the outer binding must itself be a
      // LinearLayout.
      return new IncludePayTypeBinding((LinearLayout) rootView, btnPayAlipay, btnPayWechat,
          ivAlipayCheck, ivWechatCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
