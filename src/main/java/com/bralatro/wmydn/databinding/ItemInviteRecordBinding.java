/*
 * Keeps date, name and reward TextView references for one item layout, alongside the LinearLayout
 * root getRoot returns to ViewBinding callers.
 */
package com.bralatro.wmydn.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemInviteRecordBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public TextView tvDate;

  @NonNull
  public TextView tvName;

  @NonNull
  public TextView tvReward;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
