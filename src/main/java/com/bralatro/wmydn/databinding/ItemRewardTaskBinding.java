/*
 * Holds a task row's root FrameLayout, a RoundButton btnAction, an icon image, and description and
 * title text views. getRoot only returns the rootView field, so the binding reports whatever was
 * stored there.
 */
package com.bralatro.wmydn.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.xuexiang.xui.widget.button.roundbutton.RoundButton;

public final class ItemRewardTaskBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  public RoundButton btnAction;

  @NonNull
  public ImageView ivIcon;

  @NonNull
  public TextView tvDescription;

  @NonNull
  public TextView tvTitle;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
