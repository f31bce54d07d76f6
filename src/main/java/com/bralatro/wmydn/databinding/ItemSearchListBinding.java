/*
 * Binds a search list row: a LinearLayout root holding a CardView btnPlay, a cover image and a
 * name text view. The fields are public and non-final, and getRoot returns the stored root.
 */
package com.bralatro.wmydn.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemSearchListBinding implements ViewBinding {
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
