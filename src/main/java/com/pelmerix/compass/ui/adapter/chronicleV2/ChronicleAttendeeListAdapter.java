/*
 * Shows the attendees of the host activity's chronicle entry, reading them from
 * activityV2.chronicleEntry on every bind instead of keeping its own copy, so that list is shared
 * state and any change to it needs a matching notify call here. Each row gets the attendee name, a
 * downloaded image, identifier-plus-role text and a session icon tinted by enrolment. Unless the
 * entry is a system or sick bay entry, a tap opens a role assigner dialog whose callback refreshes
 * every row, and a long press confirms removal, then calls the remove listener and notifies the
 * removal.
 */
package com.pelmerix.compass.ui.adapter.chronicleV2;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ChronicleActivityAttendee;
import com.pelmerix.compass.model.chronicle.ChronicleAttendee;
import com.pelmerix.compass.model.chronicle.ChronicleTemplate;
import com.pelmerix.compass.model.chronicle.enums.ChronicleAttendeeInvolvement;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleCreateEntryActivityV2;
import com.pelmerix.compass.ui.customDialogs.Chronicle.ChronicleAttendeeRoleAssignerDialogFragment;
import com.pelmerix.compass.ui.viewHolders.chronicleV2.ChronicleAttendeeViewHolder;
import com.pelmerix.compass.util.customCallbacks.RemoveListener;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

public class ChronicleAttendeeListAdapter extends RecyclerView.Adapter<ChronicleAttendeeViewHolder> {

    /**
     * Source of the school used for image downloads; when null, each bind falls back to the user
     * stored in preferences.
     */
    private User loggedInUser;
    private boolean hasParentEntryId;

    private ChronicleCreateEntryActivityV2 activityV2;
    private boolean hasChanges = false;

    /**
     * Called after a confirmed removal without a null check, so setRemoveListener must run before
     * any attendee can be removed.
     */
    private RemoveListener removeListener;

