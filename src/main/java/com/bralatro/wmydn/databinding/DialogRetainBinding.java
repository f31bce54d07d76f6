/*
 * Binds the dialog_retain layout, whose FrameLayout root holds cancel and pay text views, a close
 * icon and two discount text views. inflate creates the view tree and passes it to bind, which
 * finds the five children in field order and builds the holder only when all are present. The
 * private constructor is the only place the fields are set, so each instance stays tied to one
 * inflated view tree.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class DialogRetainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnPay;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvDiscountCountDown;

  @NonNull
  public final TextView tvDiscountPrice;

  private DialogRetainBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnPay, @NonNull ImageView ivClose, @NonNull TextView tvDiscountCountDown,
      @NonNull TextView tvDiscountPrice) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnPay = btnPay;
    this.ivClose = ivClose;
    this.tvDiscountCountDown = tvDiscountCountDown;
    this.tvDiscountPrice = tvDiscountPrice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRetainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.dialog_retain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRetainBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends every failed lookup to a single error path. Because id is
    // reassigned before each lookup, a missing tv_discount_price with all earlier views present
    // yields a message naming tv_discount_price.
    missingId: {
      id = ResourceIds.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = ResourceIds.btn_pay;
      TextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      // iv_close is the same id name the other-version dialog uses; the lookup is scoped to this
      // rootView, so it finds the view within this layout.
      id = ResourceIds.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = ResourceIds.tv_discount_count_down;
      TextView tvDiscountCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountCountDown == null) {
        break missingId;
      }

      id = ResourceIds.tv_discount_price;
      TextView tvDiscountPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPrice == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so the layout's top element must be one.
      return new DialogRetainBinding((FrameLayout) rootView, btnCancel, btnPay, ivClose,
          tvDiscountCountDown, tvDiscountPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
