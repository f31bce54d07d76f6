/*
 * Gives typed access to the views of the activity_search layout. Both inflate methods end in bind,
 * and bind can also be called directly on a root that is already inflated. bind looks up seventeen
 * child views by id in a fixed order and passes them, with the root, to the private constructor. A
 * successful bind yields an object whose fields are all non-null and all belong to the one view
 * tree held as the root. The first id that cannot be found stops the lookups and raises a
 * NullPointerException naming that id.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.utils.NoScrollRecyclerView;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * The view that bind received, cast to LinearLayout. It is not looked up by id, and getRoot
   * returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout btnApplyBar;

  @NonNull
  public final CardView btnApplyGame;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout flLastestChart;

  @NonNull
  public final LinearLayout flPeopleChart;

  @NonNull
  public final HorizontalScrollView llChartContainer;

  @NonNull
  public final NestedScrollView llHotSearch;

  @NonNull
  public final LinearLayout llNoData;

  @NonNull
  public final LinearLayout llSearchResult;

  /**
   * Declared as NoScrollRecyclerView rather than RecyclerView, so the view under this id must be
   * of that class. A plain RecyclerView there makes bind fail with a ClassCastException at the
   * assignment, not with the missing-view error.
   */
  @NonNull
  public final NoScrollRecyclerView recyclerViewHistory;

  @NonNull
  public final RecyclerView recyclerViewLastest;

  @NonNull
  public final RecyclerView recyclerViewPeople;

  @NonNull
  public final RecyclerView recyclerViewSearchResul;

  @NonNull
  public final LinearLayout searchTopBar;

  @NonNull
  public final TextView tvHistoryTitle;

  /**
   * Private, so bind is the only way to build an instance, and every field receives a view that
   * bind has already checked for null.
   */
  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout btnApplyBar, @NonNull CardView btnApplyGame,
      @NonNull ImageView btnClear, @NonNull EditText etSearch, @NonNull LinearLayout flLastestChart,
      @NonNull LinearLayout flPeopleChart, @NonNull HorizontalScrollView llChartContainer,
      @NonNull NestedScrollView llHotSearch, @NonNull LinearLayout llNoData,
      @NonNull LinearLayout llSearchResult, @NonNull NoScrollRecyclerView recyclerViewHistory,
      @NonNull RecyclerView recyclerViewLastest, @NonNull RecyclerView recyclerViewPeople,
      @NonNull RecyclerView recyclerViewSearchResul, @NonNull LinearLayout searchTopBar,
      @NonNull TextView tvHistoryTitle) {
    this.rootView = rootView;
    this.back = back;
    this.btnApplyBar = btnApplyBar;
    this.btnApplyGame = btnApplyGame;
    this.btnClear = btnClear;
    this.etSearch = etSearch;
    this.flLastestChart = flLastestChart;
    this.flPeopleChart = flPeopleChart;
    this.llChartContainer = llChartContainer;
    this.llHotSearch = llHotSearch;
    this.llNoData = llNoData;
    this.llSearchResult = llSearchResult;
    this.recyclerViewHistory = recyclerViewHistory;
    this.recyclerViewLastest = recyclerViewLastest;
    this.recyclerViewPeople = recyclerViewPeople;
    this.recyclerViewSearchResul = recyclerViewSearchResul;
    this.searchTopBar = searchTopBar;
    this.tvHistoryTitle = tvHistoryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true. The parent is passed only so the
    // root's layout parameters are generated for it. This keeps the returned view the layout's own
    // root rather than the parent, and bind needs that root.
    View root = inflater.inflate(LayoutRes.activity_search, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since it is dereferenced here. Attaching
      // happens before bind, so the tree is already in the parent when the binding is built.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    // Lookups run in the order written and stop at the first miss. For example, if back is found
    // but btn_apply_bar is not, id equals ResourceIds.btn_apply_bar at the break, the remaining
    // fifteen ids are never tried, and back is discarded.
    missingId: {
      id = ResourceIds.back;
      // findChildViewById searches below rootView, not rootView itself. Its result is cast to the
      // declared type on assignment, so a view of another class under this id throws
      // ClassCastException.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = ResourceIds.btn_apply_bar;
      LinearLayout btnApplyBar = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyBar == null) {
        break missingId;
      }

      id = ResourceIds.btn_apply_game;
      CardView btnApplyGame = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyGame == null) {
        break missingId;
      }

      id = ResourceIds.btn_clear;
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = ResourceIds.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = ResourceIds.fl_lastest_chart;
      LinearLayout flLastestChart = ViewBindings.findChildViewById(rootView, id);
      if (flLastestChart == null) {
        break missingId;
      }

      id = ResourceIds.fl_people_chart;
      LinearLayout flPeopleChart = ViewBindings.findChildViewById(rootView, id);
      if (flPeopleChart == null) {
        break missingId;
      }

      id = ResourceIds.ll_chart_container;
      HorizontalScrollView llChartContainer = ViewBindings.findChildViewById(rootView, id);
      if (llChartContainer == null) {
        break missingId;
      }

      id = ResourceIds.ll_hot_search;
      NestedScrollView llHotSearch = ViewBindings.findChildViewById(rootView, id);
      if (llHotSearch == null) {
        break missingId;
      }

      id = ResourceIds.ll_no_data;
      LinearLayout llNoData = ViewBindings.findChildViewById(rootView, id);
      if (llNoData == null) {
        break missingId;
      }

      id = ResourceIds.ll_search_result;
      LinearLayout llSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (llSearchResult == null) {
        break missingId;
      }

      id = ResourceIds.recyclerViewHistory;
      NoScrollRecyclerView recyclerViewHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHistory == null) {
        break missingId;
      }

      id = ResourceIds.recyclerViewLastest;
      RecyclerView recyclerViewLastest = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLastest == null) {
        break missingId;
      }

      id = ResourceIds.recyclerViewPeople;
      RecyclerView recyclerViewPeople = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPeople == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView_search_resul;
      RecyclerView recyclerViewSearchResul = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSearchResul == null) {
        break missingId;
      }

      id = ResourceIds.search_top_bar;
      LinearLayout searchTopBar = ViewBindings.findChildViewById(rootView, id);
      if (searchTopBar == null) {
        break missingId;
      }

      id = ResourceIds.tv_history_title;
      TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      // This cast requires the root to be a LinearLayout. A different root that happens to contain
      // all seventeen ids still fails here with ClassCastException.
      return new ActivitySearchBinding((LinearLayout) rootView, back, btnApplyBar, btnApplyGame,
          btnClear, etSearch, flLastestChart, flPeopleChart, llChartContainer, llHotSearch,
          llNoData, llSearchResult, recyclerViewHistory, recyclerViewLastest, recyclerViewPeople,
          recyclerViewSearchResul, searchTopBar, tvHistoryTitle);
    }
    // Only reached through a break, so id is the first missing one. getResourceName gives its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
