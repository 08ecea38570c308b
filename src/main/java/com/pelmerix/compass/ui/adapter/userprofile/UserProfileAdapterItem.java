/*
 * Pairs one profile pager page's fragment with its tab title, and protected construction limits
 * creation to this package and to subclasses.
 */
package com.pelmerix.compass.ui.adapter.userprofile;

import androidx.fragment.app.Fragment;

public class UserProfileAdapterItem {
    protected UserProfileAdapterItem(Fragment fragmentItem, String title){
        FragmentItem = fragmentItem;
        Title = title;
    }
    public Fragment FragmentItem;
    public String Title;
}
