/*
 * Holds one label TextView and the LinearLayout root that getRoot returns for ViewBinding callers.
 */
package com.bralatro.wmydn.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemLabelNameBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public TextView tvLabel;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
