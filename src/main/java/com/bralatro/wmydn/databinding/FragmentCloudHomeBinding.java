/*
 * Gives typed access to the views of the fragment_cloud_home layout. inflate builds the view tree
 * from that layout and hands its root to bind. bind looks up each required child by resource ID
 * and passes the results to the private constructor, so every instance holds one reference per
 * view plus the root. The instance keeps no other state. Callers read the public final fields
 * after either static method returns, and getRoot returns the same FrameLayout that bind was
 * given.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class FragmentCloudHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Like every public field here, it is set once by the constructor and is never null once bind
   * returns, because bind throws before construction if any lookup fails.
   */
  @NonNull
  public final CardView btnStart;

  @NonNull
  public final View indicatorAll;

  @NonNull
  public final View indicatorRecent;

  @NonNull
  public final View indicatorRecommend;

  @NonNull
  public final LinearLayout llTopBar;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final LinearLayout tabAll;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final LinearLayout tabRecent;

  @NonNull
  public final LinearLayout tabRecommend;

  @NonNull
  public final TextView tvTabAll;

  @NonNull
  public final TextView tvTabRecent;

  @NonNull
  public final TextView tvTabRecommend;

  /**
   * Private, so bind is the only way an instance is made, and bind calls it only after all
   * thirteen lookups have succeeded.
   */
  private FragmentCloudHomeBinding(@NonNull FrameLayout rootView, @NonNull CardView btnStart,
      @NonNull View indicatorAll, @NonNull View indicatorRecent, @NonNull View indicatorRecommend,
      @NonNull LinearLayout llTopBar, @NonNull LinearLayout searchBar,
      @NonNull LinearLayout tabAll, @NonNull LinearLayout tabContainer,
      @NonNull LinearLayout tabRecent, @NonNull LinearLayout tabRecommend,
      @NonNull TextView tvTabAll, @NonNull TextView tvTabRecent, @NonNull TextView tvTabRecommend) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.indicatorAll = indicatorAll;
    this.indicatorRecent = indicatorRecent;
    this.indicatorRecommend = indicatorRecommend;
    this.llTopBar = llTopBar;
    this.searchBar = searchBar;
    this.tabAll = tabAll;
    this.tabContainer = tabContainer;
    this.tabRecent = tabRecent;
    this.tabRecommend = tabRecommend;
    this.tvTabAll = tvTabAll;
    this.tvTabRecent = tvTabRecent;
    this.tvTabRecommend = tvTabRecommend;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloudHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params from the
    // parent without attaching. Attaching is then done by hand, so the same layout root reaches
    // bind either way. When attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(LayoutRes.fragment_cloud_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudHomeBinding bind(@NonNull View rootView) {
    // id is assigned just before each lookup, so when a lookup returns null and the block is left,
    // id still holds that view's ID for the error message below.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the throw. Lookups
    // run in field order, so only the first missing view is reported. findChildViewById searches
    // the root's descendants, not the root itself.
    missingId: {
      id = ResourceIds.btn_start;
      CardView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = ResourceIds.indicatorAll;
      View indicatorAll = ViewBindings.findChildViewById(rootView, id);
      if (indicatorAll == null) {
        break missingId;
      }

      id = ResourceIds.indicatorRecent;
      View indicatorRecent = ViewBindings.findChildViewById(rootView, id);
      if (indicatorRecent == null) {
        break missingId;
      }

      id = ResourceIds.indicatorRecommend;
      View indicatorRecommend = ViewBindings.findChildViewById(rootView, id);
      if (indicatorRecommend == null) {
        break missingId;
      }

      id = ResourceIds.ll_top_bar;
      LinearLayout llTopBar = ViewBindings.findChildViewById(rootView, id);
      if (llTopBar == null) {
        break missingId;
      }

      id = ResourceIds.searchBar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = ResourceIds.tabAll;
      LinearLayout tabAll = ViewBindings.findChildViewById(rootView, id);
      if (tabAll == null) {
        break missingId;
      }

      id = ResourceIds.tabContainer;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = ResourceIds.tabRecent;
      LinearLayout tabRecent = ViewBindings.findChildViewById(rootView, id);
      if (tabRecent == null) {
        break missingId;
      }

      id = ResourceIds.tabRecommend;
      LinearLayout tabRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tabRecommend == null) {
        break missingId;
      }

      id = ResourceIds.tvTabAll;
      TextView tvTabAll = ViewBindings.findChildViewById(rootView, id);
      if (tvTabAll == null) {
        break missingId;
      }

      id = ResourceIds.tvTabRecent;
      TextView tvTabRecent = ViewBindings.findChildViewById(rootView, id);
      if (tvTabRecent == null) {
        break missingId;
      }

      id = ResourceIds.tvTabRecommend;
      TextView tvTabRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvTabRecommend == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout here, after all lookups have passed, so a root of any
      // other class throws ClassCastException.
      return new FragmentCloudHomeBinding((FrameLayout) rootView, btnStart, indicatorAll,
          indicatorRecent, indicatorRecommend, llTopBar, searchBar, tabAll, tabContainer, tabRecent,
          tabRecommend, tvTabAll, tvTabRecent, tvTabRecommend);
    }
    // getResourceName turns the numeric ID kept in id into its resource name, so a missing
    // btn_start is reported by that name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
