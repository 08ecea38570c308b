/*
 * A title-less dialog that lets the user change one attendee's involvement and the activity
 * sessions that attendee is linked to. Before the view is created, the caller must call
 * setAttendee and setActivity, because onCreateView and bindView read both without null checks;
 * setListener must be called before Done is tapped. onCreateView takes a snapshot of the
 * attendee's activity links and current involvement, and bindView then wires the spinner,
 * explanation text, session list and buttons. The spinner writes each pick straight to the
 * attendee. Done rebuilds the attendee's activity links from the adapter's selected instances and
 * runs the listener, while Cancel restores the snapshotted involvement.
 */
package com.pelmerix.compass.ui.customDialogs.Chronicle;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.chronicle.ChronicleActivityAttendee;
import com.pelmerix.compass.model.chronicle.ChronicleAttendee;
import com.pelmerix.compass.model.chronicle.ChronicleEntryInstance;
import com.pelmerix.compass.model.chronicle.enums.ChronicleAttendeeInvolvement;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleCreateEntryActivityV2;
import com.pelmerix.compass.ui.adapter.chronicleV2.SessionListAdapterV2;
import com.pelmerix.compass.ui.fragments.BaseDialogFragment;
import com.pelmerix.compass.util.customCallbacks.MethodCallback;
import com.pelmerix.compass.util.helpers.StringHelper;

import java.util.ArrayList;

public class ChronicleAttendeeRoleAssignerDialogFragment extends BaseDialogFragment {

    private ChronicleAttendee attendee;
    /**
     * Involvement held when the view was built; Cancel writes it back over whatever the spinner
     * stored.
     */
    private ChronicleAttendeeInvolvement currentInvolvement;

    TextView attendeeReportName;
    LinearLayout attendeeRollLayout;
    TextView sessionExplanation;
    TextView cancelAction;
    TextView doneAction;
    Spinner attendeeInvolvementSpinner;
    
    LinearLayout sessionInformationSection;
    ListView sessionList;
    LinearLayout separator;
    TextView emptyText;

    private SessionListAdapterV2 sessionAdapter;
    /**
     * Links built with createClone from the attendee's activities at view creation;
     * processSelectedSessions compares the new selection against this list.
     */
    ArrayList<ChronicleActivityAttendee> attendeeActivities;

    /**
     * Run on Done without a null check, so it must be set before the dialog is shown.
     */
    private MethodCallback listener;

    /**
     * Host screen supplying the entry, current template, instanceLines and edit permission; read
     * by most binding methods.
     */
    private ChronicleCreateEntryActivityV2 activity;

