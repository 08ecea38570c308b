/*
 * Shows session instances as checkboxes for one attendee, and keeps each instance's checked state
 * per user on the instance objects themselves. The constructor calls updateCheckedItems so the
 * instances match the attendee's activities before first display. getView then reads that state,
 * labels each box with its time period and a checked/limit count, and applies one of three
 * formats: already enrolled, full, or normal. Clicks write the new checked state back to the
 * instance, and getSelectedInstances gathers the instances checked for the attendee's user id.
 */
package com.pelmerix.compass.ui.adapter.chronicleV2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.chronicle.ChronicleActivityAttendee;
import com.pelmerix.compass.model.chronicle.ChronicleAttendee;
import com.pelmerix.compass.model.chronicle.ChronicleEntryInstance;

import java.util.ArrayList;

public class SessionListAdapterV2 extends ArrayAdapter<ChronicleEntryInstance>
{
    /**
     * This is the same list passed to the superclass, so getItem(position) and the loops here see
     * the same instance objects.
     */
    private ArrayList<ChronicleEntryInstance> instanceLines;
    private ChronicleAttendee attendee;

    /**
     * Constructor
     * @param context The context
     * @param entryInstances The entry instances which most likely be the list of chronicle sessions.
     */
    public SessionListAdapterV2(@NonNull Context context, @NonNull ArrayList<ChronicleEntryInstance> entryInstances, @NonNull ChronicleAttendee chronicleAttendee)
    {
        super(context, 0, entryInstances);
        this.instanceLines = entryInstances;
        this.attendee = chronicleAttendee;
        // This must run after both fields are assigned, because it reads the attendee's activities
        // and instanceLines.
        updateCheckedItems();
    }

    /**
     * Returns false when the instance is null or already checked for this user, so a user's own
     * pick is never shown as full. It also returns false when either count is missing. Otherwise
     * the session is full once the enrolled or checked count reaches the limit; for example, with
     * limit 10, enrolled 8 and checked 10, the result is true.
     */
    private boolean isSessionFull(int userId, ChronicleEntryInstance instance)
    {
        if(instance == null || instance.getChecked(userId))
            return false;

        if(instance.getEnrolledCount() == null || instance.getAttendeeLimit() == null)
            return false;

        if( instance.getEnrolledCount() >= instance.getAttendeeLimit() )
            return true;

        return instance.getCheckedCount() >= instance.getAttendeeLimit();
    }

    /**
     * Result keeps the order of instanceLines and uses the attendee's own user id for the check.
     */
    public ArrayList<ChronicleEntryInstance> getSelectedInstances()
    {
        ArrayList<ChronicleEntryInstance> instances = new ArrayList<>();

        for( ChronicleEntryInstance instance : this.instanceLines )
            if( instance.getChecked(attendee.getUserIdAttendee() ) )
                instances.add(instance);

        return instances;
    }

    private String getCheckboxText(ChronicleEntryInstance instance)
    {
        // Without a limit the label reads like "<period> (3/-)"; with a limit of 10 it reads
        // "<period> (3/10)".
        String countFull = instance.getAttendeeLimit() == null ? "-" : instance.getAttendeeLimit().toString();
        return instance.getSessionTimePeriod().concat
                (
                        " (".concat( String.valueOf( instance.getCheckedCount() ) ).concat( "/" ).concat( countFull ).concat(")")
                );
    }

    /**
     * Each formatter sets the lock icon, the warning icon and the enabled flag, so a reused row
     * keeps nothing from its previous binding.
     */
    private void applyAlreadyEnrolledFormatting(SessionListItemViewHolder holder)
    {
        holder.lock.setVisibility(View.GONE);
        holder.warning.setVisibility(View.VISIBLE);
        holder.checkBox.setEnabled(false);
    }

    private void applySessionFullFormatting(SessionListItemViewHolder holder)
    {
        holder.lock.setVisibility(View.VISIBLE);
        holder.warning.setVisibility(View.GONE);
        holder.checkBox.setEnabled(false);
    }

