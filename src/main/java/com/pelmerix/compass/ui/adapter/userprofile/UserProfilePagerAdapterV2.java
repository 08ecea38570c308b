/*
 * Builds the tabs of a user profile pager from who is viewing whom, the school's features, a
 * feature flag and the viewer's roles. Every tab fragment is created once, in the constructor, and
 * held in one list. The count, pages, titles and title lookup all read that list, so tab order and
 * indexes stay fixed for the adapter's lifetime.
 */
package com.pelmerix.compass.ui.adapter.userprofile;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.account.UserAppGroups;
import com.pelmerix.compass.ui.fragments.chronicle.UserChronicleFeedFragment;
import com.pelmerix.compass.ui.fragments.chronicleV3.UserChronicleWebViewFragment;
import com.pelmerix.compass.ui.fragments.learningtasks.LearningTasksListFragment;
import com.pelmerix.compass.ui.fragments.learningtasks.LearningTasksWebViewFragment;
import com.pelmerix.compass.ui.fragments.parent.ApprovalFragment;
import com.pelmerix.compass.ui.fragments.parent.ParentViewChildFragment;
import com.pelmerix.compass.ui.fragments.reports.ReportsSemesterFragment;
import com.pelmerix.compass.ui.fragments.userprofile.UserProfileDashboardFragment;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.helpers.ModuleNameHelper;
import com.pelmerix.compass.util.managers.FeatureFlags;

import java.util.ArrayList;

public class UserProfilePagerAdapterV2 extends FragmentPagerAdapter {

    public final static String ATTENDANCE_TITTLE = "Attendance";
    private final User loggedInUser;
    private final User viewedUser;
    /**
     * This list is never rebuilt, so a change in features, flags or roles needs a new adapter.
     */
    private ArrayList<UserProfileAdapterItem> ItemsToRender;
    private PermissionGrantedCallback listener;



    public UserProfilePagerAdapterV2(FragmentManager fragmentManager, User loggedInUser, User viewedUser, PermissionGrantedCallback listener) {
        super(fragmentManager);
        this.loggedInUser = loggedInUser;
        this.viewedUser = viewedUser;
        this.listener = listener;
        // Must run after the fields are set, since getItemsToRender passes both users and the
        // listener to the fragments it creates.
        ItemsToRender = getItemsToRender();
    }

    private ArrayList<String> getFeatures() {
        // Features come from the logged-in user's school, not the viewed user's.
        return loggedInUser.getSchool().getFeatures();
    }

