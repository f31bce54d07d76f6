/*
 * Wraps the activity_room_detail layout: a LinearLayout root with a back ImageView, a FrameLayout
 * top bar, a SlidingTabLayout and a ViewPager. inflate produces the view tree, and bind finds the
 * four children by id. It constructs the binding only if all four are present, and otherwise
 * throws with the name of the first missing id. The tab layout and pager are only exposed here; no
 * link between them is made in this class.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;

public final class ActivityRoomDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout roomTopBar;

  @NonNull
  public final SlidingTabLayout sortTabLayout;

  @NonNull
  public final ViewPager viewPager;

  private ActivityRoomDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull FrameLayout roomTopBar, @NonNull SlidingTabLayout sortTabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.roomTopBar = roomTopBar;
    this.sortTabLayout = sortTabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomDetailBinding bind(@NonNull View rootView) {
    // Looks up every required child; the id of the first missing one is reported.
    int id;
    // Lookups run back, room_top_bar, sortTabLayout, viewPager. If only viewPager is absent, the
    // first three pass and id is left at ResourceIds.viewPager for the message.
    missingId: {
      id = ResourceIds.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = ResourceIds.room_top_bar;
      FrameLayout roomTopBar = ViewBindings.findChildViewById(rootView, id);
      if (roomTopBar == null) {
        break missingId;
      }

      id = ResourceIds.sortTabLayout;
      SlidingTabLayout sortTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortTabLayout == null) {
        break missingId;
      }

      id = ResourceIds.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout.
      return new ActivityRoomDetailBinding((LinearLayout) rootView, back, roomTopBar, sortTabLayout,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityRoomDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent. inflate is always told false so it returns
   * the root, which is added to parent by hand before bind runs.
   */
  @NonNull
  public static ActivityRoomDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.activity_room_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
