/*
 * Gives typed access to a room list row: a FrameLayout root with a btnJoin text view, a
 * RadiusImageView room image, a LinearLayout llMembers, current and total member counts, and room
 * description, status and title text views. All fields are public and non-final, and getRoot only
 * returns the stored rootView.
 */
package com.bralatro.wmydn.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.xuexiang.xui.widget.imageview.RadiusImageView;

public final class ItemRoomListBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  public TextView btnJoin;

  @NonNull
  public RadiusImageView ivRoomImg;

  @NonNull
  public LinearLayout llMembers;

  @NonNull
  public TextView tvMemberCurrent;

  @NonNull
  public TextView tvMemberTotal;

  @NonNull
  public TextView tvRoomDesc;

  @NonNull
  public TextView tvRoomStatus;

  @NonNull
  public TextView tvRoomTitle;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
