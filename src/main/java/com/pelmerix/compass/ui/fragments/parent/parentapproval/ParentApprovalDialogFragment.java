/*
 * Lets a parent file an attendance note for a child by choosing a reason, a start and finish date
 * and time, a comment and attachments, then sends it to the server as a ParentApproval.
 * onCreateView wires the views and the three API helpers. It fills the date and time fields with
 * today's date and the school's default times, then asks for the child's schedule over that range.
 * Each schedule reply lists the missed classes and triggers a teaching-days check against school
 * attributes, which decides the warning text and whether save is enabled. Dates are kept as
 * dd/MM/yyyy strings and times as "hh:mm AM" strings, joined with a space for parsing and
 * transport. Saving checks the reason, the comment and the date order before sending; success
 * dismisses the dialog and notifies the listener and the rating manager.
 */
package com.pelmerix.compass.ui.fragments.parent.parentapproval;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.instance.Instance;
import com.pelmerix.compass.model.misc.GenericCompassFileUpload;
import com.pelmerix.compass.model.parentapprovals.ParentApproval;
import com.pelmerix.compass.model.parentapprovals.ParentApprovalExtendedStatus;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.SchoolAttributes;
import com.pelmerix.compass.ui.adapter.parent.parentapproval.ParentApprovalMissedActivitiesRecyclerAdapter;
import com.pelmerix.compass.ui.customDialogs.parent.FileUploadDialog;
import com.pelmerix.compass.ui.fragments.ApprovalAddedListener;
import com.pelmerix.compass.ui.fragments.BaseDialogFragment;
import com.pelmerix.compass.util.enums.InAppRatingActivity;
import com.pelmerix.compass.util.enums.InAppRatingModule;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.InAppRatingManager;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.DateManager;
import com.pelmerix.compass.util.managers.LinearLayoutManager;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.AttendanceApi;
import com.pelmerix.compass.util.managers.api.ParentApprovalApi;
import com.pelmerix.compass.util.managers.api.ScheduleApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ParentApprovalDialogFragment extends BaseDialogFragment
{
	/**
	 * Holds a placeholder entry at index 0 followed by the statuses parents may pick; the chosen
	 * item is matched back to a status by name when saving.
	 */
	Spinner reason;
	/**
	 * The four date and time fields act as buttons that open pickers; they show display text while
	 * the selected* fields hold the transport form.
	 */
	TextView startDate;
	TextView startTime;
	TextView finishDate;
	TextView finishTime;
	/**
	 * Each error marker is made visible by validation or a picker, and hidden again when its field
	 * is tapped or by hideRedMasks.
	 */
	TextView startDateError;
	TextView startTimeError;
	TextView finishDateError;
	TextView approvalCommentError;
	TextView finishTimeError;
	EditText comment;
	LinearLayout addAttachment;
	TextView attachmentText;
	Button cancel;
	Button save;
	/**
	 * Shown only when the period exceeds the school's maximum and the school does not block it;
	 * ticking it is what re-enables save, and its state is sent with the approval.
	 */
	CheckBox checkBoxPrincipalApproval;
	TextView textExplainMessage;
	TextView textDownloadUrl;
	/**
	 * Made visible just before sending and hidden again on any save outcome, or when the
	 * missing-reason alert is acknowledged.
	 */
	CardView saveProgressDialog;

	//No activities missed controls
	TextView noActivitiesMissed;
	RecyclerView activitiesMissedRecycler;

	/**
	 * Visible while a schedule request is in flight; the schedule listener hides it on success and
	 * on both error paths.
	 */
	LinearLayout loading;

	RelativeLayout mainContentFrame;
	/**
	 * Panel revealed only when the school locks start and finish times.
	 */
	RelativeLayout parentApprovalPartialDayAbsence;

	/**
	 * Set by convertDateToString, so always dd/MM/yyyy with zero-padded day and month.
	 */
	private String selectedStartDate;
	/**
	 * Either built by convertTimeToString or taken as-is from the school's default time string.
	 */
	private String selectedStartTime;
	private String selectedFinishDate;
	private String selectedFinishTime;

	/**
	 * Captured once in setDefaultsForDatesAndTimes; every picker opens on this moment rather than
	 * on the current selection.
	 */
	private Calendar todaysDate;

	private ApprovalAddedListener approvalAddedListener;

	/**
	 * Must be set before onCreateView, which reads the parent's school attributes straight away.
	 */
	private User parent;
	private User child;
	private InAppRatingManager inAppRatingManager;
	/**
	 * Empty until the campus email request answers; a blank value makes the max-length message
	 * fall back to "the school office".
	 */
	private String userCampusEmail;

	/**
	 * Full status list read back from preferences; extendedStatusReasons is the filtered copy the
	 * spinner shows.
	 */
	private ArrayList<ParentApprovalExtendedStatus> parentApprovalExtendedStatuses;
	private ArrayList<ParentApprovalExtendedStatus> extendedStatusReasons;
	/**
	 * Reset to an empty list at the start of each schedule request and replaced by the reply's
	 * data.
	 */
	private ArrayList<Instance> missedInstances;
	/**
	 * Rebuilt on every save tap, even when later validation stops the send.
	 */
	private ParentApproval approvalForTransport;
	/**
	 * Replaced wholesale by the upload dialog's list whenever that dialog is dismissed.
	 */
	private ArrayList<GenericCompassFileUpload> filesToUpload = new ArrayList<>();

	// Retrofit API's
	private AttendanceApi attendanceApi;
	private ScheduleApi scheduleApi;
	private ParentApprovalApi parentApprovalApi;
	/**
	 * HTML strings built by prepareWarningMessages; maxLengthMessage stays null until the first
	 * build.
	 */
	private String maxLengthMessage;
	private String reviewLengthMessage;

	private final View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener()
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			if(v.getId() == R.id.edit_approval_comment)
			{
				approvalCommentError.setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * Dispatches on view id. Each date or time branch opens its picker and hides that field's
	 * error marker at once, before the user has picked anything.
	 */
	private final View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			if(id == R.id.edit_approval_comment)
			{
				approvalCommentError.setVisibility(View.INVISIBLE);
			}
			else if (id == R.id.spinner_approval_start_date)
			{
				startStartDatePicker();
				startDateError.setVisibility(View.INVISIBLE);
			}
			else if (id == R.id.spinner_approval_start_time)
			{
				startStartTimePicker();
				startTimeError.setVisibility(View.INVISIBLE);
			}
			else if (id == R.id.spinner_approval_finish_date)
			{
				startFinishDatePicker();
				finishDateError.setVisibility(View.INVISIBLE);
			}
			else if (id == R.id.spinner_approval_finish_time)
			{
				startFinishTimePicker();
				finishTimeError.setVisibility(View.INVISIBLE);
			}
			else if (id == R.id.text_cancel)
			{
				if(getDialog() != null)
				{
					getDialog().dismiss();
				}
			}
			else if (id == R.id.text_save)
			{
				saveApproval();
			}
			else if (id == R.id.checkbox_principal_approval)
			{
				enableSaveButton(checkBoxPrincipalApproval.isChecked());
			}
			else if (id == R.id.text_download_url)
			{
				openParentMaxLengthUrl();
			}
			else if (id == R.id.add_attachment)
			{
				openFileUploadDialog();
			}
		}
	};

	/**
	 * Parses only the two dates; times are ignored. If either date fails to parse, the method
	 * returns and leaves the UI untouched.
	 */
	private void checkAttendanceNoteDateRange()
	{
		SchoolAttributes sa = parent.getSchool().getAttributes();

		SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy");

		Date startDate;
		Date finishDate;

		try
		{
			startDate = df1.parse(selectedStartDate);
			finishDate = df1.parse(selectedFinishDate);
		}
		catch (ParseException ignored)
		{
			return;
		}

		// Resets the UI before the request: the link and checkbox are hidden and save is disabled,
		// so save stays off until the server answers.
		textExplainMessage.setText("checking attendance date range ...");
		textDownloadUrl.setVisibility(View.GONE);
		checkBoxPrincipalApproval.setChecked(false);
		checkBoxPrincipalApproval.setVisibility(View.GONE);

		enableSaveButton(false);

		// Three tiers, all using strict greater-than. With max length 10 and review length 5: 12
		// days gives the max message and disables save; 7 days gives the review message with save
		// on; 5 days clears the text with save on.
		parentApprovalApi.getTeachingDaysForPeriod(startDate, finishDate, new Callback<Integer>()
		{
			@Override
			public void success(Integer teachingDays, Response response)
			{
				// With zero teaching days and no missed classes, only the message changes, so save
				// remains disabled from the reset above.
				if (teachingDays == 0 && missedInstances.isEmpty())
				{
					textExplainMessage.setText("School has not configure teaching days for this period.");
				}
				else
				{
					// The campus email reply may not have arrived yet, so the messages are built
					// here with whatever email is known.
					if (maxLengthMessage == null)
					{
						prepareWarningMessages();
					}

					if (teachingDays > sa.attendanceNoteParentMaxLength)
					{
						// Prepare a message, depending on what has to be blocked
						textExplainMessage.setText(Html.fromHtml(maxLengthMessage));

						checkBoxPrincipalApproval.setChecked(false);
						checkBoxPrincipalApproval.setVisibility(View.VISIBLE);
						enableSaveButton(false);

						// The download link appears only when the school supplied a non-blank URL.
						if (sa.attendanceNoteParentMaxLengthUrl != null && !sa.attendanceNoteParentMaxLengthUrl.trim().equals(""))
						{
							textDownloadUrl.setVisibility(View.VISIBLE);
						}

						// A blocking school hides the checkbox, so save cannot be re-enabled for
						// this range.
						if (sa.attendanceNoteParentMaxLengthBlocks)
						{
							// Hide the checkbox
							checkBoxPrincipalApproval.setVisibility(View.GONE);

							// Just to be sure
							enableSaveButton(false);
						}
					}
					else if (teachingDays > sa.attendanceNoteParentReviewLength)
					{
						textExplainMessage.setText(Html.fromHtml(reviewLengthMessage));
						enableSaveButton(true);
					}
					else
					{
						textExplainMessage.setText("");
						enableSaveButton(true);
					}
				}
			}

			@Override
			public void failure(RetrofitError error)
			{
				// On failure the message is cleared and save stays disabled from the reset.
				textExplainMessage.setText("");
				ErrorHelper.handleRetrofitError(mainContentFrame, error, "Teaching Days");
			}
		});
	}

	/**
	 * Enables or disables the save button, updating its visual state
	 * @param enabled Whether the save button should be enabled
	 */
	private void enableSaveButton(boolean enabled)
	{
		// Half opacity gives the disabled button its greyed look alongside setEnabled.
		float alpha = 1f;

		if(!enabled)
		{
			alpha = 0.5f;
		}

		save.setAlpha(alpha);
		save.setEnabled(enabled);
	}

	/**
	 * Clears the email first, then either outcome rebuilds the warning messages; on failure the
	 * empty string makes them use the fallback contact. With no child, no request is made.
	 */
	private void getCampusEmail()
	{
		userCampusEmail = "";

		if (child != null)
		{
			parentApprovalApi.getUserCampusEmail(child.userId, new Callback<String>()
			{
				@Override
				public void success(String email, Response response)
				{
					userCampusEmail = email;
					prepareWarningMessages();
				}

				@Override
				public void failure(RetrofitError error)
				{
					prepareWarningMessages();
				}
			});
		}
	}

	/**
	 * The reply is delivered to saveParentApprovalListener, which hides this loading state.
	 */
	private void sendApprovalToServer()
	{
		showLoading("Saving Approval...");
		parentApprovalApi.sendParentApprovalToServer(approvalForTransport);
	}

	/**
	 * The listener is notified only after a successful save.
	 */
	public void SetApprovalAddedListener(ApprovalAddedListener listener)
	{
		approvalAddedListener = listener;
	}

	public ParentApprovalDialogFragment()
	{
		//Required empty public constructor
	}

	/**
	 * Creates a separate fragment and writes parent and child straight into its fields.
	 */
	public ParentApprovalDialogFragment newInstance(User parent, User child)
	{
		ParentApprovalDialogFragment fragment = new ParentApprovalDialogFragment();
		fragment.parent = parent;
		fragment.child = child;

		inAppRatingManager = new InAppRatingManager(getActivity(), parent, InAppRatingModule.attendance, InAppRatingActivity.addAttendanceNotes);

		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// requestFeature must be called before the window's content is set, which is why it is
		// done here rather than in onCreateView.
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Remove the title bar and stretch the dialog to the screen width.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		FrameLayout frameLayout = (FrameLayout) dialog.getWindow().findViewById(android.R.id.content);
		frameLayout.setMinimumWidth(dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth());
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout
		View view = inflater.inflate(R.layout.fragment_parent_approval_dialog, container, false);

		// Views are bound before the activity check, so the inflated layout is always wired;
		// without an activity, no APIs or listeners are set up.
		initializeViews(view);

		if(getActivity() == null)
		{
			return view;
		}

		attendanceApi = new AttendanceApi(getActivity());
		// The reply reaches attendanceListener, which reads the statuses back from preferences
		// rather than from the response.
		attendanceApi.getExtendedStatuses(parent);
		attendanceApi.setAttendanceListener(attendanceListener);

		// Uses the app's own LinearLayoutManager from util.managers, not the RecyclerView one.
		activitiesMissedRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
		scheduleApi = new ScheduleApi(getActivity());
		scheduleApi.setScheduleListListener(scheduleListListener);
		parentApprovalApi = new ParentApprovalApi(getActivity());
		parentApprovalApi.setSaveParentApprovalListener(saveParentApprovalListener);

		inAppRatingManager = new InAppRatingManager(getActivity(), parent, InAppRatingModule.attendance, InAppRatingActivity.addAttendanceNotes);

		setClickListeners();
		setOnFocusChangeListeners();
		setOnTextChangeListeners();
		setDefaultsForDatesAndTimes();

		// Get missed classes
		getMissedClasses();

		// Get campus email
		getCampusEmail();

		return view;
	}

	private void initializeViews(View view)
	{
		mainContentFrame = (RelativeLayout) view.findViewById(R.id.relative_main_content);

		// Drop downs
		reason = (Spinner) view.findViewById(R.id.spinner_approval_reason);
		startDate = (TextView) view.findViewById(R.id.spinner_approval_start_date);
		startTime = (TextView) view.findViewById(R.id.spinner_approval_start_time);
		finishDate = (TextView) view.findViewById(R.id.spinner_approval_finish_date);
		finishTime = (TextView) view.findViewById(R.id.spinner_approval_finish_time);
		startDateError = (TextView) view.findViewById(R.id.text_start_date_error);
		startTimeError = (TextView) view.findViewById(R.id.text_start_time_error);
		finishDateError = (TextView) view.findViewById(R.id.text_finish_date_error);
		finishTimeError = (TextView) view.findViewById(R.id.text_finish_time_error);
		approvalCommentError = (TextView) view.findViewById(R.id.approval_comment_error);

		// Buttons
		cancel = (Button) view.findViewById(R.id.text_cancel);
		save = (Button) view.findViewById(R.id.text_save);
		saveProgressDialog = (CardView) view.findViewById(R.id.card_parent_approval_progress);

		//No activities missed recycler controls
		noActivitiesMissed = (TextView) view.findViewById(R.id.text_no_activities_missed);
		activitiesMissedRecycler = (RecyclerView) view.findViewById(R.id.recycler_missed_activities);

		loading = (LinearLayout) view.findViewById(R.id.linear_loading);
		comment = (EditText) view.findViewById(R.id.edit_approval_comment);

		textExplainMessage = (TextView) view.findViewById(R.id.text_explain_message);
		textDownloadUrl = (TextView) view.findViewById(R.id.text_download_url);
		checkBoxPrincipalApproval = (CheckBox) view.findViewById(R.id.checkbox_principal_approval);
		addAttachment = (LinearLayout) view.findViewById(R.id.add_attachment);
		attachmentText = (TextView) view.findViewById(R.id.attachment_text);

		parentApprovalPartialDayAbsence = (RelativeLayout) view.findViewById(R.id.parent_approval_partial_day_absence);

		// Any edit to the comment hides its error marker.
		comment.addTextChangedListener(new android.text.TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence c, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence c, int start, int before, int count)
			{
				approvalCommentError.setVisibility(View.INVISIBLE);
			}

			@Override
			public void afterTextChanged(Editable c)
			{
			}
		});
	}

	/**
	 * Opens the attachment management dialog instead of a file picker.
	 */
	private void openFileUploadDialog()
	{
		// The upload dialog starts from the current list, and the list is read back only on
		// dismiss. The label reads "No attachments" for 0, "1 attachment" for 1 and "3
		// attachments" for 3.
		final FileUploadDialog dialog = new FileUploadDialog();
		dialog.setFiles(filesToUpload);
		FragmentActivity activity = getActivity();

		FragmentManager fm = activity.getSupportFragmentManager();

		if(fm == null)
		{
			return;
		}

		dialog.show(fm, "genericFileAttachmentView");

		dialog.setOnDismissListener(() ->
		{
			filesToUpload = dialog.getFiles();

			int count = filesToUpload.size();
			String attachmentText = count <= 0
					? "No attachments"
					: String.format("%s attachment%s", count, count > 1 ? "s" : "");
			ParentApprovalDialogFragment.this.attachmentText.setText(attachmentText);
		});
	}

	private void openParentMaxLengthUrl()
	{
		SchoolAttributes sa = parent.getSchool().getAttributes();

		if (sa.attendanceNoteParentMaxLengthUrl != null && !sa.attendanceNoteParentMaxLengthUrl.trim().equals(""))
		{
			String url = sa.attendanceNoteParentMaxLengthUrl;
			if (!url.startsWith("http://") && !url.startsWith("https://"))
			{
				url = "https://" + url;
			}
			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setData(Uri.parse(url));

			try
			{
				startActivity(browserIntent);
			}
			catch (Exception ignored) { }
		}
	}

	/**
	 * Produces "dd/MM/yyyy hh:mm AM" strings; the same joined form is parsed for comparison and
	 * sent to the server.
	 */
	private String joinDateAndTimeForTransport(String date, String time)
	{
		return String.format("%s %s", date, time);
	}

	/**
	 * Returns false only when start is strictly after finish. Equal times count as valid, and a
	 * parse failure also returns true.
	 */
	private boolean isStartBeforeFinish()
	{
		try
		{
			Date startDate = DateManager.ParseDateTimeAmPmDateString(joinDateAndTimeForTransport(selectedStartDate, selectedStartTime));
			Date finishDate = DateManager.ParseDateTimeAmPmDateString(joinDateAndTimeForTransport(selectedFinishDate, selectedFinishTime));
			if (startDate.after(finishDate))
			{
				return false;
			}
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		return true;
	}

	private void displayDateTimeErrors()
	{
		startDateError.setVisibility(View.VISIBLE);
		startTimeError.setVisibility(View.VISIBLE);
		finishDateError.setVisibility(View.VISIBLE);
		finishTimeError.setVisibility(View.VISIBLE);
	}

	/**
	 * Transforms requested approval details into ParentApproval object
	 * @return The selected extendedStatusId
	 */
	private int convertApprovalForTransport()
	{
		// -1 means no matching status. The selected item's text is compared with each status name;
		// the loop does not break, so the last status with a matching name wins.
		int extendedStatusId = -1;

		if (parentApprovalExtendedStatuses != null)
		{
			for (ParentApprovalExtendedStatus status : parentApprovalExtendedStatuses)
			{
				if(status.getName().equals(reason.getSelectedItem().toString()))
				{
					extendedStatusId = status.getExtendedStatusId();
				}
			}
		}

		// Packs the comment, status id, joined start and finish strings, child and parent ids, the
		// checkbox state and the attachment list.
		approvalForTransport = new ParentApproval(null, comment.getText().toString(), extendedStatusId, null, joinDateAndTimeForTransport(selectedStartDate, selectedStartTime),
				joinDateAndTimeForTransport(selectedFinishDate, selectedFinishTime), child.getUserId(), null,
				parent.getUserId(), null, checkBoxPrincipalApproval.isChecked(), filesToUpload);

		return extendedStatusId;
	}

	/**
	 * Checks run in order: reason, then comment, then date order. The comment check applies only
	 * when the school makes comments mandatory, and requires at least 10 characters after
	 * StringHelper.RemoveNonAphaNumeric.
	 */
	private void saveApproval()
	{
		if (convertApprovalForTransport() == -1)
		{
			FragmentActivity activity = getActivity();
			if(activity == null)
			{
				return;
			}

			new AlertDialog.Builder(activity)
					.setTitle(getString(R.string.door_error))
					.setMessage("Please select a reason")
					.setPositiveButton(getString(R.string.ok), (dialog, which) -> saveProgressDialog.setVisibility(View.INVISIBLE))
					.show();
		}
		else
		{
			if (parent.getSchool().isParentApprovalCommentsMandatory() && StringHelper.RemoveNonAphaNumeric(comment.getText().toString()).length() < 10)
			{
				approvalCommentError.setVisibility(View.VISIBLE);
				comment.setError("Minimum 10 alphanumeric characters required to proceed");
			}
			else if (isStartBeforeFinish())
			{
				saveProgressDialog.setVisibility(View.VISIBLE);
				sendApprovalToServer();
			}
			else
			{
				displayDateTimeErrors();
			}
		}
	}

	/**
	 * The ArrayAdapter renders each status through its toString.
	 */
	private void addStatusesToSpinner()
	{
		ArrayAdapter<ParentApprovalExtendedStatus> adapter =
				new ArrayAdapter<>(getActivity(), R.layout.spinner_padded_single_string_item, extendedStatusReasons);
		reason.setAdapter(adapter);
		selectDefaultItem(extendedStatusReasons);
	}

	/**
	 * Falls back to index 0, the placeholder, unless a status is flagged default; the first
	 * default found wins.
	 */
	private void selectDefaultItem(ArrayList<ParentApprovalExtendedStatus> extendedStatusReasons)
	{
		reason.setSelection(0);
		for (int i = 0; i < extendedStatusReasons.size(); i++)
		{
			ParentApprovalExtendedStatus status = extendedStatusReasons.get(i);
			if(status.isDefault())
			{
				reason.setSelection(i);
				break;
			}
		}
	}

	/**
	 * The filtered list must be built before the adapter is created from it.
	 */
	private void populateReasonSpinner()
	{
		getExtendedStatusTextFromPrefs();
		addStatusesToSpinner();
	}

	private void setClickListeners()
	{
		startDate.setOnClickListener(onClickListener);
		startTime.setOnClickListener(onClickListener);
		finishDate.setOnClickListener(onClickListener);
		finishTime.setOnClickListener(onClickListener);
		cancel.setOnClickListener(onClickListener);
		save.setOnClickListener(onClickListener);
		checkBoxPrincipalApproval.setOnClickListener(onClickListener);
		textDownloadUrl.setOnClickListener(onClickListener);
		addAttachment.setOnClickListener(onClickListener);
	}

	private void setOnFocusChangeListeners()
	{
		comment.setOnFocusChangeListener(onFocusChangeListener);
	}

	private void setOnTextChangeListeners()
	{
		comment.addTextChangedListener(new android.text.TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence c, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence c, int start, int before, int count)
			{
				approvalCommentError.setVisibility(View.INVISIBLE);
			}

			@Override
			public void afterTextChanged(Editable c)
			{
			}
		});
	}

	/**
	 * Expects a 1-based month: month 3 and day 5 give "05/03/" followed by the year.
	 */
	private String convertDateToString(int year, int month, int day)
	{
		String monthString = "" + month;
		String dayString = "" + day;

		if (month < 10)
		{
			monthString = "0" + month;
		}

		if (day < 10)
		{
			dayString = "0" + day;
		}

		return String.format("%s/%s/%s", dayString, monthString, year);
	}

	/**
	 * Renders as short weekday, day, short month and year; if parsing fails, the raw dd/MM/yyyy
	 * string is shown.
	 */
	private String convertDateToDisplayFormat(String date)
	{
		SimpleDateFormat format = new SimpleDateFormat("E, dd MMM, yyyy");
		Date javaDate;
		try
		{
			javaDate = DateManager.ParseCompassDateOnlyStringToDate(date);
			return format.format(javaDate);
		}
		catch (ParseException e)
		{
			return date;
		}
	}

	private void setApprovalStartDate(int year, int month, int day)
	{
		selectedStartDate = convertDateToString(year, month, day);
		startDate.setText(convertDateToDisplayFormat(selectedStartDate));
	}

	private void setApprovalStartTime(int hour, int minute)
	{
		selectedStartTime = convertTimeToString(hour, minute);
		startTime.setText(selectedStartTime);
	}

	private void setApprovalFinishDate(int year, int month, int day)
	{
		selectedFinishDate = convertDateToString(year, month, day);
		finishDate.setText(convertDateToDisplayFormat(selectedFinishDate));
	}

	private void setApprovalFinishTime(int hour, int minute)
	{
		selectedFinishTime = convertTimeToString(hour, minute);
		finishTime.setText(selectedFinishTime);
	}

	/**
	 * Converts 24-hour values to 12-hour text: 0:05 gives "12:05 AM", 9:30 gives "09:30 AM", 12:00
	 * gives "12:00 PM", 17:00 gives "05:00 PM" and 23:45 gives "11:45 PM".
	 */
	private String convertTimeToString(int hour, int minute)
	{
		String amPm;
		String minuteString = "" + minute;
		String hourString;

		if (hour < 12)
		{
			amPm = "AM";
			if (hour == 0) // if before 1am set to 12
			{
				hourString = "12";
			}
			else if (hour < 10) // prepend a zero for numbers where 0 < hour < 10
			{
				hourString = "0" + hour;
			}
			else
			{
				hourString = "" + hour;
			}
		}
		else
		{
			amPm = "PM";
			if (hour == 12) //If after 12pm don't convert 12 to 0PM
			{
				hourString = "12";
			}
			else if (hour % 12 < 10)
			{
				hourString = "0" + hour % 12;
			}
			else
			{
				hourString = "" + hour % 12;
			}
		}

		if (minute < 10)
		{
			minuteString = "0" + minute;
		}
		else
		{
			minuteString = "" + minute;
		}

		return String.format("%s:%s %s", hourString, minuteString, amPm);
	}

	/**
	 * Opens on todaysDate. When the new finish is before the start, it shows the error and skips
	 * the refresh; otherwise it reloads the missed classes.
	 */
	private void startFinishDatePicker()
	{
		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
				(view, year, monthOfYear, dayOfMonth) ->
				{
					setApprovalFinishDate(year, monthOfYear + 1, dayOfMonth); //It numbers from 0, but needs to be from 1
					if (!isStartBeforeFinish())
					{
						finishDateError.setVisibility(View.VISIBLE);
					}
					else
					{
						// Refresh absences
						sendMissedActivitiesRequest();
					}
				}
				, todaysDate.get(Calendar.YEAR), todaysDate.get(Calendar.MONTH), todaysDate.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}

	/**
	 * Clears the list and binds an empty adapter so the old rows disappear while loading. The
	 * reply goes to scheduleListListener; a parse failure shows a toast instead.
	 */
	private void sendMissedActivitiesRequest()
	{
		// Show loading
		loading.setVisibility(View.VISIBLE);
		noActivitiesMissed.setVisibility(View.INVISIBLE);

		// Refresh Recycler
		missedInstances = new ArrayList<>();
		setupRecycler();

		// Send request
		try
		{
			Date start = DateManager.ParseDateTimeAmPmDateString(joinDateAndTimeForTransport(selectedStartDate, selectedStartTime));
			Date finish = DateManager.ParseDateTimeAmPmDateString(joinDateAndTimeForTransport(selectedFinishDate, selectedFinishTime));

			scheduleApi.getUserScheduleForRange(start, finish, child);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			Toast.makeText(getActivity(), R.string.parent_approval_missed_activities_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Unlike the date pickers, the time pickers always refresh the missed classes, even when the
	 * order is invalid. The false argument selects 12-hour mode.
	 */
	private void startFinishTimePicker()
	{
		TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), (view, hourOfDay, minute) ->
		{
			setApprovalFinishTime(hourOfDay, minute);
			sendMissedActivitiesRequest();
			if (!isStartBeforeFinish())
			{
				finishTimeError.setVisibility(View.VISIBLE);
			}
		}, todaysDate.get(Calendar.HOUR_OF_DAY), todaysDate.get(Calendar.MINUTE),
				false);
		timePickerDialog.show();
	}

	private void startStartDatePicker()
	{
		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
				(view, year, monthOfYear, dayOfMonth) ->
				{
					setApprovalStartDate(year, monthOfYear + 1, dayOfMonth);
					if (!isStartBeforeFinish())
					{
						startDateError.setVisibility(View.VISIBLE);
					}
					else
					{
						// Refresh missed activities
						sendMissedActivitiesRequest();
					}
				}, todaysDate.get(Calendar.YEAR), todaysDate.get(Calendar.MONTH),
				todaysDate.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}

	private void startStartTimePicker()
	{
		TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), (view, hourOfDay, minute) ->
		{
			setApprovalStartTime(hourOfDay, minute);
			sendMissedActivitiesRequest();
			if (!isStartBeforeFinish())
			{
				startTimeError.setVisibility(View.VISIBLE);
			}
		}, todaysDate.get(Calendar.HOUR_OF_DAY), todaysDate.get(Calendar.MINUTE), false);
		timePickerDialog.show();
	}

	/**
	 * Falls back to 8:00 AM and 5:00 PM when the school has no defaults. Both dates start as
	 * today, and todaysDate is set here, so this must run before any picker opens.
	 */
	private void setDefaultsForDatesAndTimes()
	{
		String defaultStartTime = parent.getSchool().getAttributes().GetAttendanceNoteApprovalStartTimeDefault();
		String endTime = parent.getSchool().getAttributes().GetAttendanceNoteApprovalEndTimeDefault();

		if (defaultStartTime == null)
		{
			defaultStartTime = convertTimeToString(8, 0);
		}

		if (endTime == null)
		{
			endTime = convertTimeToString(17, 0);
		}

		// With the school lock on, the time fields cannot be tapped and keep the default times.
		if (parent.getSchool().getAttributes().GetAttendanceNoteApprovalStartFinishLock())
		{
			parentApprovalPartialDayAbsence.setVisibility(View.VISIBLE);
			finishTime.setEnabled(false);
			startTime.setEnabled(false);
		}

		todaysDate = Calendar.getInstance();

		startDate.setText(convertDateToDisplayFormat(convertDateToString(todaysDate.get(Calendar.YEAR), todaysDate.get(Calendar.MONTH) + 1,
				todaysDate.get(Calendar.DAY_OF_MONTH))));
		selectedStartDate = convertDateToString(todaysDate.get(Calendar.YEAR), todaysDate.get(Calendar.MONTH) + 1, todaysDate.get(Calendar.DAY_OF_MONTH));
		startTime.setText(defaultStartTime);
		selectedStartTime = defaultStartTime;
		finishDate.setText(convertDateToDisplayFormat(convertDateToString(todaysDate.get(Calendar.YEAR), todaysDate.get(Calendar.MONTH) + 1,
				todaysDate.get(Calendar.DAY_OF_MONTH))));
		selectedFinishDate = convertDateToString(todaysDate.get(Calendar.YEAR), todaysDate.get(Calendar.MONTH) + 1, todaysDate.get(Calendar.DAY_OF_MONTH));
		finishTime.setText(endTime);
		selectedFinishTime = endTime;
	}

	private void getMissedClasses()
	{
		sendMissedActivitiesRequest();
	}

	/**
	 * Index 0 is a placeholder with id -1, followed by only the statuses flagged for parents
	 * approving students.
	 */
	private void getExtendedStatusTextFromPrefs()
	{
		extendedStatusReasons = new ArrayList<>();

		extendedStatusReasons.add(new ParentApprovalExtendedStatus(-1, "none", false, false, false, ""));

		if (parentApprovalExtendedStatuses != null)
		{
			for (ParentApprovalExtendedStatus status : parentApprovalExtendedStatuses)
			{
				if (status.isIncludeForParentsApprovingStudents())
				{
					extendedStatusReasons.add(status);
				}
			}
		}
	}

	/**
	 * The email is wrapped in <b> because both messages go through Html.fromHtml. The plural
	 * follows the count: review length 1 gives "1 teaching day" and 5 gives "5 teaching days".
	 */
	private void prepareWarningMessages()
	{
		SchoolAttributes sa = parent.getSchool().getAttributes();
		String contactEmail = "the school office";

		if (userCampusEmail != null && !userCampusEmail.trim().isEmpty())
		{
			contactEmail = "<b>" + userCampusEmail + "</b>";
		}

		reviewLengthMessage = String.format("As this Attendance Note is more than %s teaching %s, it will be reviewed by the school prior to approval."
				, sa.attendanceNoteParentReviewLength, sa.attendanceNoteParentReviewLength > 1 ? "days" : "day");
		maxLengthMessage = String.format("As this Attendance Note is more than %s teaching %s in length, you will need to submit separate documentation to the school via %s."
				, sa.attendanceNoteParentMaxLength, sa.attendanceNoteParentMaxLength > 1 ? "days" : "day", contactEmail);
	}

	/**
	 * A new adapter is created each time over the current missedInstances list.
	 */
	private void setupRecycler()
	{
		ParentApprovalMissedActivitiesRecyclerAdapter recyclerAdapter = new ParentApprovalMissedActivitiesRecyclerAdapter(missedInstances);
		activitiesMissedRecycler.setAdapter(recyclerAdapter);
	}

	/**
	 * The range check runs before the list is shown, and it reads missedInstances stored just
	 * above. A null or empty reply shows the "no activities" label while the empty adapter from
	 * the request stays bound.
	 */
	private void handleMissedActivitiesReturnEvent(ArrayList<Instance> instances)
	{
		missedInstances = instances;

		// Checks the attendance note date range against the school's teaching days
		checkAttendanceNoteDateRange();

		if (missedInstances != null && !missedInstances.isEmpty())
		{
			noActivitiesMissed.setVisibility(View.INVISIBLE);
			setupRecycler();
		}
		else
		{
			noActivitiesMissed.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * On success, every field error marker is cleared after the data is handled.
	 */
	private final ScheduleApi.ScheduleListListener scheduleListListener = new ScheduleApi.ScheduleListListener()
	{
		@Override
		public void onSuccess(GenericMobileResponse<ArrayList<Instance>> response)
		{
			// Hide the loading progress bar
			loading.setVisibility(View.GONE);

			handleMissedActivitiesReturnEvent(response.getData());

			hideRedMasks();
		}

		@Override
		public void onCompassError(GenericMobileResponse error)
		{
			ErrorHelper.handleGenericMobileResponseError(mainContentFrame, error, "Schedule List");
			loading.setVisibility(View.GONE);
		}

		@Override
		public void onRetrofitError(RetrofitError error)
		{
			ErrorHelper.handleRetrofitError(mainContentFrame, error, "Schedule List");
			loading.setVisibility(View.GONE);
		}
	};

	/**
	 * A server error shows an alert with the friendly message and hides the progress card when it
	 * is acknowledged. A network error hides the card at once. Success dismisses the dialog, then
	 * notifies the listener and the rating manager.
	 */
	private final ParentApprovalApi.SaveParentApprovalListener saveParentApprovalListener = new ParentApprovalApi.SaveParentApprovalListener()
	{
		@Override
		public void onCompassError(GenericMobileResponse error)
		{
			hideLoading();

			FragmentActivity activity = getActivity();
			if(activity == null)
			{
				return;
			}

			new AlertDialog.Builder(activity)
					.setTitle(getString(R.string.save_approval_error))
					.setMessage(error.getFriendlyMessage())
					.setPositiveButton(getString(R.string.accept), (dialog, which) -> saveProgressDialog.setVisibility(View.INVISIBLE))
					.show();
		}

		@Override
		public void onSuccess(GenericMobileResponse<String> response)
		{
			hideLoading();

			if(getDialog() != null)
			{
				getDialog().dismiss();
			}

			saveProgressDialog.setVisibility(View.INVISIBLE);

			if (approvalAddedListener != null)
			{
				approvalAddedListener.approvalAdded();
			}

			// Check for in-app-rating event.
			inAppRatingManager.handleParentAttendanceNoteAdded();
		}

		@Override
		public void onRetrofitError(RetrofitError error)
		{
			hideLoading();
			ErrorHelper.handleRetrofitError(mainContentFrame, error, "Parent Approvals");
			saveProgressDialog.setVisibility(View.INVISIBLE);
		}
	};

	private void hideRedMasks()
	{
		startDateError.setVisibility(View.INVISIBLE);
		startTimeError.setVisibility(View.INVISIBLE);
		finishDateError.setVisibility(View.INVISIBLE);
		finishTimeError.setVisibility(View.INVISIBLE);
		approvalCommentError.setVisibility(View.INVISIBLE);
	}

	/**
	 * The response body is not used; the statuses are read from PreferencesManager. On either
	 * error the spinner gets no adapter, so saving finds no match and asks for a reason.
	 */
	private final AttendanceApi.AttendanceListener attendanceListener = new AttendanceApi.AttendanceListener()
	{
		@Override
		public void onSuccess(GenericMobileResponse<ArrayList<ParentApprovalExtendedStatus>> response)
		{
			//Retrieve saved extended statuses from storage
			PreferencesManager pm = new PreferencesManager(getActivity());
			parentApprovalExtendedStatuses = pm.getExtendedStatusesFromPrefs();

			populateReasonSpinner();
		}

		@Override
		public void onCompassError(GenericMobileResponse error)
		{
			ErrorHelper.handleGenericMobileResponseError(mainContentFrame, error, "Parent Approvals");
		}

		@Override
		public void onRetrofitError(RetrofitError error)
		{
			ErrorHelper.handleRetrofitError(mainContentFrame, error, "Parent Approvals");
		}
	};
}
