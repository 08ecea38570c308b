/*
 * Lists a child's parent approvals page by page, with a filter by reason, and opens either the
 * detail screen or the add-approval flow. onCreateView builds the API client, adapter and spinner
 * and calls reloadApprovals, which clears the list and asks for page 1 through fetchData;
 * parentApprovalListListener hands each page to handleReceiptOfParentApprovalsEvent, which appends
 * it. The shared approvals list ends in a null entry as a load-more placeholder whenever hasNext
 * is set, and scrolling until the last item is fully visible increments currentPage and fetches
 * again, guarded by isScrollLoading. A new reason filter, pull-to-refresh, the add dialog's
 * callback and onResume after the add button was used all go through reloadApprovals.
 */
package com.pelmerix.compass.ui.fragments.parent.parentapproval;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.account.UserAppGroups;
import com.pelmerix.compass.model.parentapprovals.ParentApproval;
import com.pelmerix.compass.model.parentapprovals.ParentApprovalExtendedStatus;
import com.pelmerix.compass.model.util.GenericMobileResponsePaged;
import com.pelmerix.compass.ui.activities.instance.StaffAddApprovalActivity;
import com.pelmerix.compass.ui.adapter.parent.parentapproval.ParentApprovalRecyclerAdapter;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.branding.ViewExtensions;
import com.pelmerix.compass.util.enums.UserStatus;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.ParentApprovalApi;

import java.util.ArrayList;
import java.util.Collections;

import retrofit.RetrofitError;

public class ParentApprovalFragment extends BaseFragment implements ParentApprovalRecyclerAdapter.ClickListener {

	// *** DATA ***
	
	private PreferencesManager prefs;
	private ParentApprovalApi parentApprovalApi;
	
	//Details
	private User child;
	private User loggedInUser;
	
	//Adapter fields
	private ArrayList<ParentApproval> approvals;
	/**
	 * Wraps the approvals list; updateApprovals is called with that same list after each change.
	 */
	private ParentApprovalRecyclerAdapter adapter;
	/**
	 * One-based page number. It is reset to 1 on reload and incremented by scrolling, and only an
	 * empty page 1 shows the "no approvals" text.
	 */
	private int currentPage;
	/**
	 * Taken from the latest non-empty page; cleared on reload and on any error, so scrolling stops
	 * asking for pages.
	 */
	private boolean hasNext;
	/**
	 * Set before a scroll-triggered fetch and cleared only when a non-empty page arrives, which
	 * stops repeat requests while the list keeps scrolling.
	 */
	private boolean isScrollLoading;
	
	/**
	 * 0 means "All" (no filter); otherwise the id of the selected extended status.
	 */
	private int extendedStatusId = 0;
	/**
	 * Set true by the add-button click and by setApprovalsNeedToBeReloaded, and set false by
	 * reloadApprovals; onResume reloads while it is true.
	 */
	private Boolean approvalsNeedToBeReloaded;
	
	// *** VIEWS ***
	
	RelativeLayout mainContentLayout;
	
	RecyclerView recyclerView;
	TextView noApprovals;
	
	SwipeRefreshLayout approvalFeedSwipeRefresh;
	
	LinearLayout progressBar;
	
	FloatingActionButton addApproval;

	private Spinner reasonSpinner;
	
	/**
	 * Parents qualify when the school features include "Attendance.ParentApprovals" and the child
	 * has a relationship that doesn't hide attendance data. Staff qualify when the school
	 * attributes allow staff approvals or the user is in AttendanceAdmin. For example, staff whose
	 * school attributes are null but who are in AttendanceAdmin get true.
	 */
	public static boolean CanAddAttendanceNote(User loggedInUser, User viewedChild) {
		boolean shouldDisplay = false;
		
		if(loggedInUser.isParent() && loggedInUser.getSchool().getFeatures().contains("Attendance.ParentApprovals") && (viewedChild.adultToChildRelationship != null && !viewedChild.adultToChildRelationship.attendanceDataHiddenInCompass)){
			shouldDisplay = true;
		}

		boolean isStaffAndHasPermissions = loggedInUser.isStaff() &&
				((loggedInUser.getSchool().getAttributes() != null && loggedInUser.getSchool().getAttributes().staffCanAddApprovals) || loggedInUser.getAppGroups().contains(UserAppGroups.AttendanceAdmin));

		return shouldDisplay || isStaffAndHasPermissions;
	}
	
