/*
 * Supplies the fragment for each page of a home pager from a map of position to page title.
 * getCount is the map size, and getItem looks up the title for the position and builds the
 * matching fragment. It passes the logged-in user and the permission callback to the fragments
 * that take them. On the Home page, a parent gets one of two news feed fragments, chosen by a
 * school setting, and any other role gets the staff and student home fragment. A title with no
 * matching case gives a blank login fragment.
 */
package com.pelmerix.compass.ui.adapter.home;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.fragments.chronicle.UserChronicleFeedFragment;
import com.pelmerix.compass.ui.fragments.home.HomeParentFragment;
import com.pelmerix.compass.ui.fragments.home.HomeStaffStudentFragment;
import com.pelmerix.compass.ui.fragments.learningtasks.LearningTasksListFragment;
import com.pelmerix.compass.ui.fragments.login.LoginBlankFragment;
import com.pelmerix.compass.ui.fragments.myfiles.MyFilesFragment;
import com.pelmerix.compass.ui.fragments.notifications.NotificationsFragment;
import com.pelmerix.compass.ui.fragments.pst.PstCycleFragment;
import com.pelmerix.compass.ui.fragments.reports.ReportsSemesterFragment;
import com.pelmerix.compass.util.NativeModules.ui.NewNewsfeed;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;

import java.util.Map;

public class HomeFragmentContentPagerAdapter extends FragmentPagerAdapter
{
    private final User loggedInUser;
    /**
     * Keys are page positions, so they need to run from 0 to size - 1 for getItem to find a title
     * at every position getCount allows. For example, {0:"Home", 1:"Reports"} gives two pages, and
     * page 1 is a ReportsSemesterFragment.
     */
    private final Map<Integer, String> pages;
    private FragmentManager fm;
    private Context context;
    private PermissionGrantedCallback listener;


    public HomeFragmentContentPagerAdapter(Context context, FragmentManager fm, User loggedInUser, Map<Integer, String> pages, PermissionGrantedCallback listener)
    {
        super(fm);
        this.fm = fm;
        this.loggedInUser = loggedInUser;
        this.pages = pages;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount()
    {
        return this.pages.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment;
        // The switch matches exact title strings, with case counting.
        String s = this.pages.get(position);
        switch (s)
        {
            case "Home":

                if (this.loggedInUser.getBaseRole() == User.BASEROLE_PARENT)
                {
                    School school = this.loggedInUser.getSchool();
                    // The school's setting for the new parent news feed, queried with a byte
                    // argument, picks NewNewsfeed when true and HomeParentFragment when false.
                    boolean hasNewParentExperience = school.isNewParentExperienceNewsFeedEnabled((byte) 3);

                    fragment = hasNewParentExperience ? (new NewNewsfeed()).newInstance(listener) : (new HomeParentFragment()).newInstance(listener);
                } else
                {
                    fragment = new HomeStaffStudentFragment().newInstance(this.loggedInUser, listener);
                }

                return fragment;
            case "Notifications":

                fragment = NotificationsFragment.newInstance(fm, context, listener);

                return fragment;
            case "Learning Tasks":

                // The logged-in user fills both user arguments, as it also does for Reports and
                // Chronicle.
                fragment = (new LearningTasksListFragment()).newInstance(this.loggedInUser, this.loggedInUser);

                return fragment;
            case "My Files":

                fragment = (new MyFilesFragment()).newInstance(this.loggedInUser, listener);

                return fragment;

            case "Reports":

                fragment = (new ReportsSemesterFragment()).newInstance(this.loggedInUser, this.loggedInUser, listener);
                return fragment;


            case "Chronicle":
                fragment = (new UserChronicleFeedFragment()).newInstance(this.loggedInUser, this.loggedInUser, "staffChronicleFeed", listener);
                return fragment;

            case "Conferences":
                // The Conferences page takes no user and no callback.
                return PstCycleFragment.newInstance();

            default:
                // Any title not listed above lands here, including one that differs only in case.
                return new LoginBlankFragment();
        }
    }
}
