/*
 * Holds a RadiusImageView and a name TextView from one item layout, with getRoot returning its
 * LinearLayout root under ViewBinding.
 */
package com.bralatro.wmydn.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.xuexiang.xui.widget.imageview.RadiusImageView;

public final class ItemHotGameBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public RadiusImageView image;

  @NonNull
  public TextView tvName;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
