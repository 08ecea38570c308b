/*
 * Staff form for recording an attendance approval for a viewed student over a chosen start and
 * finish date and time. The form keeps the selected values as "dd/MM/yyyy" dates and "hh:mm AM"
 * times, and shows a readable copy of each. Each pick re-requests the student's schedule for the
 * range, which fills the missed-activities list. Date picks also ask the server for the number of
 * teaching days, which gates the save button and the principal-approval checkbox. Saving builds a
 * ParentApproval from the form and sends it; the result comes back through a listener that closes
 * the form through the dismiss listener.
 */
package com.pelmerix.compass.ui.fragments.instance;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.instance.Instance;
import com.pelmerix.compass.model.misc.GenericCompassFileUpload;
import com.pelmerix.compass.model.parentapprovals.ParentApproval;
import com.pelmerix.compass.model.parentapprovals.ParentApprovalExtendedStatus;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.SchoolAttributes;
import com.pelmerix.compass.ui.adapter.parent.parentapproval.ParentApprovalMissedActivitiesRecyclerAdapter;
import com.pelmerix.compass.ui.customDialogs.parent.FileUploadDialog;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.customCallbacks.DismissListener;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.DateManager;
import com.pelmerix.compass.util.managers.LinearLayoutManager;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.ParentApprovalApi;
import com.pelmerix.compass.util.managers.api.ScheduleApi;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StaffApprovalFragment extends BaseFragment {
    RelativeLayout staffPageMainContentFrame;
    Spinner staffPageReason;
    TextView staffPageStartDate;
    TextView staffPageStartTime;
    TextView staffPageFinishDate;
    TextView staffPageFinishTime;
    TextView staffPageStartDateError;
    TextView staffPageStartTimeError;
    TextView staffPageFinishDateError;
    TextView staffPageFinishTimeError;
    CardView staffPageSaveProgressDialog;
    TextView staffPageNoActivitiesMissed;
    RecyclerView staffPageActivitiesMissedRecycler;
    LinearLayout staffPageLoading;
    EditText staffPageComment;
    Button addApproval;
    CheckBox checkBoxPrincipalApproval;
    LinearLayout addAttachment;
    TextView attachmentText;
    CheckBox checkBoxDepartmentApproved;


    /**
     * Captured once in setDefaultsForDatesAndTimes; it seeds the default dates and is the starting
     * value of every picker dialog, whatever is currently selected.
     */
    private Calendar todaysDate;
    private User viewedChild;
    private User loggedInUser;
    private ScheduleApi scheduleApi;
    private ParentApprovalApi parentApprovalApi;
    private ArrayList<Instance> missedInstances;
    private ArrayList<ParentApprovalExtendedStatus> parentApprovalExtendedStatuses;
    private ArrayList<String> extendedStatusReasons;
    /**
     * Transport-form strings: dates as "dd/MM/yyyy" (for example day 5, month 3 gives "05/03/"
     * then the year) and times as "hh:mm AM/PM". They are joined with a space before parsing or
     * sending.
     */
    private String selectedStartDate, selectedStartTime, selectedFinishDate, selectedFinishTime;
    private ParentApproval approvalForTransport;
    /**
     * Name of the status flagged as default. It is never reset, so it keeps an earlier value when
     * the preference list has no default.
     */
    private String defaultExtendedStatus;
    private DismissListener dismissListener;
    /**
     * Starts empty so the attachment count and the transport object never see null; it is replaced
     * by the upload dialog's list on dismiss.
     */
    private ArrayList<GenericCompassFileUpload> filesToUpload = new ArrayList<>();
    /**
     * True only for staff at schools whose attributes enable the column. It also gates the
     * department flag sent on save, so a hidden checkbox cannot set it.
     */
    private boolean showDepartmentApproved;

    /**
     * Sets the users directly on the new fragment. onCreateView replaces both with the
     * "loggedInUser" and "viewedUser" parcelables whenever an arguments Bundle exists.
     */
    public Fragment newInstance(User loggedInUser, User viewedUser)  {
        StaffApprovalFragment fragment = new StaffApprovalFragment();
        fragment.loggedInUser = loggedInUser;
        fragment.viewedChild = viewedUser;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before the activity check, so they exist even when the early return
        // skips all setup.
        View rootView = inflater.inflate(AppResources.layout.fragment_staff_approval, container, false);
        staffPageMainContentFrame = rootView.findViewById(AppResources.id.staffPageMainContentFrame);
        staffPageReason = rootView.findViewById(AppResources.id.spinner_approval_reason);
        staffPageStartDate = rootView.findViewById(AppResources.id.spinner_approval_start_date);
        staffPageStartTime = rootView.findViewById(AppResources.id.spinner_approval_start_time);
        staffPageFinishDate = rootView.findViewById(AppResources.id.spinner_approval_finish_date);
        staffPageFinishTime = rootView.findViewById(AppResources.id.spinner_approval_finish_time);
        staffPageStartDateError = rootView.findViewById(AppResources.id.text_start_date_error);
        staffPageStartTimeError = rootView.findViewById(AppResources.id.text_start_time_error);
        staffPageFinishDateError = rootView.findViewById(AppResources.id.text_finish_date_error);
        staffPageFinishTimeError = rootView.findViewById(AppResources.id.text_finish_time_error);
        staffPageSaveProgressDialog = rootView.findViewById(AppResources.id.card_parent_approval_progress);
        staffPageNoActivitiesMissed = rootView.findViewById(AppResources.id.text_no_activities_missed);
        staffPageActivitiesMissedRecycler = rootView.findViewById(AppResources.id.recycler_missed_activities);
        staffPageLoading = rootView.findViewById(AppResources.id.linear_loading);
        staffPageComment = rootView.findViewById(AppResources.id.edit_approval_comment);
        addApproval = rootView.findViewById(AppResources.id.add_approval);
        checkBoxPrincipalApproval = rootView.findViewById(AppResources.id.checkbox_principal_approval);
        addAttachment = rootView.findViewById(AppResources.id.add_attachment);
        attachmentText = rootView.findViewById(AppResources.id.attachment_text);
        checkBoxDepartmentApproved = rootView.findViewById(AppResources.id.approval_department_approved);
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return rootView;
        }

        Bundle b = getArguments();
        if (b != null) {
            loggedInUser = b.getParcelable("loggedInUser");
            viewedChild = b.getParcelable("viewedUser");
        }

        PreferencesManager prefs = new PreferencesManager(activity);
        // Must load before populateReasonSpinner and before any save, because both iterate this
        // list.
        parentApprovalExtendedStatuses = prefs.getExtendedStatusesFromPrefs();


        staffPageActivitiesMissedRecycler.setLayoutManager(new LinearLayoutManager(activity));

        // Listeners are registered before getMissedClasses sends its first request, so the first
        // response has somewhere to go.
        scheduleApi = new ScheduleApi(activity);
        scheduleApi.setScheduleListListener(scheduleListListener);

        parentApprovalApi = new ParentApprovalApi(activity);
        parentApprovalApi.setSaveParentApprovalListener(saveParentApprovalListener);

        setClickListeners();
        // Must run before getMissedClasses, since the request parses the selected date and time
        // strings that this call fills in.
        setDefaultsForDatesAndTimes();
        getMissedClasses();

        populateReasonSpinner();

        // base role 2 is a staff member
        showDepartmentApproved = loggedInUser.getBaseRole() == User.BASEROLE_STAFF
                && loggedInUser.getSchool().getAttributes().attendanceShowVceColInSummary;
        checkBoxDepartmentApproved.setVisibility(showDepartmentApproved ? View.VISIBLE : View.GONE);

        return rootView;
    }

    /**
     * Asks the server how many teaching days the selected date range covers, but only when the
     * school enables approval authorisation. Unparsable dates end the check early, leaving the
     * button and checkbox as they were.
     */
    private void checkAttendanceNoteDateRange() {
        final SchoolAttributes attributes = loggedInUser.getSchool().getAttributes();
        if (!attributes.AttendanceApprovalsAuthorisation) {
            return;
        }
        final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        final Date startDate;
        final Date endDate;
        try {
            startDate = dateFormat.parse(selectedStartDate);
            endDate = dateFormat.parse(selectedFinishDate);
        } catch (ParseException e) {
            //silently fail
            return;
        }

        // Resets to the locked state before the request. The save button stays disabled if the
        // server reports zero days or the call fails, and is enabled only on a non-zero count.
        checkBoxPrincipalApproval.setChecked(false);
        checkBoxPrincipalApproval.setVisibility(View.GONE);
        enableSaveButton(false);

        parentApprovalApi.getTeachingDaysForPeriod(startDate, endDate, new Callback<Integer>() {
            @Override
            public void success(Integer numberOfDays, Response response) {
                if (numberOfDays == 0) {
                    // silently fail and don't do anything.
                    return;
                }

                enableSaveButton(true);
                // For example, with a parent limit of 5, a count of 3 keeps the checkbox hidden,
                // while a count of 7 shows it unchecked so the user must choose whether to tick
                // it.
                if (numberOfDays <= attributes.attendanceNoteParentMaxLength) {
                    return;
                }

                checkBoxPrincipalApproval.setChecked(false);
                checkBoxPrincipalApproval.setVisibility(View.VISIBLE);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                //when callback failed, don't do anything.
            }
        });
    }

    /**
     * Builds the reason list first because the adapter and the default selection both read
     * extendedStatusReasons.
     */
    private void populateReasonSpinner() {
        getExtendedStatusTextFromPrefs();
        addStatusesToSpinner();
    }

    private void addStatusesToSpinner() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, AppResources.layout.spinner_padded_single_string_item, extendedStatusReasons);
        staffPageReason.setAdapter(adapter);

        // With no default the spinner keeps its first item. Otherwise the first entry whose name
        // matches the default is selected.
        if (StringHelper.IsNullOrWhitespace(defaultExtendedStatus)) {
            return;
        }

        for (int i = 0; i < extendedStatusReasons.size(); i++) {
            if (defaultExtendedStatus.equals(extendedStatusReasons.get(i))) {
                staffPageReason.setSelection(i);
                return;
            }
        }
    }

    /**
     * Keeps only statuses flagged for staff approving students, in preference order. If several
     * are flagged default, the last one seen wins.
     */
    private void getExtendedStatusTextFromPrefs() {
        extendedStatusReasons = new ArrayList<>();
        for (ParentApprovalExtendedStatus extendedStatus : parentApprovalExtendedStatuses) {
            if (extendedStatus.isIncludeForStaffApprovingStudents()) {
                extendedStatusReasons.add(extendedStatus.getName());
                if (extendedStatus.isDefault()) {
                    defaultExtendedStatus = extendedStatus.getName();
                }
            }
        }
    }

    private void setClickListeners() {
        staffPageStartDate.setOnClickListener(onClickListener);
        staffPageStartTime.setOnClickListener(onClickListener);
        staffPageFinishDate.setOnClickListener(onClickListener);
        staffPageFinishTime.setOnClickListener(onClickListener);
        addApproval.setOnClickListener(onClickListener);
        addAttachment.setOnClickListener(onClickListener);
    }

    @SuppressWarnings("NullableProblems")
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Each branch hides that field's error label as soon as the picker opens. The picker
            // callback shows the label again if the range is still invalid.
            if (id == AppResources.id.spinner_approval_start_date) {
                startStartDatePicker();
                staffPageStartDateError.setVisibility(View.INVISIBLE);
            } else if (id == AppResources.id.spinner_approval_start_time) {
                startStartTimePicker();
                staffPageStartTimeError.setVisibility(View.INVISIBLE);
            } else if (id == AppResources.id.spinner_approval_finish_date) {
                startFinishDatePicker();
                staffPageFinishDateError.setVisibility(View.INVISIBLE);
            } else if (id == AppResources.id.spinner_approval_finish_time) {
                startFinishTimePicker();
                staffPageFinishTimeError.setVisibility(View.INVISIBLE);
            } else if (id == AppResources.id.add_approval) {
                saveApproval();
            } else if (id == AppResources.id.add_attachment) {
                openFileUploadDialog();
            }
        }
    };

    private void setDefaultsForDatesAndTimes() {
        final SchoolAttributes schoolAttributes = loggedInUser.getSchool().getAttributes();
        String startTimeDefault = schoolAttributes.GetAttendanceNoteApprovalStartTimeDefault();
        String endTimeDefault = schoolAttributes.GetAttendanceNoteApprovalEndTimeDefault();
        // Defaults are used when the school sets none: 8,0 formats to "08:00 AM" and 17,0 to
        // "05:00 PM".
        if (startTimeDefault == null) {
            startTimeDefault = convertTimeToString(8, 0);
        }
        if (endTimeDefault == null) {
            endTimeDefault = convertTimeToString(17, 0);
        }
        todaysDate = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1 before formatting; both start and finish
        // default to today.
        staffPageStartDate.setText(convertDateToDisplayFormat(convertDateToString(todaysDate.get(Calendar.YEAR), todaysDate.get(Calendar.MONTH) + 1, todaysDate.get(Calendar.DAY_OF_MONTH))));
        selectedStartDate = convertDateToString(todaysDate.get(Calendar.YEAR), todaysDate.get(Calendar.MONTH) + 1, todaysDate.get(Calendar.DAY_OF_MONTH));
        staffPageStartTime.setText(startTimeDefault);
        selectedStartTime = startTimeDefault;
        staffPageFinishDate.setText(convertDateToDisplayFormat(convertDateToString(todaysDate.get(Calendar.YEAR), todaysDate.get(Calendar.MONTH) + 1, todaysDate.get(Calendar.DAY_OF_MONTH))));
        selectedFinishDate = convertDateToString(todaysDate.get(Calendar.YEAR), todaysDate.get(Calendar.MONTH) + 1, todaysDate.get(Calendar.DAY_OF_MONTH));
        staffPageFinishTime.setText(endTimeDefault);
        selectedFinishTime = endTimeDefault;
    }

    private void startStartDatePicker() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        // DatePicker also reports zero-based months, so +1 keeps the stored string
                        // in calendar numbering.
                        setApprovalStartDate(selectedYear, selectedMonth + 1, selectedDay);
                        // The schedule is reloaded even when the range is now invalid. The
                        // teaching-day check runs only for a valid range.
                        sendMissedActivitiesRequest();
                        if (!isStartBeforeFinish()) {
                            staffPageStartDateError.setVisibility(View.VISIBLE);
                        } else {
                            checkAttendanceNoteDateRange();
                        }
                    }
                }, todaysDate.get(Calendar.YEAR), todaysDate.get(Calendar.MONTH),
                todaysDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void startStartTimePicker() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        new TimePickerDialog(activity,
                new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinutes) {
                        setApprovalStartTime(selectedHour, selectedMinutes);
                        sendMissedActivitiesRequest();
                        // Time picks do not re-run the teaching-day check, because that check only
                        // looks at dates.
                        if (!isStartBeforeFinish()) {
                            staffPageStartTimeError.setVisibility(View.VISIBLE);
                        }
                    }
                }, todaysDate.get(Calendar.HOUR_OF_DAY), todaysDate.get(Calendar.MINUTE),
                false).show();
    }

    private void startFinishDatePicker() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        setApprovalFinishDate(selectedYear, selectedMonth + 1, selectedDay);
                        sendMissedActivitiesRequest();
                        if (!isStartBeforeFinish()) {
                            staffPageFinishDateError.setVisibility(View.VISIBLE);
                        } else {
                            checkAttendanceNoteDateRange();
                        }
                    }
                }, todaysDate.get(Calendar.YEAR), todaysDate.get(Calendar.MONTH),
                todaysDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void startFinishTimePicker() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        new TimePickerDialog(activity,
                new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinutes) {
                        setApprovalFinishTime(selectedHour, selectedMinutes);
                        sendMissedActivitiesRequest();
                        if (!isStartBeforeFinish()) {
                            staffPageFinishTimeError.setVisibility(View.VISIBLE);
                        }
                    }
                }, todaysDate.get(Calendar.HOUR_OF_DAY), todaysDate.get(Calendar.MINUTE),
                false).show();
    }

    /**
     * Zero-pads day and month to two digits. The year is printed as given.
     */
    private String convertDateToString(int year, int month, int day) {
        return String.format("%s/%s/%s",
                day < 10 ? "0" + day : day,
                month < 10 ? "0" + month : month,
                year);
    }

    /**
     * Turns a "dd/MM/yyyy" string into a form like "Tue, 05 Mar, 2024" for display. If parsing
     * fails, the input string is shown unchanged.
     */
    private String convertDateToDisplayFormat(String date) {
        DateFormat userDateFormat = new SimpleDateFormat("E, dd MMM, yyyy");
        Date convertedDate;
        try {
            convertedDate = DateManager.ParseCompassDateOnlyStringToDate(date);
        } catch (ParseException e) {
            return date;
        }
        return userDateFormat.format(convertedDate);
    }

    /**
     * Converts a 24-hour hour into 12-hour text. For example, 0,5 gives "12:05 AM", 12,0 gives
     * "12:00 PM", 13,30 gives "01:30 PM" and 22,7 gives "10:07 PM".
     */
    private String convertTimeToString(int hour, int minutes) {
        String period;
        String hoursString;
        String minutesString;
        if (hour < 12) {
            if (hour == 0) {
                hoursString = "12";
            } else if (hour < 10) {
                hoursString = "0" + hour;
            } else {
                hoursString = "" + hour;
            }
            period = "AM";
        } else {
            // For an afternoon hour like 13 this is 1, which the next branches pad to "01". The
            // hour 12 itself is caught first and kept as "12".
            int properHour = hour % 12;
            if (hour == 12) {
                hoursString = "12";
            } else if (properHour < 10) {
                hoursString = "0" + properHour % 12;
            } else if (properHour == 12) {
                hoursString = "12";
            } else {
                hoursString = "" + properHour % 12;
            }
            period = "PM";
        }
        if (minutes < 10) {
            minutesString = "0" + minutes;
        } else {
            minutesString = "" + minutes;
        }
        return String.format("%s:%s %s", hoursString, minutesString, period);
    }

    /**
     * Stores the transport form and shows the readable form. The four setters share this pattern,
     * and the stored string is the one that validation and saving read.
     */
    private void setApprovalStartDate(int year, int month, int day) {
        selectedStartDate = convertDateToString(year, month, day);
        staffPageStartDate.setText(convertDateToDisplayFormat(selectedStartDate));
    }

    private void setApprovalStartTime(int hour, int minutes) {
        selectedStartTime = convertTimeToString(hour, minutes);
        staffPageStartTime.setText(selectedStartTime);
    }

    private void setApprovalFinishDate(int year, int month, int day) {
        selectedFinishDate = convertDateToString(year, month, day);
        staffPageFinishDate.setText(convertDateToDisplayFormat(selectedFinishDate));
    }

    private void setApprovalFinishTime(int hour, int minutes) {
        selectedFinishTime = convertTimeToString(hour, minutes);
        staffPageFinishTime.setText(selectedFinishTime);
    }

    private void getMissedClasses() {
        sendMissedActivitiesRequest();
    }

    /**
     * A disabled button is dimmed to 30% opacity so the locked state is visible.
     */
    private void enableSaveButton(boolean enable) {
        addApproval.setEnabled(enable);
        addApproval.setAlpha(enable ? 1 : 0.3f);
    }

    /**
     * Clears the list and attaches an empty adapter before the request, so stale activities from
     * the previous range never show while loading. Results arrive in scheduleListListener.
     */
    private void sendMissedActivitiesRequest() {
        staffPageLoading.setVisibility(View.VISIBLE);
        staffPageNoActivitiesMissed.setVisibility(View.INVISIBLE);
        missedInstances = new ArrayList<>();
        setupRecycler();

        try {
            // Joined strings look like "05/03/2024 08:00 AM"; a parse failure shows a toast
            // instead of sending the request.
            Date startDate = DateManager.ParseDateTimeAmPmDateString(joinDateAndTimeForTransport(selectedStartDate, selectedStartTime));
            Date finishDate = DateManager.ParseDateTimeAmPmDateString(joinDateAndTimeForTransport(selectedFinishDate, selectedFinishTime));
            scheduleApi.getUserScheduleForRange(startDate, finishDate, viewedChild);
        } catch (ParseException e) {
            e.printStackTrace();
            showToast("Unable to load missed activities.");
        }
    }

    private void setupRecycler() {
        ParentApprovalMissedActivitiesRecyclerAdapter adapter = new ParentApprovalMissedActivitiesRecyclerAdapter(missedInstances);
        staffPageActivitiesMissedRecycler.setAdapter(adapter);
    }

    private String joinDateAndTimeForTransport(String date, String time) {
        return String.format("%s %s", date, time);
    }

    /**
     * Equal start and finish count as valid, because after() is false for equal instants. A parse
     * failure also returns true, so only a parsed start later than the finish is rejected.
     */
    private boolean isStartBeforeFinish() {
        try {
            Date startDate = DateManager.ParseDateTimeAmPmDateString(joinDateAndTimeForTransport(selectedStartDate, selectedStartTime));
            Date finishDate = DateManager.ParseDateTimeAmPmDateString(joinDateAndTimeForTransport(selectedFinishDate, selectedFinishTime));
            if (startDate.after(finishDate)) {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The approval is built before validation, but it is sent only when the range is valid. An
     * invalid range marks all four fields instead.
     */
    private void saveApproval() {
        convertApprovalForTransport();
        if (!isStartBeforeFinish()) {
            displayDateTimeErrors();
        } else {
            staffPageSaveProgressDialog.setVisibility(View.VISIBLE);
            sendApprovalToServer();
        }
    }

    /**
     * Maps the selected reason name back to its status id by exact name match. If nothing matches,
     * the id stays -1; if several match, the last one wins.
     */
    private void convertApprovalForTransport() {
        int extendedStatusId = -1;
        for (ParentApprovalExtendedStatus extendedStatus : parentApprovalExtendedStatuses) {
            if (extendedStatus.getName().equals(staffPageReason.getSelectedItem().toString()))
                extendedStatusId = extendedStatus.getExtendedStatusId();
        }
        final String from = joinDateAndTimeForTransport(selectedStartDate, selectedStartTime);
        final String until = joinDateAndTimeForTransport(selectedFinishDate, selectedFinishTime);
        final String comment = staffPageComment.getText().toString();
        // The from/until strings use the same joined "dd/MM/yyyy hh:mm AM" form the schedule
        // request parses. The current attachment list and the principal checkbox state go with it.
        approvalForTransport = new ParentApproval(null, comment, extendedStatusId, null, from, until, viewedChild.getUserId(), null, loggedInUser.getUserId(), null, checkBoxPrincipalApproval.isChecked(), filesToUpload);
        approvalForTransport.setDepartmentApproved(showDepartmentApproved && checkBoxDepartmentApproved.isChecked());
    }

    private void displayDateTimeErrors() {
        staffPageStartDateError.setVisibility(View.VISIBLE);
        staffPageStartTimeError.setVisibility(View.VISIBLE);
        staffPageFinishDateError.setVisibility(View.VISIBLE);
        staffPageFinishTimeError.setVisibility(View.VISIBLE);
    }

    private void hideRedMasks() {
        staffPageStartDateError.setVisibility(View.INVISIBLE);
        staffPageStartTimeError.setVisibility(View.INVISIBLE);
        staffPageFinishDateError.setVisibility(View.INVISIBLE);
        staffPageFinishTimeError.setVisibility(View.INVISIBLE);
    }

    private void sendApprovalToServer() {
        showLoading("Saving Approval...");
        parentApprovalApi.sendParentApprovalToServer(approvalForTransport);
    }

    @SuppressWarnings("NullableProblems")
    private final ScheduleApi.ScheduleListListener scheduleListListener = new ScheduleApi.ScheduleListListener() {
        @Override
        public void onCompassError(GenericMobileResponse response) {
            ErrorHelper.handleGenericMobileResponseError(staffPageMainContentFrame, response, "Schedule List");
            staffPageLoading.setVisibility(View.GONE);
        }

        @Override
        public void onRetrofitError(RetrofitError error) {
            ErrorHelper.handleRetrofitError(staffPageMainContentFrame, error, "Schedule List");
            staffPageLoading.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(GenericMobileResponse<ArrayList<Instance>> object) {
            // Error labels are cleared only if the range is valid when the response arrives, so an
            // invalid pick keeps its marker.
            staffPageLoading.setVisibility(View.GONE);
            handleMissedActivitiesReturnEvent(object.getData());
            if (isStartBeforeFinish()) {
                hideRedMasks();
            }
        }
    };

    /**
     * On a null or empty result the recycler keeps the empty adapter set before the request, and
     * only the "none missed" text shows.
     */
    private void handleMissedActivitiesReturnEvent(ArrayList<Instance> missedActivities) {
        missedInstances = missedActivities;
        if (missedActivities == null || missedActivities.isEmpty()) {
            staffPageNoActivitiesMissed.setVisibility(View.VISIBLE);
        } else {
            staffPageNoActivitiesMissed.setVisibility(View.INVISIBLE);
            setupRecycler();
        }
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @SuppressWarnings("NullableProblems")
    private final ParentApprovalApi.SaveParentApprovalListener saveParentApprovalListener = new ParentApprovalApi.SaveParentApprovalListener() {
        @Override
        public void onCompassError(GenericMobileResponse response) {
            hideLoading();
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // The progress card stays visible behind the error dialog and is hidden only when the
            // user presses OK.
            new AlertDialog.Builder(activity)
                    .setTitle(getString(AppResources.string.save_approval_error))
                    .setMessage(response.getFriendlyMessage())
                    .setPositiveButton(getString(AppResources.string.ok), (dialog, which) -> staffPageSaveProgressDialog.setVisibility(View.INVISIBLE))
                    .show();
        }

        @Override
        public void onRetrofitError(RetrofitError error) {
            hideLoading();
            ErrorHelper.handleRetrofitError(staffPageMainContentFrame, error, "Parent Approvals");
            staffPageSaveProgressDialog.setVisibility(View.INVISIBLE);
        }

        // On success the owner is told to close this form. With no listener set, only the loading
        // and progress views are hidden.
        @Override
        public void onSuccess(GenericMobileResponse<String> response) {
            hideLoading();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            staffPageSaveProgressDialog.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Hands the current attachments to the dialog and takes its list back on dismiss.
     */
    private void openFileUploadDialog() {
        FileUploadDialog dialog = new FileUploadDialog();
        dialog.setFiles(filesToUpload);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        dialog.show(fm, "genericFileAttachmentView");

        dialog.setOnDismissListener(() -> {
            filesToUpload = dialog.getFiles();
            int count = filesToUpload.size();
            // For example, 1 file gives "1 attachment", 3 give "3 attachments" and 0 gives "No
            // attachments".
            String countText = count > 0 ? String.format("%s attachment%s",count, count > 1 ? "s" : "") : "No attachments";
            attachmentText.setText(countText);
        });
    }

}
