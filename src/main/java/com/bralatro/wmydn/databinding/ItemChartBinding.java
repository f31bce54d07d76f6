/*
 * Binds a LinearLayout-rooted block of five views to final fields: a badge image, a rounded cover
 * image and three text views. There is no inflate method, so callers supply a view tree built
 * elsewhere and call bind. bind looks up the children in the order badge, cover, category, name,
 * rank. It throws a NullPointerException naming the first id it does not find.
 */
package com.bralatro.wmydn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.app.resources.ResourceIds;

public final class ItemChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBadge;

  /**
   * A RadiusImageView from the XUI library. The lookup below casts to it, so a plain ImageView
   * under iv_cover would fail with ClassCastException.
   */
  @NonNull
  public final RadiusImageView ivCover;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRank;

  private ItemChartBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBadge,
      @NonNull RadiusImageView ivCover, @NonNull TextView tvCategory, @NonNull TextView tvName,
      @NonNull TextView tvRank) {
    this.rootView = rootView;
    this.ivBadge = ivBadge;
    this.ivCover = ivCover;
    this.tvCategory = tvCategory;
    this.tvName = tvName;
    this.tvRank = tvRank;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChartBinding bind(@NonNull View rootView) {
    // Tracks the id being searched, so that the error below names the view that failed.
    int id;
    missingId: {
      id = ResourceIds.iv_badge;
      ImageView ivBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBadge == null) {
        break missingId;
      }

      id = ResourceIds.iv_cover;
      RadiusImageView ivCover = (RadiusImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = ResourceIds.tv_category;
      TextView tvCategory = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = ResourceIds.tv_name;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = ResourceIds.tv_rank;
      TextView tvRank = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      // Only reached after all five lookups succeed. Passing a root of any type other than
      // LinearLayout throws ClassCastException here.
      return new ItemChartBinding((LinearLayout) rootView, ivBadge, ivCover, tvCategory, tvName,
          tvRank);
    }
    // id still holds the failed lookup. For example, a missing tv_rank is reported only after the
    // other four were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
