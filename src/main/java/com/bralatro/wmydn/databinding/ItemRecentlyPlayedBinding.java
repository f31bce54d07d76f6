/*
 * Wraps an item layout with a RadiusImageView cover and two TextViews. bind looks each child up by
 * resource ID inside the given root, in the order cover, description, name. Only when all three
 * are present does it build the final-field binding, with the root cast to LinearLayout. The first
 * null lookup instead throws a NullPointerException naming that ID.
 */
package com.bralatro.wmydn.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.app.resources.ResourceIds;

public final class ItemRecentlyPlayedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadiusImageView ivCover;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  private ItemRecentlyPlayedBinding(@NonNull LinearLayout rootView,
      @NonNull RadiusImageView ivCover, @NonNull TextView tvDesc, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentlyPlayedBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its ID in id, so a break from any check leaves id on the absent
    // view; a missing tv_desc, for example, makes the thrown message name tv_desc rather than
    // iv_cover.
    missingId: {
      id = ResourceIds.iv_cover;
      RadiusImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = ResourceIds.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = ResourceIds.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; another root type fails here with ClassCastException
      // after all three lookups have succeeded.
      return new ItemRecentlyPlayedBinding((LinearLayout) rootView, ivCover, tvDesc, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
