/*
 * Creates and binds an item layout made of a delete ImageView, an AppCompatImageView and a
 * placeholder LinearLayout inside a FrameLayout root. inflate builds the view tree from the layout
 * resource, optionally adds it to the parent, and passes the tree's own root to bind. bind
 * resolves each child by resource ID and throws a NullPointerException naming the first one it
 * cannot find.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class ItemRewardDownloadScreenshotBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final AppCompatImageView ivScreenshot;

  @NonNull
  public final LinearLayout llPlaceholder;

  private ItemRewardDownloadScreenshotBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivDelete, @NonNull AppCompatImageView ivScreenshot,
      @NonNull LinearLayout llPlaceholder) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivScreenshot = ivScreenshot;
    this.llPlaceholder = llPlaceholder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRewardDownloadScreenshotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is the
    // view bind expects, while a non-null parent still supplies layout parameters.
    View root = inflater.inflate(LayoutRes.item_reward_download_screenshot, parent, false);
    // Attaching is done by hand after inflation, so passing true requires a non-null parent or
    // addView cannot be called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRewardDownloadScreenshotBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that a break leaves it on the missing view; an absent
    // ivScreenshot, for example, makes the message name ivScreenshot.
    missingId: {
      id = ResourceIds.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = ResourceIds.ivScreenshot;
      AppCompatImageView ivScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenshot == null) {
        break missingId;
      }

      id = ResourceIds.llPlaceholder;
      LinearLayout llPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (llPlaceholder == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; a different root type fails with ClassCastException
      // after all three lookups have passed.
      return new ItemRewardDownloadScreenshotBinding((FrameLayout) rootView, ivDelete, ivScreenshot,
          llPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
