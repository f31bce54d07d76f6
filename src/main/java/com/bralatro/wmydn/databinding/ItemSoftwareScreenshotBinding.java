/*
 * Binds a screenshot item whose root and only child field are both RadiusImageView instances
 * rather than a layout container. getRoot returns rootView as stored.
 */
package com.bralatro.wmydn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.xuexiang.xui.widget.imageview.RadiusImageView;

public final class ItemSoftwareScreenshotBinding implements ViewBinding {
  @NonNull
  private RadiusImageView rootView;

  @NonNull
  public RadiusImageView ivShot;

  @Override
  @NonNull
  public RadiusImageView getRoot() {
    return rootView;
  }
}
