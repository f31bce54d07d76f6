/*
 * Has the same shape as ItemTeamGameBinding without the room count: a LinearLayout root, a
 * RadiusImageView cover and a game name text. getRoot returns the stored rootView.
 */
package com.bralatro.wmydn.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.xuexiang.xui.widget.imageview.RadiusImageView;

public final class ItemTeamGameSelectBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public RadiusImageView ivCover;

  @NonNull
  public TextView tvGameName;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
