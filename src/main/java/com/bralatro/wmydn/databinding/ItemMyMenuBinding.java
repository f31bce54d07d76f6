/*
 * Pairs an icon ImageView and a label TextView with the LinearLayout root that getRoot returns
 * under ViewBinding.
 */
package com.bralatro.wmydn.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemMyMenuBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public ImageView ivIcon;

  @NonNull
  public TextView tvLabel;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
