/*
 * Holds a RadiusImageView with date and name TextViews from one item layout, and returns the
 * LinearLayout root through getRoot.
 */
package com.bralatro.wmydn.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.xuexiang.xui.widget.imageview.RadiusImageView;

public final class ItemLatestGameBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public RadiusImageView image;

  @NonNull
  public TextView tvDate;

  @NonNull
  public TextView tvName;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
