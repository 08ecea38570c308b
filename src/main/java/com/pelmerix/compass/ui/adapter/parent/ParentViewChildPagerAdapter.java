/*
 * Supplies a view pager with one page per FeatureFragment entry, taking each page's fragment and
 * tab title from that entry. The caller's list is kept by reference, so the page count and order
 * follow whatever that list holds.
 */
package com.pelmerix.compass.ui.adapter.parent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelmerix.compass.model.util.FeatureFragment;

import java.util.List;

public class ParentViewChildPagerAdapter extends FragmentStatePagerAdapter {
    final List<FeatureFragment> featureFragments;

    public ParentViewChildPagerAdapter(final FragmentManager fragmentManager, final List<FeatureFragment> featureFragments) {
        // Behaviour 1: only the currently shown fragment is resumed
        super(fragmentManager, 1);

        this.featureFragments = featureFragments;
    }

    @Override
    public int getCount() {
        return this.featureFragments.size();
    }

    @Override
    public Fragment getItem(final int position) {
        // The position is used directly as a list index, so it must stay below getCount(); a state
        // pager adapter may call this again to recreate a page whose fragment was dropped.
        return this.featureFragments.get(position).getFragment();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return this.featureFragments.get(position).getName();
    }
}