	/**
	 * Uses the same staff rule as CanAddAttendanceNote, but parents only need the "Attendance"
	 * feature and no child is checked.
	 */
	public static boolean CanViewAttendanceNote(User loggedInUser) {
		boolean shouldDisplay = false;

		if(loggedInUser.isParent() && loggedInUser.getSchool().getFeatures().contains("Attendance")) {
			shouldDisplay = true;
		}
		
		boolean isStaffAndHasPermissions = loggedInUser.isStaff() &&
				((loggedInUser.getSchool().getAttributes() != null && loggedInUser.getSchool().getAttributes().staffCanAddApprovals) || loggedInUser.getAppGroups().contains(UserAppGroups.AttendanceAdmin));

		return shouldDisplay || isStaffAndHasPermissions;
	}

	/**
	 * Results arrive at parentApprovalListListener, registered in onCreateView.
	 */
	private void fetchData() {
		parentApprovalApi.getApprovalsByUser(child, currentPage, extendedStatusId);
	}



	private void getUserDetails() {
		loggedInUser = prefs.getUserFromPrefs();
	}

	/**
	 * Position indexes approvals directly. The argument keys match those
	 * ParentApprovalDetailFragment reads, and the department-approved row is requested only for
	 * the staff base role when the school attribute attendanceShowVceColInSummary is set. The
	 * detail is added over content_container and pushed on the back stack, so back returns to this
	 * list.
	 */
	private void gotToParentApprovalDetailFragment(int approvalPosition) {
		Fragment fragment = new ParentApprovalDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable("parentApproval", approvals.get(approvalPosition));
		args.putParcelable("viewedUser", child);

		boolean showDepartmentApproved = loggedInUser.getBaseRole() == User.BASEROLE_STAFF && loggedInUser.getSchool().getAttributes() != null && loggedInUser.getSchool().getAttributes().attendanceShowVceColInSummary;

		args.putBoolean(ParentApprovalDetailFragment.DEPARTMENT_APPROVED, showDepartmentApproved);

		fragment.setArguments(args);
		getActivity().getSupportFragmentManager().beginTransaction().add(R.id.content_container, fragment).addToBackStack(null).commit();
	}

	/**
	 * Does nothing when the fragment has no context; passes both the viewed and the logged-in user
	 * to the activity.
	 */
	private void gotToStaffAddApprovalActivity() {

		Context context = this.getContext();

		if(context != null) {
			Intent i = new Intent(context, StaffAddApprovalActivity.class);
			Bundle args = new Bundle();
			args.putParcelable("viewedUser", child);
			args.putParcelable("loggedInUser", loggedInUser);
			i.putExtras(args);

			startActivity(i);
		}
	}
	
	/**
	 * Example: 20 approvals plus the null placeholder make size 21, so loading starts when
	 * position 20, the placeholder row, is fully visible. The cast is to the app's
	 * LinearLayoutManager, the type setupAdapter installs.
	 */
	private void handleListScrolled() {
		if (hasNext && !isScrollLoading) {
			LinearLayoutManager layoutManager = (com.pelmerix.compass.util.managers.LinearLayoutManager) recyclerView.getLayoutManager();
			
			if (layoutManager == null) {
				return;
			}
			
			int lastVisibleItemPos = layoutManager.findLastCompletelyVisibleItemPosition();
			//Once the last item is fully visible, start loading the next page
			boolean isNearEnd = lastVisibleItemPos == (approvals.size() - 1);
			
			if(isNearEnd) {
				currentPage++;
				isScrollLoading = true;
				fetchData();
			}
		}

	}

