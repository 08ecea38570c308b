package com.pelmerix.compass.ui.fragments.userprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.adapter.userprofile.UserProfilePagerAdapterV2;
import com.pelmerix.compass.ui.customviews.SlidingTabLayout;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.ui.fragments.parent.ApprovalFragment;
import com.pelmerix.compass.ui.fragments.parent.parentapproval.ParentApprovalFragment;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.helpers.BrandingColors;
import com.pelmerix.compass.util.managers.api.ParentApprovalApi;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Tabbed profile of viewedUser as seen by loggedInUser. The Attendance tab can carry a badge with
 * the unexplained attendance note count.
 */
public class UserProfileFragment extends BaseFragment
{
	/***********
	 * Layouts *
	 ***********/

	ViewPager viewPager;
	SlidingTabLayout slidingTabLayout;

	/******************
	 * Private Fields *
	 ******************/

    private User loggedInUser;
    private User viewedUser;
	/**
	 * Stays -1 until setupViewPager finds a tab titled "Attendance"; a negative value means no
	 * badge.
	 */
	private int attendanceTabPosition = -1;
    /**
     * Last count received. While it is 0, selecting a page never redirects to unexplained
     * approvals.
     */
    private int unexplainedBadgeNumber = 0;

	/******************
	 * Private Methods *
	 ******************/

	/**
	 * Extracts data sent from previous screen
	 */
	private void getExtras()
	{
		// The bundle must hold "loggedInUser" and "viewedUser"; setupViewPager reads viewedUser
		// without a null check.
		Bundle bundle = getArguments();

        // Logged In User
		loggedInUser = bundle.getParcelable("loggedInUser");

        // Student Being Viewed
        viewedUser = bundle.getParcelable("viewedUser");
	}

    /**
     * Gets number of unexplained attendance notes
     */
    private void getUnexplainedApprovalNotesCount()
    {
        // If attendance tab is not found don't get badge text
        if (attendanceTabPosition < 0) return;

        final TextView badgeView = slidingTabLayout.setViewBadgeAtTabPosition(attendanceTabPosition);

        // With no badge view, no request is made.
        if (badgeView == null) return;

        ParentApprovalApi api = new ParentApprovalApi(getActivity());

        api.getUnexplainedCountByUser(viewedUser.userId, new Callback<Integer>()
        {
            @Override
            public void success(Integer count, Response response)
            {
                // Stored before the badge is updated so onPageSelected sees the latest count. For
                // example, 150 shows "99+" and 0 hides the badge.
                unexplainedBadgeNumber = count;

                // If count is > 99 display 99+ else just show the number
                String text = count <= 99 ? String.valueOf(count) : "99+";
                badgeView.setText(text);

                // Show badge only if there is a count > 0
                int visibility = View.GONE;

                if (count > 0)
                    visibility = View.VISIBLE;

                badgeView.setVisibility(visibility);
            }

            @Override
            public void failure(RetrofitError error)
            {
                // Hide the view
                badgeView.setVisibility(View.GONE);
            }
        });
    }

	/**
	 * Set up onClickListener for a tab
	 */
	private void setupTabClickListener()
	{
		slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageSelected(int position)
			{
				// If there are unexplained notes and the selected page is
				// an approval screen, navigate to the unexplained notes
				if (unexplainedBadgeNumber > 0)
				{
					// The adapter is cast to UserProfilePagerAdapterV2. Only an ApprovalFragment
					// is sent to its unexplained list; other pages stay as selected.
					Fragment attendanceFragment =
						((UserProfilePagerAdapterV2)viewPager.getAdapter()).getItem(position);

					if (attendanceFragment instanceof ApprovalFragment)
					{
						((ApprovalFragment) attendanceFragment).goToUnexplainedApproval();
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
	}

	/**
	 * Sets up the UI tabs
	 */
	private void setupTabs()
	{
		slidingTabLayout.setCustomTabView(R.layout.tab_main_bar, R.id.tab_main_bar_title, R.id.tab_main_bar_badge);
		slidingTabLayout.setViewPager(viewPager);
	}

	/**
	 * Initialises the ViewPagerAdapter
	 */
	private void setupViewPager()
	{
		// Keep two offscreen pages when the viewed user's base role is 1
	 	if (viewedUser.getBaseRole() == User.BASEROLE_STUDENT)
	    	viewPager.setOffscreenPageLimit(2);

        // Load pages using the user tab view pager adapter
        UserProfilePagerAdapterV2 viewPagerAdapter = new UserProfilePagerAdapterV2(getChildFragmentManager(),
        																		   loggedInUser, viewedUser,
																				   permissionListener);

        // The lookup uses the literal tab title, so the badge depends on a tab named exactly
        // "Attendance".
        attendanceTabPosition = viewPagerAdapter.getTabPositionByTitle("Attendance");

        viewPager.setAdapter(viewPagerAdapter);
	}

	/*******************
	 * Public Methods
	 *******************/

	public UserProfileFragment newInstance(PermissionGrantedCallback permissionCallback)
	{
		UserProfileFragment fragment = new UserProfileFragment();

		// Only the callback is set here; the users must still arrive through the arguments bundle
		// before onCreateView.
		fragment.permissionListener = permissionCallback;

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view =  inflater.inflate(R.layout.fragment_user_profile, container, false);

		/* Get views */
		viewPager = view.findViewById(R.id.pager_user_profile);
		slidingTabLayout = view.findViewById(R.id.tab_user_profile);

		/* Set up views */
		getExtras();

		// Must run before the badge request below, which reads the attendanceTabPosition set here,
		// and before setupTabs attaches the pager.
		setupViewPager();
		setupTabs();
		setupTabClickListener();

		BrandingColors colors = setupCustomBrandingColor
									(
											getResources().getColor(R.color.compass_primary),
											getResources().getColor(R.color.white)
									);

		slidingTabLayout.setBackgroundColor(colors.headerColor);
		slidingTabLayout.setSelectedIndicatorColors(colors.headerTitleColor);

        // Get count of unexplained attendance notes
		if (ParentApprovalFragment.CanViewAttendanceNote(loggedInUser))
			getUnexplainedApprovalNotesCount();

		return view;
	}
}
