/*
 * Groups a room member row under a LinearLayout root: a RadiusImageView avatar, kick and owner
 * icon images, and tvMeBadge, nickname and position text views. Fields are public and non-final,
 * and getRoot returns the stored rootView.
 */
package com.bralatro.wmydn.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.xuexiang.xui.widget.imageview.RadiusImageView;

public final class ItemRoomMemberBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public RadiusImageView ivAvatar;

  @NonNull
  public ImageView ivKick;

  @NonNull
  public ImageView ivOwnerIcon;

  @NonNull
  public TextView tvMeBadge;

  @NonNull
  public TextView tvNickname;

  @NonNull
  public TextView tvPos;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
