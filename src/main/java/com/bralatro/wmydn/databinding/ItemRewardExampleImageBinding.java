/*
 * Wraps the views of the item_reward_example_image layout. inflate builds the view tree and passes
 * its root to bind. bind finds the example image and the placeholder text by ResourceIds and
 * stores them in a new binding, casting the root to FrameLayout, so that layout's top view must be
 * one.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class ItemRewardExampleImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivExample;

  @NonNull
  public final TextView tvPlaceholder;

  private ItemRewardExampleImageBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivExample, @NonNull TextView tvPlaceholder) {
    this.rootView = rootView;
    this.ivExample = ivExample;
    this.tvPlaceholder = tvPlaceholder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRewardExampleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches to the parent. Attaching happens on the next lines, which
    // need a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutRes.item_reward_example_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRewardExampleImageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves the id of the first absent
    // view. For example, if ivExample is found but tvPlaceholder is not, the exception names
    // tvPlaceholder.
    missingId: {
      id = ResourceIds.ivExample;
      AppCompatImageView ivExample = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivExample == null) {
        break missingId;
      }

      id = ResourceIds.tvPlaceholder;
      TextView tvPlaceholder = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholder == null) {
        break missingId;
      }

      return new ItemRewardExampleImageBinding((FrameLayout) rootView, ivExample, tvPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
