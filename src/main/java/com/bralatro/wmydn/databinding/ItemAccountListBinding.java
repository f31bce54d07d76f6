/*
 * Holds references to a FrameLayout root, two image views and three text views in fields that are
 * not final. getRoot returns the root field to meet the ViewBinding interface.
 */
package com.bralatro.wmydn.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemAccountListBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  public ImageView ivCheck;

  @NonNull
  public ImageView ivEdit;

  @NonNull
  public TextView tvAccount;

  @NonNull
  public TextView tvName;

  @NonNull
  public TextView tvPwd;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
