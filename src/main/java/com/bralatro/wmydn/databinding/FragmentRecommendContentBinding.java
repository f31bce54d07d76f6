/*
 * Binds the seven child views of a layout whose root is a FrameLayout into final public fields,
 * including a Banner, three RecyclerViews and a SmartRefreshLayout. inflate creates the tree and
 * delegates to bind. bind looks each id up in turn and either builds the holder through the
 * private constructor or throws, naming the first missing id. Callers therefore never see a
 * partially filled instance.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class FragmentRecommendContentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Banner banner;

    /**
     * Held as a CardView; bind casts the found view to that class, so the layout must use CardView
     * or a subclass under this id.
     */
    @NonNull
    public final CardView btnFindGameFeedback;

    @NonNull
    public final RecyclerView recyclerViewBanner;

    @NonNull
    public final RecyclerView recyclerViewHot;

    @NonNull
    public final RecyclerView recyclerViewLatest;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TextView tvMoreLastest;

    /**
     * Private, so bind is the only way to create an instance, and bind passes a non-null view for
     * every parameter.
     */
    private FragmentRecommendContentBinding(@NonNull FrameLayout rootView, @NonNull Banner banner,
                                            @NonNull CardView btnFindGameFeedback,
                                            @NonNull RecyclerView recyclerViewBanner,
                                            @NonNull RecyclerView recyclerViewHot,
                                            @NonNull RecyclerView recyclerViewLatest,
                                            @NonNull SmartRefreshLayout refreshLayout,
                                            @NonNull TextView tvMoreLastest) {
        this.rootView = rootView;
        this.banner = banner;
        this.btnFindGameFeedback = btnFindGameFeedback;
        this.recyclerViewBanner = recyclerViewBanner;
        this.recyclerViewHot = recyclerViewHot;
        this.recyclerViewLatest = recyclerViewLatest;
        this.refreshLayout = refreshLayout;
        this.tvMoreLastest = tvMoreLastest;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecommendContentBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root and not parent; parent,
        // if given, still supplies the root's layout params.
        View root = inflater.inflate(LayoutRes.fragment_recommend_content, parent, false);
        // With attachToParent true, a null parent makes addView throw.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecommendContentBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out with its id kept for the error message.
        int id;
        // The break target skips the return, so control reaches the throw below only with id set
        // to the first lookup that came back null. Lookups are checked in the order banner,
        // btnFindGameFeedback, the three lists, refreshLayout, then tvMoreLastest.
        missingId:
        {
            id = ResourceIds.banner;
            Banner banner = (Banner) ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = ResourceIds.btn_find_game_feedback;
            CardView btnFindGameFeedback = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (btnFindGameFeedback == null) {
                break missingId;
            }

            id = ResourceIds.recyclerViewBanner;
            RecyclerView recyclerViewBanner = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewBanner == null) {
                break missingId;
            }

            id = ResourceIds.recyclerViewHot;
            RecyclerView recyclerViewHot = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewHot == null) {
                break missingId;
            }

            id = ResourceIds.recyclerViewLatest;
            RecyclerView recyclerViewLatest = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewLatest == null) {
                break missingId;
            }

            id = ResourceIds.refreshLayout;
            // Like every lookup here, the search covers the whole subtree below rootView, not only
            // its direct children, so nesting in the layout does not affect whether bind finds the
            // view.
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = ResourceIds.tv_more_lastest;
            TextView tvMoreLastest = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMoreLastest == null) {
                break missingId;
            }

            // The root cast requires a FrameLayout root; a root of another class fails here with
            // ClassCastException.
            return new FragmentRecommendContentBinding((FrameLayout) rootView, banner,
                    btnFindGameFeedback, recyclerViewBanner, recyclerViewHot, recyclerViewLatest,
                    refreshLayout, tvMoreLastest);
        }
        // getResourceName yields the package:type/entry form of the id, so the exception message
        // names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
