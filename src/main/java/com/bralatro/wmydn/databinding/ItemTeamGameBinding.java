/*
 * Binds a team game row: a LinearLayout root with a RadiusImageView cover, a game name text and a
 * room count text. All are public, non-final fields, and getRoot returns rootView.
 */
package com.bralatro.wmydn.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.xuexiang.xui.widget.imageview.RadiusImageView;

public final class ItemTeamGameBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public RadiusImageView ivCover;

  @NonNull
  public TextView tvGameName;

  @NonNull
  public TextView tvRoomCount;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
