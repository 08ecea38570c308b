/*
 * Full-width dialog where a user picks a reason and enters details for a set of selected item
 * strings, then sends them to the server in one bulk approval call. newInstance packs the
 * logged-in user, the child and the items into the arguments Bundle. onCreate reads them back and
 * derives whether a comment is mandatory and whether the department-approved checkbox shows.
 * onCreateView binds the views, fills the reason spinner from statuses cached in preferences and
 * wires the buttons; the spinner keeps extendedStatusId in step with the chosen reason. Save
 * validates, shows progress, reports the outcome through the optional OnSavedCallback and
 * dismisses only on success.
 */
package com.pelmerix.compass.ui.fragments.parent.parentapproval;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.parentapprovals.ParentApprovalExtendedStatus;
import com.pelmerix.compass.model.parentapprovals.SaveApproval;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.ParentApprovalApi;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UnexplainedApprovalDialogFragment extends DialogFragment {
    private static final String LOGGED_IN_USER = "LOGGED_IN_USER";
    private static final String CHILD_USER = "CHILD_USER";
    private static final String SELECTED_ITEMS = "SELECTED_ITEMS";
    /**
     * Set in onCreate from the school setting; when true, isValidInput rejects details that are
     * too short and the "details required" label is shown.
     */
    private boolean isCommentRequired;
    private boolean showDepartApproved;
    private User loggedInUser;
    private User child;

    /**
     * Zero means no reason chosen yet, and isValidInput refuses to save in that state; it is set
     * by the default reason in setupReasonSpinner and by the spinner listener.
     */
    private int extendedStatusId = 0;

    Button cancelButton;
    Button saveButton;
    TextView detailsRequiredTextView;
    View spaceView;
    TextView errorTextView;
    Spinner reasonSpinner;
    EditText textDetails;
    ProgressBar progressBarSaving;
    CheckBox departApprovedCheckbox;
    private ParentApprovalApi parentApprovalApi;
    private ArrayList<String> selectedItems;
    private OnSavedCallback onSavedCallback;

    /**
     * Nothing is sent unless validation passes. A null or blank server reply counts as success;
     * any other text is an error message to show.
     */
    private void doSave() {

        if (!isValidInput()) {
            return;
        }

        showSavingProgressBar(true);

        String details = textDetails.getText().toString().trim();
        boolean isDepartmentApproved = departApprovedCheckbox.isChecked();
        SaveApproval saveApproval = new SaveApproval(extendedStatusId, details, child.getUserId(), isDepartmentApproved, selectedItems);
        parentApprovalApi.addBulkParentApproval(saveApproval, new Callback<String>() {
            @Override
            public void success(String message, Response response) {
                // A blank reply means success, so the callback is told true before the dialog
                // closes.
                if (StringHelper.IsNullOrWhitespace(message)) {
                    if (onSavedCallback != null) {
                        onSavedCallback.onSaved(true);
                    }
                    dismiss();
                } else {
                    // A non-empty reply is shown in place of the save button, and the dialog stays
                    // open so the message can be read.
                    showErrorMessage(message);
                    showSavingProgressBar(false);

                    if (onSavedCallback != null) {
                        onSavedCallback.onSaved(false);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network and HTTP failures end up here, and a fixed message is shown instead of
                // the server's text.
                showErrorMessage("Unexpected server error. Please try again later.");
                showSavingProgressBar(false);

                if (onSavedCallback != null) {
                    onSavedCallback.onSaved(false);
                }
            }
        });
    }

    /**
     * Returns false without any visible error when there are no items or no reason chosen. Only
     * the details check marks the field. The trimmed text, after
     * StringHelper.RemoveNonAphaNumeric, must be at least 10 characters long, so a length of 9
     * fails when comments are mandatory.
     */
    private boolean isValidInput() {

        if (selectedItems == null || selectedItems.isEmpty()) {
            return false;
        }
        if (extendedStatusId == 0) {
            return false;
        }

        boolean isDetailsMissing = StringHelper.RemoveNonAphaNumeric(textDetails.getText().toString().trim()).length() < 10;
        if (isCommentRequired && isDetailsMissing) {
            textDetails.setError(getResources().getString(AppResources.string.approval_min_comment));
            return false;
        }
        // Clears an error left by an earlier failed attempt once the input passes.
        textDetails.setError(null);
        return true;
    }

    /**
     * Values go into the arguments Bundle rather than fields, so the framework restores them when
     * it recreates the fragment.
     */
    public static UnexplainedApprovalDialogFragment newInstance(User loggedInUser, User child, ArrayList<String> selectedItems) {
        UnexplainedApprovalDialogFragment fragment = new UnexplainedApprovalDialogFragment();

        Bundle args = new Bundle();
        args.putParcelable(LOGGED_IN_USER, loggedInUser);
        args.putParcelable(CHILD_USER, child);
        args.putStringArrayList(SELECTED_ITEMS, selectedItems);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loggedInUser = getArguments().getParcelable(LOGGED_IN_USER);
            child = getArguments().getParcelable(CHILD_USER);
            selectedItems = getArguments().getStringArrayList(SELECTED_ITEMS);
        }

        // With a missing user or child, or no items, the derived flags and the API stay unset;
        // onCreateView repeats this check and skips all wiring.
        if (loggedInUser == null || child == null || selectedItems.isEmpty()) {
            return;
        }

        isCommentRequired = loggedInUser.getSchool().isParentApprovalCommentsMandatory();
        // The checkbox appears only for staff, and only when the school attribute is set.
        showDepartApproved = loggedInUser.getBaseRole() == User.BASEROLE_STAFF && loggedInUser.getSchool().getAttributes().attendanceShowVceColInSummary;
        parentApprovalApi = new ParentApprovalApi(getActivity());

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A title-less window is requested here, before any content is attached, as Android
        // requires for window features.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        FrameLayout contentView = (FrameLayout) dialog.getWindow().findViewById(android.R.id.content);
        // Together with MATCH_PARENT width, a minimum width equal to the screen width makes the
        // dialog span the whole display.
        contentView.setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A tap outside cannot discard the entry; only Cancel, a successful save or the back key
        // close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_unexplained_approval_dialog, container, false);
        reasonSpinner = (Spinner) view.findViewById(AppResources.id.unexplained_dialog_reason_spinner);
        cancelButton = (Button) view.findViewById(AppResources.id.cancel_button);
        saveButton = (Button) view.findViewById(AppResources.id.save_button);
        textDetails = (EditText) view.findViewById(AppResources.id.unexplained_details);
        progressBarSaving = (ProgressBar) view.findViewById(AppResources.id.progress_saving);
        spaceView = view.findViewById(AppResources.id.unexplained_space);
        errorTextView = (TextView) view.findViewById(AppResources.id.unexplained_error);
        detailsRequiredTextView = (TextView) view.findViewById(AppResources.id.unexplained_details_require);
        departApprovedCheckbox = (CheckBox) view.findViewById(AppResources.id.unexplained_department_approved);

        // Spinner setup needs the activity as a context, so the views are returned unwired without
        // one.
        if (getActivity() == null) {
            return view;
        }
        // Mirrors the guard in onCreate; without it, setupReasonSpinner would read a null
        // loggedInUser.
        if (loggedInUser == null || child == null || selectedItems.isEmpty()) {
            return view;
        }

        setupReasonSpinner();
        setupOnClickListeners();

        detailsRequiredTextView.setVisibility(isCommentRequired ? View.VISIBLE : View.GONE);
        departApprovedCheckbox.setVisibility(showDepartApproved ? View.VISIBLE : View.GONE);

        return view;
    }

    private void setupOnClickListeners() {
        cancelButton.setOnClickListener(v -> dismiss());
        saveButton.setOnClickListener(v -> doSave());
    }

    /**
     * Parents see only statuses flagged for parents, and staff only those flagged for staff; other
     * roles see every status. If several remaining statuses are marked default, the last one wins
     * for both name and id.
     */
    private void setupReasonSpinner() {

        final PreferencesManager prefs = new PreferencesManager(getActivity());
        final ArrayList<ParentApprovalExtendedStatus> parentApprovalExtendedStatuses = prefs.getExtendedStatusesFromPrefs();

        final ArrayList<String> reasons = new ArrayList<String>();

        String defaultReasonName = "";

        for (ParentApprovalExtendedStatus r : parentApprovalExtendedStatuses) {
            if (loggedInUser.getBaseRole() == User.BASEROLE_PARENT && !r.isIncludeForParentsApprovingStudents())
                continue;
            if (loggedInUser.getBaseRole() == User.BASEROLE_STAFF && !r.isIncludeForStaffApprovingStudents())
                continue;
            reasons.add(r.getName());
            if (r.isDefault()) {
                defaultReasonName = r.getName();
                extendedStatusId = r.getExtendedStatusId();
            }
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), AppResources.layout.spinner_padded_single_string_item, reasons);
        reasonSpinner.setAdapter(dataAdapter);
        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Maps the shown name back to an id through the full, unfiltered status list, so
                // with duplicate names the first match is used.
                String selectedReasonName = reasons.get(position);

                for (ParentApprovalExtendedStatus r : parentApprovalExtendedStatuses) {
                    if (!selectedReasonName.equals(r.getName())) continue;
                    extendedStatusId = r.getExtendedStatusId();
                    return;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // With no default among the shown reasons, the first one is selected. extendedStatusId
        // then stays 0 until the listener reports a selection.
        String selectedReason = defaultReasonName;
        if (StringHelper.IsNullOrWhitespace(selectedReason))
            selectedReason = reasons.get(0);

        reasonSpinner.setSelection(dataAdapter.getPosition(selectedReason));
    }

    /**
     * Turns the dialog into a message view: save is hidden and cancel becomes Close, so this
     * instance offers no retry.
     */
    private void showErrorMessage(String message) {
        errorTextView.setText(message);
        errorTextView.setVisibility(View.VISIBLE);
        spaceView.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        cancelButton.setText("Close");
    }

    /**
     * Save is disabled while the request runs, so a second tap cannot send a duplicate bulk
     * approval.
     */
    private void showSavingProgressBar(boolean progressBarIsSpinning) {
        if (progressBarIsSpinning) {
            saveButton.setEnabled(false);
            progressBarSaving.setVisibility(View.VISIBLE);
        } else {
            saveButton.setEnabled(true);
            progressBarSaving.setVisibility(View.GONE);
        }
    }

    /**
     * Kept only in a field, so it is not restored if the fragment is recreated, and a null
     * callback is skipped.
     */
    public void setOnSavedCallback(OnSavedCallback onSavedCallback) {
        this.onSavedCallback = onSavedCallback;
    }

    /**
     * Called once per save attempt that reaches the server: true on a blank reply, false on an
     * error message or a failure.
     */
    public interface OnSavedCallback {
        void onSaved(boolean success);
    }
}
