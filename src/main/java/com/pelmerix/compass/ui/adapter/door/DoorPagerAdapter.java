/*
 * Supplies a pager with exactly two pages, each created fresh on request and titled by position.
 */
package com.pelmerix.compass.ui.adapter.door;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelmerix.compass.ui.fragments.door.DoorFragment;
import com.pelmerix.compass.ui.fragments.door.DoorLogFragment;

/**
 * The two door pages: the doors that can be opened, then the latest access logs.
 */
public class DoorPagerAdapter extends FragmentPagerAdapter {

    public DoorPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Doors" : "Access Logs";
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets the logs page, which matches getCount limiting positions
        // to 0 and 1.
        return position == 0 ? new DoorFragment() : new DoorLogFragment();
    }
}
