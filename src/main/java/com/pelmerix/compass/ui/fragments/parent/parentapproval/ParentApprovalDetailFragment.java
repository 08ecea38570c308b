/*
 * Shows the details of one parent approval for a child and lists the child's scheduled activities
 * that fall between the approval's start and finish. onCreateView reads the child, the approval
 * and the department-approved flag from the arguments, fills the detail text views and starts a
 * schedule request through ScheduleApi. The listener sends success and both error cases into
 * handleMissedActivitiesReturnEvent, which hides the progress bar and either shows the empty
 * message or sorts the list and binds it to the recycler. All view fields must be bound before the
 * request starts, because the result handler (and the parse-failure path) touches them.
 */
package com.pelmerix.compass.ui.fragments.parent.parentapproval;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.instance.Instance;
import com.pelmerix.compass.model.parentapprovals.ParentApproval;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.adapter.parent.parentapproval.ParentApprovalMissedActivitiesRecyclerAdapter;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.helpers.DateFormatHelper;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.SortingHelper;
import com.pelmerix.compass.util.managers.DateManager;
import com.pelmerix.compass.util.managers.LinearLayoutManager;
import com.pelmerix.compass.util.managers.api.ScheduleApi;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import retrofit.RetrofitError;

public class ParentApprovalDetailFragment extends BaseFragment {
	
	// *** DATA ***
	//User
	private User child;
	
	/**
	 * The approval on screen; its start and finish strings set the range of the schedule request.
	 */
	private ParentApproval approval;
	
	/**
	 * Comes from the DEPARTMENT_APPROVED argument; when false, the department-approved label and
	 * value are hidden.
	 */
	private boolean showDepartmentApproved;
	
	/**
	 * Latest schedule result, replaced on every response; it is an empty list after errors and may
	 * be null if the response carries no data.
	 */
	private ArrayList<Instance> missedActivities;
	
	// *** VIEWS ***
	//Main view
	LinearLayout mainContentFrame;
	
	//Details card
	TextView reason;
	TextView enteredBy;
	TextView enteredOn;
	TextView start;
	TextView finish;
	private TextView departmentApprovedLabel;
	private TextView departmentApprovedTextView;
	
	//Missing lessons Card
	RecyclerView missedActivitiesRecycler;
	ProgressBar missedActivitiesProgress;
	TextView noActivitiesMissedText;
	
	// *** CONSTS ***
	public static final String DEPARTMENT_APPROVED = "DEPARTMENT_APPROVED";
	
	private ScheduleApi scheduleApi;

	/**
	 * Both error paths pass an empty list first, so the progress bar is hidden and the empty
	 * message shown before the error is reported.
	 */
	private final ScheduleApi.ScheduleListListener scheduleListListener = new ScheduleApi.ScheduleListListener() {

		@Override
		public void onSuccess(GenericMobileResponse<ArrayList<Instance>> genericMobileResponse) {
			handleMissedActivitiesReturnEvent(genericMobileResponse.getData());
		}

		@Override
		public void onCompassError(GenericMobileResponse error) {
			handleMissedActivitiesReturnEvent(new ArrayList<Instance>());
			ErrorHelper.handleGenericMobileResponseError(mainContentFrame, error, "Schedule List");
		}

		@Override
		public void onRetrofitError(RetrofitError error) {
			handleMissedActivitiesReturnEvent(new ArrayList<Instance>());
			ErrorHelper.handleRetrofitError(mainContentFrame, error, "Schedule List");
		}
	};

	/**
	 * Returns "" for null, a formatted date when the string parses, and otherwise the input
	 * unchanged, because any exception from parsing or formatting falls back to the raw string.
	 */
	private String convertTimestampToDisplayString(String isoDate) {

		if (isoDate == null) {
			return "";
		}

		try {
			Date date = DateManager.ParseCompassDateString(isoDate);
			return DateFormatHelper.getFormattedDisplayDateNoDayOfWeek(date);
		} catch (Exception ignore) {
			return isoDate;
		}
	}
	
	/**
	 * If either bound fails to parse, no request is sent and the handler gets an empty list, so
	 * the progress bar still goes away.
	 */
	private void getMissedActivities() {
		try {
			Date start = DateManager.ParseCompassDateString(approval.getStart());
			Date end = DateManager.ParseCompassDateString(approval.getFinish());
			scheduleApi.getUserScheduleForRange(start, end, child);
		} catch(ParseException e) {
			e.printStackTrace();
			handleMissedActivitiesReturnEvent(new ArrayList<Instance>());
		}
	}
	
