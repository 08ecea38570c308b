/*
 * Lets the user pick students to attend the chronicle entry held by the hosting create-entry
 * activity. Typing in an auto-complete field filters the activity's student list, and a picked
 * student is appended to the entry's attendee list shown in a RecyclerView. Adding, removing or
 * becoming visible runs updateView, which refreshes the list, the empty message and the settings
 * cog. Attendees live in activityV2.chronicleEntry, which the adapter, the search filter and the
 * cog all read, so activityV2 must be set through newInstance before onCreateView. When the
 * launching intent carries a parent entry id, search offers only that parent's attendees.
 */
package com.pelmerix.compass.ui.fragments.chronicleV2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ChronicleAssocAcHelper;
import com.pelmerix.compass.model.chronicle.ChronicleAttendee;
import com.pelmerix.compass.model.search.AutoSuggestResult;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleCreateEntryActivityV2;
import com.pelmerix.compass.ui.adapter.chronicleV2.ChronicleAttendeeListAdapter;
import com.pelmerix.compass.ui.adapter.home.SearchResultAdapter;
import com.pelmerix.compass.ui.customDialogs.Chronicle.ChronicleSettingsDialog;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.managers.PreferencesManager;

import java.util.ArrayList;

public class ChronicleStudentFragment extends BaseFragment {

    private ChronicleCreateEntryActivityV2 activityV2;

    private User loggedInUser;

    public ChronicleAttendeeListAdapter attendeeListAdapter;

    /**
     * Set in onCreateView from the presence of a chronicleParentEntryId extra; when true, the
     * search filter also requires a match in parentEntryAttendees.
     */
    private boolean isAppendingEntry = false;
    private ArrayList<ChronicleAttendee> parentEntryAttendees;

    AutoCompleteTextView studentSearchAutoComplete;
    CardView studentSearchAutoCompleteLayout;
    TextView emptyText;
    ImageView searchIcon;
    RecyclerView selectedStudentRecycler;
    LinearLayout containerView;
    private SearchResultAdapter searchAdapter;
    public ChronicleStudentFragment() {
    }

    /**
     * Rebuilt on each text change and handed to the dropdown adapter, so the item click position
     * indexes straight into it.
     */
    private ArrayList<AutoSuggestResult> filteredListOfUsers = new ArrayList<>();
    /**
     * Set by setAllStudents to the activity's own list reference, so it reflects later changes
     * made to that list.
     */
    private ArrayList<AutoSuggestResult> allStudents = new ArrayList<>();

    ImageView settingsCogIcon;

    private void bindSettingsCog() {
        // The dialog gets the activity so its settings act on the same entry; it is shown on the
        // activity's fragment manager with an empty tag.
        settingsCogIcon.setOnClickListener(view -> {
            ChronicleSettingsDialog dialog = new ChronicleSettingsDialog();
            dialog.setActivity(activityV2);
            dialog.show(activityV2.getSupportFragmentManager(), "");
        });
    }

    /**
     * Converts each attendee to an AutoSuggestResult so ids can be compared with search results; a
     * null attendee list gives an empty list.
     */
    private ArrayList<AutoSuggestResult> getCurrentStudents() {
        ArrayList<ChronicleAttendee> chronicles = activityV2.chronicleEntry.getChronicleAttendees();
        ArrayList<AutoSuggestResult> students = new ArrayList<>();

        if (chronicles != null) {
            for (ChronicleAttendee chr : chronicles) {
                students.add(chr.toAutoSuggestResults());
            }
        }
        return students;
    }

    /**
     * The cog shows only in create mode with 2 or more attendees: adding a second student slides
     * it in, and removing one again slides it out. The visibility checks make each animation run
     * only on an actual change.
     */
    private void manageSettingsCogVisibility() {
        if (activityV2.isInCreateMode() && activityV2.chronicleEntry.getChronicleAttendees().size() > 1) {
            Animation slideLeft = AnimationUtils.loadAnimation(activityV2, AppResources.anim.left_to_right);
            if (settingsCogIcon != null && settingsCogIcon.getVisibility() == View.GONE) {
                settingsCogIcon.setVisibility(View.VISIBLE);
                settingsCogIcon.startAnimation(slideLeft);
            }
        } else {
            Animation slideRight = AnimationUtils.loadAnimation(activityV2, AppResources.anim.right_to_left);
            if (settingsCogIcon != null && settingsCogIcon.getVisibility() == View.VISIBLE) {
                settingsCogIcon.setVisibility(View.GONE);
                settingsCogIcon.startAnimation(slideRight);
            }
        }
    }

    /**
     * Shared refresh after any attendee change; the empty text shows at 0 attendees, and the null
     * checks allow calls before the views exist.
     */
    private void updateView() {
        if (attendeeListAdapter != null) attendeeListAdapter.notifyDataSetChanged();

        if (emptyText != null) {
            emptyText.setVisibility(activityV2.chronicleEntry.getChronicleAttendees().size() > 0 ? View.GONE : View.VISIBLE);
        }

        manageSettingsCogVisibility();
    }

