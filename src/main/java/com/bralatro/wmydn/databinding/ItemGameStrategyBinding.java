/*
 * Pairs a plain ImageView and a name TextView from one item layout with the LinearLayout root that
 * getRoot returns for ViewBinding.
 */
package com.bralatro.wmydn.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemGameStrategyBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public ImageView image;

  @NonNull
  public TextView name;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
