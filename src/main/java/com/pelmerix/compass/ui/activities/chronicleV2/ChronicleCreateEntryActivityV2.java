/*
 * Drives the screen that creates, appends to, updates or shows a chronicle entry. onCreate reads
 * the user and intent extras, then either fetches an existing entry (with permissions for staff)
 * or starts a blank one. bindView sets the toolbar and starts template loading, and each template
 * path then starts attendee, faculty and template binding requests side by side; the attendee
 * response builds the paged form. Saving validates fields, uploads attachments one at a time,
 * copies field values into the entry, optionally checks attendance-note dates and clashes, then
 * creates or updates the entry and requests attendance notes.
 */
package com.pelmerix.compass.ui.activities.chronicleV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ApprovalLine;
import com.pelmerix.compass.model.chronicle.ChronicleAssocAcHelper;
import com.pelmerix.compass.model.chronicle.ChronicleAttachment;
import com.pelmerix.compass.model.chronicle.ChronicleAttendee;
import com.pelmerix.compass.model.chronicle.ChronicleEntry;
import com.pelmerix.compass.model.chronicle.ChronicleEntryInstance;
import com.pelmerix.compass.model.chronicle.ChronicleErrorCheckItem;
import com.pelmerix.compass.model.chronicle.ChronicleField;
import com.pelmerix.compass.model.chronicle.ChronicleSetting;
import com.pelmerix.compass.model.chronicle.ChronicleTemplate;
import com.pelmerix.compass.model.chronicle.CreatedChronicleEntry;
import com.pelmerix.compass.model.chronicle.Faculty;
import com.pelmerix.compass.model.chronicle.FacultyManager;
import com.pelmerix.compass.model.chronicle.KeyValuePair;
import com.pelmerix.compass.model.chronicle.enums.ChronicleAttachmentType;
import com.pelmerix.compass.model.chronicle.enums.ChronicleRating;
import com.pelmerix.compass.model.chronicle.enums.ChronicleSecurityLevel;
import com.pelmerix.compass.model.chronicle.fields.BaseChronicleField;
import com.pelmerix.compass.model.files.GoogleDriveFile;
import com.pelmerix.compass.model.misc.GenericCompassFileUpload;
import com.pelmerix.compass.model.search.AutoSuggestResult;
import com.pelmerix.compass.model.util.BoolOutcome;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.GenericMobileResponsePaged;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity;
import com.pelmerix.compass.ui.adapter.chronicleV2.ChronicleCreateEntryPagerAdapter;
import com.pelmerix.compass.ui.customDialogs.GenericFileUploadDialog;
import com.pelmerix.compass.ui.customviews.SlidingTabLayout;
import com.pelmerix.compass.ui.fragments.chronicleV2.ChronicleDetailFragment;
import com.pelmerix.compass.util.customCallbacks.GenericAlertListener;
import com.pelmerix.compass.util.customCallbacks.MethodCallback;
import com.pelmerix.compass.util.helpers.BrandingColors;
import com.pelmerix.compass.util.helpers.ChronicleHelper;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.InputHelper;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.helpers.UserHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.ChronicleApi;
import com.pelmerix.compass.util.securityProviders.ChronicleSecurityProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * toolbar, showLoading, hideLoading, showAlert, showSnackbar and setupCustomBrandingColor are used
 * here without being declared in this class, so they come from MainNoSearchActivity or its
 * ancestors. The entry, current template, faculty and lists are shared mutable state exposed as
 * public fields.
 */
public class ChronicleCreateEntryActivityV2 extends MainNoSearchActivity {

    /**
     * The single entry object that every save step reads and writes. It is replaced wholesale when
     * an existing entry is fetched; otherwise a new empty entry is created before binding.
     */
    public ChronicleEntry chronicleEntry = null;

    /**
     * Attachments queued for the save. Items that already have a file id are on the server and are
     * sent as they are; the others are uploaded first. Images shared into the screen are added
     * here in onCreate.
     */
    public ArrayList<GenericCompassFileUpload> filesToUpload;

    //region Faculty Management
    ArrayList<Integer> facultyIds = new ArrayList<>();
    /**
     * Filled by getFaculties for staff whose template needs faculty approval: copies sorted by
     * name, with a placeholder of id 0 inserted at index 0.
     */
    public ArrayList<Faculty> allFaculties;
    /**
     * Faculty currently chosen; its active chronicle managers become approval lines when it is
     * switched in.
     */
    public Faculty faculty = null;
    //endregion

    public ArrayList<String> entryPermissions;

    /**
     * Template that drives fields, sessions, pinning and attendance-note behaviour. It is null
     * until a template is bound, and the save steps expect it to be set by then.
     */
    private ChronicleTemplate currentTemplate = null;

    /**
     * Names of chronicleTemplates, rebuilt in the same order on every bindTemplates call.
     */
    public ArrayList<String> chronicleTemplateNames;
    /**
     * In create mode, templates accumulate across pages and are kept sorted by category name. In
     * edit mode this list holds only the entry's own template.
     */
    public ArrayList<ChronicleTemplate> chronicleTemplates = new ArrayList<>();

    /**
     * Page number sent with the paged template request. hasNext records whether the server
     * reported more pages.
     */
    public int currentPage = 1;
    public boolean hasNext;

    /**
     * Attendees offered as suggestions; each fetched attendee is appended as one result.
     */
    public ArrayList<AutoSuggestResult> allStudents = new ArrayList<>();

    ViewPager chronicleCreateEntryPager;
    SlidingTabLayout slidingTabLayout;
    /**
     * Settings shown on the form. When the list is empty, a single one-entry-per-attendee setting,
     * off by default, is added. In create mode every setting's value is overwritten with the
     * template's separate-entry flag.
     */
    public ArrayList<ChronicleSetting> chronicleSettings;
    /**
     * Last setting found whose key matches the one-entry-per-attendee string. It is kept between
     * saves and read by ChronicleSettingsSetup.
     */
    ChronicleSetting separateEntrySetting = null;
    /**
     * Form fields to validate and copy into the entry. Null slots are skipped by both of those
     * steps.
     */
    public ArrayList<BaseChronicleField> chronicleFields;
    /**
     * Session instances of the template's associated activity. The list is reset to empty on a
     * template change and replaced when sessions load.
     */
    public ArrayList<ChronicleEntryInstance> instanceLines;

    public Bundle savedState;
    private User loggedInUser;
    private Integer chronicleParentEntryId;
    private ImageView saveIcon;
    /**
     * Fixed in bindView from whether the entry has an id. Assigning an id after a create does not
     * change it, so the follow-up messages still use the create wording.
     */
    Boolean inCreateMode = Boolean.FALSE;

    /**
     * Both are set by ChronicleSettingsSetup before any create request. createSeparateEntries is
     * unboxed when the create callback runs, so it must not be null by then.
     */
    Boolean createSeparateAttendanceNotes;
    Boolean createSeparateEntries;

    /**
     * Extra checks run during validation. Each item pairs an error key with a callback that flags
     * the error and another that resets the display.
     */
    public ArrayList<ChronicleErrorCheckItem> errorCheckItems = new ArrayList<>();

    /**
     * Google Drive links, sent as link attachments on save.
     */
    public ArrayList<GoogleDriveFile> googleDriveFilesToUpload;

