/*
 * Holds a nested LinearLayout and a name TextView inside an outer LinearLayout root, which getRoot
 * returns for ViewBinding callers.
 */
package com.bralatro.wmydn.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemHotSearchBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public LinearLayout llCategory;

  @NonNull
  public TextView name;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
