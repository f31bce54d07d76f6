/*
 * Declares typed slots for a banner item's root frame, image and two text views, with getRoot
 * returning the rootView field; the class offers no inflate or bind factory.
 */
package com.bralatro.wmydn.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BannerItemLayoutBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  public ImageView bannerImage;

  @NonNull
  public FrameLayout flLayout;

  @NonNull
  public TextView subtitle;

  @NonNull
  public TextView title;

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