	/**
	 * The progress bar is hidden on every call. A null or empty list shows the "no activities"
	 * text; otherwise the list is sorted in place by start time and a new adapter is bound. A
	 * NullPointerException or IllegalStateException from setupRecycler is caught and ignored,
	 * leaving the recycler as it was.
	 */
	private void handleMissedActivitiesReturnEvent(ArrayList<Instance> missedActivities) {
		this.missedActivities = missedActivities;
		
		missedActivitiesProgress.setVisibility(View.GONE);
		
		if(this.missedActivities == null || missedActivities.isEmpty()) {
			noActivitiesMissedText.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the text's space in the layout.
			noActivitiesMissedText.setVisibility(View.INVISIBLE);
			Collections.sort(this.missedActivities, SortingHelper.sortInstancesByStartTime());
			
			try {
				setupRecycler();
			}
			catch(NullPointerException e) {}
			catch(IllegalStateException e) {}
		}	
	}
	
	/**
	 * Binding is skipped when the fragment is no longer attached to an activity when the response
	 * arrives.
	 */
	private void setupRecycler() {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		ParentApprovalMissedActivitiesRecyclerAdapter adapter = new ParentApprovalMissedActivitiesRecyclerAdapter(missedActivities);
		missedActivitiesRecycler.setAdapter(adapter);
	}
	
	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// View
		View view = inflater.inflate(R.layout.fragment_parent_approval_detail, container, false);
		
		//Main view
		mainContentFrame = (LinearLayout) view.findViewById(R.id.linear_main_content);
		
		//Details card
		reason = (TextView) view.findViewById(R.id.text_reason);
		enteredBy = (TextView) view.findViewById(R.id.text_entered);
		enteredOn = (TextView) view.findViewById(R.id.text_entered_on);
		departmentApprovedLabel = (TextView) view.findViewById(R.id.label_department_approved);
		departmentApprovedTextView = (TextView) view.findViewById(R.id.text_department_approved);
		start = (TextView) view.findViewById(R.id.text_start);
		finish = (TextView) view.findViewById(R.id.text_finish);
		
		//Missing lessons Card
		missedActivitiesRecycler = (RecyclerView) view.findViewById(R.id.recycler_parent_approval);
		missedActivitiesProgress = (ProgressBar) view.findViewById(R.id.progress_missed_activities);
		noActivitiesMissedText = (TextView) view.findViewById(R.id.text_no_activities_missed);
		
		// These keys must match the ones ParentApprovalFragment puts in the arguments
		// ("viewedUser", "parentApproval"); getArguments() must not be null here.
		child = (User) getArguments().getParcelable("viewedUser");
		approval = (ParentApproval) getArguments().getParcelable("parentApproval");
		
		showDepartmentApproved = getArguments().getBoolean(DEPARTMENT_APPROVED, false);
		
		// The layout manager is set before any result arrives, so the adapter set later can be
		// laid out.
		missedActivitiesRecycler.setLayoutManager(new LinearLayoutManager(this.getActivity()));
		
		// A missing child or approval closes the hosting activity without filling the views or
		// requesting the schedule.
		if(approval == null || child == null) {
			getActivity().finish();
		} else {
			// The listener is registered before getMissedActivities so the response has somewhere
			// to go.
			scheduleApi = new ScheduleApi(getActivity());
			scheduleApi.setScheduleListListener(scheduleListListener);
			getMissedActivities();
			
			//Populate Reason/Entered By/Entered On fields
			reason.setText(approval.getExtendedStatusShortText());
			enteredBy.setText(approval.getApproverUserText());
			enteredOn.setText(convertTimestampToDisplayString(approval.getCreatedTimestamp()));
			// Start and finish are shown as raw strings, unlike the created timestamp, which goes
			// through convertTimestampToDisplayString.
			start.setText(approval.getStart());
			finish.setText(approval.getFinish());
			
			if (showDepartmentApproved) {
				departmentApprovedLabel.setVisibility(View.VISIBLE);
				departmentApprovedTextView.setVisibility(View.VISIBLE);
				
				// The boolean is shown as fixed "Yes" or "No" text.
				String deptApprovedText = (approval.isDepartmentApproved()) ? "Yes" : "No";
				departmentApprovedTextView.setText(deptApprovedText);
			} else {
				departmentApprovedLabel.setVisibility(View.GONE);
				departmentApprovedTextView.setVisibility(View.GONE);
			}
		}

		return view;
	}
	
}
