/*
 * Builds a parent's tabbed view of one child. It reads the child and navigation hints from saved
 * state or arguments, and fetches full user details when the child record lacks timeline periods,
 * user flags or relationship data. It then builds feature tabs from the school's features and the
 * parent-child relationship. setupViewPager fills featureFragments and records
 * attendanceTabPosition and selectedModulePosition, which setupSlidingTabLayout and
 * goToSelectedModule then read, so all three run in that order in both branches of reloadData. The
 * attendance tab gets a badge showing an unexplained count fetched from the server, and the
 * dashboard tab's callback tells the approval tab to reload.
 */
package com.pelmerix.compass.ui.fragments.parent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.AdultToChildRelationship;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.rolls.TimeLinePeriod;
import com.pelmerix.compass.model.util.FeatureFragment;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.SchoolAttributes;
import com.pelmerix.compass.ui.activities.parent.ViewChildActivity;
import com.pelmerix.compass.ui.adapter.parent.ParentViewChildPagerAdapter;
import com.pelmerix.compass.ui.customviews.SlidingTabLayout;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.ui.fragments.chronicle.UserChronicleFeedFragment;
import com.pelmerix.compass.ui.fragments.chronicleV3.UserChronicleWebViewFragment;
import com.pelmerix.compass.ui.fragments.learningtasks.LearningTasksListFragment;
import com.pelmerix.compass.ui.fragments.learningtasks.LearningTasksWebViewFragment;
import com.pelmerix.compass.ui.fragments.parent.parentapproval.ParentApprovalFragment;
import com.pelmerix.compass.ui.fragments.reports.ReportsSemesterFragment;
import com.pelmerix.compass.ui.fragments.userprofile.UserProfileDashboardFragment;
import com.pelmerix.compass.util.customCallbacks.OnCompleteListener;
import com.pelmerix.compass.util.helpers.BrandingColors;
import com.pelmerix.compass.util.helpers.ModuleNameHelper;
import com.pelmerix.compass.util.managers.FeatureFlags;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.ParentApprovalApi;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ParentViewChildFragment extends BaseFragment
{


    private User loggedInUser;
    private User child;
    private List<FeatureFragment> featureFragments;

    /**
     * Index of the attendance tab in featureFragments, or -1 when no attendance tab was added; the
     * badge lookup and goToSelectedModule both check it.
     */
    private int attendanceTabPosition = -1;
    /**
     * Index of the tab whose name matched selectedModuleName, set only as a side effect of
     * getSelectedModuleFragmentPosition; it stays -1 until a match is found.
     */
    private int selectedModulePosition = -1;
    /**
     * Navigation hints from arguments or saved state; goToSelectedModule clears whichever one it
     * acts on.
     */
    private boolean gotoUnexplainedApproval;
    private String selectedModuleName;
    private OnCompleteListener completeListener;
    private UserDetailsApi userDetailsApi;
    /**
     * Kept so the dashboard callback and the unexplained-count response can reach the attendance
     * tab; null when that tab was not added.
     */
    private ApprovalFragment parentApprovalFragment;

    ViewPager viewPager;
    SlidingTabLayout slidingTabLayout;

    /* Override Methods */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.layout.fragment_view_child, container, false);
        viewPager = rootView.findViewById(AppResources.id.pager_view_child);
        slidingTabLayout = rootView.findViewById(AppResources.id.sliding_tab_view_child);

        // Set standard branding for this screen
        BrandingColors brandingColors = setupCustomBrandingColor(getResources().getColor(AppResources.color.compass_primary), getResources().getColor(AppResources.color.white));
        slidingTabLayout.setBackgroundColor(brandingColors.headerColor);
        slidingTabLayout.setSelectedIndicatorColors(brandingColors.headerTitleColor);

        // Without an activity the preferences cannot be read, so the view is returned without data
        // and no tabs are built.
        if(getActivity() == null) return rootView;

        // The logged-in user's school features and attributes decide which tabs
        // addRelevantFragments creates, so this must be loaded before reloadData runs.
        loggedInUser = new PreferencesManager(getActivity()).getUserFromPrefs();

        //Get our data from saved states, or arguments
        if (savedInstanceState != null) {
            child = savedInstanceState.getParcelable("child");
            gotoUnexplainedApproval = savedInstanceState.getBoolean(ViewChildActivity.GOTO_UNEXPLAINED_APPROVAL, false);
            selectedModuleName = savedInstanceState.getString("selectedModuleName", "");
        } else {
            getExtrasFromBundle();
        }

        reloadData();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the child record so onCreateView can restore it instead of reading it from the
        // arguments.
        outState.putParcelable("child", child);
        super.onSaveInstanceState(outState);
    }

    /* Additional methods */


    public void reloadData() {
        // Arguments are read again here, so when arguments exist they replace the child and hints
        // restored in onCreateView.
        getExtrasFromBundle();
        // Details are fetched when timeline periods are null or empty, or user flags or the
        // adult-to-child relationship is null; otherwise the tabs are built from the record as it
        // is.
        if (child.getTimeLinePeriods() == null || child.getTimeLinePeriods().length == 0
            || child.userFlags() == null || child.userFlags() == null
            || child.adultToChildRelationship == null)
        {
            showLoading("Retrieving user details");
            userDetailsApi = new UserDetailsApi(getContext());
            userDetailsApi.setUserDetailsListener(new UserDetailsApi.UserDetailsListener() {
                @Override
                public void onCompassError(GenericMobileResponse response) {
                    // On either failure the loading indicator is hidden and no tabs are built; the
                    // toast is skipped if the fragment has no context.
                    hideLoading();
                    if (getContext() != null) Toast.makeText(getContext(), "Unable to retrieve user details", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onRetrofitError(RetrofitError retrofitError) {
                    hideLoading();
                    if (getContext() != null) Toast.makeText(getContext(), "Unable to retrieve user details", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(GenericMobileResponse<User> response) {
                    // Only the fetched fields are copied onto the existing child object, so its
                    // other fields are kept; tabs are then built in the same order as the else
                    // branch before the loading indicator is hidden.
                    User retrievedUser = response.getData();
                    TimeLinePeriod[] timeLinePeriods = retrievedUser.getTimeLinePeriods();
                    child.adultToChildRelationship = retrievedUser.adultToChildRelationship;
                    child.setGovernmentCode(retrievedUser.getGovernmentCode());
                    child.setGovernmentCodeLingo(retrievedUser.getGovernmentCodeLingo());
                    child.setTimeLinePeriods(timeLinePeriods);
                    child.setUserFlags(response.getData().userFlags());
                    child.setSessionAttendanceSummary(response.getData().getSessionAttendanceSummary());
                    setupViewPager();
                    setupSlidingTabLayout();
                    goToSelectedModule();
                    hideLoading();
                }
            });
            // The request is keyed by the child's userId, and results arrive through the listener
            // set above.
            userDetailsApi.getUserDetailsById(child.userId);
        } else
        {
            setupViewPager();
            setupSlidingTabLayout();
            goToSelectedModule();
        }
    }

    private void getExtrasFromBundle() {
        Bundle data = getArguments();
        // With no arguments the current child and hints are left unchanged.
        if(data == null) return;
        child = data.getParcelable("viewedUser");
        gotoUnexplainedApproval = data.getBoolean(ViewChildActivity.GOTO_UNEXPLAINED_APPROVAL, false);
        selectedModuleName = data.getString("selectedModuleName", "");
    }

    private void addRelevantFragments() {
        // The list is rebuilt on every call, so tab order follows the order of the additions
        // below: Dashboard first, then Chronicle, learning tasks, Attendance and Reports, each
        // only when allowed.
        featureFragments = new ArrayList<>();

        List<String> features = loggedInUser.getSchool().getFeatures();

        // When the dashboard triggers this callback, the attendance tab is told its approvals need
        // reloading, if that tab exists.
        Fragment dashboardFragment = new UserProfileDashboardFragment().newInstance(loggedInUser, child, () -> {
            if (parentApprovalFragment != null) {
                parentApprovalFragment.setApprovalsNeedToBeReloaded();
            }
        });
        featureFragments.add(new FeatureFragment("Dashboard", dashboardFragment));

        // A null relationship is treated as unrestricted; Chronicle is dropped only when the
        // relationship explicitly hides chronicle data.
        if (features.contains("Chronicle") && (child.adultToChildRelationship == null || !child.adultToChildRelationship.chronicleDataHiddenInCompass)) {
            Fragment chronicleFragment;
            // Use the web view chronicle when the feature flag is enabled
            if (FeatureFlags.getAsBoolean("enable_user_chronicle_uplift_webview")) {
                chronicleFragment = new UserChronicleWebViewFragment().newInstance(loggedInUser, child, permissionListener);
            } else {
                chronicleFragment = new UserChronicleFeedFragment().newInstance(loggedInUser, child, "studentChronicleFeed", permissionListener);
            }
            featureFragments.add(new FeatureFragment("Chronicle", chronicleFragment));
        }

        if (features.contains("LearningTasks")) {
            Fragment learningTasksFragment;

            if (isUpliftedLearningTaskEnabled(loggedInUser)) {
                learningTasksFragment = new LearningTasksWebViewFragment().newInstance(loggedInUser, child);
            } else {
                learningTasksFragment = new LearningTasksListFragment().newInstance(loggedInUser, child);
            }

            // The tab name comes from ModuleNameHelper, so a requested selectedModuleName must
            // match that wording, not a fixed string.
            featureFragments.add(new FeatureFragment(ModuleNameHelper.GetLearningTaskPlural(loggedInUser), learningTasksFragment));
        }

        // Null school attributes mean no attendance tab, as does a relationship that hides
        // attendance data.
        if (loggedInUser.getSchool().getAttributes() != null && loggedInUser.getSchool().getAttributes().parentCanAccessAttendance &&
                (child.adultToChildRelationship == null || !child.adultToChildRelationship.attendanceDataHiddenInCompass)) {
            parentApprovalFragment = new ApprovalFragment().newInstance(loggedInUser, child);
            parentApprovalFragment.setOnCompleteListener(completeListener);
            parentApprovalFragment.setGoToUnexplainedApproval(gotoUnexplainedApproval);
            // Recorded before adding so it equals the new tab's index; with Dashboard, Chronicle
            // and learning tasks already present it is 3.
            attendanceTabPosition = featureFragments.size();
            featureFragments.add(new FeatureFragment("Attendance", parentApprovalFragment));
        }

        // Reports need either reporting feature, plus report download permission when a
        // relationship is present.
        if ((features.contains("Reporting.Publisher") || features.contains("Reporting.Writer"))
                && (child.adultToChildRelationship == null || child.adultToChildRelationship.canDownloadAcademicReports)) {
            featureFragments.add(new FeatureFragment("Reports", new ReportsSemesterFragment().newInstance(loggedInUser, child, permissionListener)));
        }
    }

    /**
     * Returns true only for a user whose base role has its matching uplift attribute set; a null
     * user, school or attributes gives false. A parent whose school sets
     * enableUpliftedLearningTasksForParent gets true even when the student and staff flags are
     * off.
     */
    public static boolean isUpliftedLearningTaskEnabled(User user) {
        boolean isEnabled = false;
        if (user != null && user.getSchool() != null && user.getSchool().getAttributes() != null) {
            SchoolAttributes attributes = user.getSchool().getAttributes();

            // Base roles: 1 student, 2 staff, 3 parent
            if ((user.getBaseRole() == User.BASEROLE_PARENT && attributes.enableUpliftedLearningTasksForParent)
                    || (user.getBaseRole() == User.BASEROLE_STUDENT && attributes.enableUpliftedLearningTasksForStudent)
                    || (user.getBaseRole() == User.BASEROLE_STAFF && attributes.enableUpliftedLearningTasksForStaff)) {
                isEnabled = true;
            }
        }

        return isEnabled;
    }

    private void setupViewPager() {
        addRelevantFragments();
        // Keeps up to two pages on each side of the current one alive, so nearby tabs are not
        // recreated on every swipe.
        viewPager.setOffscreenPageLimit(2);
        if (getActivity() != null) {
            viewPager.setAdapter(new ParentViewChildPagerAdapter(getChildFragmentManager(), featureFragments));
        }
        // The return value is unused; the call matters because it sets selectedModulePosition
        // before goToSelectedModule runs.
        getSelectedModuleFragmentPosition();
    }

    private void setupSlidingTabLayout() {
        // The custom tab view includes a badge id, which setViewBadgeAtTabPosition later relies
        // on.
        slidingTabLayout.setCustomTabView(AppResources.layout.tab_main_bar, AppResources.id.tab_main_bar_title, AppResources.id.tab_main_bar_badge);
        // Tabs are built from the pager's adapter, so this follows setupViewPager.
        slidingTabLayout.setViewPager(viewPager);

        getUnexplainedApprovalNotesCount();

    }

    private void getUnexplainedApprovalNotesCount() {
        if (attendanceTabPosition < 0) return; // there's no attendance tab for this user

        // Only users allowed to view attendance notes get the badge
        if (!ParentApprovalFragment.CanViewAttendanceNote(loggedInUser)) {
            return;
        }

        // A null badge view means no badge exists at that tab, and then no request is made.
        TextView badgeView = slidingTabLayout.setViewBadgeAtTabPosition(attendanceTabPosition);
        if (badgeView == null) return;

        ParentApprovalApi parentApprovalApi = new ParentApprovalApi(getActivity());
        parentApprovalApi.getUnexplainedCountByUser(child.userId, new Callback<Integer>() {
            @Override
            public void success(Integer integer, Response response) {
                // A positive count also tells the attendance tab to open on unexplained approvals.
                // Counts above 99 show as "99+", so 150 shows "99+", and a count of 0 hides the
                // badge.
                parentApprovalFragment.setGoToUnexplainedApproval(integer > 0);
                String badgeText = integer <= 99 ? String.valueOf(integer) : "99+";
                badgeView.setText(badgeText);
                badgeView.setVisibility(integer > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the badge is hidden and the attendance tab's flag is left as it was.
                badgeView.setVisibility(View.GONE);
            }
        });
    }

    private int getSelectedModuleFragmentPosition() {
        // An empty name means no module was requested, and selectedModulePosition keeps its value.
        if (selectedModuleName.isEmpty()) return -1;

        // Name matching ignores case, so a requested "reports" selects the "Reports" tab; if two
        // tabs share a name, the first index wins.
        OptionalInt position = featureFragments.stream()
                .filter(x -> x.getName().equalsIgnoreCase(selectedModuleName))
                .mapToInt(i -> featureFragments.indexOf(i))
                .findFirst();
        if (position.isPresent()) {
            selectedModulePosition = position.getAsInt();
            return selectedModulePosition;
        }
        return -1;
    }

    private void goToSelectedModule() {
        // A request for unexplained approvals wins over a named module. Both checks need a
        // position above 0, so a request that resolves to index 0, the Dashboard, falls through to
        // the default branch.
        if (gotoUnexplainedApproval && attendanceTabPosition > 0) {
            viewPager.setCurrentItem(attendanceTabPosition);
            gotoUnexplainedApproval = false;
        } else if (!selectedModuleName.isEmpty() && selectedModulePosition > 0) {
            viewPager.setCurrentItem(selectedModulePosition);
            selectedModuleName = "";
        } else {
            // Default: re-select the current page
            viewPager.setCurrentItem(viewPager.getCurrentItem());
            gotoUnexplainedApproval = false;
            selectedModuleName = "";
        }
    }

    /**
     * Set this before the tabs are built, because addRelevantFragments passes the current listener
     * to the attendance tab only when it creates that tab.
     */
    public void setOnCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }
}
