/*
 * Holds typed references to the thirteen child views of a layout whose root is a LinearLayout, so
 * callers reach them through fields instead of repeated id lookups. inflate builds the view tree
 * and hands its root to bind. bind looks up each child id in a fixed order and either constructs
 * the holder or throws an exception naming the first id it could not find. Instances are created
 * only inside bind, through the private constructor. Every reference is final, so the views are
 * fixed at bind time and are not looked up again later.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class FragmentRecommendBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so bind accepts any view class under this id and does no cast for it;
     * the same holds for the other two indicator fields.
     */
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

    @NonNull
    public final ViewPager viewPager;

    private FragmentRecommendBinding(@NonNull LinearLayout rootView,
                                     @NonNull View indicatorAll, @NonNull View indicatorRecent,
                                     @NonNull View indicatorRecommend, @NonNull LinearLayout llTopBar,
                                     @NonNull LinearLayout searchBar, @NonNull LinearLayout tabAll,
                                     @NonNull LinearLayout tabContainer, @NonNull LinearLayout tabRecent,
                                     @NonNull LinearLayout tabRecommend, @NonNull TextView tvTabAll,
                                     @NonNull TextView tvTabRecent, @NonNull TextView tvTabRecommend,
                                     @NonNull ViewPager viewPager) {
        this.rootView = rootView;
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
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, LayoutInflater returns the inflated root rather than parent,
        // while still using parent, when given, to build the root's layout params. The root is
        // then added by hand, so bind always receives the layout's own root.
        View root = inflater.inflate(LayoutRes.fragment_recommend, parent, false);
        // When attachToParent is true, parent must be non-null or addView fails with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecommendBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out with its id kept for the error message.
        int id;
        // Each step stores the id before looking it up, so a break leaves id holding exactly the
        // one that failed. Lookups run in the order listed and only the first missing child is
        // reported; for example, if both searchBar and viewPager are absent, the message names
        // searchBar.
        missingId:
        {
            id = ResourceIds.indicatorAll;
            // findChildViewById searches the subtree below rootView and returns null when nothing
            // matches, which triggers the break below.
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
            // The cast assumes the found view is a LinearLayout; a view of another class under
            // this id throws ClassCastException here instead of reaching the null check.
            LinearLayout llTopBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llTopBar == null) {
                break missingId;
            }

            id = ResourceIds.searchBar;
            LinearLayout searchBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            id = ResourceIds.tabAll;
            LinearLayout tabAll = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabAll == null) {
                break missingId;
            }

            id = ResourceIds.tabContainer;
            LinearLayout tabContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabContainer == null) {
                break missingId;
            }

            id = ResourceIds.tabRecent;
            LinearLayout tabRecent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabRecent == null) {
                break missingId;
            }

            id = ResourceIds.tabRecommend;
            LinearLayout tabRecommend = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabRecommend == null) {
                break missingId;
            }

            id = ResourceIds.tvTabAll;
            TextView tvTabAll = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTabAll == null) {
                break missingId;
            }

            id = ResourceIds.tvTabRecent;
            TextView tvTabRecent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTabRecent == null) {
                break missingId;
            }

            id = ResourceIds.tvTabRecommend;
            TextView tvTabRecommend = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTabRecommend == null) {
                break missingId;
            }

            id = ResourceIds.viewPager;
            ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded. The root itself is cast to
            // LinearLayout, so bind throws ClassCastException for a root of any other class.
            return new FragmentRecommendBinding((LinearLayout) rootView, indicatorAll, indicatorRecent,
                    indicatorRecommend, llTopBar, searchBar, tabAll, tabContainer, tabRecent,
                    tabRecommend, tvTabAll, tvTabRecent, tvTabRecommend, viewPager);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/entry name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // bind throws instead of returning null, so callers of bind and inflate either get a fully
        // populated holder or an exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