	/**
	 * A null or empty page only hides the progress bar (and on page 1 shows the empty text).
	 * Otherwise the trailing placeholder is dropped before appending and added back if hasNext, so
	 * it only ever sits at the end. Example: page 1 with 10 items and hasNext gives 11 entries;
	 * page 2 with 5 items and no next gives 15.
	 */
	private void handleReceiptOfParentApprovalsEvent(GenericMobileResponsePaged<ArrayList<ParentApproval>> approvals) {
		progressBar.setVisibility(View.GONE);
		
		ArrayList<ParentApproval> items = approvals.getData();
		
		if (items != null && items.size() != 0) {
			hasNext = approvals.hasNext;
			
			//Remove the load more item if this isn't the first page
			if(this.approvals.size() > 0) {
				if((this.approvals.get(this.approvals.size()-1) == null)) {
					this.approvals.remove(this.approvals.size()-1);
				}
			}
			
			this.approvals.addAll(items);
			
			if (hasNext) {
				this.approvals.add(null);
			}
			
			isScrollLoading = false;
			
			noApprovals.setVisibility(View.GONE);
				
			recyclerView.setVisibility(View.VISIBLE);
			adapter.updateApprovals(this.approvals);
		} else if (currentPage == 1) {
			noApprovals.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Used on errors so no load-more row stays after hasNext is cleared.
	 */
	private void removeLoadMorePlaceholder() {
		if (approvals.size() > 0 && approvals.get(approvals.size() - 1) == null) {
			approvals.remove(approvals.size() - 1);
			adapter.updateApprovals(approvals);
		}
	}

	/**
	 * hideLoading clears the overlay that onResume shows, and the swipe indicator is stopped as
	 * well.
	 */
	private void hideAllLoadingSpinners() {
		hideLoading();
		
		if (approvalFeedSwipeRefresh.isRefreshing()) {
			approvalFeedSwipeRefresh.setRefreshing(false);
		}
	}
	
	/**
	 * The id is zeroed before the spinner moves to "All", so if onItemSelected fires, its equality
	 * check returns without a second reload.
	 */
	private void resetReasonFilter() {
		extendedStatusId = 0;
		reasonSpinner.setSelection(0);
	}
	
	/**
	 * Reads a fresh user from prefs when prefs exist, since getUserDetails runs later in
	 * onCreateView. The button is hidden first and shown, with its click listener, only when
	 * adding is permitted.
	 */
	private void setUpAddApprovalButton() {
		//User details
		User loggedInUserSnapshot = loggedInUser;

		if(prefs != null) {
			loggedInUserSnapshot = prefs.getUserFromPrefs();
		}
		
		//Work out if button should be available
		boolean shouldEnable = CanAddAttendanceNote(loggedInUserSnapshot, child);
		
		//Set state of button and add listener if enabled
		addApproval.setEnabled(shouldEnable);
		addApproval.hide();
		
		if (shouldEnable) {
			addApproval.show();
			
			addApproval.setOnClickListener(onClickListener);
		}
	}
	
	/**
	 * A NullPointerException or IllegalStateException during setup is caught and ignored, leaving
	 * whatever steps already ran in place.
	 */
	private void setupAdapter() {
		try {
			adapter = new ParentApprovalRecyclerAdapter(approvals);
			adapter.setClickListener(this);
			recyclerView.setAdapter(adapter);
			com.pelmerix.compass.util.managers.LinearLayoutManager lm = new com.pelmerix.compass.util.managers.LinearLayoutManager(this.getActivity());
			recyclerView.setLayoutManager(lm);
			
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				
				@Override
				public void onScrolled(RecyclerView v, int dx, int dy) {
					super.onScrolled(v, dx, dy);
					
					handleListScrolled();
				}
			});
		} catch(NullPointerException ignore) {
		} catch(IllegalStateException ignore) {
		}
	}

