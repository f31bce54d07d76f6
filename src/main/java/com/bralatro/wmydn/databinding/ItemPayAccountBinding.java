/*
 * Gathers an item layout's views under a FrameLayout root returned by getRoot. These are a nested
 * FrameLayout, check and cover ImageViews, name and description TextViews, a price TextView and a
 * StrikeTextView for the other price.
 */
package com.bralatro.wmydn.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bralatro.wmydn.widgets.StrikeTextView;

public final class ItemPayAccountBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  public FrameLayout flCheck;

  @NonNull
  public ImageView ivCheck;

  @NonNull
  public ImageView ivCover;

  @NonNull
  public TextView tvGameDesc;

  @NonNull
  public TextView tvGameName;

  @NonNull
  public StrikeTextView tvOrgPrice;

  @NonNull
  public TextView tvPrice;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
