/*
 * Exposes a RadiusImageView root and a separate RadiusImageView field named image, and getRoot
 * returns only the root reference.
 */
package com.bralatro.wmydn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.xuexiang.xui.widget.imageview.RadiusImageView;

public final class ItemHorizBannerBinding implements ViewBinding {
  @NonNull
  private RadiusImageView rootView;

  @NonNull
  public RadiusImageView image;

  @Override
  @NonNull
  public RadiusImageView getRoot() {
    return rootView;
  }

}
