/*
 * Holds one name TextView inside a CardView root, which getRoot returns with CardView as its
 * declared type.
 */
package com.bralatro.wmydn.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemOtherVersionBinding implements ViewBinding {
  @NonNull
  private CardView rootView;

  @NonNull
  public TextView tvName;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

}