    /**
     * Shared API client, created in onCreate and recreated lazily if missing.
     */
    private ChronicleApi chronicleApi;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_chronicle_create_entry_v2;
    }

    /**
     * Snapshot of the entry taken once, when the form first loads or on the first template change,
     * whichever happens first. Later calls leave it alone.
     */
    private ChronicleEntry initialEntry;

    /**
     * Switches faculty in a fixed order. First the new faculty becomes current and its active
     * managers flagged for chronicles are appended as approval lines. Then the entry's faculty ids
     * are reset to only the new id. Last, lines for the old faculty's managers are removed.
     * newFaculty must be non-null since its id is read; a null oldFaculty simply skips the
     * removal.
     */
    public void methodsToRunOnFacultyChange(Faculty newFaculty, Faculty oldFaculty) {

        setCurrentFaculty(newFaculty);

        addFacultyManagersFromApprovalChain();

        if (facultyIds.size() > 0) {
            facultyIds.clear();
        }

        facultyIds.add(newFaculty.getFacultyId());
        chronicleEntry.setFacultyIds(facultyIds);

        removeFacultyManagersFromApprovalChain(oldFaculty);

    }

    /**
     * Reapplies the current template to the entry, and in create mode also copies the template's
     * user-only access and sharing values. Attendee sessions and instanceLines are cleared before
     * getSessions refetches them, so sessions from the previous template's activity are not kept.
     * A current template is required.
     */
    public void methodsToRunOnTemplateChange() {
        chronicleEntry.setTemplateInfo(getCurrentTemplate());

        if(isInCreateMode()) {
            chronicleEntry.setViewAndEditUserAccessOnly(getCurrentTemplate().isViewAndEditUserAccessOnly());
            chronicleEntry.setSharing(getCurrentTemplate().getSharing());
        }

        removeSessionsFromAttendees();
        instanceLines = new ArrayList<>();

        getSessions();

        if(initialEntry == null){
            initialEntry = ChronicleEntry.cloneEntry(chronicleEntry);
        }
    }

    /**
     * Appends one approval line for each manager of the current faculty that is active and
     * included in chronicles. Each line requires approval, has ordinal 1 and targets the manager's
     * id. Nothing changes when the faculty has no manager list, but faculty itself must be set.
     * Calling this twice for the same faculty appends the lines twice.
     */
    private void addFacultyManagersFromApprovalChain() {
        if (faculty.getFacultyManagers() == null) {
            return;
        }

        for (FacultyManager m :
                faculty.getFacultyManagers()) {
            if (m.isIncludeInChronicle() && m.getIsActive()) {
                ApprovalLine approvalLine = new ApprovalLine();
                approvalLine.setApprovalRequired(true);
                approvalLine.setChronicleEntryId(chronicleEntry.getChronicleEntryId());
                approvalLine.setOrdinal(1);
                approvalLine.setUserIdTarget(m.getManagerId());
                approvalLine.setApprovingUserReportName(m.getName());

                chronicleEntry.getApprovalLines().add(approvalLine);
            }
        }
    }

    /**
     * Prepares the toolbar and form for chronicleEntry, then starts loading. Editable entries get
     * a title and a visible save icon; read-only ones get "View Entry" and no save action. It
     * needs toolbar, slidingTabLayout and chronicleSettings to exist, which onCreate arranges
     * before calling it.
     */
    private void bindView() {

        saveIcon = (ImageView) toolbar.findViewById(R.id.toolbar_save_icon);

        if (chronicleEntry == null)
            chronicleEntry = new ChronicleEntry();

        inCreateMode = chronicleEntry.getChronicleEntryId() == null;

        if (canEditEntry()) {

            // The stem from GetCorrectActionAgainstEntryText plus "e" gives "Create" for a new
            // entry or "Update" for an existing one. With the " Entry" suffix added below, the
            // title becomes, for example, "Create Entry".
            String entryCreateUpdateHeaderString = String.format("%se",GetCorrectActionAgainstEntryText());

            Bundle bundle = getIntent().getExtras();

            if(bundle != null) {
                // A chronicleParentEntryId extra changes the title to "Append Entry" and names the
                // parent the saved entry is appended to.
                boolean isAppendMode = bundle.containsKey("chronicleParentEntryId");

                if (isAppendMode) {
                    // Append mode overrides the create or update wording, giving "Append Entry".
                    entryCreateUpdateHeaderString = "Append";
                    chronicleParentEntryId = bundle.getInt("chronicleParentEntryId");
                }
            }

            entryCreateUpdateHeaderString += " Entry";
            setToolbarTitle(entryCreateUpdateHeaderString);

            saveIcon.setVisibility(View.VISIBLE);

            saveIcon.setOnClickListener(v -> showConfirmSaveChronicleDialog());

        } else {
            setToolbarTitle("View Entry");
            saveIcon.setVisibility(View.GONE);
            saveIcon.setOnClickListener(null);
        }

        // Branding colours are computed twice with different fallbacks. The first pair (white
        // header, navbar title colour) tints the save icon; the second (primary colour, white)
        // colours the tab strip and its indicator.
        BrandingColors brandingColors = setupCustomBrandingColor(getResources().getColor(R.color.white), getResources().getColor(R.color.compass_navbar_title));


        saveIcon.setColorFilter(brandingColors.headerTitleColor, PorterDuff.Mode.SRC_IN);

        brandingColors = setupCustomBrandingColor(getResources().getColor(R.color.compass_primary), getResources().getColor(R.color.white));

        slidingTabLayout.setBackgroundColor(brandingColors.headerColor);
        slidingTabLayout.setSelectedIndicatorColors(brandingColors.headerTitleColor);

        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        Intent intent = getIntent();

        if (intent != null && intent.getExtras() != null) {

            // An attendee passed in by the caller is preselected on the entry.
            ChronicleAttendee attendee = intent.getExtras().getParcelable("passedChronicleAttendee");

            if (attendee != null) {
                chronicleEntry.addChronicleAttendee(attendee);
            }

        }

        if (chronicleSettings.isEmpty()) {
            chronicleSettings.add(new ChronicleSetting(getString(R.string.one_entry_per_attendee), "Create separate entries for each student", false));
        }

        // Editable entries load templates from the server. Read-only ones build the template from
        // the entry itself, skip the template request, and start attendee, faculty and template
        // binding at once.
        if (canEditEntry()) {

            LoadTemplates();

        } else {
            hideLoading();
            currentTemplate = ChronicleTemplate.fromEntry(chronicleEntry);
            retrieveAttendees();
            getFaculties();
            bindTemplates();
        }

    }


    public boolean isInCreateMode() {
        return inCreateMode;
    }

    /**
     * Loads an existing entry, then rebinds the view. Staff first fetch their permission names for
     * the entry and only then the entry itself; other roles fetch the entry directly. Both chains
     * end in the shared callback, which replaces chronicleEntry and calls bindView. Any failure
     * hides the loading state and shows a message without binding.
     */
    void handlePermissions(int entryId) {

        Callback<GenericMobileResponse<ChronicleEntry>> entryCallback = new Callback<GenericMobileResponse<ChronicleEntry>>() {

            @Override
            public void success(GenericMobileResponse<ChronicleEntry> entryResponse, Response response) {

                chronicleEntry = entryResponse.getData();

                bindView();
            }

            @Override
            public void failure(RetrofitError error) {

                hideLoading();

                showSnackbar(slidingTabLayout, "Something went wrong. Please try again");
            }
        };

        if (loggedInUser.getBaseRole() == User.BASEROLE_STAFF) {

            chronicleApi.getUserPermissionsForEntry(loggedInUser, entryId, new Callback<ArrayList<String>>() {

                @Override
                public void success(ArrayList<String> permissionsResponse, Response response) {

                    entryPermissions = permissionsResponse;

                    chronicleApi.getChronicleEntryById(entryId, loggedInUser.getSessionCookie(), entryCallback);
                }

                @Override
                public void failure(RetrofitError error) {
                    hideLoading();

                    showSnackbar(slidingTabLayout, "Something went wrong. Please try again");
                }
            });

        } else {
            chronicleApi.getChronicleEntryById(entryId, loggedInUser.getSessionCookie(), entryCallback);
        }

    }

    /**
     * Uses the user passed in the intent extra, falling back to the stored user. It runs first in
     * onCreate because later requests read this user.
     */
    private void getExtras() {

        // The share flow passes the account the person picked; other callers use the current one.
        loggedInUser = getIntent().getParcelableExtra("loggedInUser");
        if (loggedInUser == null) {
            loggedInUser = new PreferencesManager(this).getUserFromPrefs();
        }

    }


    /**
     * Chooses how the form starts. A chronicleEntryId extra triggers an asynchronous fetch.
     * Otherwise a blank entry, unless one already exists, is bound immediately; the no-bundle
     * branch behaves the same way.
     */
    private void getPassedInformation() {

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.containsKey("chronicleEntryId")) {
                handlePermissions(bundle.getInt("chronicleEntryId"));
            } else {
                if (chronicleEntry == null)
                    chronicleEntry = new ChronicleEntry();

                bindView();

            }
        } else {
            if (chronicleEntry == null)
                chronicleEntry = new ChronicleEntry();

            bindView();
        }

    }

    /**
     * Prepares sessions for the current template and returns at once when none is set. In create
     * mode every setting takes the template's separate-entry-per-student value. If the template
     * names an associated activity, its session instances are fetched. For a new entry with
     * auto-add on, each current attendee is then enrolled into the next session after the
     * template's delay in hours. Without an activity the loading state is simply hidden.
     */
    private void getSessions() {
        if (currentTemplate == null) {
            return;
        }

        if(inCreateMode) {
            if (chronicleSettings.isEmpty()) {
                chronicleSettings.add(new ChronicleSetting(getString(R.string.one_entry_per_attendee), "Create separate entries for each student", false));
            }

            for (ChronicleSetting setting : chronicleSettings) {
                setting.setValue(currentTemplate.getCreateSeparateEntryPerStudent());
            }
        }

        if (currentTemplate.AssociatedActivityId != null) {

            // A local client is made for this request; it shadows the field of the same name.
            ChronicleApi chronicleApi = new ChronicleApi(getContext());

            chronicleApi.getEntryInstancesByActivityId(currentTemplate.AssociatedActivityId, loggedInUser.getSessionCookie(), new Callback<GenericMobileResponse<ChronicleEntryInstance[]>>() {
                @Override
                public void success(GenericMobileResponse<ChronicleEntryInstance[]> genericMobileResponse, Response response) {

                    // An unsuccessful or empty response leaves instanceLines as it was.
                    if (genericMobileResponse.isSuccess()) {

                        ChronicleEntryInstance[] data = genericMobileResponse.getData();

                        if (data != null) {
                            instanceLines = new ArrayList<>(Arrays.asList(data));

                            if(instanceLines != null) {
                                if (chronicleEntry != null) {
                                    if (inCreateMode) {

                                        if (getCurrentTemplate().AutoAddNextSession) {
                                            //For each add to the next session
                                            for (ChronicleAttendee attendee : chronicleEntry.getChronicleAttendees()) {
                                                ChronicleAssocAcHelper.autoEnrolNextSession(attendee, getCurrentTemplate().SessionAddDelayHours, instanceLines);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    hideLoading();

                    // The retry reruns this whole method, template check included.
                    showErrorLoadingDataDialog(() -> getSessions());
                }
            });
        } else {
            hideLoading();
        }
    }

    /**
     * Fetches templates, then starts attendees, faculties and template binding without waiting
     * between them. Create mode asks for page currentPage and appends its templates. Edit mode
     * asks for the entry's template by name.
     */
    private void LoadTemplates() {
        ChronicleApi chronicleApi = new ChronicleApi(getContext());

        if (inCreateMode) {
            chronicleApi.getChronicleTemplatesPaged(loggedInUser, currentPage, new Callback<GenericMobileResponsePaged<ChronicleTemplate[]>>() {

                @Override
                public void success(GenericMobileResponsePaged<ChronicleTemplate[]> response, Response response2) {
                    // An unsuccessful response stops here, so attendees, faculties and the pager
                    // are not loaded on this path.
                    if (!response.isSuccess()) {
                        return;
                    }

                    hasNext = response.hasNext;
                    chronicleTemplates.addAll(Arrays.asList(response.getData()));

                    // compareTo on CategoryName orders case-sensitively, so uppercase initials
                    // sort before lowercase ones, and a null category name would throw.
                    Collections.sort(chronicleTemplates, (ct1, ct2) -> ct1.CategoryName.compareTo(ct2.CategoryName));

                    retrieveAttendees();
                    getFaculties();
                    bindTemplates();
                }

                @Override
                public void failure(RetrofitError error) {
                    hideLoading();

                    showErrorLoadingDataDialog(() -> LoadTemplates());
                }
            });
        } else {
            String templateName = chronicleEntry.getTemplateName();

            chronicleApi.getChronicleTemplateByName(loggedInUser, templateName, new Callback<GenericMobileResponse<ChronicleTemplate>>() {

                @Override
                public void success(GenericMobileResponse<ChronicleTemplate> response, Response response2) {
                    if (response.isSuccess()) {
                        chronicleTemplates.clear();
                        chronicleTemplates.add(response.getData());

                        retrieveAttendees();
                        getFaculties();
                        bindTemplates();
                    } else {
                        // When the named template is not returned, a template rebuilt from the
                        // entry becomes current so the form can still bind.
                        hideLoading();

                        setCurrentTemplate(ChronicleTemplate.fromEntry(chronicleEntry));

                        retrieveAttendees();
                        getFaculties();
                        bindTemplates();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideLoading();

                    showErrorLoadingDataDialog(() -> LoadTemplates());
                }
            });
        }

    }

    /**
     * Offers a retry that reruns the given loader. Declining pops the fragment back stack.
     */
    private void showErrorLoadingDataDialog(MethodCallback retryCallback) {
        showRetryAlertMessage("An error occurred while retrieving needed data. Would you like to retry?", (dialog, which) -> retryCallback.runMethod(), (dialog, which) -> {
            getSupportFragmentManager().popBackStack();
        });
    }

    /**
     * Rebuilds chronicleTemplateNames and picks the current template. Editable entries take the
     * template whose name equals the entry's template name; read-only ones take the template
     * marked DefaultTemplate. If several match, the last one wins; if none do, the current
     * template is unchanged. Each match also tries to preselect its default faculty, and the
     * method ends by loading sessions for whatever template is current.
     */
    private void bindTemplates() {
        chronicleTemplateNames = new ArrayList<>();

        boolean canEdit = canEditEntry();

        String templateName = "";

        if(canEdit){
            templateName = chronicleEntry.getTemplateName();
        }

        for (ChronicleTemplate template : chronicleTemplates) {
            chronicleTemplateNames.add(template.Name);

            if(canEdit){
                if (!StringHelper.IsNullOrWhitespace(templateName) && template.Name.equals(templateName)) {
                    setCurrentTemplate(template);
                    // allFaculties may still be empty here, because getFaculties was started just
                    // before this call in the same callback. In that case no faculty is
                    // preselected.
                    bindDefaultFaculty(getCurrentTemplate());
                }
            } else {
                if(template.DefaultTemplate){
                    setCurrentTemplate(template);
                    bindDefaultFaculty(getCurrentTemplate());
                }
            }

        }

        getSessions();
    }

    /**
     * Loads faculties only when needed. Non-staff users skip the request, as do templates that do
     * not require faculty approval; with no template yet, faculties are still loaded. On success
     * the faculties are copied, sorted by name and headed by a placeholder with id 0. Then any
     * Details page whose view already exists rebinds its faculty field.
     */
    private void getFaculties() {
        if (chronicleApi == null) {
            setUpChronicleApi();
        }

        if (getLoggedInUser().getBaseRole() != User.BASEROLE_STAFF) {
            //No need to get faculties
            return;
        }

        if (getCurrentTemplate() != null && !getCurrentTemplate().isRequiresFacultyApproval()) {
            return;
        }

        chronicleApi.getChronicleFaculties(getLoggedInUser(), new Callback<GenericMobileResponse<Faculty[]>>() {
            @Override
            public void success(GenericMobileResponse<Faculty[]> response, Response response2) {
                if (response.isSuccess()) {

                    // Each successful call appends to allFaculties without clearing it first.
                    for (Faculty faculty : response.getData()) {
                        allFaculties.add(new Faculty(faculty.getFacultyId(), faculty.getName(), faculty.getImportIdentifier(), faculty.getFacultyManagers()));
                    }

                    if (allFaculties.size() > 0) {
                        Collections.sort(allFaculties, (f1, f2) -> f1.getName().compareTo(f2.getName()));
                    }

                    // The placeholder is inserted after sorting so that it stays first.
                    allFaculties.add(0, new Faculty(0, "This chronicle entry is not associated with a faculty"));

                    // Attendees may have answered first and built the Details page without them.
                    for (androidx.fragment.app.Fragment page : getSupportFragmentManager().getFragments()) {
                        if (page instanceof ChronicleDetailFragment && page.getView() != null) {
                            ((ChronicleDetailFragment) page).BindKLAFacultyField();
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideLoading();

                showErrorLoadingDataDialog(() -> getFaculties());
            }
        });
    }

    /**
     * Sets the current faculty to the one in allFaculties whose id equals the template's faculty
     * id. This happens only when the template requires faculty approval and names a faculty; when
     * nothing matches, the faculty is unchanged. equals compares the Integer ids by value.
     */
    public void bindDefaultFaculty(ChronicleTemplate template) {
        if (template.RequiresFacultyApproval && template.getFacultyId() != null) {
            for (Faculty f : allFaculties) {
                if (f.getFacultyId().equals(template.getFacultyId())) {
                    setCurrentFaculty(f);
                }
            }
        }
    }

    /**
     * Fetches selectable attendees into allStudents. Only on success does it build the pager,
     * attach the tabs and show the first page, so the form appears only after this response.
     */
    private void retrieveAttendees() {
        if (chronicleApi == null) {
            setUpChronicleApi();
        }

        chronicleApi.getChronicleAttendees(loggedInUser, new Callback<GenericMobileResponse<ChronicleAttendee[]>>() {
            @Override
            public void success(GenericMobileResponse<ChronicleAttendee[]> response, Response response2) {
                if (response.isSuccess()) {
                    for (ChronicleAttendee attendee : response.getData()) {
                        allStudents.add(new AutoSuggestResult(attendee.getUserIdAttendee(), (byte) 1, attendee.getReportName(), attendee.getUserIdentifier(), attendee.getImageGuid(), null));
                    }

                    setupViewPager();
                    setupSlidingTabLayout();

                    goToChronicleDetailFragment(); //Set to initial creation view
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideLoading();

                showErrorLoadingDataDialog(() -> retrieveAttendees());
            }
        });
    }

    private void setUpChronicleApi() {
        chronicleApi = new ChronicleApi(getContext());
    }

    /**
     * Attaches the paged form adapter, which receives this activity, the user and a
     * permission-request hook. If the user or the pager is missing, it only logs to Crashlytics
     * and returns, leaving the form unbuilt. A failure while creating or attaching the adapter is
     * logged with the user id, role and school name as custom keys instead of crashing.
     */
    private void setupViewPager() {

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        if (loggedInUser == null) {
            crashlytics.log("logged_in_user_null_setup_view_pager");
            return;
        }

        if(chronicleCreateEntryPager == null){
            crashlytics.log("chronicle_create_entry_pager_null");
            crashlytics.setUserId(String.format("%d", loggedInUser.getUserId()));
            crashlytics.setCustomKey("userId", loggedInUser.getUserId());
            crashlytics.setCustomKey("baseRole", UserHelper.getBaseRoleText(loggedInUser.getBaseRole()));
            if (loggedInUser.getSchool() != null) {
                crashlytics.setCustomKey("schoolId", loggedInUser.getSchool().getName());
            }
            return;
        }

        try {
            FragmentManager fm = getSupportFragmentManager();

            ChronicleCreateEntryPagerAdapter adapter = new ChronicleCreateEntryPagerAdapter(fm, this, loggedInUser, this::askCompactPermissions);

            chronicleCreateEntryPager.setAdapter(adapter);

            // With a limit of 2, pages up to two positions from the current one stay created, so
            // their fields keep their state as the user swipes.
            int offscreenPageLimit = 2;

            chronicleCreateEntryPager.setOffscreenPageLimit(offscreenPageLimit);

        }catch(Exception ex){
            crashlytics.log("setup_view_pager_exception");
            crashlytics.setUserId(String.format("%d", loggedInUser.getUserId()));
            crashlytics.setCustomKey("userId", loggedInUser.getUserId());
            crashlytics.setCustomKey("baseRole", UserHelper.getBaseRoleText(loggedInUser.getBaseRole()));
            if (loggedInUser.getSchool() != null) {
                crashlytics.setCustomKey("schoolId", loggedInUser.getSchool().getName());
            }
        }
    }

    /**
     * Tabs are attached only for staff. Other users get the pager without a linked tab strip.
     */
    private void setupSlidingTabLayout() {
        if (loggedInUser == null || loggedInUser.getBaseRole() != User.BASEROLE_STAFF) {
            return;
        }

        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(chronicleCreateEntryPager);
    }

    /**
     * Recolours tab labels: the tab at the selected position gets the branding title colour and
     * the others get the same colour at half alpha. The sliding tab layout's first child is taken
     * as the strip with one child per tab, so child index i matches page position i. If that child
     * is not a ViewGroup, nothing changes.
     */
    private void updateTabTextColors(int position) {
        BrandingColors colours = setupCustomBrandingColor(getResources().getColor(R.color.compass_primary), getResources().getColor(R.color.white));
        ViewGroup tabLayout = findViewById(R.id.chronicle_create_entry_sliding_tab);

        final View tabItem = tabLayout.getChildAt(0); // Get the first tab item layout

        if (!(tabItem instanceof ViewGroup)) {
            return;  // The first tab item layout must be a ViewGroup
        }

        ViewGroup tabElement = (ViewGroup) tabItem;

        // Find text field name in all tab items
        for (int i = 0; i < tabElement.getChildCount(); i++) {

            TextView text = findTextView(tabElement.getChildAt(i));

            if (text == null) {
                continue;
            }
            text.setTextColor(position == i ? colours.headerTitleColor : makeUnselectedColor(colours.headerTitleColor));
        }
    }

    /**
     * Depth-first search that returns the first TextView in the given view or its descendants, or
     * null when there is none.
     */
    private TextView findTextView(View tabItem) {

        if (tabItem instanceof TextView)
            return (TextView) tabItem;
        else if (tabItem instanceof ViewGroup) { // If first child is not a text view, it may be relative view, making sure it has text child view
            ViewGroup tabItemChild = (ViewGroup) tabItem;
            for (int i = 0; i < tabItemChild.getChildCount(); i++) {
                // Recursively check for TextView child
                TextView textView = findTextView(tabItemChild.getChildAt(i));
                if (textView != null)
                    return textView;
            }
        }

        return null;
    }

    /**
     * Keeps the red, green and blue channels and sets alpha to 128, about half opaque. For
     * example, opaque white 0xFFFFFFFF becomes 0x80FFFFFF.
     */
    public static int makeUnselectedColor(int selectedColor) {
        int red2 = Color.red(selectedColor);
        int blue2 = Color.blue(selectedColor);
        int green2 = Color.green(selectedColor);

        return Color.argb(128, red2, green2, blue2);

    }

    /**
     * Smooth-scrolls to the given page; does nothing before the pager exists.
     */
    private void goToSpecificChronicleFragment(int position) {
        if (chronicleCreateEntryPager == null) {
            return;
        }

        chronicleCreateEntryPager.setCurrentItem(position, true);
    }

    /**
     * Finishes the first load: hides the loading state, colours the tabs for the current page, and
     * takes the initial snapshot if none exists. When no adapter is attached, as after
     * setupViewPager returned early, it exits before hiding the loading state.
     */
    private void goToChronicleDetailFragment() {
        ChronicleCreateEntryPagerAdapter viewPagerAdapter = (ChronicleCreateEntryPagerAdapter) chronicleCreateEntryPager.getAdapter();

        if (viewPagerAdapter == null) {
            return;
        }

        viewPagerAdapter.getItem(0);

        hideLoading();

        updateTabTextColors(chronicleCreateEntryPager.getCurrentItem());

        if(initialEntry == null){
            initialEntry = ChronicleEntry.cloneEntry(chronicleEntry);
        }
    }

    /**
     * Edit rights are decided by ChronicleSecurityProvider for the current entry, so
     * chronicleEntry must be set first.
     */
    public boolean canEditEntry() {
        return ChronicleSecurityProvider.canUserEditOrDelete(getContext(), chronicleEntry);
    }

    public boolean canEditField(ChronicleSecurityLevel securityLevel) {
        return ChronicleSecurityProvider.canEditField(getContext(), securityLevel, chronicleEntry);
    }

    /**
     * Asks the user to confirm saving. If the attendance-note period check fails, it shows a
     * notice instead and re-enables the save icon on OK. Otherwise, for a new entry, the dialog
     * reads "Create entry" with a "Create" button. Confirming runs SaveChronicleEntry; cancelling
     * re-enables the save icon.
     */
    private void showConfirmSaveChronicleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog);

        String correctCreateUpdateAction = String.format("%se", GetCorrectActionAgainstEntryText());

        if (DatePeriodInvalid()) {

            builder.setTitle(String.format("Attendance Note Period"))
                    .setMessage(String.format("Please review Attendance Note Period"))
                    .setPositiveButton("OK", (dialog, which) -> {
                        saveIcon.setEnabled(true);
                    }).show();

            return;
        }

        builder.setTitle(String.format("%s entry", correctCreateUpdateAction))
                .setMessage(String.format("Are you sure you want to %s this entry?", correctCreateUpdateAction.toLowerCase()))
                .setPositiveButton(correctCreateUpdateAction, (dialog, which) -> SaveChronicleEntry())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    saveIcon.setEnabled(true);
                }).show();

    }

    /**
     * Returns true and shows an alert when the entry cannot be saved. It first back-fills template
     * info if the entry lacks a template name or category. Every visible non-null field is
     * validated and highlighted or cleared, so all invalid fields are marked, not just the first.
     * The rating check then fails when the rating equals the SelectRating value or 0. If those
     * checks pass but the entry has no attendee, the alert offers to open the page at index 1.
     * Returns false only when every check passes.
     */
    private boolean EntryContainsInvalidFields(){
        if (StringHelper.IsNullOrWhitespace(chronicleEntry.getTemplateName()) || chronicleEntry.getCategoryId() == null) {
            chronicleEntry.setTemplateInfo(getCurrentTemplate());

            if(isInCreateMode()) {
                chronicleEntry.setViewAndEditUserAccessOnly(getCurrentTemplate().isViewAndEditUserAccessOnly());
                chronicleEntry.setSharing(getCurrentTemplate().getSharing());
            }
        }

        boolean containsInvalidEntries = false;

        for (BaseChronicleField field : chronicleFields) {

            if(field == null){
                continue;
            }

            if(!field.getChronicleField().isVisible){
                continue;
            }

            if (!field.isValid().IsValid) {
                field.toggleInvalidField(true);
                containsInvalidEntries = true;
            } else {
                field.toggleInvalidField(false);
            }
        }

        for(ChronicleErrorCheckItem item : errorCheckItems){
            String key = item.getErrorKey();

            // Keys other than rating_error_check fall through the switch without effect.
            switch(key){
                case "rating_error_check":

                    boolean ratingErrorCheck = chronicleEntry.getRating() == ChronicleRating.getValue(ChronicleRating.SelectRating) || chronicleEntry.getRating() == 0;

                    if(ratingErrorCheck){

                        MethodCallback method = item.getErrorCallBack();

                        if(method != null){
                            method.runMethod();
                        }

                        containsInvalidEntries = true;
                    }

                    break;
            }

        }

        if (containsInvalidEntries) {
            String title = "Invalid Entry";
            String message = "Some required fields have not been filled out. \nPlease review the highlighted fields";
            showAlert(title,message, "Okay", null, null);
            return true;
        } else if (chronicleEntry.getChronicleAttendees().isEmpty()) {
            String title = "Invalid Entry";
            String message = "Please add a student before continuing";
            showAlert(title, message, "Add Student", "Cancel", new GenericAlertListener() {
                @Override
                public void OnNeutralButton() {

                }

                @Override
                public void OnPositiveClick() {
                    goToSpecificChronicleFragment(1);
                }

                @Override
                public void OnNegativeClicked() {

                }
            });
            return true;
        }

        return containsInvalidEntries;

    }

    /**
     * True only when automatic attendance notes are on, both dates are set and the start is not
     * before the finish; a true result blocks the save.
     */
    private boolean DatePeriodInvalid(){
        return AutomaticSuspensionNotes() && DatesSelected() && FinishDateAfterStart();
    }

    private boolean DatesSelected(){
        return chronicleEntry.getSuspensionStartDate() != null && chronicleEntry.getSuspensionFinishDate() != null;
    }

    /**
     * True when the parsed start date is after or equal to the parsed finish date. For example,
     * identical start and finish strings parse to equal dates and give true. DatesSelected is
     * checked first, so neither string is null here.
     */
    private boolean FinishDateAfterStart(){
        return ChronicleHelper.getDateFromCompassDateString(chronicleEntry.getSuspensionStartDate()).after(ChronicleHelper.getDateFromCompassDateString(chronicleEntry.getSuspensionFinishDate())) || ChronicleHelper.getDateFromCompassDateString(chronicleEntry.getSuspensionStartDate()).equals(ChronicleHelper.getDateFromCompassDateString(chronicleEntry.getSuspensionFinishDate()));
    }

    /**
     * Attendance-note handling applies only when the entry's flag is exactly true and a template
     * is current. A null flag counts as off.
     */
    private boolean AutomaticSuspensionNotes(){
        return chronicleEntry.getEnableSuspensionNotes() != null && chronicleEntry.getEnableSuspensionNotes() && getCurrentTemplate() != null;
    }

    /**
     * Validates, then uploads and saves. Highlights from earlier attempts are reset first, so only
     * current problems show. Attachments that already have a server file id are collected, and
     * uploadAll returns one observable per upload, which concatMap runs one after another off the
     * main thread. Each successful upload adds its file to the same list on the main thread. An
     * upload error ends the stream, so the completion step and the save request are skipped.
     */
    private void SaveChronicleEntry() {

        clearDisplayedErrors();

        if(EntryContainsInvalidFields()){
            return;
        }

        // Disabled here so the entry cannot be submitted twice while uploads and requests run;
        // each result path re-enables it.
        saveIcon.setEnabled(false);

        // Attachments that already have a file id on the server
        ArrayList<GenericCompassFileUpload> entriesToUpdate = new ArrayList<>();

        for (GenericCompassFileUpload uf : filesToUpload) {
            if (!StringHelper.IsNullOrWhitespace(uf.getFileId()))
                entriesToUpdate.add(uf);
        }

        ArrayList tasks = GenericCompassFileUpload.uploadAll(getContext(), filesToUpload);

        // The upload message appears only when there are uploads. With none, fromIterable
        // completes at once and the completion step goes straight to the saving message.
        if (!tasks.isEmpty()) {
            showLoading("Uploading attachments...");
        }

        io.reactivex.Observable.fromIterable(tasks)
                .concatMap(task -> (io.reactivex.Observable) task)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    // This step runs after the last upload result has been delivered, so
                    // bindExtraFieldsToEntry sees every attachment. ChronicleSettingsSetup must
                    // run before the create call because that call reads createSeparateEntries.
                    showLoading(String.format("%sing Chronicle Entry...", GetCorrectActionAgainstEntryText()));
                    bindExtraFieldsToEntry(entriesToUpdate, googleDriveFilesToUpload);

                    ChronicleSettingsSetup();

                    if (isInCreateMode()) {

                        // Pin defaults apply only to new entries. Each attendee takes the
                        // template's pin flag. When days or hours are set, the expiry is now plus
                        // both, with a missing part counted as 0; for example, 3 days and no hours
                        // pins for three days from now.
                        for (ChronicleAttendee attendee : chronicleEntry.getChronicleAttendees()) {
                            if (getCurrentTemplate().getPinnedByDefault() != null) {
                                attendee.setPinToProfile(getCurrentTemplate().getPinnedByDefault());

                                if (getCurrentTemplate().getPinnedByDefaultDays() != null || getCurrentTemplate().getPinnedByDefaultHours() != null) {
                                    int days = 0;
                                    int hours = 0;

                                    if (getCurrentTemplate() != null && getCurrentTemplate().getPinnedByDefaultDays() != null) {
                                        days = getCurrentTemplate().getPinnedByDefaultDays();
                                    }

                                    if (getCurrentTemplate() != null && getCurrentTemplate().getPinnedByDefaultHours() != null) {
                                        hours = getCurrentTemplate().getPinnedByDefaultHours();
                                    }


                                    attendee.setPinExpiry(getUpdatedDateString(days, hours));
                                }

                            }
                        }

                        // With attendance notes on, creation waits for date validation and then a
                        // clash check. Otherwise the entries are created directly, either as one
                        // entry or one per attendee.
                        if (AutomaticSuspensionNotes()) {

                            chronicleApi.validateChronicleNotes(
                                            loggedInUser,
                                            chronicleEntry,
                                            GetValidateChronicleNotesResponseCallback());

                        } else {

                            chronicleApi.createChronicleEntries(
                                            loggedInUser,
                                            chronicleEntry,
                                            createSeparateEntries,
                                            GetGenericChronicleMobileResponseCallback(createSeparateEntries));


                        }

                    } else {

                        // Existing entries are updated straight away, without attendance-note
                        // validation.
                        chronicleApi
                                .updateChronicleEntry(loggedInUser,
                                        chronicleEntry,
                                        GetUpdateChronicleEntryResponseCallback());

                    }
                })
                .subscribe(result -> {

                    // Each emitted result is read as a BoolOutcome whose data is the uploaded
                    // file.
                    BoolOutcome boolOutcome = (BoolOutcome) result;

                    if (boolOutcome.isSuccess())
                        entriesToUpdate.add((GenericCompassFileUpload) boolOutcome.getData());

                    // After each upload result, the files in the upload folder are deleted. A
                    // missing folder or any error during deletion is ignored.
                    try {
                        File file = getContext().getFileStreamPath(GenericFileUploadDialog.UPLOAD_FOLDER);
                        File[] filesDir = file.listFiles();

                        if(filesDir == null){
                            return;
                        }

                        for (File fileToCheck : filesDir) {
                            fileToCheck.delete();
                        }
                    } catch (Exception e) {}
                });
    }

    /**
     * Callers complete the stem: "e" gives Create/Update, "ed" gives Created/Updated and "ing"
     * gives Creating/Updating.
     */
    private String GetCorrectActionAgainstEntryText(){
        return !isInCreateMode() ?  "Updat": "Creat";
    }

    /**
     * Handles a create response. For a successful new entry with separate entries, each created
     * entry's attendee ids are paired with that entry's id; for example, entry 500 with attendees
     * 11 and 12 gives (11, 500) and (12, 500). Separate attendance notes are then requested. With
     * a single entry, the first returned id is stored on chronicleEntry before notes are
     * generated, since generation sends that entry. HandleSave then reports the outcome.
     */
    private Callback<GenericMobileResponse<CreatedChronicleEntry[]>> GetGenericChronicleMobileResponseCallback(Boolean createSeparateEntries){
        return new Callback<GenericMobileResponse<CreatedChronicleEntry[]>>() {

            @Override
            public void success(GenericMobileResponse<CreatedChronicleEntry[]> responseAddedChronicleEntry, Response response) {

                if (isInCreateMode() && responseAddedChronicleEntry != null && responseAddedChronicleEntry.isSuccess()) {

                    CreatedChronicleEntry[] entryResponse = responseAddedChronicleEntry.getData();

                    if (createSeparateEntries) {

                        ArrayList<KeyValuePair<Integer, Integer>> enrichedEntries = new ArrayList<>();

                        for (CreatedChronicleEntry entry : entryResponse) {

                            for (int attendeeId : entry.getChronicleAttendeeUserIds()) {
                                enrichedEntries.add(new KeyValuePair<>(attendeeId, entry.getChronicleEntryId()));
                            }
                        }

                        AddSeparateAttendanceNotes(enrichedEntries);
                    } else {


                        chronicleEntry.setChronicleEntryId(entryResponse[0].getChronicleEntryId());

                        AddAttendanceNoteToStudents();
                    }
                }

                HandleSave(responseAddedChronicleEntry);
            }


            @Override
            public void failure(RetrofitError error) {
                HandleFailure();
            }
        };
    }

    /**
     * Handles the attendance-note date validation and re-enables the save icon either way. A
     * rejected period shows the server's friendly message with the HTML markup stripped. An
     * accepted one moves on to the clash check, with the loading state still shown.
     */
    private Callback<GenericMobileResponse<String>> GetValidateChronicleNotesResponseCallback(){
        ChronicleCreateEntryActivityV2 activity = this;
        return new Callback<GenericMobileResponse<String>>() {

            @Override
            public void success(GenericMobileResponse<String> response, Response response2) {

                hideKeyboard(activity);

                if(!saveIcon.isEnabled()){
                    saveIcon.setEnabled(true);
                }

                if(!response.isSuccess()){

                    hideLoading();

                    String title = "Suspension note period error";
                    String message = Html.fromHtml(response.getFriendlyMessage()).toString();
                    showAlert(title,message, "Ok", null, null);
                } else {

                    chronicleApi.checkForClashingApprovals(getLoggedInUser(), chronicleEntry, GetAnyClashingApprovalsResponseCallback());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideLoading();

                if(!saveIcon.isEnabled()){
                    saveIcon.setEnabled(true);
                }

                String title = String.format("Error %sing Entry", GetCorrectActionAgainstEntryText());
                String message = String.format("An error occurred while %sing the entry", GetCorrectActionAgainstEntryText().toLowerCase());

                showAlert(title,message, "Ok", null, null);

            }
        };
    }

    /**
     * A null result means no clashing approval exists, so the save continues. Settings and pin
     * defaults are applied again, with expiries taken from the current time, and then the entry is
     * created or updated. Any non-null result stops the save and asks the user to adjust the note
     * times.
     */
    private Callback<String> GetAnyClashingApprovalsResponseCallback() {
        return new Callback<String>() {
            @Override
            public void success(String dataResult, Response response) {

                if (!saveIcon.isEnabled()) {
                    saveIcon.setEnabled(true);
                }

                if (dataResult == null) {

                    ChronicleSettingsSetup();

                    if (isInCreateMode()) {

                        for (ChronicleAttendee attendee : chronicleEntry.getChronicleAttendees()) {

                            if (getCurrentTemplate().getPinnedByDefault() != null) {
                                attendee.setPinToProfile(getCurrentTemplate().getPinnedByDefault());

                                if (getCurrentTemplate().getPinnedByDefaultDays() == null && getCurrentTemplate().getPinnedByDefaultHours() == null) {
                                    continue;
                                }

                                int days = 0;
                                int hours = 0;

                                if (getCurrentTemplate() != null && getCurrentTemplate().getPinnedByDefaultDays() != null) {
                                    days = getCurrentTemplate().getPinnedByDefaultDays();
                                }

                                if (getCurrentTemplate() != null && getCurrentTemplate().getPinnedByDefaultHours() != null) {
                                    hours = getCurrentTemplate().getPinnedByDefaultHours();
                                }

                                attendee.setPinExpiry(getUpdatedDateString(days, hours));
                            }

                        }

                        chronicleApi
                                .createChronicleEntries(
                                        loggedInUser,
                                        chronicleEntry,
                                        createSeparateEntries,
                                        GetGenericChronicleMobileResponseCallback(createSeparateEntries));

                    } else {
                        chronicleApi
                                .updateChronicleEntry(loggedInUser,
                                        chronicleEntry,
                                        GetUpdateChronicleEntryResponseCallback());
                    }
                } else {
                    showAlert("Existing Attendance Note Found","Please adjust the start and finish times of the attendance note.", "Ok", null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                HandleFailure();
            }
        };
    }

    /**
     * Finds the one-entry-per-attendee setting by key; the last match wins, and an earlier match
     * is kept when none is found. Separate entries follow that setting. Separate attendance notes
     * also need the entry's suspension-notes flag to be exactly true, so the setting on with a
     * null flag gives true and false.
     */
    private void ChronicleSettingsSetup(){
        for (ChronicleSetting setting : chronicleSettings) {
            if (setting.getKey().equals(getString(R.string.one_entry_per_attendee))) {
                separateEntrySetting = setting;
            }
        }

        createSeparateEntries = separateEntrySetting != null && separateEntrySetting.getValue();
        createSeparateAttendanceNotes = separateEntrySetting != null && separateEntrySetting.getValue() && Boolean.TRUE.equals(chronicleEntry.getEnableSuspensionNotes());
    }

    /**
     * Callback that ignores both outcomes. Attendance-note generation uses it, so its result never
     * changes the screen.
     */
    private Callback<GenericMobileResponse<String>> TestCall(){
        return new Callback<GenericMobileResponse<String>>() {

            @Override
            public void success(GenericMobileResponse<String> response, Response response2) {

            }

            @Override
            public void failure(RetrofitError error) {

            }
        };
    }

    /**
     * Any HTTP success, whatever the response's own success flag, requests attendance notes for
     * the entry before HandleSave reports the result.
     */
    private Callback<GenericMobileResponse<String>> GetUpdateChronicleEntryResponseCallback(){

        return new Callback<GenericMobileResponse<String>>() {

            @Override
            public void success(GenericMobileResponse<String> response, Response response2) {

                AddAttendanceNoteToStudents();
                HandleSave(response);
            }

            @Override
            public void failure(RetrofitError error) {
                HandleFailure();
            }
        };

    }

    /**
     * Shared failure path: hides loading, re-enables saving and shows, for a new entry, "Error
     * Creating Entry" with "An error occurred while creating the entry".
     */
    private void HandleFailure(){
        hideLoading();


        if(!saveIcon.isEnabled()){
            saveIcon.setEnabled(true);
        }

        String title = String.format("Error %sing Entry", GetCorrectActionAgainstEntryText());
        String message = String.format("An error occurred while %sing the entry", GetCorrectActionAgainstEntryText().toLowerCase());

        showAlert(title,message, "Ok", null, null);
    }

    /**
     * Ends a save by hiding loading and the keyboard and re-enabling saving. A successful response
     * shows the completion alert. An unsuccessful one goes to ErrorHelper with a fallback message,
     * and a null response shows nothing.
     */
    private void HandleSave(GenericMobileResponse response){
        hideLoading();

        hideKeyboard(this);

        if(!saveIcon.isEnabled()){
            saveIcon.setEnabled(true);
        }

        if (response != null) {
            if (response.isSuccess()) {
                showCreateUpdateAlert(this);
            } else {
                hideKeyboard(this);
                ErrorHelper.handleFriendlyErrorMessage(getContext(), response, "Failed to create entry");
            }
        }
    }

    /**
     * Requests attendance notes for the whole entry only when the template's EnableSuspensionNotes
     * is true. For a new entry, the id must already be set on chronicleEntry.
     */
    private void AddAttendanceNoteToStudents() {

        if (getCurrentTemplate().EnableSuspensionNotes != null && getCurrentTemplate().EnableSuspensionNotes) {

            chronicleApi.generateNotesForChronicle(loggedInUser, chronicleEntry, TestCall());
        }

    }

    /**
     * Same condition, but sends the attendee-to-entry pairs so that each separate entry gets its
     * own notes.
     */
    private void AddSeparateAttendanceNotes(ArrayList<KeyValuePair<Integer, Integer>> enrichedEntries) {

        if (getCurrentTemplate().EnableSuspensionNotes != null && getCurrentTemplate().EnableSuspensionNotes) {

            chronicleApi.generateSeparateNotesForChronicle(loggedInUser, chronicleEntry, enrichedEntries, TestCall());

        }

    }

    /**
     * Copies form state into the entry just before sending it. The filesToUpload parameter shadows
     * the field and receives only attachments that have a server file id. Hidden fields are sent
     * with a null value. The attachment list is rebuilt from scratch: files with an empty link,
     * Drive links with an empty file id. The associated activity id is copied when present, and
     * read-only saves reapply the template info. The append parent id, which may be null, is set
     * only when the entry has none.
     */
    private void bindExtraFieldsToEntry(ArrayList<GenericCompassFileUpload> filesToUpload, ArrayList<GoogleDriveFile> googleDriveFilesToUpload) {

        ArrayList<ChronicleField> fields = new ArrayList<>();

        for (BaseChronicleField baseField : chronicleFields) {

            if(baseField == null){
                continue;
            }

            ChronicleField field = baseField.getChronicleField();

            if (!field.isVisible) {
                field.Value = null;
            }

            fields.add(field);
        }

        ArrayList<ChronicleAttachment> totalAttachments = new ArrayList<>();

        for (GenericCompassFileUpload file : filesToUpload) {
            totalAttachments.add(new ChronicleAttachment(file.getFileId(), file.getFilename(), ChronicleAttachmentType.File, ""));
        }

        for (GoogleDriveFile gdFile : googleDriveFilesToUpload) {
            totalAttachments.add(new ChronicleAttachment("", gdFile.getFileName(), ChronicleAttachmentType.GoogleDriveLink, gdFile.getUrl()));
        }

        chronicleEntry.setChronicleAttachments(totalAttachments);

        chronicleEntry.setChronicleFields(fields);

        boolean canEdit  = canEditEntry();

        if (canEdit && chronicleEntry.getChronicleEntryId() != null) {
            chronicleEntry.setChronicleEntryId(chronicleEntry.getChronicleEntryId());
        }

        if(getCurrentTemplate().AssociatedActivityId != null){
            int associatedActivityId = getCurrentTemplate().AssociatedActivityId;
            chronicleEntry.setAssociatedActivityId(associatedActivityId);
        }

        if(!canEdit) {
            chronicleEntry.setTemplateInfo(getCurrentTemplate());
            if(isInCreateMode()) {
                chronicleEntry.setViewAndEditUserAccessOnly(getCurrentTemplate().isViewAndEditUserAccessOnly());
                chronicleEntry.setSharing(getCurrentTemplate().getSharing());
            }
        }


        if (chronicleEntry.getParentEntryId() == null) {
            chronicleEntry.setParentEntryId(chronicleParentEntryId);
        }
    }

    /**
     * Shows the success alert, for example "Entry Created". OK sets quickExistActivity on this
     * activity's own intent when the caller passed closeChronicleEntrySectionOnceComplete. It then
     * finishes with RESULT_OK so the caller can refresh.
     */
    private void showCreateUpdateAlert(Activity context) {
        String title = String.format("Entry %sed", GetCorrectActionAgainstEntryText());
        String message = String.format("Chronicle Entry was %sed successfully", GetCorrectActionAgainstEntryText().toLowerCase());

        showAlert(title,message, "Ok", null, new GenericAlertListener() {

            @Override
            public void OnPositiveClick() {

               Bundle bundle = context.getIntent().getExtras();

                if(bundle != null && bundle.containsKey("closeChronicleEntrySectionOnceComplete")){
                    context.getIntent().putExtra("quickExistActivity", true);
                }

                finishWithRefresh();
            }

            @Override
            public void OnNeutralButton() {

            }

            @Override
            public void OnNegativeClicked() {

            }
        });
    }

    private void finishWithRefresh() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    public ChronicleTemplate getCurrentTemplate() {
        return currentTemplate;
    }

    public void setCurrentTemplate(ChronicleTemplate template) {
        currentTemplate = template;
    }

    public User getLoggedInUser() {
        return loggedInUser;
    }

    /**
     * Adds days and then hours to the current local time and formats the result without a zone as
     * yyyy-MM-dd'T'HH:mm:ss. For example, 1 day and 6 hours gives a time 30 hours ahead; negative
     * values move backwards.
     */
    private static String getUpdatedDateString(int addedDays, int addedHours) {

        LocalDateTime nowDate = LocalDateTime.now();

        LocalDateTime newDate = nowDate.plusDays(addedDays).plusHours(addedHours);

        // Use the formatter to modify the date object to a string
        return newDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    public void setCurrentFaculty(Faculty currentFaculty) {
        faculty = currentFaculty;
    }

    /**
     * Runs every error item's reset callback so that highlights from a previous attempt disappear
     * before revalidation.
     */
    private void clearDisplayedErrors(){
        for(ChronicleErrorCheckItem item : errorCheckItems){
            MethodCallback restCallBack = item.getRestToPreviousStateCallback();

            if(restCallBack != null) {
                restCallBack.runMethod();
            }
        }
    }

    /**
     * Removes non-editable approval lines that target a manager of the old faculty; editable lines
     * are kept. Lines are keyed by target user id, so only the first matching line for each
     * manager is collected. removeAll then drops every line equal to a collected one. Nothing
     * changes when oldFaculty or its manager list is null.
     */
    private void removeFacultyManagersFromApprovalChain(Faculty oldFaculty) {

        ArrayList<ApprovalLine> approvalLines = chronicleEntry.getApprovalLines();

        if (oldFaculty == null || oldFaculty.getFacultyManagers() == null) {
            return;
        }

        Map<Integer, ApprovalLine> linesToRemove = new HashMap<>();

        for (FacultyManager manager : oldFaculty.getFacultyManagers()) {
            for (ApprovalLine line : approvalLines) {
                if (line.getUserIdTarget() == manager.getManagerId() && !line.getIsEditable()) {

                    if (!linesToRemove.containsKey(line.getUserIdTarget())) {
                        linesToRemove.put(line.getUserIdTarget(), line);
                    }
                }
            }
        }

        approvalLines.removeAll(linesToRemove.values());
    }

    /**
     * Clears each attendee's session list; a null entry is ignored.
     */
    private void removeSessionsFromAttendees() {
        if (chronicleEntry == null) {
            return;
        }

        for (ChronicleAttendee attendee : chronicleEntry.getChronicleAttendees()) {
            attendee.setActivities(new ArrayList<>());
        }
    }

    /**
     * Order matters here. The user is read first, and the views and lists are created before
     * getPassedInformation because bindView reads them. The page listener is attached before
     * loading starts. The loading message is shown last, and the requests started above hide it
     * from their callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getExtras();
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.chronicle_create_entry_sliding_tab);
        chronicleCreateEntryPager = (ViewPager) findViewById(R.id.chronicle_create_entry_pager);
        filesToUpload = new ArrayList<>();

        // Images shared in from another app become attachments to upload with the entry.
        ArrayList<Uri> sharedImages = getIntent().getParcelableArrayListExtra("sharedImages");
        // Each shared image is opened as a stream and queued under its last path segment. One that
        // cannot be opened is skipped with a notice.
        if (sharedImages != null) {
            for (Uri uri : sharedImages) {
                try {
                    filesToUpload.add(new GenericCompassFileUpload(getContentResolver().openInputStream(uri), uri.getLastPathSegment(), null));
                } catch (FileNotFoundException e) {
                    showSnackbar(chronicleCreateEntryPager, "A shared image could not be read");
                }
            }
        }

        chronicleFields = new ArrayList<>();
        allFaculties = new ArrayList<>();
        instanceLines = new ArrayList<>();
        chronicleSettings  = new ArrayList<>();
        googleDriveFilesToUpload = new ArrayList<>();

        setUpChronicleApi();

        ChronicleCreateEntryActivityV2 me = this;

        chronicleCreateEntryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any swipe between pages hides the keyboard.
                InputHelper.hideKeyboard(me);
            }

            @Override
            public void onPageSelected(int position) {
                updateTabTextColors(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        getPassedInformation();
        showLoading("Loading Chronicle Information...");
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

}