    @NonNull
    @Override
    public ChronicleAttendeeViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chronicle_attendee_view_holder, parent, false);
        return new ChronicleAttendeeViewHolder(layoutView);

    }

    @Override
    public void onBindViewHolder(ChronicleAttendeeViewHolder viewHolder, int i) {
        // Position i indexes straight into the activity's attendee list, so that list must not
        // change without a notify call on this adapter.
        ChronicleAttendee attendee = activityV2.chronicleEntry.getChronicleAttendees().get(i);

        viewHolder.attendeeName.setText(attendee.getReportName());

        //Get user school for image downloading
        User user;
        PreferencesManager preferencesManager = new PreferencesManager(activityV2);
        School userSchool;
        // School comes from the logged-in user first, else from preferences; if the fallback finds
        // no user or no school the bind stops here, leaving the extra info, click handlers and
        // session icon unbound for this row.
        if (loggedInUser != null) {
            userSchool = loggedInUser.getSchool();
        } else {
            user = preferencesManager.getUserFromPrefs();

            if (user == null)
                return;

            userSchool = user.getSchool();

            if (userSchool == null)
                return;
        }

        UserDetailsApi userDetailsApi = new UserDetailsApi(activityV2);
        userDetailsApi.downloadAndDisplayImage(userSchool, attendee.getImageGuid(), viewHolder.attendeeImageView);

        String attendeeExtraInfo = "";
        String identifier = "";

        if (!StringHelper.IsNullOrWhitespace(attendee.getUserIdentifier()))
            identifier = attendee.getUserIdentifier();

        // With several attendees the text is identifier, separator, role: identifier "ABC" and no
        // involvement gives "ABC - Role needed", a blank identifier gives just "Role needed". With
        // exactly one attendee only the identifier is shown.
        if (activityV2.chronicleEntry != null && getItemCount() > 1) {
            //Check if involvement exists
            if (attendee.getAttendeeInvolvement() == null) {
                //Add the needed text
                attendeeExtraInfo = String.format("%s%sRole needed", identifier, (!StringHelper.IsNullOrWhitespace(attendee.getUserIdentifier()) ? " - " : ""));
            } else {
                //Get the involvement name and display it
                attendeeExtraInfo = String.format("%s%s%s", identifier, (!StringHelper.IsNullOrWhitespace(attendee.getUserIdentifier()) ? " - " : ""), attendee.getAttendeeInvolvement());
            }

            viewHolder.attendeeExtaInformation.setText(attendeeExtraInfo);
        } else if (activityV2.chronicleEntry != null && getItemCount() == 1) {
            //Display the identifier only
            attendeeExtraInfo = String.format("%s", identifier);

            viewHolder.attendeeExtaInformation.setText(attendeeExtraInfo);
        }

        // Returning here skips the tap and long-press handlers and the session icon update, so
        // rows of these entry types cannot be edited from the list.
        if (activityV2.chronicleEntry.isSystemEntry() || activityV2.chronicleEntry.isSickBayEntry())
            return;

        viewHolder.itemView.setOnClickListener(v -> {
            ChronicleTemplate template = activityV2.getCurrentTemplate();

            if (activityV2 != null && template != null && activityV2.chronicleEntry != null) {
                // The role dialog opens only when the template is tied to an activity or the entry
                // has more than one attendee; otherwise the tap does nothing.
                if (template.AssociatedActivityId != null || activityV2.chronicleEntry.getChronicleAttendees().size() > 1) {
                    ChronicleAttendeeRoleAssignerDialogFragment roleAssignerDialogFragment = new ChronicleAttendeeRoleAssignerDialogFragment();
                    roleAssignerDialogFragment.setAttendee(attendee);
                    roleAssignerDialogFragment.setActivity(activityV2);
                    // Rebinding every row makes the newly assigned role appear in the extra info
                    // text.
                    roleAssignerDialogFragment.setListener(() -> {
                        notifyDataSetChanged();
                    });
                    roleAssignerDialogFragment.show(activityV2.getSupportFragmentManager(), "");
                }
            }
        });

        // Update the activity enrollment info
        if (attendee.getActivities() != null && attendee.getActivities().size() > 0) {
            // The attendee counts as enrolled if at least one of its activity links is not marked
            // as unenrolled; blue marks enrolled, dark grey not enrolled.
            boolean isEnrolled = false;

            for (ChronicleActivityAttendee chronicleActivityAttendee : attendee.getActivities()) {
                if (!chronicleActivityAttendee.getUnEnroll()) {
                    isEnrolled = true;
                }
            }

            if (isEnrolled) {
                viewHolder.sessionIcon.setVisibility(View.VISIBLE);

                viewHolder.sessionIcon.setColorFilter(Color.BLUE);
            } else {
                viewHolder.sessionIcon.setVisibility(View.VISIBLE);

                viewHolder.sessionIcon.setColorFilter(Color.DKGRAY);
            }
        } else if (activityV2.getCurrentTemplate() != null && activityV2.getCurrentTemplate().getAutoAddNextSession() != null && activityV2.getCurrentTemplate().getAutoAddNextSession() &&
                activityV2.getCurrentTemplate().getAssociatedActivityId() != null) {
            // With no activity links but a template that auto-adds the next session and has an
            // associated activity, the tint depends on whether the attendee is in the entry's
            // attendee list.
            if (isAttendeeAllreadyEnrolled(attendee)) {
                viewHolder.sessionIcon.setVisibility(View.VISIBLE);

                viewHolder.sessionIcon.setColorFilter(Color.BLUE);
            } else {
                viewHolder.sessionIcon.setVisibility(View.VISIBLE);

                viewHolder.sessionIcon.setColorFilter(Color.DKGRAY);
            }
        } else {
            viewHolder.sessionIcon.setVisibility(View.VISIBLE);

            viewHolder.sessionIcon.setColorFilter(Color.DKGRAY);
        }

        // Hides the icon whenever there is no template or it has no associated activity,
        // overriding any tint set above.
        if (activityV2.getCurrentTemplate() == null || activityV2.getCurrentTemplate().getAssociatedActivityId() == null) {
            viewHolder.sessionIcon.setVisibility(View.GONE);
        }

        viewHolder.itemView.setOnLongClickListener(view -> {

                new AlertDialog.Builder(activityV2)
                        .setTitle("Remove this student?")
                        .setMessage(String.format("Are you sure you want to remove %s", attendee.getReportName()))

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(activityV2.getString(R.string.capitalised_delete), (dialog, which) -> {
                            // Continue with delete operation
                            if (activityV2.chronicleEntry == null
                                    || activityV2.chronicleEntry.getChronicleAttendees() == null
                                    || activityV2.chronicleEntry.getChronicleAttendees().size() <= 0) {
                                return;
                            }

                            // Removing from the activity's list also lowers getItemCount, since
                            // the count is read from the same list.
                            activityV2.chronicleEntry.getChronicleAttendees().remove(attendee);

                            // Once one or no attendee remains, the remaining one is set to
                            // Involved, matching the single-attendee display that shows no role.
                            if (activityV2.chronicleEntry.getChronicleAttendees().size() <= 1) {
                                for (ChronicleAttendee chronicleAttendee : activityV2.chronicleEntry.getChronicleAttendees()) {
                                    chronicleAttendee.setAttendeeInvolvement(ChronicleAttendeeInvolvement.Involved);
                                }
                            }

                            removeListener.onRemove();

                            // The holder's adapter position still points at the removed row
                            // because the adapter has not yet been told of the change.
                            notifyItemRemoved(viewHolder.getAdapterPosition());
                        })

                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton(activityV2.getString(R.string.capitalised_cancel), null)
                        .create()
                        .show();

                // Returning true consumes the long press, so the click listener does not also run
                // when the finger lifts.
                return true;
            });
    }

    /**
     * loggedInUser may be null, in which case preferences are read on every bind.
     */
    public ChronicleAttendeeListAdapter(ChronicleCreateEntryActivityV2 activityV2, User loggedInUser, boolean hasParentEntry) {
        this.loggedInUser = loggedInUser;
        this.activityV2 = activityV2;

        this.hasParentEntryId = hasParentEntry;
    }

    /**
     * Uses the list's contains, so the result depends on how ChronicleAttendee defines equality.
     */
    private boolean isAttendeeAllreadyEnrolled(ChronicleAttendee chronicleAttendee) {
        return activityV2.chronicleEntry.getChronicleAttendees() != null && activityV2.chronicleEntry.getChronicleAttendees().contains(chronicleAttendee);
    }

    @Override
    public int getItemCount() {
        // A null activity gives an empty list; otherwise the entry must be non-null, as its
        // attendee list is read without a check.
        if (activityV2 == null)
            return 0;

        return activityV2.chronicleEntry.getChronicleAttendees().size();
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }
}
