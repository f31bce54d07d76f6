/*
 * Keeps amount, date, name and number TextView references for one item layout, with its
 * FrameLayout root returned by getRoot.
 */
package com.bralatro.wmydn.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemOrderHistoryBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  public TextView tvAmount;

  @NonNull
  public TextView tvDate;

  @NonNull
  public TextView tvName;

  @NonNull
  public TextView tvNo;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
