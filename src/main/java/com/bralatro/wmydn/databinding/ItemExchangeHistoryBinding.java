/*
 * Keeps three TextView references (date, name and time) alongside a FrameLayout root that getRoot
 * returns to meet the ViewBinding contract.
 */
package com.bralatro.wmydn.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemExchangeHistoryBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  public TextView tvDate;

  @NonNull
  public TextView tvName;

  @NonNull
  public TextView tvTime;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
