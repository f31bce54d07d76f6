/*
 * Keeps date, name and time TextView references for one item layout, while getRoot returns its
 * FrameLayout root for ViewBinding callers.
 */
package com.bralatro.wmydn.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemGameHistoryBinding implements ViewBinding {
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
