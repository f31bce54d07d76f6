/*
 * Holds a FrameLayout root and one TextView in fields that are not final; getRoot returns the root
 * field for the ViewBinding interface.
 */
package com.bralatro.wmydn.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemCategoryBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  public TextView name;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
