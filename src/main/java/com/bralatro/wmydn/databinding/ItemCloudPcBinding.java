/*
 * Gathers typed references to an item layout's CardView, cover ImageView and name TextView, and
 * returns the LinearLayout root through getRoot as the ViewBinding interface requires.
 */
package com.bralatro.wmydn.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemCloudPcBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public CardView btnPlay;

  @NonNull
  public ImageView ivCover;

  @NonNull
  public TextView tvName;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
