/*
 * Holds an item layout's CardView, cover ImageView and title TextView, plus the LinearLayout root
 * that getRoot passes back under the ViewBinding interface.
 */
package com.bralatro.wmydn.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemGridGameBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public CardView cvImg;

  @NonNull
  public ImageView gameCover;

  @NonNull
  public TextView gameTitle;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
