/*
 * Builds the detail form for creating or viewing a chronicle entry and keeps it in step with the
 * host activity. Each choice the user makes is written straight into activityV2.chronicleEntry and
 * the activity's shared lists: chronicleFields, errorCheckItems, filesToUpload,
 * googleDriveFilesToUpload and the approval lines. onCreateView finds the views and then runs the
 * Bind methods in a fixed order. BindTemplateSpinner passes control to rebindView, which
 * re-renders the template's dynamic fields and applies the permission checks again. Template
 * choices, staff picks, security results and notification-chain results come back through
 * callbacks that update the entry or redraw the form. Build the fragment with newInstance, because
 * nearly every method dereferences activityV2 and loggedInUser.
 */
package com.pelmerix.compass.ui.fragments.chronicleV2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ApprovalLine;
import com.pelmerix.compass.model.chronicle.ChronicleConditionEvaluator;
import com.pelmerix.compass.model.chronicle.ChronicleErrorCheckItem;
import com.pelmerix.compass.model.chronicle.ChronicleField;
import com.pelmerix.compass.model.chronicle.ChronicleRoleGroup;
import com.pelmerix.compass.model.chronicle.ChronicleTemplate;
import com.pelmerix.compass.model.chronicle.Faculty;
import com.pelmerix.compass.model.chronicle.FacultyManager;
import com.pelmerix.compass.model.chronicle.RatingSpinner;
import com.pelmerix.compass.model.chronicle.enums.ChronicleFieldType;
import com.pelmerix.compass.model.chronicle.enums.ChronicleRating;
import com.pelmerix.compass.model.chronicle.enums.ChronicleSecurityLevel;
import com.pelmerix.compass.model.chronicle.enums.ChronicleSharingType;
import com.pelmerix.compass.model.chronicle.enums.ChronicleVisibilityType;
import com.pelmerix.compass.model.chronicle.enums.EntryPermission;
import com.pelmerix.compass.model.chronicle.fields.BaseChronicleField;
import com.pelmerix.compass.model.files.GoogleDriveFile;
import com.pelmerix.compass.model.misc.GenericCompassFileUpload;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleCreateEntryActivityV2;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleNotificationChainActivity;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleStaffSelectionActivity;
import com.pelmerix.compass.ui.activities.chronicleV2.security.ChronicleSecurityActivity;
import com.pelmerix.compass.ui.adapter.chronicle.RatingSpinnerAdapter;
import com.pelmerix.compass.ui.adapter.chronicleV2.ChronicleSharingAdapter;
import com.pelmerix.compass.ui.customDialogs.DateTimePickerDialog;
import com.pelmerix.compass.ui.customDialogs.GenericFileUploadDialog;
import com.pelmerix.compass.ui.customviews.SearchableChronicleTemplateSpinner;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.customCallbacks.ChronicleTemplateSelectedListener;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.enums.DateTimePickerMode;
import com.pelmerix.compass.util.helpers.ChronicleHelper;
import com.pelmerix.compass.util.helpers.DateFormatHelper;
import com.pelmerix.compass.util.helpers.FieldHelper;
import com.pelmerix.compass.util.helpers.SortingHelper;
import com.pelmerix.compass.util.managers.FeatureFlags;
import com.pelmerix.compass.util.managers.api.ChronicleApi;
import com.travijuu.numberpicker.library.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChronicleDetailFragment extends BaseFragment {
    /**
     * Registered as a field initialiser so the launcher exists before the fragment is created,
     * which registerForActivityResult requires. Results are handed to onSecurityResult.
     */
    ActivityResultLauncher securityActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                onSecurityResult(result);
            });

    /**
     * Launches the staff picker for a teaching staff field. The launch intent carries
     * "fieldIndex", and onTeachingStaffResult reads it back from the result extras to find the
     * control to fill.
     */
    ActivityResultLauncher teachingStaffFieldActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                onTeachingStaffResult(result);
            });
    private User loggedInUser;
    private ChronicleCreateEntryActivityV2 activityV2;
    private ArrayList<RatingSpinner> ratingValues = new ArrayList<>();
    /**
     * Swallows the first onItemSelected callback of the visibility spinner, so the selection made
     * while binding does not overwrite the entry's security level.
     */
    private boolean visibilitySpinnerInitialized = false;
    /**
     * BindKLAFacultyField sets this to false, so the next faculty selection event only records
     * previousSelectedFaculty and sets the flag back to true. Only later user selections run the
     * activity's faculty-change methods.
     */
    private boolean enableFacultySelectedListener = true;
    /**
     * Holds the faculty selected before the current one, so methodsToRunOnFacultyChange receives
     * both the new and the old value.
     */
    Faculty previousSelectedFaculty;
    ScrollView scrollView;
    CardView chronicleCardView;
    LinearLayout fieldsLayout;
    LinearLayout containerView;
    EditText templateName;
    Spinner ratingSpinner;
    Spinner visibilitySpinner;
    Spinner parentStudentVisibilitySpinner;
    Spinner klaFacultySpinner;
    EditText recordedBy;
    EditText recordedDate;
    EditText occurredDate;
    NumberPicker pointPicker;
    TextView attachmentText, notificationChainText;
    ImageView ivSecurityArrowRight;

    LinearLayout attachmentSection, notificationChainLayout, pointsLayout, pointsSeparator,
            ratingLayout, ratingSeparator, visibleParentStudentSeparator, visibilityLevelLineBreak,
            visibilityLevelSection, parentStudentVisibilityLayout, visibilityTemplateName,
            visibilityRecordedBy,visibilityFacultyKLA, visibilityRecordedDate, visibilityTemplateNameSeparator, recordedBySeparator,
            recordedDateSeparator, securityLayout, securitySeparator, sharingSettingsLayout,
            sharingSettingsSeparator, attachmentSeparator, notificationChangeSeparator;
            Spinner sharingSettingsSpinner;
    /**
     * NOTIFICATION_CHAIN_REQUEST is the request code passed to startActivityForResult.
     * NOTIFICATION_CHAIN_RESULT is the result code onActivityResult expects before it accepts the
     * returned approval lines.
     */
    public static int NOTIFICATION_CHAIN_REQUEST = 1, NOTIFICATION_CHAIN_RESULT = 2;

    /**
     * Builds a new fragment and sets the host activity and user directly on that instance. Every
     * bind method relies on both fields.
     */
    public Fragment newInstance(ChronicleCreateEntryActivityV2 activityV2, User loggedInUser, PermissionGrantedCallback cb) {
        ChronicleDetailFragment detailFragment = new ChronicleDetailFragment();
        detailFragment.activityV2 = activityV2;
        detailFragment.loggedInUser = loggedInUser;
        // The listener ends up in BaseFragment's permissionListener, and BindAttachmentSelector
        // passes it on to the file upload dialog.
        detailFragment.setPermissionListener(cb);
        return detailFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Acts only on the notification chain request, with the matching result code and non-null
        // data. The returned "chronicleApprovalResult" list replaces the entry's approval lines,
        // and the label shows their count: two lines read "2", while an empty or null list reads
        // "None".
        if(requestCode == NOTIFICATION_CHAIN_REQUEST && resultCode == NOTIFICATION_CHAIN_RESULT && data != null){
            activityV2.chronicleEntry.setApprovalLines(data.getParcelableArrayListExtra("chronicleApprovalResult"));
            ArrayList<ApprovalLine> approvalLines = activityV2.chronicleEntry.getApprovalLines();
            String notificationCountText = approvalLines != null && approvalLines.size() >= 1 ? String.valueOf(approvalLines.size()) : "None";
            this.notificationChainText.setText(notificationCountText);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the fragment machinery attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_chronicle_detail, container, false);
        // initialize controls
        initializeViews(view);

        // The order matters. BindRatingSpinner fills ratingValues, and BindVisibilitySpinner and
        // BindParentStudentVisibilitySpinner set their adapters, before rebindView, reached
        // through BindTemplateSpinner, selects items in them. BindKLAFacultyField runs last
        // because it reads the current template, which BindTemplateSpinner may set in view mode.
        BindTemplateName();
        setRoleGroupVisibility();
        BindPointsPicker();
        BindRatingSpinner();
        BindRecordedByField();
        BindRecordedDateField();
        BindOccurredDateField();
        BindAttachmentSelector();
        BindVisibilitySpinner();
        BindParentStudentVisibilitySpinner();
        RemoveNonViewModeFieldsIfRequired();
        BindTemplateSpinner(inflater);
        BindKLAFacultyField();

        // A read-only entry is rebuilt a second time from its own stored fields, replacing what
        // rebindView drew from the template. The notification chain row is then hidden.
        if (!activityV2.canEditEntry()) {
            bindViewReadOnly();
            notificationChainLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Only RESULT_OK is handled. The returned role groups and the "isViewAndEditUserAccessOnly"
     * flag, which defaults to false when absent, are copied onto the entry. Any other result
     * leaves the entry as it was.
     */
    private void onSecurityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();

            ArrayList<ChronicleRoleGroup> roleGroups = data.getExtras().getParcelableArrayList("chronicleRoleGroups");
            activityV2.chronicleEntry.setChronicleRoleGroups(roleGroups);
            activityV2.chronicleEntry.setViewAndEditUserAccessOnly(data.getBooleanExtra("isViewAndEditUserAccessOnly", false));
        }
    }

    // Puts the staff member picked for a teaching staff field into that field and redraws the form.
    private void onTeachingStaffResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }

        Intent data = result.getData();

        if (data == null) {
            return;
        }

        Bundle extras = data.getExtras();

        if (extras == null) {
            return;
        }

        // The index sent when the staff picker was launched selects the control in
        // activityV2.chronicleFields. The user's id is stored as the field's Value text and the
        // user's preferred name as its DisplayValue.
        User selectedUser = (User) extras.getParcelable("user");
        ArrayList<BaseChronicleField> chronicleFields = activityV2.chronicleFields;
        ChronicleField chronicleField = chronicleFields.get(extras.getInt("fieldIndex")).getChronicleField();
        chronicleField.Value = String.valueOf(selectedUser.userId);
        chronicleField.DisplayValue = selectedUser.getPreferredName();
        activityV2.chronicleFields = chronicleFields;
        // Redrawing from the current template makes the rendered controls show the new display
        // value.
        rebindView(activityV2.getCurrentTemplate());
    }

    /**
     * Acts only when the entry cannot be edited. It locks the text box and fills it with the
     * entry's template name. The editable case is left to the template spinner.
     */
    private void BindTemplateName() {
        if (!activityV2.canEditEntry()) {
            FieldHelper.disableField(templateName, !activityV2.canEditEntry());

            // if editable then it takes care of that
            if (activityV2.chronicleEntry != null) {
                templateName.setText(activityV2.chronicleEntry.getTemplateName());
            }
        }
    }

    /**
     * Builds five options, with the "Select rating..." placeholder at position 0. Positions in
     * ratingValues match spinner positions, and rebindView and bindViewReadOnly rely on that when
     * they select an entry's rating.
     */
    private void BindRatingSpinner() {
        ratingValues = new ArrayList<RatingSpinner>();

        ChronicleRating rateRed = ChronicleRating.Red, rateAmber = ChronicleRating.Amber,
                rateGreen = ChronicleRating.Green, rateGrey = ChronicleRating.Grey, rateSelect = ChronicleRating.SelectRating;

        ratingValues.add(new RatingSpinner(rateSelect, "Select rating...", rateSelect.getColor(getContext())));
        ratingValues.add(new RatingSpinner(rateRed, "Red", rateRed.getColor(getContext())));
        ratingValues.add(new RatingSpinner(rateAmber, "Amber", rateAmber.getColor(getContext())));
        ratingValues.add(new RatingSpinner(rateGreen, "Green", rateGreen.getColor(getContext())));
        ratingValues.add(new RatingSpinner(rateGrey, "Grey", rateGrey.getColor(getContext())));

        RatingSpinnerAdapter adapter = new RatingSpinnerAdapter(getContext(), ratingValues);

        ratingSpinner.setAdapter(adapter);

        // Whether the rating can be changed comes from EntryPermission, evaluated with the
        // school's role group mode.
        boolean disableRating = EntryPermission.disableRating(activityV2, isRoleGroupEnabled());

        FieldHelper.disableField(ratingSpinner, disableRating);

        ratingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The callback's position indexes ratingValues directly, because the adapter was
                // built from that list.
                RatingSpinner ratingSpinner = ratingValues.get(position);

                if (activityV2 == null || activityV2.chronicleEntry == null) {
                    return;
                }

                // Each selection, including the placeholder, is written to the entry before the
                // error check is registered.
                activityV2.chronicleEntry.setRating(ratingSpinner.RatingValue);
                final GradientDrawable gd = new GradientDrawable();
                // Registers an error check under the key "rating_error_check". The first runnable
                // draws a 4-pixel error-coloured border around the rating row, and the second
                // restores a white border. Both share one GradientDrawable. Because
                // AddErrorCheckItem replaces an item with the same key, repeated selections leave
                // a single rating check in the activity's list.
                ChronicleErrorCheckItem errorCheckItem = new ChronicleErrorCheckItem("rating_error_check",
                        () -> {
                            gd.setStroke(4, getResources().getColor(R.color.error));
                            ratingLayout.setBackground(gd);

                        },
                        () -> {
                            gd.setStroke(4, getResources().getColor(R.color.text_white));
                            ratingLayout.setBackground(gd);
                        });

                AddErrorCheckItem("rating_error_check", errorCheckItem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {

            }
        });

        // Sharing settings are bound here, and bindSharingSettings runs again at the end of
        // rebindView.
        bindSharingSettings();
    }

    /**
     * System entries hide the attachment row and return early. That return also skips the
     * notification chain label and click handler set further down in this method.
     */
    private void BindAttachmentSelector() {
        if (activityV2.chronicleEntry.isSystemEntry()) {
            attachmentSection.setVisibility(View.GONE);
            attachmentSeparator.setVisibility(View.GONE);
            return;
        }

        attachmentSection.setVisibility(View.VISIBLE);
        attachmentSeparator.setVisibility(View.VISIBLE);

        // if editing an entry then get the current attachments and set to the current files to upload
        if (!activityV2.isInCreateMode()) {
            if (activityV2.chronicleEntry.getChronicleGenericFileAttachments() != null) {
                activityV2.filesToUpload = GenericCompassFileUpload.fromAttachments(activityV2.chronicleEntry.getChronicleGenericFileAttachments());
            }

            if (activityV2.chronicleEntry.getChronicleGoogleDriveAttachments() != null) {
                activityV2.googleDriveFilesToUpload = GoogleDriveFile.fromAttachments(activityV2.chronicleEntry.getChronicleGoogleDriveAttachments());
            }
        }

        // Saved state, keyed by each class's name, overrides the lists taken from the entry, so
        // attachments picked before recreation are kept.
        if (activityV2.savedState != null) {
            String compassFileClass = GenericCompassFileUpload.class.getName();
            String googleDriveClass = GoogleDriveFile.class.getName();

            if (activityV2.savedState.containsKey(compassFileClass)) {
                activityV2.filesToUpload = activityV2.savedState.getParcelableArrayList(compassFileClass);
            }

            if (activityV2.savedState.containsKey(googleDriveClass)) {
                activityV2.googleDriveFilesToUpload = activityV2.savedState.getParcelableArrayList(googleDriveClass);
            }
        }

        // Both lists are made non-null here so the size sums below and the dialog never meet null.
        if (activityV2.filesToUpload == null) {
            activityV2.filesToUpload = new ArrayList<>();
        }
        if (activityV2.googleDriveFilesToUpload == null) {
            activityV2.googleDriveFilesToUpload = new ArrayList<>();
        }

        // The initial count covers the files and Drive links held for the entry. For example, a
        // count of 1 reads "1 attachment" and 3 reads "3 attachments".
        int attachmentCount = activityV2.filesToUpload.size() + activityV2.googleDriveFilesToUpload.size();
        // This copy of filesToUpload is taken once, when the row is bound, and it is the list
        // handed to the dialog each time the row is tapped.
        ArrayList<GenericCompassFileUpload> parcelableArrayListExtra = new ArrayList<>(activityV2.filesToUpload);

        String alternateDisplayText = attachmentCount <= 0 ? "No attachments" : String.format("%s attachment%s", attachmentCount, attachmentCount > 1 ? "s" : "");

        attachmentText.setText(alternateDisplayText);

        // Users whose base role is not staff see no attachment row when there is nothing attached.
        if (attachmentCount == 0 && loggedInUser.getBaseRole() != User.BASEROLE_STAFF) {
            attachmentSection.setVisibility(View.GONE);
            attachmentSeparator.setVisibility(View.GONE);
        }

        attachmentText.setOnClickListener((v) -> {
            GenericFileUploadDialog fileUploadDialog = new GenericFileUploadDialog();
            // The fragment manager can be null when the fragment is not attached, so the tap is
            // ignored in that case.
            FragmentManager fm = this.getFragmentManager();

            if (fm == null) {
                return;
            }

            fileUploadDialog.show(fm, "genericAttachmentView");
            fileUploadDialog.addCurrentResults(parcelableArrayListExtra, activityV2.googleDriveFilesToUpload);
            // The dialog opens read-only when the entry cannot be edited. The session cookie and
            // the school's host name are passed only when the user and school are present.
            fileUploadDialog.setInViewMode(!activityV2.canEditEntry());
            fileUploadDialog.setPermissionListener(permissionListener);

            if (loggedInUser != null) {
                fileUploadDialog.setCurrentUserSessionCookie(loggedInUser.getSessionCookie());
                if (loggedInUser.getSchool() != null) {
                    fileUploadDialog.setSchoolFqdn(loggedInUser.getSchool().getFqdn());
                }
            }

            // On dismiss, the dialog's lists replace the activity's lists and the label is
            // recounted with the same wording rule as the initial label.
            fileUploadDialog.setOnDismissListener(() -> {
                activityV2.filesToUpload = fileUploadDialog.getFiles();
                activityV2.googleDriveFilesToUpload = fileUploadDialog.getGoogleDriveFiles();

                int attachmentsCount = activityV2.filesToUpload.size() + activityV2.googleDriveFilesToUpload.size();
                String alternateText = attachmentsCount <= 0 ? "No attachments" : String.format("%s attachment%s", attachmentsCount, attachmentsCount > 1 ? "s" : "");

                attachmentText.setText(alternateText);
            });
        });

        // Only a new entry, one with a null id, takes the template's approval lines. An existing
        // entry keeps its own.
        if (activityV2.chronicleEntry.getChronicleEntryId() == null &&
                activityV2.getCurrentTemplate() != null &&
                activityV2.getCurrentTemplate().getApprovalLines() != null) {
            activityV2.chronicleEntry.setApprovalLines(activityV2.getCurrentTemplate().getApprovalLines());
        }

        // One or more lines show their count, for example "3". A null or empty list shows "None".
        String notificationCountText = activityV2.chronicleEntry.getApprovalLines() != null &&
                activityV2.chronicleEntry.getApprovalLines().size() >= 1 ? String.valueOf(activityV2.chronicleEntry.getApprovalLines().size()) : "None";

        this.notificationChainText.setText(notificationCountText);

        // Opens the notification chain screen with the current approval lines, the template id,
        // the create-mode flag and the entry id. The edited list comes back through
        // onActivityResult under NOTIFICATION_CHAIN_REQUEST.
        this.notificationChainText.setOnClickListener((v) -> {
            Intent intent = new Intent(getActivity(), ChronicleNotificationChainActivity.class);
            intent.putParcelableArrayListExtra("chronicleInitialApprovals", this.activityV2.chronicleEntry.getApprovalLines());
            intent.putExtra("chronicleTemplateId", this.activityV2.getCurrentTemplate().getChronicleTemplateId());
            intent.putExtra("chronicleCreateEntryMode", this.activityV2.isInCreateMode());
            intent.putExtra("chronicleEntryId", this.activityV2.chronicleEntry.getChronicleEntryId());
            startActivityForResult(intent, NOTIFICATION_CHAIN_REQUEST);
        });
    }

    /**
     * As with the template name, this method only acts in read-only mode. It locks the box and
     * shows the author's ReportName when an author is present.
     */
    private void BindRecordedByField() {
        if (!activityV2.canEditEntry()) {
            FieldHelper.disableField(recordedBy, true);

            // if editable then it takes care of that
            if (activityV2.chronicleEntry != null && activityV2.chronicleEntry.getChronicleEntryAuthor() != null) {
                recordedBy.setText(activityV2.chronicleEntry.getChronicleEntryAuthor().ReportName);
            }
        }
    }

    /**
     * Read-only mode only. It shows the entry's created timestamp, formatted by ChronicleHelper,
     * when one exists.
     */
    private void BindRecordedDateField() {
        if (!activityV2.canEditEntry()) {
            FieldHelper.disableField(recordedDate, true);

            // if editable then it takes care of that
            if (activityV2.chronicleEntry != null && activityV2.chronicleEntry.getCreatedTimestamp() != null) {
                recordedDate.setText(ChronicleHelper.formatDateTimeDisplay(activityV2.chronicleEntry.getCreatedTimestamp()));
            }
        }
    }

    private void BindOccurredDateField() {
        // An empty occurred timestamp is replaced by the current time. The time is shown in the
        // box and also written to the entry, so the entry carries an occurred time even if the
        // picker is never opened.
        if (activityV2.chronicleEntry.getOccurredTimestamp().isEmpty()) {
            Date calendar = new Date();

            occurredDate.setText(DateFormatHelper.getChronicleDateTimeDisplay(calendar));
            activityV2.chronicleEntry.setOccurredTimestamp(calendar);
        } else
            occurredDate.setText(ChronicleHelper.formatDateTimeDisplay(activityV2.chronicleEntry.getOccurredTimestamp()));

        occurredDate.setOnClickListener(v -> {
            DateTimePickerDialog picker = new DateTimePickerDialog();

            Bundle fragmentArgs = new Bundle();
            // The picker's mode travels in its arguments Bundle as the int value of DateAndTime.
            fragmentArgs.putInt("dateTimePickerMode", DateTimePickerMode.getValue(DateTimePickerMode.DateAndTime));

            picker.setArguments(fragmentArgs);
            picker.setRequired(true);
            picker.setOnDateTimeSelectedListener((newDate, text) -> {
                // A null date from the picker is ignored, so the previous occurred time stays in
                // both the box and the entry.
                if (newDate != null) {
                    occurredDate.setText(DateFormatHelper.getChronicleDateTimeDisplay(newDate));
                    occurredDate.clearFocus();
                    activityV2.chronicleEntry.setOccurredTimestamp(newDate);
                }
            });

            FragmentManager fragmentParentView = ChronicleDetailFragment.this.getFragmentManager();

            // The picker is shown only while a fragment manager is available.
            if (fragmentParentView != null)
                picker.show(fragmentParentView, "datePicker");
        });

        // The click handler is attached before this check, and disableField decides whether a
        // read-only user can still open the picker.
        if (!activityV2.canEditEntry()) {
            FieldHelper.disableField(occurredDate, true);
        }
    }

    private void BindTemplateSpinner(LayoutInflater inflater) {
        // The API object is built on every bind. It is used only by the template listener, to
        // fetch the user's permissions for a chosen template.
        ChronicleApi chronicleApi = new ChronicleApi(activityV2);

        // With no loaded templates, the spinner is skipped and the form is drawn from whatever
        // template is current. rebindView returns at once if that is null.
        if (activityV2.chronicleTemplates.size() > 0) {

            ArrayList<ChronicleTemplate> chronicleTemplates = activityV2.chronicleTemplates;
            // A template choice is acted on only in create mode with edit rights. In any other
            // mode the listener does nothing.
            ChronicleTemplateSelectedListener onTemplateSelecteListener = (dynamicTemplate) -> {
                if (activityV2.isInCreateMode() && activityV2.canEditEntry()) {
                    // Set the current template to the one selected.
                    activityV2.setCurrentTemplate(dynamicTemplate);

                    Callback<ArrayList<String>> cb = new Callback<ArrayList<String>>() {
                        @Override
                        public void success(ArrayList<String> entryPermissions, Response response) {
                            // The permissions are stored before the isAdded check, so the activity
                            // holds the new template's permissions even when the form is not
                            // rebuilt.
                            activityV2.entryPermissions = entryPermissions;

                            // A screen left before the answer has no form to rebuild.
                            if (!isAdded()) return;
                            rebindView(dynamicTemplate);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On failure the form is not rebuilt. The message is anchored on
                            // pointsLayout.
                            showSnackbar(pointsLayout, "Something went wrong. Please try again");
                        }
                    };

                    // The permission request is asynchronous. methodsToRunOnTemplateChange on the
                    // next line runs at once, without waiting for the answer.
                    chronicleApi.getUserPermissionsForTemplate(loggedInUser, dynamicTemplate.getChronicleTemplateId(), cb);

                    activityV2.methodsToRunOnTemplateChange();
                }
            };

            // The spinner receives the activity's paging position and hasNext flag together with
            // the templates loaded so far.
            SearchableChronicleTemplateSpinner chronicleTemplateSearchView = new SearchableChronicleTemplateSpinner(activityV2, inflater, chronicleTemplates,
                    onTemplateSelecteListener, false, activityV2.currentPage, activityV2.hasNext, loggedInUser);
            View templatesView = chronicleTemplateSearchView.getView();

            containerView.addView(templatesView);

            // The template can be chosen only when creating with edit rights. Otherwise the
            // spinner is disabled and shows the entry's template.
            if (activityV2.isInCreateMode() && activityV2.canEditEntry()) {
                chronicleTemplateSearchView.setEnabled(true);
                templatesView.setVisibility(View.VISIBLE);
            } else {
                chronicleTemplateSearchView.setEnabled(false);

                // Set the current template if in view mode.
                ArrayList<ChronicleTemplate> loadedTemplates = activityV2.chronicleTemplates;

                if (loadedTemplates != null) {
                    // Matches loaded templates to the entry by template name. If several templates
                    // share the name, the last match becomes the current template.
                    for (ChronicleTemplate loadedTemplate : loadedTemplates) {
                        // Skips the spinner's null "more" footer.
                        if (loadedTemplate != null && loadedTemplate.Name.equals(activityV2.chronicleEntry.getTemplateName())) {
                            activityV2.setCurrentTemplate(loadedTemplate);

                            chronicleTemplateSearchView.setCurrentTemplateName(loadedTemplate.Name);
                        }
                    }
                }
            }

            // When a current template is known, the adapter is told which one is selected and the
            // form is drawn from it.
            if (activityV2.chronicleTemplateNames != null && activityV2.getCurrentTemplate() != null
                    && chronicleTemplateSearchView.getAdapter() != null) {
                chronicleTemplateSearchView.getAdapter().setSelectedTemplate(activityV2.getCurrentTemplate());

                rebindView(activityV2.getCurrentTemplate());
            }
        } else {
            rebindView(activityV2.getCurrentTemplate());
        }
    }

    /**
     * The adapter lists every ChronicleSecurityLevel. An existing entry selects its level by
     * description text, and a null level selects the last item. In create mode the selection is
     * left to rebindView.
     */
    private void BindVisibilitySpinner() {
        ChronicleSecurityLevel[] array = ChronicleSecurityLevel.values();

        SpinnerAdapter visSpinnerAdapter = new ArrayAdapter<>(activityV2, android.R.layout.simple_spinner_dropdown_item, array);

        visibilitySpinner.setAdapter(visSpinnerAdapter);

        if (!activityV2.isInCreateMode()) {
            ChronicleSecurityLevel level = activityV2.chronicleEntry.getSecurityLevel();

            if (level != null) {
                int spinnerIndex = getIndex(visibilitySpinner, ChronicleSecurityLevel.getEnumDescription(level));

                visibilitySpinner.setSelection(spinnerIndex);
            } else {
                visibilitySpinner.setSelection(visSpinnerAdapter.getCount() - 1);
            }
        }

        if (activityV2.canEditEntry()) {
            FieldHelper.disableField(visibilitySpinner, false);
        } else {
            FieldHelper.disableField(visibilitySpinner, true);
        }

        // Restore spinner from the saved state.
        if (activityV2.savedState != null && activityV2.savedState.containsKey("visibilitySpinner")) {
            visibilitySpinner.setSelection(activityV2.savedState.getInt("visibilitySpinner", 0), true);
        }

        visibilitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!visibilitySpinnerInitialized) {
                    visibilitySpinnerInitialized = true;
                    return;
                }

                if (activityV2.chronicleEntry != null) {
                    // The adapter's item at the selected position is cast back to the enum and
                    // written to the entry.
                    ChronicleSecurityLevel selectedRating = (ChronicleSecurityLevel) visSpinnerAdapter.getItem(position);

                    activityV2.chronicleEntry.setSecurityLevel(selectedRating);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {

            }
        });
    }

    /**
     * Same pattern as BindVisibilitySpinner, but a null visibility type selects position 0 and
     * enabling follows EntryPermission.disableVisibility.
     */
    private void BindParentStudentVisibilitySpinner() {
        ChronicleVisibilityType[] array = ChronicleVisibilityType.values();

        SpinnerAdapter visSpinnerAdapter = new ArrayAdapter<>(activityV2, android.R.layout.simple_spinner_dropdown_item, array);
        parentStudentVisibilitySpinner.setAdapter(visSpinnerAdapter);

        if (!activityV2.isInCreateMode()) {
            ChronicleVisibilityType level = activityV2.chronicleEntry.getVisibilityType();
            if (level != null) {
                int spinnerIndex = getIndex(parentStudentVisibilitySpinner, ChronicleVisibilityType.getEnumDescription(level));
                parentStudentVisibilitySpinner.setSelection(spinnerIndex);
            } else {
                parentStudentVisibilitySpinner.setSelection(0);
            }
        }

        boolean disableVisibility = EntryPermission.disableVisibility(activityV2, isRoleGroupEnabled());

        FieldHelper.disableField(parentStudentVisibilitySpinner, disableVisibility);

        // Restore spinner from the saved state.
        if (activityV2.savedState != null && activityV2.savedState.containsKey("parentStudentVisibilitySpinner")) {
            parentStudentVisibilitySpinner.setSelection(activityV2.savedState.getInt("parentStudentVisibilitySpinner", 0), true);
        }

        // This listener has no first-call guard, so the spinner's initial selection callback
        // writes the shown visibility type into the entry.
        parentStudentVisibilitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (activityV2.chronicleEntry != null) {
                    ChronicleVisibilityType selectedRating = (ChronicleVisibilityType) visSpinnerAdapter.getItem(position);

                    activityV2.chronicleEntry.setVisibilityType(selectedRating);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {

            }
        });
    }

    /**
     * Sets up the faculty spinner, which can be used only when creating with edit rights. When
     * faculties are loaded, it reads getCurrentTemplate() without a null check.
     */
    public void BindKLAFacultyField() {
        enableFacultySelectedListener = false;
        ArrayList<Faculty> faculties = activityV2.allFaculties;

        FieldHelper.disableField(klaFacultySpinner, !activityV2.isInCreateMode() || !activityV2.canEditEntry());

        int facultyIndex = 0;

        if (faculties.size() > 0) {
            ArrayAdapter<Faculty> adapter = new ArrayAdapter<>(activityV2, android.R.layout.simple_spinner_dropdown_item, faculties);
            klaFacultySpinner.setAdapter(adapter);

            // A template that needs faculty approval and names a faculty lets the activity bind
            // that default. One with no faculty id makes the first loaded faculty current and
            // records it as the previous one.
            if (activityV2.getCurrentTemplate().isRequiresFacultyApproval() && activityV2.getCurrentTemplate().getFacultyId() != null) {
                activityV2.bindDefaultFaculty(activityV2.getCurrentTemplate());
            } else if (activityV2.getCurrentTemplate().isRequiresFacultyApproval() && activityV2.getCurrentTemplate().getFacultyId() == null) {
                activityV2.setCurrentFaculty(faculties.get(0));
                previousSelectedFaculty = faculties.get(0);
            }

            // The current faculty is found by its toString text. getIndex falls back to 0, so an
            // unmatched faculty selects the first item.
            if (activityV2.faculty != null)
                facultyIndex = getIndex(klaFacultySpinner, activityV2.faculty.toString());

            klaFacultySpinner.setSelection(facultyIndex);
        }

        klaFacultySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final Faculty selectedFaculty = (Faculty) parent.getSelectedItem();
                if (!enableFacultySelectedListener) {
                    enableFacultySelectedListener = true;
                    previousSelectedFaculty = selectedFaculty;
                    return;
                }

                // The activity's faculty-change work receives both faculties. The label then shows
                // the resulting approval line count, with zero reading "None". This code assumes
                // getApprovalLines() is not null.
                activityV2.methodsToRunOnFacultyChange(selectedFaculty, previousSelectedFaculty);
                previousSelectedFaculty = selectedFaculty;

                ArrayList<ApprovalLine> approvalLines = activityV2.chronicleEntry.getApprovalLines();
                int notificationCount = approvalLines.size();
                String notificationCountText = notificationCount == 0 ? "None" : String.valueOf(notificationCount);

                notificationChainText.setText(notificationCountText);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {

            }
        });

        // Everything below applies only to existing entries that have faculty ids and loaded
        // faculties.
        if (activityV2.isInCreateMode()) {
            return;
        }

        ArrayList<Integer> facultyIds = activityV2.chronicleEntry.getFacultyIds();

        if (facultyIds == null || facultyIds.size() == 0) {
            return;
        }

        if (faculties.size() == 0) {
            return;
        }

        // For each loaded faculty whose id is among the entry's faculty ids, one approval line is
        // appended per manager flagged for inclusion. Each line has ordinal 1, requires approval
        // and targets the manager. For example, faculty ids [3] and faculty 3 with two managers,
        // one flagged, append one line.
        for (Faculty faculty : faculties) {
            for (Integer facultyId : facultyIds) {
                if (!faculty.getFacultyId().equals(facultyId)) {
                    continue;
                }

                for (FacultyManager manager : faculty.getFacultyManagers()) {
                    if (!manager.isIncludeInChronicle()) {
                        continue;
                    }

                    ApprovalLine approvalLine = new ApprovalLine();
                    approvalLine.setApprovalRequired(true);
                    approvalLine.setChronicleEntryId(activityV2.chronicleEntry.getChronicleEntryId());
                    approvalLine.setOrdinal(1);
                    approvalLine.setUserIdTarget(manager.getManagerId());
                    approvalLine.setApprovingUserReportName(manager.getName());

                    activityV2.chronicleEntry.getApprovalLines().add(approvalLine);
                }
            }
        }
    }

    /**
     * Points are locked or unlocked by EntryPermission. Each value change is written to the entry
     * whenever one exists.
     */
    private void BindPointsPicker() {
        boolean disablePoints = EntryPermission.disablePoints(activityV2, isRoleGroupEnabled());

        FieldHelper.disableField(pointPicker, disablePoints);
        ChronicleHelper.togglePointsPicker(pointPicker, !disablePoints);

        pointPicker.setValueChangedListener((value, action) -> {
            if (activityV2.chronicleEntry != null) {
                activityV2.chronicleEntry.setPoints(value);
            }
        });
    }

    /**
     * Scans the activity's error checks for the key. If the key is found, that slot is replaced,
     * and the last matching slot is used if there are several. Otherwise the item is appended. For
     * example, a second rating selection replaces the "rating_error_check" item instead of adding
     * another.
     */
    private void AddErrorCheckItem(String key, ChronicleErrorCheckItem item) {
        boolean exists = false;
        Integer index = null;

        for (ChronicleErrorCheckItem i : activityV2.errorCheckItems) {
            if (i.getErrorKey().equals(key)) {
                index = activityV2.errorCheckItems.indexOf(i);
                exists = true;
            }
        }

        if (!exists) {
            activityV2.errorCheckItems.add(item);
        } else {
            activityV2.errorCheckItems.set(index, item);
        }
    }

    private void RemoveNonViewModeFieldsIfRequired() {

        ChronicleTemplate currentTemplate = activityV2.getCurrentTemplate();

        // The faculty row is shown only when the current template requires faculty approval. It
        // may be hidden again below.
        if (currentTemplate != null && activityV2.getCurrentTemplate().isRequiresFacultyApproval()) {
            visibilityFacultyKLA.setVisibility(View.VISIBLE);
        } else {
            visibilityFacultyKLA.setVisibility(View.GONE);
        }

        // Read-only access for a user who is not staff hides the security, visibility level and
        // parent/student rows and the faculty row, and shows the read-only template name,
        // recorded-by and recorded-date rows.
        if (!activityV2.canEditEntry() && loggedInUser.getBaseRole() != User.BASEROLE_STAFF) {
            securityLayout.setVisibility(View.GONE);
            securitySeparator.setVisibility(View.GONE);

            visibilityLevelSection.setVisibility(View.GONE);
            visibilityLevelLineBreak.setVisibility(View.GONE);

            parentStudentVisibilityLayout.setVisibility(View.GONE);
            visibilityTemplateName.setVisibility(View.VISIBLE);
            visibilityRecordedBy.setVisibility(View.VISIBLE);
            visibilityRecordedDate.setVisibility(View.VISIBLE);
            visibilityTemplateNameSeparator.setVisibility(View.VISIBLE);
            recordedBySeparator.setVisibility(View.VISIBLE);
            recordedDateSeparator.setVisibility(View.VISIBLE);
            notificationChangeSeparator.setVisibility(View.GONE);
            visibilityFacultyKLA.setVisibility(View.GONE);
        } else {
            parentStudentVisibilityLayout.setVisibility(View.VISIBLE);
            visibilityTemplateName.setVisibility(View.GONE);
            visibilityRecordedBy.setVisibility(View.GONE);
            visibilityRecordedDate.setVisibility(View.GONE);
            visibilityTemplateNameSeparator.setVisibility(View.GONE);
            recordedBySeparator.setVisibility(View.GONE);
            recordedDateSeparator.setVisibility(View.GONE);
            notificationChangeSeparator.setVisibility(View.VISIBLE);

            // Existing entries never show the faculty row in this branch, even when their template
            // requires faculty approval.
            if (!activityV2.isInCreateMode()) {
                visibilityFacultyKLA.setVisibility(View.GONE);
            }

            // This line assumes getSchool() is not null. When the school has no attributes, the
            // visibility level rows keep their current state.
            if (loggedInUser.getSchool().getAttributes() != null) {
                boolean roleGroupToggleEnabled =
                        loggedInUser
                                .getSchool()
                                .getAttributes()
                                .chronicleUseRoleGroupMode;
                // Role group mode hides the security level section and its divider. Without it,
                // both are shown.
                int visibility = roleGroupToggleEnabled ? View.GONE : View.VISIBLE;

                visibilityLevelSection.setVisibility(visibility);
                visibilityLevelLineBreak.setVisibility(visibility);
            }
        }
    }

    /**
     * Counts the fields whose Value is non-empty and returns false only for the index equal to
     * that count minus one. For example, four fields with two values give false at index 1 and
     * true everywhere else. bindViewReadOnly passes the result to render.
     */
    private boolean isLast(int index, List<ChronicleField> list) {
        int numberOfFields = 0;

        for (ChronicleField field : list) {
            if (field.Value != null && !field.Value.equals("")) {
                numberOfFields++;
            }
        }
        return index != (numberOfFields - 1);
    }

    /**
     * Compares the toString of each spinner item with the text. The last match wins, and 0 is
     * returned when nothing matches, so an unknown value selects the first item.
     */
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(myString)) {
                index = i;
            }
        }
        return index;
    }

    private void bindViewReadOnly() {
        // Each control's pending debounce is cancelled before the shared list is cleared, so no
        // delayed work runs for controls that are being dropped.
        if (activityV2.chronicleFields != null) {
            for (final BaseChronicleField baseChronicleField : activityV2.chronicleFields) {
                if (baseChronicleField != null) {
                    baseChronicleField.cancelPendingDebounce();
                }
            }

            activityV2.chronicleFields.clear();
        }

        final ChronicleRating[] selectedRating = {ChronicleRating.getValue(activityV2.chronicleEntry.getRating())};

        if (!activityV2.isInCreateMode()) {
            selectedRating[0] = ChronicleRating.getValue(activityV2.chronicleEntry.getRating());
        }

        // Selects the spinner position whose RatingValue equals the entry's rating. A null rating
        // leaves the selection unchanged.
        for (int i = 0; i < ratingValues.size(); i++) {
            RatingSpinner ratingSpinnerValue = ratingValues.get(i);

            if (selectedRating[0] != null && ratingSpinnerValue.RatingValue == selectedRating[0]) {
                ratingSpinner.setSelection(i, true);
            }
        }

        // Clears any rating error border, scrolls to the top and removes the old field views
        // before the entry's fields are drawn again.
        removeErrorFromField(ratingLayout);
        scrollView.smoothScrollTo(0, 0);
        fieldsLayout.removeAllViews();

        RemoveNonViewModeFieldsIfRequired();

        // The fields come from the stored entry, not from the template, and are sorted in place
        // with the shared field ordering.
        List<ChronicleField> chronicleFields = activityV2.chronicleEntry.getChronicleFields();

        if (chronicleFields != null && chronicleFields.size() != 0) {
            attachmentSeparator.setVisibility(View.VISIBLE);

            Collections.sort(chronicleFields, SortingHelper.sortChronicleFields());
            for (int i = 0; i < chronicleFields.size(); i++) {
                ChronicleField field = chronicleFields.get(i);

                boolean isStaffFieldType = field.getType().equals(ChronicleFieldType.TeachingStaffField);
                boolean isViewOnly = !activityV2.canEditEntry();

                // onCreateView calls this method only when canEditEntry is false, so isViewOnly is
                // true there.
                BaseChronicleField baseChronicleField = field.render(getContext(), getFragmentManager(), field, fieldsLayout,
                        isLast(i, chronicleFields), isViewOnly, activityV2.chronicleEntry);

                if (baseChronicleField != null) {

                    // A teaching staff field opens the staff picker when tapped, passing its loop
                    // index. Other fields are prefilled with their stored non-empty value, both as
                    // initial value and as current value.
                    if (isStaffFieldType) {
                        final int fieldIndex = i;
                        baseChronicleField.setOnClickListener(view -> {
                            final Intent intent = new Intent(getContext(), ChronicleStaffSelectionActivity.class);
                            intent.putExtra("fieldIndex", fieldIndex);
                            teachingStaffFieldActivityResultLauncher.launch(intent);
                        });
                    } else {
                        if (field.Value != null && !field.Value.isEmpty()) {
                            baseChronicleField.setInitialValue(field.Value);
                            baseChronicleField.setValue(field.Value);
                        }
                    }
                    // Any value change re-runs the condition checks across every control in the
                    // shared list.
                    baseChronicleField.setOnValueChangedListener(this::evaluateFieldConditions);

                    activityV2.chronicleFields.add(baseChronicleField);
                }
            }
        }

        // Restore chronicle fields from the saved state.
        if (activityV2.savedState != null) {
            // Values kept in saved state overwrite the prefilled values just set.
            restoreBaseChronicleFieldState();
        }

        // Run once after building, so conditional fields start with the right visibility before
        // any change.
        evaluateFieldConditions();

        // Points are always locked here and show the entry's stored points. The rating and
        // parent/student spinners are disabled as well.
        FieldHelper.disableField(pointPicker, true);
        ChronicleHelper.togglePointsPicker(pointPicker, false);
        pointPicker.setValue(activityV2.chronicleEntry.getPoints());

        ratingSpinner.setEnabled(false);
        parentStudentVisibilitySpinner.setEnabled(false);

        // The entry's stored visibility picks the spinner item.
        if (activityV2.chronicleEntry.getVisibilityType() != null) {
            parentStudentVisibilitySpinner.setSelection(getIndex(parentStudentVisibilitySpinner, activityV2.chronicleEntry.getVisibilityType().toString()));
        }
    }

    /**
     * Restores the values of the chronicle fields from the saved state.
     */
    private void restoreBaseChronicleFieldState() {
        // Each control's value is looked up by its name in saved state. Controls without a saved
        // key keep the value they were rendered with.
        if (activityV2.savedState != null) {
            for (BaseChronicleField ctrl : activityV2.chronicleFields) {
                if (!activityV2.savedState.containsKey(ctrl.getName())) {
                    continue;
                }

                String value = activityV2.savedState.getString(ctrl.getName());

                ctrl.setValue(value);
            }
        }
    }

    /**
     * Collects the ChronicleField behind every non-null control, lets evaluateAll run over the
     * whole list, and then shows or hides each control from its field's isVisible. A condition can
     * therefore depend on any other field in the form.
     */
    private void evaluateFieldConditions() {
        ArrayList<ChronicleField> chronicleFields = new ArrayList<>();

        for (final BaseChronicleField ctrl : activityV2.chronicleFields) {
            if (ctrl != null) {
                chronicleFields.add(ctrl.getChronicleField());
            }
        }

        // Run each conditional field through the evaluator.
        ChronicleConditionEvaluator.evaluateAll(chronicleFields);

        for (BaseChronicleField ctrl : activityV2.chronicleFields) {
            if (ctrl != null)
                ctrl.setFieldVisible(ctrl.getChronicleField().isVisible);
        }
    }

    private void setRoleGroupVisibility() {
        // The security row is shown only when both the feature flag and the school's role group
        // mode are on. Whether it can be tapped, and whether its arrow shows, comes from
        // EntryPermission.disableSecurity.
        boolean disableSecurity = EntryPermission.disableSecurity(activityV2);

        securityLayout.setVisibility(isRoleGroupAndFeatureEnabled() ? View.VISIBLE : View.GONE);
        securitySeparator.setVisibility(isRoleGroupAndFeatureEnabled() ? View.VISIBLE : View.GONE);

        securityLayout.setEnabled(!disableSecurity);
        ivSecurityArrowRight.setVisibility(!disableSecurity ? View.VISIBLE : View.GONE);

        securityLayout.setOnClickListener((view) -> {
            Intent securityIntent = new Intent(getContext(), ChronicleSecurityActivity.class);
            securityIntent.putExtra("loggedInUser", loggedInUser);

            ChronicleTemplate template = activityV2.getCurrentTemplate();
            // The entry's role groups are sent when it has any, and the template's otherwise. The
            // access-only flag comes from the template in create mode and from the entry
            // otherwise. This code assumes getChronicleRoleGroups() is not null when the entry
            // exists.
            ArrayList<ChronicleRoleGroup> roleGroups = activityV2.chronicleEntry != null && !activityV2.chronicleEntry.getChronicleRoleGroups().isEmpty() ?
                    activityV2.chronicleEntry.getChronicleRoleGroups() :
                    template.getChronicleRoleGroups();
            securityIntent.putExtra("isViewAndEditUserAccessOnly", activityV2.isInCreateMode() ?
                    template.isViewAndEditUserAccessOnly() :
                    activityV2.chronicleEntry.isViewAndEditUserAccessOnly());
            securityIntent.putParcelableArrayListExtra("chronicleRoleGroups", roleGroups);
            securityActivityResultLauncher.launch(securityIntent);
        });
    }

    private boolean isRoleGroupAndFeatureEnabled() {
        // A school with no attributes counts as using role group mode. The row appears only when
        // that is true and the "enable_chronicle_role_group_mode" flag is also on.
        boolean toggleEnabled = loggedInUser.getSchool().getAttributes() == null || loggedInUser.getSchool().getAttributes().chronicleUseRoleGroupMode;

        boolean roleGroupFeatureFlag = FeatureFlags.getAsBoolean("enable_chronicle_role_group_mode");

        return roleGroupFeatureFlag && toggleEnabled;
    }

    /**
     * The same school check without the feature flag. This result is what the EntryPermission
     * checks receive.
     */
    private boolean isRoleGroupEnabled() {
        return loggedInUser.getSchool().getAttributes() == null || loggedInUser.getSchool().getAttributes().chronicleUseRoleGroupMode;
    }

    /**
     * Looks up every view the bind methods use. It has to run before any of them, because they use
     * these fields without null checks.
     */
    private void initializeViews(View view) {
        containerView = view.findViewById(R.id.container_view);
        chronicleCardView = view.findViewById(R.id.chronicleCardView);
        templateName = view.findViewById(R.id.templateName);
        ratingSpinner = view.findViewById(R.id.ratingSpinner);
        visibilitySpinner = view.findViewById(R.id.visibilitySpinner);
        parentStudentVisibilitySpinner = view.findViewById(R.id.parentStudentVisibilitySpinner);
        recordedBy = view.findViewById(R.id.recordedBy);
        recordedDate = view.findViewById(R.id.recordedDate);
        occurredDate = view.findViewById(R.id.occurredDate);
        klaFacultySpinner = view.findViewById(R.id.FacultyKLASpinner);
        fieldsLayout = view.findViewById(R.id.fieldsLayout);
        pointPicker = view.findViewById(R.id.pointPicker);
        scrollView = view.findViewById(R.id.scrollView);
        attachmentText = view.findViewById(R.id.attachmentText);
        notificationChainText = view.findViewById(R.id.notificationChainText);
        attachmentSection = view.findViewById(R.id.attachment_section);
        notificationChainLayout = view.findViewById(R.id.notificationChainLayout);
        pointsLayout = view.findViewById(R.id.pointsLayout);
        pointsSeparator = view.findViewById(R.id.pointsSeparator);
        ratingLayout = view.findViewById(R.id.ratingLayout);
        ratingSeparator = view.findViewById(R.id.ratingSeparator);
        visibleParentStudentSeparator = view.findViewById(R.id.visibleParentStudentSeparator);
        visibilityLevelLineBreak = view.findViewById(R.id.visibilityLevelLineBreak);
        visibilityLevelSection = view.findViewById(R.id.visibilityLevelSection);
        parentStudentVisibilityLayout = view.findViewById(R.id.parentStudentVisibilityLayout);
        visibilityTemplateName = view.findViewById(R.id.visibilityTemplateName);
        visibilityTemplateNameSeparator = view.findViewById(R.id.visibilityTemplateNameSeparator);
        visibilityRecordedBy = view.findViewById(R.id.visibilityRecordedBy);
        visibilityFacultyKLA = view.findViewById(R.id.visibilityFacultyKLA);
        recordedBySeparator = view.findViewById(R.id.recordedBySeparator);
        visibilityRecordedDate = view.findViewById(R.id.visibilityRecordedDate);
        recordedDateSeparator = view.findViewById(R.id.recordedDateSeparator);
        securityLayout = view.findViewById(R.id.securityLayout);
        securitySeparator = view.findViewById(R.id.securitySeparator);
        ivSecurityArrowRight = view.findViewById(R.id.ivSecurityArrowRight);
        sharingSettingsSpinner = view.findViewById(R.id.sharingSettingsSpinner);
        sharingSettingsLayout = view.findViewById(R.id.sharingSettingsLayout);
        sharingSettingsSeparator = view.findViewById(R.id.sharingSettingsSeparator);
        attachmentSeparator = view.findViewById(R.id.attachmentSeparator);
        notificationChangeSeparator = view.findViewById(R.id.notificationChangeSeparator);
    }

    private void rebindView(ChronicleTemplate template) {
        // A null template leaves the form untouched and does not change the current template.
        if (template == null) {
            return;
        }

        // The template becomes current before anything is drawn, so permission and faculty checks
        // below read this template.
        activityV2.setCurrentTemplate(template);

        if (activityV2.chronicleFields != null) {
            for (final BaseChronicleField baseChronicleField : activityV2.chronicleFields) {
                if (baseChronicleField != null) {
                    baseChronicleField.cancelPendingDebounce();
                }
            }

            activityV2.chronicleFields.clear();
        }

        boolean inCreateMode = activityV2.isInCreateMode();

        // Apply the template's security level to a new entry without saved state.
        if (activityV2.savedState == null && inCreateMode) {
            if (template.SecurityLevel != null) {
                ChronicleSecurityLevel visibilitySpinner = ChronicleSecurityLevel.getValue(template.SecurityLevel);

                if (visibilitySpinner != null) {
                    int spinnerIndex = getIndex(this.visibilitySpinner, visibilitySpinner.toString());

                    this.visibilitySpinner.setSelection(spinnerIndex);
                }
            } else {
                ChronicleSecurityLevel[] array = ChronicleSecurityLevel.values();

                // This adapter is built only for its count, which equals the number of
                // ChronicleSecurityLevel values, so the last level is selected.
                SpinnerAdapter visSpinnerAdapter = new ArrayAdapter<>(activityV2, android.R.layout.simple_spinner_dropdown_item, array);

                visibilitySpinner.setSelection(visSpinnerAdapter.getCount() - 1);
            }
        }

        // An existing entry shows its own points and security level. A new entry shows the
        // template's points.
        if (!inCreateMode) {
            pointPicker.setValue(activityV2.chronicleEntry.getPoints());
            ChronicleSecurityLevel level = activityV2.chronicleEntry.getSecurityLevel();

            if (level != null) {
                int spinnerIndex = getIndex(this.visibilitySpinner, level.toString());

                this.visibilitySpinner.setSelection(spinnerIndex);
            }
        } else
            pointPicker.setValue(template.Points);

        // Apply the template's visibility type to a new entry without saved state.
        if (activityV2.savedState == null && inCreateMode) {
            ChronicleVisibilityType level = ChronicleVisibilityType.getValue(template.getVisibilityType());

            if (level != null) {
                int spinnerIndex = getIndex(this.parentStudentVisibilitySpinner, level.toString());

                this.parentStudentVisibilitySpinner.setSelection(spinnerIndex);
            }
        }

        if (!inCreateMode) {
            pointPicker.setValue(activityV2.chronicleEntry.getPoints());
            ChronicleVisibilityType level = activityV2.chronicleEntry.getVisibilityType();

            if (level != null) {
                int spinnerIndex = getIndex(this.parentStudentVisibilitySpinner, level.toString());

                this.parentStudentVisibilitySpinner.setSelection(spinnerIndex);
            }
        } else
            pointPicker.setValue(template.Points);

        // A new entry starts from the template's rating and an existing entry from its stored
        // rating. A null value leaves the rating spinner unchanged.
        final ChronicleRating[] selectedRating = {template.getRating()};

        if (!activityV2.isInCreateMode()) {
            selectedRating[0] = ChronicleRating.getValue(activityV2.chronicleEntry.getRating());
        }

        for (int i = 0; i < ratingValues.size(); i++) {
            RatingSpinner ratingSpinnerValue = ratingValues.get(i);

            if (selectedRating[0] != null && ratingSpinnerValue.RatingValue == selectedRating[0]) {
                ratingSpinner.setSelection(i, true);
            }
        }

        removeErrorFromField(ratingLayout);
        scrollView.smoothScrollTo(0, 0);
        fieldsLayout.removeAllViews();

        RemoveNonViewModeFieldsIfRequired();

        // Template fields are used unless this is an existing entry without saved state, which is
        // drawn from its stored fields. Sorting a list from Arrays.asList reorders the template's
        // own ChronicleFields array.
        List<ChronicleField> sortedChronicleFields = Arrays.asList(template.ChronicleFields);

        if (!activityV2.isInCreateMode() && activityV2.savedState == null) {
            sortedChronicleFields = activityV2.chronicleEntry.getChronicleFields();
        }

        if (sortedChronicleFields != null && sortedChronicleFields.size() != 0) {
            attachmentSeparator.setVisibility(View.VISIBLE);

            Collections.sort(sortedChronicleFields, SortingHelper.sortChronicleFields());
            for (int i = 0; i < sortedChronicleFields.size(); i++) {
                ChronicleField field = sortedChronicleFields.get(i);

                // Without edit rights, only required fields are drawn. The skipped positions still
                // count in i, which is the index sent to the staff picker.
                if (!activityV2.canEditEntry() && !field.Required) {
                    continue;
                }

                // True for every position except the last one in the sorted list, whether or not
                // earlier fields were skipped.
                boolean isLastField = !(i == sortedChronicleFields.size() - 1);
                boolean isStaffFieldType = field.getType().equals(ChronicleFieldType.TeachingStaffField);
                // Whether a field is read-only comes from EntryPermission.canEditField for the
                // current template's permissions, not from canEditEntry alone.
                boolean isViewOnly = !EntryPermission.canEditField(activityV2, isRoleGroupEnabled());

                BaseChronicleField baseChronicleField = field.render(getContext(), getFragmentManager(), field, fieldsLayout,
                        isLastField, isViewOnly, activityV2.chronicleEntry);

                if (baseChronicleField != null) {
                    if (isStaffFieldType) {
                        final int fieldIndex = i;
                        baseChronicleField.setOnClickListener(view -> {
                            final Intent intent = new Intent(getContext(), ChronicleStaffSelectionActivity.class);
                            intent.putExtra("fieldIndex", fieldIndex);
                            teachingStaffFieldActivityResultLauncher.launch(intent);
                        });
                    } else {
                        if (field.Value != null && !field.Value.isEmpty()) {
                            baseChronicleField.setInitialValue(field.Value);
                            baseChronicleField.setValue(field.Value);
                        }
                    }

                    baseChronicleField.setOnValueChangedListener(this::evaluateFieldConditions);

                    activityV2.chronicleFields.add(baseChronicleField);
                }
            }
        }

        // Restore chronicle fields from the saved state.
        if (activityV2.savedState != null) {
            restoreBaseChronicleFieldState();
        }

        evaluateFieldConditions();

        // Points, rating and visibility permissions are applied again here, because a template
        // change can bring new entry permissions. setRoleGroupVisibility and bindSharingSettings
        // also run again, replacing their click and selection listeners.
        boolean disablePoints = EntryPermission.disablePoints(activityV2, isRoleGroupEnabled());

        FieldHelper.disableField(pointPicker, disablePoints);
        ChronicleHelper.togglePointsPicker(pointPicker, !disablePoints);

        boolean disableRating = EntryPermission.disableRating(activityV2, isRoleGroupEnabled());

        ratingSpinner.setEnabled(!disableRating);

        boolean disableVisibility = EntryPermission.disableVisibility(activityV2, isRoleGroupEnabled());
        parentStudentVisibilitySpinner.setEnabled(!disableVisibility);
        setRoleGroupVisibility();
        bindSharingSettings();


        // Only a new entry whose current template has approval lines takes those lines here. For
        // example, two template lines set the label to "2" and become the entry's approval lines.
        // An empty list shows "None".
        if (activityV2.chronicleEntry.getChronicleEntryId() != null) {
            return;
        }

        if (activityV2.getCurrentTemplate() == null) {
            return;
        }

        if (activityV2.getCurrentTemplate().getApprovalLines() == null) {
            return;
        }

        int notificationChainCount = activityV2.getCurrentTemplate().getApprovalLines().size();
        String notificationCountText = notificationChainCount > 0 ? String.valueOf(notificationChainCount) : "None";

        notificationChainText.setText(notificationCountText);
        activityV2.chronicleEntry.setApprovalLines(activityV2.getCurrentTemplate().getApprovalLines());
    }

    /**
     * Draws the same 4-pixel white border that the rating error check's clear action draws.
     */
    private void removeErrorFromField(View view) {
        final GradientDrawable gd = new GradientDrawable();

        gd.setStroke(4, getResources().getColor(R.color.text_white));
        view.setBackground(gd);
    }

    private void bindSharingSettings() {
        final boolean isRoleGroupFeatureEnabled = FeatureFlags.getAsBoolean("enable_chronicle_role_group_mode");
        final boolean isCenet = loggedInUser.getSchool().isCenet();
        // The sharing row is hidden when the flag is off, or when the school neither isCenet nor
        // is in a hierarchy. For example, with the flag on, a school that is not Cenet but is in a
        // hierarchy shows the row.
        final boolean hideSharingSettingsByDefault = (!isCenet && !loggedInUser.getSchool().isInHierarchy()) || !isRoleGroupFeatureEnabled;
        final boolean disableSharingSettingsForCurrentRole = EntryPermission.disableSharing(activityV2, isRoleGroupEnabled());

        sharingSettingsLayout.setVisibility(hideSharingSettingsByDefault ? View.GONE : View.VISIBLE);
        sharingSettingsSeparator.setVisibility(hideSharingSettingsByDefault ? View.GONE : View.VISIBLE);
        FieldHelper.disableField(sharingSettingsSpinner, disableSharingSettingsForCurrentRole);
        // The adapter lists every ChronicleSharingType. Each selection writes that type's
        // getValue() into the entry.
        final ChronicleSharingAdapter chronicleSharingAdapter = new ChronicleSharingAdapter(requireContext(), ChronicleSharingType.values());
        sharingSettingsSpinner.setAdapter(chronicleSharingAdapter);
        sharingSettingsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                final ChronicleSharingType chronicleSharingType =  (ChronicleSharingType) adapterView.getItemAtPosition(i);
                activityV2.chronicleEntry.setSharing(chronicleSharingType.getValue());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Spinner positions start at 0 while the stored sharing value is offset by one here, so a
        // sharing value of 1 selects position 0 and a value of 3 selects position 2. The listener
        // above is already attached, so the selection it reports is written back through
        // setSharing. A new entry has no sharing (0) until its template gives one.
        if (activityV2.chronicleEntry.getSharing() > 0) {
            sharingSettingsSpinner.setSelection(activityV2.chronicleEntry.getSharing() - 1);
        }
    }
}
