/*
 * Binds LayoutRes.activity_reward_center: a SlidingTabLayout, a ViewPager and an included title
 * bar wrapped in LayoutCommonTitleBinding. Either inflate overload hands the root to bind. bind
 * looks up each view in order and throws an exception naming the first ID it cannot find.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class ActivityRewardCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlidingTabLayout slidingTabLayout;

  /**
   * Same binding type that ActivityRealNameBinding uses for its title bar, so code written for one
   * title bar works with the other.
   */
  @NonNull
  public final LayoutCommonTitleBinding titleBar;

  @NonNull
  public final ViewPager viewPager;

  private ActivityRewardCenterBinding(@NonNull LinearLayout rootView,
      @NonNull SlidingTabLayout slidingTabLayout, @NonNull LayoutCommonTitleBinding titleBar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.slidingTabLayout = slidingTabLayout;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root rather than parent; attaching,
    // which needs a non-null parent, happens below.
    View root = inflater.inflate(LayoutRes.activity_reward_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardCenterBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that the first missing view can be reported.
    int id;
    // The title bar is wrapped before viewPager is checked. If only viewPager is missing, the
    // title bar binding is built and then discarded, and id holds ResourceIds.viewPager for the
    // message.
    missingId: {
      id = ResourceIds.slidingTabLayout;
      SlidingTabLayout slidingTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabLayout == null) {
        break missingId;
      }

      id = ResourceIds.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      LayoutCommonTitleBinding binding_titleBar = LayoutCommonTitleBinding.bind(titleBar);

      id = ResourceIds.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all three views exist; the cast requires a LinearLayout root.
      return new ActivityRewardCenterBinding((LinearLayout) rootView, slidingTabLayout,
          binding_titleBar, viewPager);
    }
    // Converts the failed ID to its resource name, which the exception message then includes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
