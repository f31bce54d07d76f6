/*
 * Holds an item layout's XUI SwitchButton and title TextView together with the LinearLayout root
 * that getRoot returns for ViewBinding.
 */
package com.bralatro.wmydn.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.xuexiang.xui.widget.button.switchbutton.SwitchButton;

public final class ItemHmSwitchBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public SwitchButton switchValue;

  @NonNull
  public TextView tvTitle;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
