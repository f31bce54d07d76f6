/*
 * Keeps a map from position to the fragment FragmentStatePagerAdapter created there, so callers
 * can reach the live page. instantiateItem adds the fragment, destroyItem removes it, and
 * getRegisteredFragment reads the map.
 */
package com.bralatro.wmydn.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * A FragmentStatePagerAdapter that remembers the fragment instantiated at each position, so
 * getRegisteredFragment returns the live page (or null once it is destroyed).
 */
public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds only the positions whose fragment is currently instantiated.
     */
    private final SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public SmartFragmentStatePagerAdapter(@NonNull FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Records whatever super returns, whether the fragment is restored or new, so lookups get
        // the instance the pager actually shows.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The entry is removed before super tears the page down, so getRegisteredFragment never
        // hands out a fragment that is being destroyed.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        // Returns null for a position that was never instantiated or has been destroyed.
        return registeredFragments.get(position);
    }
}
