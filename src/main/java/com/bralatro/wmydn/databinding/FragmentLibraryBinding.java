/*
 * Wraps the fragment_library layout so callers reach its top bar, search bar, SlidingTabLayout and
 * ViewPager through typed final fields instead of repeated id lookups. inflate builds the view
 * tree and hands its root to bind. bind resolves each required child by id and stops at the first
 * one that is absent. getRoot returns that same root, and instances can only come from bind
 * because the constructor is private.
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

public final class FragmentLibraryBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final LinearLayout libraryTopBar;
    @NonNull public final LinearLayout searchBar;
    @NonNull public final SlidingTabLayout sortTabLayout;
    @NonNull public final ViewPager viewPager;

    private FragmentLibraryBinding(@NonNull LinearLayout root,
                                   @NonNull LinearLayout libraryTopBar,
                                   @NonNull LinearLayout searchBar,
                                   @NonNull SlidingTabLayout sortTabLayout,
                                   @NonNull ViewPager viewPager) {
        this.rootView = root;
        this.libraryTopBar = libraryTopBar;
        this.searchBar = searchBar;
        this.sortTabLayout = sortTabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static FragmentLibraryBinding bind(@NonNull View view) {
        int id;

        id = ResourceIds.library_top_bar;
        LinearLayout libraryTopBar = (LinearLayout) ViewBindings.findChildViewById(view, id);
        // The first missing id ends binding with a NullPointerException that carries the
        // resource's full name, so a half-filled binding is never returned. Because id is
        // reassigned before each lookup, the message names the view that failed.
        if (libraryTopBar == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.searchBar;
        LinearLayout searchBar = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (searchBar == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.sortTabLayout;
        SlidingTabLayout sortTabLayout = (SlidingTabLayout) ViewBindings.findChildViewById(view, id);
        if (sortTabLayout == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.viewPager;
        ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(view, id);
        if (viewPager == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        // The passed view itself becomes the root, so the layout's top element must be a
        // LinearLayout; any other type fails here with a ClassCastException.
        return new FragmentLibraryBinding(
                (LinearLayout) view, libraryTopBar, searchBar, sortTabLayout, viewPager
        );
    }

    @NonNull
    public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // which is what bind needs, while the parent still supplies fitting layout params. When
        // attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(LayoutRes.fragment_library, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() { return rootView; }
}
