/*
 * Hosts a parent's approval screens as ViewPager2 tabs: a "Notes" tab always, and an "Unexplained"
 * tab only when the logged-in user can view attendance notes. The tabs are built only after
 * AttendanceApi reports a successful extended-status fetch. A count from ParentApprovalApi, plus
 * updates pushed by the unexplained child fragment, set a badge on that tab and on an outside
 * badge view given through setViewBadgeReference. Requests made before the tabs exist, to reload
 * approvals or to open the unexplained tab, are kept in flags and applied when the tabs are
 * created.
 */
package com.pelmerix.compass.ui.fragments.parent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.parentapprovals.ParentApprovalExtendedStatus;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.fragments.parent.adapter.ApprovalFragmentAdapter;
import com.pelmerix.compass.ui.fragments.parent.parentapproval.ParentApprovalFragment;
import com.pelmerix.compass.util.customCallbacks.OnCompleteListener;
import com.pelmerix.compass.util.customCallbacks.TabViewBadgeSetReferenceListener;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.AttendanceApi;
import com.pelmerix.compass.util.managers.api.ParentApprovalApi;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApprovalFragment extends Fragment implements TabViewBadgeSetReferenceListener {

    /**
     * Keys used by newInstance and onCreate for the two users in the arguments bundle.
     */
    private static final String LOGGED_IN_USER = "LOGGED_IN_USER";
    private static final String CHILD_USER = "CHILD_USER";
    private User loggedInUser;
    private User child;
    /**
     * Remembered because the parent approval fragment may not exist yet when
     * setApprovalsNeedToBeReloaded is called. createBottomTabs applies it.
     */
    private boolean approvalsNeedToBeReloaded;
    /**
     * Badge view owned by another screen. It mirrors the unexplained count whenever that badge
     * changes.
     */
    private TextView tabMainBadgeView;
    private AttendanceApi attendanceApi;
    private boolean gotoUnexplainedApproval;
    private boolean hasUnexplainedTab;
    /**
     * Set by the mediator's tab callback. While it is null, setUnexplainedBadgeNumber does
     * nothing.
     */
    private TabLayout.Tab unexplainedTab;
    private OnCompleteListener completeListener;
    private ParentApprovalFragment parentApprovalFragment;

    ViewPager2 viewPager;
    TabLayout tabLayout;

    /**
     * Both users go into the arguments, which onCreate reads back.
     */
    public static ApprovalFragment newInstance(User loggedInUser, User child) {
        ApprovalFragment fragment = new ApprovalFragment();
        Bundle args = new Bundle();
        args.putParcelable(LOGGED_IN_USER, loggedInUser);
        args.putParcelable(CHILD_USER, child);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The mediator calls the lambda for each page position. The custom tab_badge view must be set
     * before setTabView, because setTabView returns early when a tab has no custom view. Each
     * badge starts at 0 and hidden.
     */
    private void attachToTabLayout(ArrayList<Fragment> listOfFragments) {
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> {
                    Fragment fragment = listOfFragments.get(position);
                    tab.setCustomView(R.layout.tab_badge);
                    if(fragment instanceof ParentApprovalFragment) setTabView(tab, "Notes", 0);
                    if(fragment instanceof UnexplainedApprovalFragment) {
                        setTabView(tab, "Unexplained", 0);
                        unexplainedTab = tab;
                        ((UnexplainedApprovalFragment) fragment).setUpdateBadgeNumberListener(number -> ApprovalFragment.this.setUnexplainedBadgeNumber(number));
                    }
                }).attach();
    }

    private void createBottomTabs(){
        final ArrayList<Fragment> listOfFragments = new ArrayList<>();

        parentApprovalFragment = new ParentApprovalFragment().newInstance(loggedInUser, child);

        // Applies a reload request made before the tabs existed.
        if (approvalsNeedToBeReloaded) {
            parentApprovalFragment.setApprovalsNeedToBeReloaded();
        }

        listOfFragments.add(parentApprovalFragment);

        // The unexplained tab is only added if the user can view attendance notes
        if (ParentApprovalFragment.CanViewAttendanceNote(loggedInUser)) {
            UnexplainedApprovalFragment unexplainedApprovalFragment = new UnexplainedApprovalFragment();
            unexplainedApprovalFragment = unexplainedApprovalFragment.newInstance(loggedInUser, child);
            unexplainedApprovalFragment.setParentApprovalFragment(parentApprovalFragment);
            if (completeListener != null) unexplainedApprovalFragment.setOnCompleteListener(completeListener);
            listOfFragments.add(unexplainedApprovalFragment);
            hasUnexplainedTab = true;
        } else {
            // With only the Notes tab, the tab strip is hidden and just that page is shown.
            tabLayout.setVisibility(View.GONE);
        }

        ApprovalFragmentAdapter fragmentAdapter = new ApprovalFragmentAdapter(this, listOfFragments);
        viewPager.setAdapter(fragmentAdapter);

        // Swiping is off, so pages change only by tapping a tab or through setCurrentItem.
        viewPager.setUserInputEnabled(false);
        attachToTabLayout(listOfFragments);

        // Index 1 is the unexplained tab because it is always added second. The switch is posted
        // to run later on the pager's message queue instead of during this setup.
        if ( gotoUnexplainedApproval && hasUnexplainedTab ) viewPager.post(() -> viewPager.setCurrentItem(1, false));

        // Uses the same permission check as the tab creation above, so a count is only fetched
        // when an unexplained tab exists to show it.
        if (ParentApprovalFragment.CanViewAttendanceNote(loggedInUser)) getUnexplainedApprovalNotesCount();

    }

    private void getUnexplainedApprovalNotesCount() {
        ParentApprovalApi api = new ParentApprovalApi(getActivity());
        // A failed count request shows 0, which hides both badges.
        api.getUnexplainedCountByUser(child.userId, new Callback<Integer>() {
            @Override
            public void success(Integer result, Response response) {
                setUnexplainedBadgeNumber(result);
            }
            @Override
            public void failure(RetrofitError error) {
                setUnexplainedBadgeNumber(0);
            }
        });
    }

    /**
     * Switches the tab title colour between the selected and normal colours. Reselecting a tab
     * changes nothing.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            setTabSelectedColor(tab, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            setTabSelectedColor(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private void setTabSelectedColor(TabLayout.Tab tab, boolean isSelected) {
        View tabCustomView = tab.getCustomView();
        if (tabCustomView == null) return;

        TextView tabTitle = tabCustomView.findViewById(R.id.tab_badge_title);
        tabTitle.setTextColor(isSelected ? getResources().getColor(R.color.tab_approval_selected_title) :
                getResources().getColor(R.color.tab_approval_title));
    }

    /**
     * A number of 0 or less hides the badge. Unlike setUnexplainedBadgeNumber, the number is not
     * capped here.
     */
    private void setTabView(TabLayout.Tab tab, String title, int number) {
        View tabCustomView = tab.getCustomView();
        if (tabCustomView == null) return;

        ((TextView)tabCustomView.findViewById(R.id.tab_badge_title)).setText(title);

        TextView tabNumber = tabCustomView.findViewById(R.id.tab_badge_number);
        tabNumber.setText(String.valueOf(number));
        tabNumber.setVisibility(number > 0 ? View.VISIBLE : View.GONE);

    }

    private void setUnexplainedBadgeNumber(int number) {
        if (unexplainedTab == null) return;
        View tabCustomView = unexplainedTab.getCustomView();
        if (tabCustomView == null) return;
        // Example: 7 shows "7", 150 shows "99+", and 0 sets "0" but is hidden by the visibility
        // check below.
        String badgeNumber = number <= 99 ? String.valueOf(number) : "99+";
        TextView tabNumber = tabCustomView.findViewById(R.id.tab_badge_number);
        tabNumber.setText(badgeNumber);
        tabNumber.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        // The outside badge gets the same text and visibility as the tab badge.
        if (tabMainBadgeView != null) {
            tabMainBadgeView.setText(badgeNumber);
            tabMainBadgeView.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void goToUnexplainedApproval() {
        // Does nothing until createBottomTabs has added an unexplained tab.
        if ( hasUnexplainedTab ) viewPager.post(() -> viewPager.setCurrentItem(1, false));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is created here, but its listener is only attached in onViewCreated, just before
        // the request is sent.
        attendanceApi = new AttendanceApi(getContext());
        if (getArguments() != null) {
            loggedInUser = getArguments().getParcelable(LOGGED_IN_USER);
            child = getArguments().getParcelable(CHILD_USER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_approval, container, false);
        viewPager =  mView.findViewById(R.id.approval_viewpager);
        tabLayout = mView.findViewById(R.id.approval_tabLayout);
        // Added before the tabs exist, so it also sees the selections made when the mediator
        // attaches.
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PreferencesManager prefs = new PreferencesManager(getActivity());
        // Only success leads to the tabs being built, and the response content is not used. On
        // either error callback no tabs are created.
        attendanceApi.setAttendanceListener(new AttendanceApi.AttendanceListener() {
            @Override
            public void onCompassError(GenericMobileResponse errorCode) {
            }
            @Override
            public void onSuccess(GenericMobileResponse<ArrayList<ParentApprovalExtendedStatus>> response) {
                createBottomTabs();
            }
            @Override
            public void onRetrofitError(RetrofitError error) {
            }
        });
        attendanceApi.getExtendedStatuses(loggedInUser);
    }

    /**
     * Makes the parent approval tab reload its approvals when it next resumes, or when the tabs are created.
     */
    public void setApprovalsNeedToBeReloaded() {
        approvalsNeedToBeReloaded = true;
        // Also passes the request to a parent approval fragment that already exists.
        if (parentApprovalFragment != null) parentApprovalFragment.setApprovalsNeedToBeReloaded();
    }

    /**
     * Only read in createBottomTabs, so it affects the tab shown at creation. After the tabs
     * exist, use goToUnexplainedApproval.
     */
    public void setGoToUnexplainedApproval(boolean gotoUnexplainedApproval) {
        this.gotoUnexplainedApproval = gotoUnexplainedApproval;
    }

    @Override
    public void setViewBadgeReference(TextView badgeViewMain) {
        tabMainBadgeView = badgeViewMain;
    }

    /**
     * Only handed on when createBottomTabs builds the unexplained fragment. Setting it afterwards
     * does not reach an existing one.
     */
    public void setOnCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }
}
