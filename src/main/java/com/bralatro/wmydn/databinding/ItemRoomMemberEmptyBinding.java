/*
 * Holds a LinearLayout root for an empty member slot, with its nickname and position text views.
 * getRoot returns the stored rootView field.
 */
package com.bralatro.wmydn.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemRoomMemberEmptyBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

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
