/*
 * Gives typed access to the views of the activity_software_detail layout, whose root is a
 * LinearLayout. Both inflate methods end in bind, which looks up eleven child views by id in a
 * fixed order and passes them with the root to the private constructor. A successful bind leaves
 * every field non-null and inside the tree returned by getRoot. The first id not found stops the
 * lookups with a NullPointerException naming it.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class ActivitySoftwareDetailBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout. getRoot returns it, and it is never looked up
   * by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Declared as TextView, so the view under btn_play must be a TextView or a subclass such as
   * Button. Any other class throws ClassCastException in bind.
   */
  @NonNull
  public final TextView btnPlay;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout llDescription;

  @NonNull
  public final LinearLayout llScreenshot;

  @NonNull
  public final RecyclerView rvScreenshots;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPackageSize;

  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private, so only bind creates instances, after all eleven lookups have returned non-null
   * views.
   */
  private ActivitySoftwareDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView btnPlay, @NonNull ImageView ivCover, @NonNull LinearLayout llDescription,
      @NonNull LinearLayout llScreenshot, @NonNull RecyclerView rvScreenshots,
      @NonNull TextView tvDescription, @NonNull TextView tvName, @NonNull TextView tvPackageSize,
      @NonNull TextView tvUpdateTime, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.back = back;
    this.btnPlay = btnPlay;
    this.ivCover = ivCover;
    this.llDescription = llDescription;
    this.llScreenshot = llScreenshot;
    this.rvScreenshots = rvScreenshots;
    this.tvDescription = tvDescription;
    this.tvName = tvName;
    this.tvPackageSize = tvPackageSize;
    this.tvUpdateTime = tvUpdateTime;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySoftwareDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySoftwareDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind needs. A given
    // parent only supplies layout parameters.
    View root = inflater.inflate(LayoutRes.activity_software_detail, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true. The root is attached before bind
      // builds the binding.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySoftwareDetailBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    // Lookups run in the order written and stop at the first miss. For example, if only
    // tv_version, the last id, is missing, id equals ResourceIds.tv_version at the break and the
    // ten views already found are discarded.
    missingId: {
      id = ResourceIds.back;
      // findChildViewById searches below rootView, not at it, and the result is cast to the
      // declared type on assignment.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = ResourceIds.btn_play;
      TextView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = ResourceIds.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = ResourceIds.ll_description;
      LinearLayout llDescription = ViewBindings.findChildViewById(rootView, id);
      if (llDescription == null) {
        break missingId;
      }

      id = ResourceIds.ll_screenshot;
      LinearLayout llScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (llScreenshot == null) {
        break missingId;
      }

      id = ResourceIds.rv_screenshots;
      RecyclerView rvScreenshots = ViewBindings.findChildViewById(rootView, id);
      if (rvScreenshots == null) {
        break missingId;
      }

      id = ResourceIds.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = ResourceIds.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = ResourceIds.tv_package_size;
      TextView tvPackageSize = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageSize == null) {
        break missingId;
      }

      id = ResourceIds.tv_update_time;
      TextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      id = ResourceIds.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // This cast requires a LinearLayout root. Another root class fails here even though every
      // lookup succeeded.
      return new ActivitySoftwareDetailBinding((LinearLayout) rootView, back, btnPlay, ivCover,
          llDescription, llScreenshot, rvScreenshots, tvDescription, tvName, tvPackageSize,
          tvUpdateTime, tvVersion);
    }
    // id is the first missing one, because only a break reaches this line. getResourceName gives
    // its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