    private void clearFormatting(SessionListItemViewHolder holder)
    {
        holder.lock.setVisibility(View.GONE);
        holder.warning.setVisibility(View.GONE);
        holder.checkBox.setEnabled(true);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        if(convertView == null)
            convertView = LayoutInflater.from(this.getContext()).inflate(AppResources.layout.chronicle_session_item, parent, false);

        // A fresh holder is built on every call and not stored as a tag, so the three views are
        // looked up each time.
        final SessionListItemViewHolder holder = new SessionListItemViewHolder(convertView);
        holder.setIsRecyclable(false);
        final ChronicleEntryInstance entryInstance = this.getItem(position);

        if(entryInstance == null)
            return convertView;

        // setChecked does not fire the click listener, so restoring state here never writes back
        // to the instance.
        holder.checkBox.setChecked(entryInstance.getChecked(this.attendee.getUserIdAttendee()));
        holder.checkBox.setText(getCheckboxText(entryInstance));

        holder.checkBox.setOnClickListener((View v) ->
        {
            // The item is fetched again by the captured position when the click happens, not when
            // the row is bound.
            ChronicleEntryInstance clickedInstance = getItem(position);

            if(clickedInstance == null)
                return;

            CheckBox checkBox = (CheckBox) v;

            final int userId = this.attendee.getUserIdAttendee();
            // The state is written before the label is rebuilt, so the new text is built from the
            // updated instance.
            clickedInstance.setChecked(userId, checkBox.isChecked());

            checkBox.setText(getCheckboxText(clickedInstance));

            // Only checking a box re-evaluates the format; unchecking just updates the state and
            // the label.
            if(!checkBox.isChecked())
                return;

            if(clickedInstance.alreadyEnrolled( userId ))
                applyAlreadyEnrolledFormatting(holder);
            else if(isSessionFull(userId, clickedInstance))
                applySessionFullFormatting(holder);
            else
                clearFormatting(holder);
        });

        // Already enrolled takes precedence over full, and isSessionFull also skips instances this
        // user already has checked.
        if(entryInstance.alreadyEnrolled( attendee.getUserIdAttendee() ))
            applyAlreadyEnrolledFormatting(holder);
        else if(isSessionFull(attendee.getUserIdAttendee(), entryInstance))
            applySessionFullFormatting(holder);
        else
            clearFormatting(holder);

        return convertView;
    }

    /**
     * Holds the checkbox, lock and warning views from one session row.
     */
    public class SessionListItemViewHolder extends RecyclerView.ViewHolder
    {
        CheckBox checkBox;
        ImageView lock;
        ImageView warning;

        SessionListItemViewHolder(View itemView)
        {
            super(itemView);
            this.checkBox = itemView.findViewById(AppResources.id.session_item_checkbox);
            this.lock = itemView.findViewById(AppResources.id.lock);
            this.warning = itemView.findViewById(AppResources.id.warning);
        }
    }

    /**
     * Every instance is first reset for each activity's user. Then, on each pass, the instance
     * matching the activity takes that activity's enrolment state.
     */
    public void updateCheckedItems()
    {
        ArrayList<ChronicleActivityAttendee> attendeeActivities = this.attendee.getActivities();

        // All resets run before any set. With one combined loop, a later activity for the same
        // user would clear an instance that an earlier activity had just marked.
        for(ChronicleActivityAttendee activity : attendeeActivities)
            for(ChronicleEntryInstance instanceLine : this.instanceLines)
                instanceLine.resetCheckedForUser(activity.getUserId());

        for(ChronicleActivityAttendee activity : attendeeActivities)
        {
            for(ChronicleEntryInstance instanceLine : this.instanceLines)
            {
                // If two activities for one user match the same instance, the later one in the
                // list wins; an un-enrolled activity sets it to unchecked.
                if(instanceLine.getInstanceId().equals(activity.getInstanceId()))
                    instanceLine.setChecked(activity.getUserId(), !activity.getUnEnroll());
            }
        }
    }


}
