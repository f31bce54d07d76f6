/*
 * Exposes a TextView root and a separate TextView field for the main title, and getRoot returns
 * the root reference.
 */
package com.bralatro.wmydn.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemMainTitleBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @NonNull
  public TextView tvMainTitle;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

}
