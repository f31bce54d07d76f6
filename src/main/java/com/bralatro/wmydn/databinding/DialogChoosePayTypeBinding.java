/*
 * Wraps the views of the pay-type choice layout so callers reach both payment rows, their check
 * marks, the pay and close controls and the price text through typed fields. inflate builds the
 * view tree from the layout and hands it to bind. bind finds each required child by id and calls
 * the private constructor only after all eight are found. getRoot returns the FrameLayout that
 * bind received.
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

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class DialogChoosePayTypeBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the passed view to FrameLayout, so a root of any other
   * type fails there with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnAliPay;

  @NonNull
  public final TextView btnPay;

  @NonNull
  public final LinearLayout btnWechat;

  @NonNull
  public final View dividerWechat;

  @NonNull
  public final ImageView ivAlipayCheck;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivWechatCheck;

  @NonNull
  public final TextView tvPrice;

  /**
   * Private, so bind is the only way in, after its null checks; every field is set once here and
   * never changes.
   */
  private DialogChoosePayTypeBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btnAliPay,
      @NonNull TextView btnPay, @NonNull LinearLayout btnWechat, @NonNull View dividerWechat,
      @NonNull ImageView ivAlipayCheck, @NonNull ImageView ivClose,
      @NonNull ImageView ivWechatCheck, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.btnAliPay = btnAliPay;
    this.btnPay = btnPay;
    this.btnWechat = btnWechat;
    this.dividerWechat = dividerWechat;
    this.ivAlipayCheck = ivAlipayCheck;
    this.ivClose = ivClose;
    this.ivWechatCheck = ivWechatCheck;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so parent only supplies layout parameters for the root; the root
   * is added afterwards only when attachToParent is true. That case needs a non-null parent, while
   * parent may be null otherwise.
   */
  @NonNull
  public static DialogChoosePayTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.dialog_choose_pay_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in field order. For example, if btn_pay and tv_price were both absent, the
   * exception would name btn_pay, the first one met.
   */
  @NonNull
  public static DialogChoosePayTypeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = ResourceIds.btn_aliPay;
      LinearLayout btnAliPay = ViewBindings.findChildViewById(rootView, id);
      if (btnAliPay == null) {
        break missingId;
      }

      id = ResourceIds.btn_pay;
      TextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = ResourceIds.btn_wechat;
      LinearLayout btnWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnWechat == null) {
        break missingId;
      }

      id = ResourceIds.divider_wechat;
      View dividerWechat = ViewBindings.findChildViewById(rootView, id);
      if (dividerWechat == null) {
        break missingId;
      }

      id = ResourceIds.iv_alipay_check;
      ImageView ivAlipayCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivAlipayCheck == null) {
        break missingId;
      }

      id = ResourceIds.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = ResourceIds.iv_wechat_check;
      ImageView ivWechatCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivWechatCheck == null) {
        break missingId;
      }

      id = ResourceIds.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      return new DialogChoosePayTypeBinding((FrameLayout) rootView, btnAliPay, btnPay, btnWechat,
          dividerWechat, ivAlipayCheck, ivClose, ivWechatCheck, tvPrice);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
