/*
 * Holds a FrameLayout root with selected and unselected background images and a StrikeTextView for
 * the crossed price. It also has discount, logo description, name, price and unit text views.
 * Unlike ItemTimeSkuBinding, it has no inner layout field.
 */
package com.bralatro.wmydn.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bralatro.wmydn.widgets.StrikeTextView;

public final class ItemVipSkuBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  public ImageView ivSelectBg;

  @NonNull
  public ImageView ivUnSelectBg;

  @NonNull
  public StrikeTextView tvCrossedPrice;

  @NonNull
  public TextView tvDiscount;

  @NonNull
  public TextView tvLogoDesc;

  @NonNull
  public TextView tvName;

  @NonNull
  public TextView tvPrice;

  @NonNull
  public TextView tvUnit;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
