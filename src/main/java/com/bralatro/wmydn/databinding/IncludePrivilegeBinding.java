/*
 * Holds only a LinearLayout root in a field that is not final, and returns it from getRoot for the
 * ViewBinding interface.
 */
package com.bralatro.wmydn.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IncludePrivilegeBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
