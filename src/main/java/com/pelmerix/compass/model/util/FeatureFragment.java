package com.pelmerix.compass.model.util;

import androidx.fragment.app.Fragment;

import com.pelmerix.compass.ui.adapter.userprofile.UserProfileAdapterItem;

/**
 * A tab of a feature: its title and the fragment it shows.
 */
public class FeatureFragment extends UserProfileAdapterItem {

    public FeatureFragment(String name, Fragment fragment) {
        super(fragment, name);
    }

    public String getName() {
        return Title;
    }

    public Fragment getFragment() {
        return FragmentItem;
    }
}