	/**
	 * Entries are "All" at position 0, then the names of stored statuses allowed for the logged-in
	 * user's base role. With no stored statuses the method returns before attaching the selection
	 * listener, so the filter never triggers a reload.
	 */
	private void setupReasonSpinner() {

		final ArrayList<ParentApprovalExtendedStatus> parentApprovalExtendedStatuses
				= new PreferencesManager(getActivity()).getExtendedStatusesFromPrefs();

		final ArrayList<String> reasons = new ArrayList<String>();

		reasons.add("All");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				this.getActivity(), R.layout.approval_spinner_dropdown, reasons);
		adapter.setDropDownViewResource(R.layout.approval_spinner_item);

		reasonSpinner.setAdapter(adapter);

		if (parentApprovalExtendedStatuses == null)
			return;

		// Parents skip statuses not flagged for parents and staff skip those not flagged for
		// staff; other roles keep every status.
		for (ParentApprovalExtendedStatus status : parentApprovalExtendedStatuses) {

			if (loggedInUser.getBaseRole() == User.BASEROLE_PARENT && !status.isIncludeForParentsApprovingStudents()) {
				continue;
			}

			if (loggedInUser.getBaseRole() == User.BASEROLE_STAFF && !status.isIncludeForStaffApprovingStudents()) {
				continue;
			}

			reasons.add(status.getName());
		}

		reasonSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
										long id) {
				// Maps the display name back to an id using the first status with an equal name;
				// "All" matches none and gives 0, and duplicate names resolve to the first match.
				String reasonDisplayValue = reasons.get(position);

				int filterByExtendedStatusId = 0;

				for (ParentApprovalExtendedStatus status : parentApprovalExtendedStatuses) {
					if (reasonDisplayValue.equals(status.getName())) {
						filterByExtendedStatusId = status.getExtendedStatusId();
						break;
					}
				}

				// Also absorbs the spinner's first selection at position 0, when the filter is
				// already 0.
				if (filterByExtendedStatusId == extendedStatusId) {
					//Already loaded/loading data with this filter.
					return;
				}

				extendedStatusId = filterByExtendedStatusId;
				reloadApprovals();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}
	
	/**
	 * When the dialog reports a new approval, the filter is reset to "All" and the list reloaded.
	 */
	private void showAddParentApprovalDialog() {
		ParentApprovalDialogFragment approvalDialogFragment =
				new ParentApprovalDialogFragment().newInstance(loggedInUser, child);
		
		approvalDialogFragment.SetApprovalAddedListener(() -> {
			resetReasonFilter();
			reloadApprovals();
		});
		
		approvalDialogFragment.show(getChildFragmentManager(), "");
	}
	
	// *** EVENTS ***
	
	private final View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The flag is set before either flow opens, so onResume reloads once the user comes
			// back. Parents get the dialog and staff get the activity; for any other role nothing
			// opens but the flag is still set.
			if (v.getId() == R.id.fab_parent_approval) {
				approvalsNeedToBeReloaded = true;
				if(loggedInUser.isParent()) {
					showAddParentApprovalDialog();
				}
				else if(loggedInUser.isStaff()) {
					gotToStaffAddApprovalActivity();
				}
			}
		}
	};
	
	/**
	 * On errors, paging is stopped and the placeholder removed before the error is shown on the
	 * main layout.
	 */
	private final ParentApprovalApi.ParentApprovalListListener parentApprovalListListener
			= new ParentApprovalApi.ParentApprovalListListener() {

		@Override
		public void onSuccess(GenericMobileResponsePaged<ArrayList<ParentApproval>> genericMobileResponsePaged) {
			hideAllLoadingSpinners();
			handleReceiptOfParentApprovalsEvent(genericMobileResponsePaged);
		}

		@Override
		public void onCompassError(GenericMobileResponsePaged error) {
			hideAllLoadingSpinners();

			hasNext = false;
			removeLoadMorePlaceholder();

			ErrorHelper.handleGenericMobileResponseError(mainContentLayout, error, "Parent Approvals");
		}

		@Override
		public void onRetrofitError(RetrofitError error) {
			hideAllLoadingSpinners();

			hasNext = false;
			removeLoadMorePlaceholder();

			ErrorHelper.handleRetrofitError(mainContentLayout, error, "Parent Approvals");
		}
	};
	
	private final SwipeRefreshLayout.OnRefreshListener onRefreshListener =
			new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			reloadApprovals();
		}
	};
	
	/**
	 * Copies both users into the new instance's fields; onCreateView later sets up approvals and
	 * currentPage on the instance that is shown.
	 */
	public ParentApprovalFragment newInstance(User loggedInUser, User child) {
		ParentApprovalFragment f = new ParentApprovalFragment();
		f.loggedInUser = loggedInUser;
		f.child = child;
		
		currentPage = 1;
		approvals = new ArrayList<ParentApproval>();
		
		return f;
	}
	
	/**
	 * Adapter click callback; the position is passed on as an index into approvals.
	 */
	@Override
	public void onClick(View view, int position) {
		gotToParentApprovalDetailFragment(position);
	}
	
	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// View
		View view = inflater.inflate(R.layout.fragment_parent_approval, container, false);
		// Views
		//Main view
		mainContentLayout = (RelativeLayout) view.findViewById(R.id.relative_main_content);
		
		//Feed
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_parent_approval);
		addApproval = (FloatingActionButton) view.findViewById(R.id.fab_parent_approval);
		approvalFeedSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.approval_feed_swipe_refresh);
		progressBar = (LinearLayout) view.findViewById(R.id.progressBar);
		noApprovals = (TextView) view.findViewById(R.id.noApprovals);

		reasonSpinner = (Spinner) view.findViewById(R.id.approval_reason_spinner);

		// Without an activity, the bare view is returned and nothing else is set up.
		if (getActivity() == null){
			return view;
		}
		// API
		prefs = new PreferencesManager(getActivity());
		parentApprovalApi = new ParentApprovalApi(getActivity());
		
		approvals = new ArrayList<ParentApproval>();
		if (savedInstanceState != null) {
			// After recreation the child comes back from the "child" key, while loggedInUser is
			// read again from prefs in getUserDetails.
			child = savedInstanceState.getParcelable("child");
		}
		
		setUpAddApprovalButton();
		
		currentPage = 1;
		
		parentApprovalApi.setParentApprovalListListener(parentApprovalListListener);
		
		FragmentActivity mActivity = getActivity();
		if(mActivity != null) {
			int[] colorSwipeRefresh = new int[]{ContextCompat.getColor(mActivity, R.color.accentColor), 
					ContextCompat.getColor(mActivity, R.color.accentColor)};
			approvalFeedSwipeRefresh.setColorSchemeColors(colorSwipeRefresh);
		}
		
		approvalFeedSwipeRefresh.setOnRefreshListener(onRefreshListener);
		// The adapter must exist before reloadApprovals, because results update it. getUserDetails
		// must run before setupReasonSpinner and applyBranding, which both read loggedInUser.
		setupAdapter();
		getUserDetails();
		setupReasonSpinner();
		
		reloadApprovals();

		ViewExtensions.applyBranding(view, loggedInUser.getSchool(),
				Collections.singletonList(mainContentLayout),
				Collections.singletonList(noApprovals));

		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (approvalsNeedToBeReloaded) {
			showLoading("Loading Approvals ...");
			reloadApprovals();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Only the child is saved; the page, list and filter are rebuilt by the reload in
		// onCreateView.
		savedInstanceState.putParcelable("child", child);
		super.onSaveInstanceState(savedInstanceState);
	}
	
	/**
	 * Resets paging and the list, then fetches page 1 with the current filter. The add button is
	 * hidden for a child whose status isn't Active, and nothing here shows it again.
	 */
	public void reloadApprovals() {
		currentPage = 1;
		hasNext = false;
		
		approvals.clear();

		progressBar.setVisibility(View.VISIBLE);
		noApprovals.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
		
		if(child != null && child.getUserStatus() != UserStatus.Active.getValue()) {
			addApproval.setVisibility(View.GONE);
		} 
		
		approvalsNeedToBeReloaded = false;
		
		fetchData();
	}
	
	/**
	 * Lets other code request a reload, which happens on the next onResume.
	 */
	public void setApprovalsNeedToBeReloaded() {
		approvalsNeedToBeReloaded = true;
	}
	
}
