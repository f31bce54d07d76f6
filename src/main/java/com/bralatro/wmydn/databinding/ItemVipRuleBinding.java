/*
 * Holds a rule row's LinearLayout root and its level name text, its beginning points text and its
 * ending points text. getRoot returns the stored rootView field.
 */
package com.bralatro.wmydn.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemVipRuleBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public TextView tvLevelName;

  @NonNull
  public TextView tvPointsBegin;

  @NonNull
  public TextView tvPointsEnd;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