    private ArrayList<UserProfileAdapterItem> getItemsToRender(){
        ArrayList<UserProfileAdapterItem> profileItems = new ArrayList<UserProfileAdapterItem>();

        UserProfileDashboardFragment fragment = new UserProfileDashboardFragment();
        fragment = fragment.newInstance(loggedInUser, viewedUser,null);

        // The dashboard tab is always present and always first.
        profileItems.add(new UserProfileAdapterItem(fragment, "Dashboard"));

        // Chronicle is shown only for a viewed student at a school with the Chronicle feature. The
        // flag picks the web view or the feed version, and both use the same title.
        if ((viewedUser.isStudent()) && getFeatures().contains("Chronicle")) {
            Fragment chronicleFragment;
            if (FeatureFlags.getAsBoolean("enable_user_chronicle_uplift_webview")) {
                UserChronicleWebViewFragment chronicleWebViewFragment = new UserChronicleWebViewFragment();
                chronicleFragment = chronicleWebViewFragment.newInstance(loggedInUser, viewedUser, listener);
            } else {
                UserChronicleFeedFragment fragV1 = new UserChronicleFeedFragment();
                chronicleFragment = fragV1.newInstance(loggedInUser, viewedUser, "studentChronicleFeed", listener);
            }
            profileItems.add(new UserProfileAdapterItem(chronicleFragment, "Chronicle"));
        }

        // Learning tasks appear for any viewed user who is not a parent, including non-students.
        // The tab title comes from ModuleNameHelper for the logged-in user.
        if (getFeatures().contains("LearningTasks") && !viewedUser.isParent()) {
            Fragment learningTasksFragment;
            boolean isUpliftedLearningTaskEnabled = ParentViewChildFragment.isUpliftedLearningTaskEnabled(loggedInUser);

            if (isUpliftedLearningTaskEnabled){
                LearningTasksWebViewFragment   learningTasksFragV3 = new LearningTasksWebViewFragment();
                learningTasksFragment = learningTasksFragV3.newInstance(loggedInUser, viewedUser);
            } else {
                LearningTasksListFragment   tasksFragment = new LearningTasksListFragment().newInstance(loggedInUser, viewedUser);
                learningTasksFragment = tasksFragment;
            }
            profileItems.add(new UserProfileAdapterItem(learningTasksFragment,ModuleNameHelper.GetLearningTaskPlural(loggedInUser) ));
        }

        // Only viewed students get the tabs below; for example, viewing a non-student who is not a
        // parent gives at most Dashboard and learning tasks.
        if (!viewedUser.isStudent())
            return profileItems;

        // A parent viewing a student gets no Attendance tab.
        if (!loggedInUser.isParent()) {
            ApprovalFragment approvalFragment = new ApprovalFragment();
            approvalFragment = approvalFragment.newInstance(loggedInUser, viewedUser);
            profileItems.add(new UserProfileAdapterItem(approvalFragment, ATTENDANCE_TITTLE));
        }

        boolean hasReportingFeature = (getFeatures().contains("Reporting.Writer") || getFeatures().contains("Reporting.Publisher"));

        // Permissions required to view reports
        boolean hasReportsRole = (loggedInUser.getBaseRole() == User.BASEROLE_STUDENT || loggedInUser.hasAtLeastOneRole(UserAppGroups.ReportsAdmin, UserAppGroups.SemesterReportsBase, UserAppGroups.ProgressReportsBase));

        // Add reports tab if the school has a reporting feature and the logged in user has permission to view reports
        if (hasReportingFeature && hasReportsRole) {
            // Example: a non-parent with ReportsAdmin views a student at a school with Chronicle,
            // LearningTasks and Reporting.Writer, giving Dashboard 0, Chronicle 1, learning tasks
            // 2, Attendance 3 and Reports 4.
            ReportsSemesterFragment reportsSemesterFragment = new ReportsSemesterFragment();
            reportsSemesterFragment = reportsSemesterFragment.newInstance(loggedInUser, viewedUser, listener);

            profileItems.add(new UserProfileAdapterItem(reportsSemesterFragment, "Reports"));
        }

        return profileItems;
    }

    @Override
    public int getCount() {
        return ItemsToRender.size();
    }

    /**
     * Gets the requested page
     *
     * @param pageIndex page of the view pager to be shown
     * @return the fragment for that page, or null if there is none
    */
    @Override
    public Fragment getItem(int pageIndex) {
        // Null comes back only for a stored null entry, and an index outside 0 to getCount()-1
        // throws IndexOutOfBoundsException from the list. FragmentPagerAdapter calls this only
        // when it holds no fragment for the position, so the prebuilt fragment is the one it
        // attaches.
        UserProfileAdapterItem item = ItemsToRender.get(pageIndex);
        if (item == null)
            return null;
        return item.FragmentItem;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        UserProfileAdapterItem item =  ItemsToRender.get(position);
        if (item == null)
            return null;
        return item.Title;
    }

    /**
     * Titles are compared ignoring case, and the first match is returned, or -1 if none matches;
     * for example, "attendance" gives 3 in the example above. A null title throws
     * NullPointerException.
     */
    public int getTabPositionByTitle(String title) {
        for (int i = 0; i < ItemsToRender.size(); i++) {
            if (title.equalsIgnoreCase(ItemsToRender.get(i).Title)) {
                return i;
            }
        }
        return -1;
    }
}