    public Fragment newInstance(ChronicleCreateEntryActivityV2 activityV2, User loggedInUser){
        ChronicleStudentFragment fragment = new ChronicleStudentFragment();
        fragment.activityV2     = activityV2;
        fragment.loggedInUser   = loggedInUser;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(AppResources.layout.fragment_chronicle_student, container, false);

        containerView = view.findViewById(AppResources.id.container_view);
        studentSearchAutoCompleteLayout = view.findViewById(AppResources.id.studentSearchAutoCompleteLayout);
        studentSearchAutoComplete = view.findViewById(AppResources.id.studentSearchAutoComplete);
        selectedStudentRecycler = view.findViewById(AppResources.id.selectedStudentRecycler);
        searchIcon = view.findViewById(AppResources.id.search_icon);
        settingsCogIcon = view.findViewById(AppResources.id.settings_cog_icon);
        emptyText = view.findViewById(AppResources.id.emptyText);

        // With no extras, the entry is treated as a new one rather than an append.
        if (activityV2 != null && activityV2.getIntent() != null) {
            Bundle extras = activityV2.getIntent().getExtras();

            if (extras != null) {
                this.isAppendingEntry = extras.containsKey("chronicleParentEntryId");
            } else { this.isAppendingEntry = false; }
        }

        // Read without checking the append flag, so it is only used when isAppendingEntry is true.
        this.parentEntryAttendees = activityV2.getIntent().getParcelableArrayListExtra("chronicleParentEntryAttendees");
        attendeeListAdapter = new ChronicleAttendeeListAdapter(activityV2, loggedInUser, this.isAppendingEntry);

        setAllStudents();

        // Removing an attendee in the adapter re-runs updateView so the empty text and cog follow
        // the new count.
        attendeeListAdapter.setRemoveListener(this::updateView);

        emptyText.setVisibility(getCurrentStudents().size() > 0 ? View.GONE : View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        selectedStudentRecycler.setLayoutManager(layoutManager);
        selectedStudentRecycler.setAdapter(attendeeListAdapter);

        studentSearchAutoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text shaped like the default Object toString of an AutoSuggestResult (class
                // name, @, hash), as the field can show when an item is chosen, is ignored so no
                // search runs on it.
                if (s.toString().matches("^com.pelmerix.compass.model.search.AutoSuggestResult@[a-zA-Z0-9]*$")) return;

                filteredListOfUsers = new ArrayList<>();

                // Drop students already attending; when appending, keep only those matching the parent entry's attendees
                ArrayList<AutoSuggestResult> filteredStudentResults = new ArrayList<>();
                for (AutoSuggestResult student : allStudents) {
                    boolean isValid = activityV2.chronicleEntry.getChronicleAttendees().stream().noneMatch(a -> student.getId() == a.getUserIdAttendee())
                            && (!isAppendingEntry || parentEntryAttendees.stream().anyMatch(a2 -> a2.getUserIdAttendee() == student.getId()));
                    if (isValid) {
                        filteredStudentResults.add(student);
                    }
                }



                // Case-insensitive substring match on the title: with eligible students "Bo Ann"
                // and "Cy", typing "AN" keeps only "Bo Ann"; empty text keeps every eligible
                // student.
                for (AutoSuggestResult userFromSearch : filteredStudentResults) {
                    String title = userFromSearch.getTitle().toLowerCase();
                    String sInLower = s.toString().toLowerCase();
                    if (title.contains(sInLower)) {
                        filteredListOfUsers.add(userFromSearch);
                    }
                }

                // The dropdown adapter is rebuilt on every change, but only when the stored user
                // has a school; otherwise the previous adapter and its results remain.
                User user = new PreferencesManager(getContext()).getUserFromPrefs();
                if (user != null) {
                    School school = user.getSchool();
                    if (school != null) {
                        searchAdapter = new SearchResultAdapter(getContext(), filteredListOfUsers, school, loggedInUser);
                        searchAdapter.setDropDownViewResource(AppResources.layout.activity_home_search_result_item);
                        studentSearchAutoComplete.setAdapter(searchAdapter);
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Clearing the text afterwards fires onTextChanged with empty input, which rebuilds the
        // dropdown with every eligible student, now excluding the one just added.
        studentSearchAutoComplete.setOnItemClickListener((adapterView, parentView, position, id) -> {
            AutoSuggestResult student = filteredListOfUsers.get(position);

            updateSelectedStudent(student);
            studentSearchAutoComplete.clearFocus();
            studentSearchAutoComplete.setText("");
            super.hideKeyboard(getActivity());
        });

        // Search is hidden and disabled when the activity forbids editing or the entry is a system
        // or sick-bay entry; existing attendees stay listed.
        if (!activityV2.canEditEntry() || activityV2.chronicleEntry.isSystemEntry() || activityV2.chronicleEntry.isSickBayEntry()) {
            studentSearchAutoComplete.setEnabled(false);
            studentSearchAutoCompleteLayout.setVisibility(View.GONE);
        } else {
            studentSearchAutoComplete.setEnabled(true);
            studentSearchAutoCompleteLayout.setVisibility(View.VISIBLE);
        }
        bindSettingsCog();

        return view;
    }

    public void setAllStudents() {
        this.allStudents = activityV2.allStudents;
    }

    /**
     * Refreshes when the fragment becomes visible so attendee changes made elsewhere in the
     * activity show up.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) updateView();
    }

    public void updateSelectedStudent(AutoSuggestResult student) {
        // Adding is skipped when a student with the same id already attends, so repeated picks
        // never duplicate an attendee.
        for (AutoSuggestResult selStu : getCurrentStudents()) if (selStu.getId() == student.getId()) return;

        ChronicleAttendee newChronicle = ChronicleAttendee.fromAutoSuggestResult(student);
        activityV2.chronicleEntry.addChronicleAttendee(newChronicle);

        // In create mode, a template with AutoAddNextSession set also enrols the new attendee in
        // the next session, using the template's delay hours and the activity's instance lines.
        if (activityV2.isInCreateMode() && activityV2.getCurrentTemplate().AutoAddNextSession)
            ChronicleAssocAcHelper.autoEnrolNextSession(newChronicle, activityV2.getCurrentTemplate().SessionAddDelayHours, activityV2.instanceLines);

        updateView();
    }
}