    public ChronicleAttendeeRoleAssignerDialogFragment() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.layout.fragment_chronicle_attendee_role_assigner_dialog, container, false);

        attendeeReportName = (TextView) rootView.findViewById(AppResources.id.attendee_report_name);
        attendeeInvolvementSpinner = (Spinner) rootView.findViewById(AppResources.id.attendee_role_spinner);
        attendeeRollLayout = (LinearLayout) rootView.findViewById(AppResources.id.attendeeRollLayout);
        sessionExplanation = (TextView) rootView.findViewById(AppResources.id.session_explanation);
        cancelAction = (TextView) rootView.findViewById(AppResources.id.cancel_action);
        doneAction = (TextView) rootView.findViewById(AppResources.id.done_action);
        sessionList = (ListView) rootView.findViewById(AppResources.id.session_list);
        emptyText = (TextView) rootView.findViewById(AppResources.id.emptyText);
        sessionInformationSection = (LinearLayout) rootView.findViewById(AppResources.id.session_information_section);
        separator = (LinearLayout) rootView.findViewById(AppResources.id.separator);

        // Rebuilt on every view creation, so a recreated view snapshots the attendee's links as
        // they stand then.
        attendeeActivities = new ArrayList<>();

        if (attendee.getActivities() != null) {
            for (ChronicleActivityAttendee activityAttendee : attendee.getActivities()) {
                attendeeActivities.add(ChronicleActivityAttendee.createClone(activityAttendee));
            }
        }

        currentInvolvement = attendee.getChronicleAttendeeInvolvement();

        bindView();

        return rootView;
    }

    public void setActivity(ChronicleCreateEntryActivityV2 activity) {
        this.activity = activity;
    }

    public void setAttendee(ChronicleAttendee attendee) {
        this.attendee = attendee;
    }

    private void bindView() {
        attendeeReportName.setText(attendee.getReportName());

        // The role row shows only when the entry has two or more attendees; with a single attendee
        // it is hidden.
        if (activity.chronicleEntry.getChronicleAttendees().size() >= 2) {
            attendeeRollLayout.setVisibility(View.VISIBLE);
        }
        else {
            attendeeRollLayout.setVisibility(View.GONE);
        }

        setUpSpinner();
        bindExplanationText(activity.getCurrentTemplate().getAssociatedActivityName());

        bindSessions();

        // Selections are applied before the listener runs, so the listener sees the attendee's
        // updated activity links; the dialog is dismissed last.
        doneAction.setOnClickListener(v -> {
            if (sessionAdapter != null) {
                processSelectedSessions(sessionAdapter.getSelectedInstances());
            }

            listener.runMethod();

            dismiss();
        });
        // Cancel restores the involvement saved when the view was built, because the spinner
        // writes it to the attendee as soon as an item is picked.
        cancelAction.setOnClickListener(v -> {
            attendee.setAttendeeInvolvement(currentInvolvement);

            if (sessionAdapter != null) {
                sessionAdapter.updateCheckedItems();
            }

            dismiss();
        });
    }

    private void bindSessions() {
        // Without an associated activity the whole session area is hidden and no adapter is
        // created, so sessionAdapter stays null and Done and Cancel skip session handling.
        if (activity.getCurrentTemplate().AssociatedActivityId == null) {
            sessionInformationSection.setVisibility(View.GONE);
            sessionList.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }
        else {
            sessionInformationSection.setVisibility(View.VISIBLE);

            // The list stays visible in both branches; only the empty text is toggled, shown when
            // there are zero instance lines.
            if (activity.instanceLines.size() >= 1) {
                emptyText.setVisibility(View.GONE);
                sessionList.setVisibility(View.VISIBLE);
            }
            else {
                emptyText.setVisibility(View.VISIBLE);
                sessionList.setVisibility(View.VISIBLE);
            }

            separator.setVisibility(View.VISIBLE);

            bindSessionAdapter();

            // Session checkboxes cannot be changed when the entry is not editable.
            sessionList.setEnabled(activity.canEditEntry());
        }
    }

    private void bindSessionAdapter() {
        if (activity == null) {
            return;
        }

        sessionAdapter = new SessionListAdapterV2(activity, activity.instanceLines, attendee);
        sessionList.setAdapter(sessionAdapter);
    }

    /**
     * Builds a bold title line only for a non-blank activity name, then always appends the
     * two-item bullet list; a blank name gives just the list.
     */
    private void bindExplanationText(String activityName) {
        String htmlText = "";

        if (!StringHelper.IsNullOrWhitespace(activityName)) {
            String htmlActivityTitle = "<b>Activity Attendees: " + activityName + "</b>";

            htmlText = htmlActivityTitle + "<br />";
        }

        String htmlExplanation = "<ul><li>Unselecting will cause the student to be removed from the session</li><li>Selecting will cause the student to be added to the session</li></ul>";

        htmlText += htmlExplanation;

        sessionExplanation.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY));
    }


    /**
     * Linear search that keeps the last position whose item equals the involvement; with no match
     * it returns 0, so the first enum value is selected.
     */
    private int getIndex(Spinner spinner, ChronicleAttendeeInvolvement involvement) {
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(involvement)) {
                index = i;
            }
        }

        return index;
    }

    private void setUpSpinner() {
        if (attendeeInvolvementSpinner == null) {
            return;
        }

        // Lists every involvement value in enum declaration order, using each value's toString as
        // its label.
        final ArrayAdapter<ChronicleAttendeeInvolvement> involvementAdapter = new ArrayAdapter<>(
                this.activity,
                android.R.layout.simple_spinner_dropdown_item,
                ChronicleAttendeeInvolvement.values());

        attendeeInvolvementSpinner.setAdapter(involvementAdapter);

        // The current involvement is preselected whether or not the entry is editable.
        if (currentInvolvement != null) {
            int index = getIndex(attendeeInvolvementSpinner, currentInvolvement);

            attendeeInvolvementSpinner.setSelection(index);
        }

        if (activity.canEditEntry()) {
            attendeeInvolvementSpinner.setEnabled(true);
        }
        else {
            attendeeInvolvementSpinner.setEnabled(false);
        }

        // The listener is attached after setSelection, yet the spinner can still report the
        // initial selection once laid out, which writes the same value back to the attendee.
        attendeeInvolvementSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                attendee.setAttendeeInvolvement((ChronicleAttendeeInvolvement) involvementAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    public void setListener(MethodCallback listener) {
        this.listener = listener;
    }

    /**
     * Builds the attendee's new activity list. Each selected instance becomes a fresh link with id
     * 0, flag FALSE and the attendee id, or 0 when that id is null. Each snapshot link not matched
     * by a selection is then appended with its original ids and flag TRUE. Example: snapshot {A,
     * B}, selected {B, C} gives new B, new C (both FALSE), then A (TRUE). A snapshot link that is
     * selected again is replaced by a new one with id 0.
     */
    private void processSelectedSessions(ArrayList<ChronicleEntryInstance> entryInstances) {
        // A null selection leaves the attendee's activities untouched.
        if (entryInstances == null) {
            return;
        }

        ArrayList<ChronicleActivityAttendee> selectedActivityAttendees = new ArrayList<>();

        for (ChronicleEntryInstance instance : entryInstances) {
            selectedActivityAttendees.add(new ChronicleActivityAttendee(0,
                    (attendee.getAttendeeId() != null) ? attendee.getAttendeeId() : 0,
                    instance.getActivityId(), instance.getInstanceId(), Boolean.FALSE, attendee.getUserIdAttendee()));
        }

        for (ChronicleActivityAttendee existingActivityAttendee : attendeeActivities) {
            boolean found = false;

            for (ChronicleActivityAttendee selectedActivity : selectedActivityAttendees) {
                if (selectedActivity.isSameActivityAttendee(existingActivityAttendee)) {
                    found = true;
                }
            }

            if (!found) {
                selectedActivityAttendees.add(new ChronicleActivityAttendee(
                        existingActivityAttendee.getChronicleActivityAttendeeId(),
                        existingActivityAttendee.getAttendeeId(),
                        existingActivityAttendee.getActivityId(),
                        existingActivityAttendee.getInstanceId(),
                        Boolean.TRUE,
                        attendee.getUserIdAttendee()
                ));
            }
        }

        // The snapshot field and the attendee now hold the same list object.
        attendeeActivities = selectedActivityAttendees;

        attendee.setActivities(selectedActivityAttendees);
    }
}
