/*
 * Supplies the pages of the chronicle entry creation screen: details, students and logs, each
 * built through its fragment's newInstance with the host activity and logged-in user, the details
 * page also receiving the permission callback. Staff users get all three pages; any other base
 * role gets a count of 1, so only position 0, the details page, is shown. Titles follow the same
 * positions.
 */
package com.pelmerix.compass.ui.adapter.chronicleV2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleCreateEntryActivityV2;
import com.pelmerix.compass.ui.fragments.chronicleV2.ChronicleDetailFragment;
import com.pelmerix.compass.ui.fragments.chronicleV2.ChronicleLogFragment;
import com.pelmerix.compass.ui.fragments.chronicleV2.ChronicleStudentFragment;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;

public class ChronicleCreateEntryPagerAdapter extends FragmentPagerAdapter {

    // Page References
    public static final int Detail_Page = 0;
    /**
     * getItem and getPageTitle switch on these positions, and getCount's 1 or 3 relies on this
     * order so restricted users see only Detail_Page.
     */
    public static final int Student_Page = 1;
    public static final int Notifications_Page = 2;

    /**
     * Must be non-null, because getCount reads its base role without a check.
     */
    public User loggedInUser;
    private ChronicleCreateEntryActivityV2 activity;

    private PermissionGrantedCallback permissionGrantedCallback;

    public ChronicleCreateEntryPagerAdapter(FragmentManager fragmentManager, ChronicleCreateEntryActivityV2 activity, User loggedInUser, PermissionGrantedCallback permissionGrantedCallback) {
        super(fragmentManager);

        this.activity = activity;
        this.loggedInUser = loggedInUser;

        this.permissionGrantedCallback = permissionGrantedCallback;
    }

    @Override
    public int getCount() {
        //Only base role 2 gets all pages
        if (loggedInUser.getBaseRole() == User.BASEROLE_STAFF)
            return 3;

        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case Detail_Page: {
                ChronicleDetailFragment detailFragment = new ChronicleDetailFragment();
                // newInstance is reached through an instance created only for this call; the
                // returned fragment is the one used.
                Fragment fragment = detailFragment.newInstance(activity, loggedInUser, permissionGrantedCallback);

                return fragment;
            }
            case Student_Page: {
                ChronicleStudentFragment chronicleStudentFragment = new ChronicleStudentFragment();
                Fragment fragment = chronicleStudentFragment.newInstance(activity, loggedInUser);

                return fragment;
            }
            case Notifications_Page: {
                ChronicleLogFragment chronicleLogFragment = new ChronicleLogFragment();
                Fragment fragment = chronicleLogFragment.newInstance(activity, loggedInUser);

                return fragment;
            }
        }

        // Positions past the three pages yield null; the pager only asks for positions below
        // getCount.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case Detail_Page: {
                return "Details";
            }
            case Student_Page: {
                return "Students";
            }
            case Notifications_Page: {
                return "Logs";
            }
            default:
                // Unknown positions fall back to the base class title.
                return super.getPageTitle(position);
        }
    }
}
