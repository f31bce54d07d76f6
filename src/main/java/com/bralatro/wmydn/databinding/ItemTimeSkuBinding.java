/*
 * Holds an ItemTimeSku card: a FrameLayout root, and an inner FrameLayout field named layout. It
 * also holds selected and unselected background images, and logo description, name, total and unit
 * price text views. getRoot returns rootView.
 */
package com.bralatro.wmydn.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemTimeSkuBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  public FrameLayout layout;

  @NonNull
  public ImageView ivSelectBg;

  @NonNull
  public ImageView ivUnSelectBg;

  @NonNull
  public TextView tvLogoDesc;

  @NonNull
  public TextView tvName;

  @NonNull
  public TextView tvTotal;

  @NonNull
  public TextView tvUnitPrice;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
