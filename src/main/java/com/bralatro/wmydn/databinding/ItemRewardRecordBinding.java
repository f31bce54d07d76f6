/*
 * Holds the root FrameLayout of a record row and its date, duration, status and title text views
 * in public fields. getRoot hands back the rootView field as it is set.
 */
package com.bralatro.wmydn.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemRewardRecordBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  public TextView tvDate;

  @NonNull
  public TextView tvDuration;

  @NonNull
  public TextView tvStatus;

  @NonNull
  public TextView tvTitle;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
