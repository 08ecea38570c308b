package com.pelmerix.compass.ui.adapter.chronicleV2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.chronicle.ChronicleActivityAttendee;
import com.pelmerix.compass.model.chronicle.ChronicleAttendee;
import com.pelmerix.compass.model.chronicle.ChronicleEntryInstance;
import com.pelmerix.compass.model.chronicle.UserToEntryInstanceMapping;
import com.pelmerix.compass.util.customCallbacks.ChronicleSessionListener;

import java.util.ArrayList;

/**
 * Shows the sessions of one entry as checkboxes for a single attendee. Sessions the attendee is
 * already enrolled in start ticked, sessions they may not join are disabled, and clicks are passed
 * to the listener.
 */
public class SessionListAdapter extends ArrayAdapter<ChronicleEntryInstance>
{
    private Context context;
    private ArrayList<ChronicleEntryInstance> instanceLines;
    private ChronicleSessionListener listener;
    private ChronicleAttendee attendee;
    private Integer entryId;

    public SessionListAdapter(Context context, ChronicleAttendee attendee, ArrayList<ChronicleEntryInstance> instanceLines, Integer entryId, ChronicleSessionListener listener )
    {
        super(context, 0, instanceLines);
        this.context = context;
        this.attendee = attendee;
        this.instanceLines = instanceLines;
        this.entryId = entryId;
        this.listener = listener;
    }

    /**
     * Returns true when the session must be disabled for the attendee. Only the first mapping that
     * belongs to the attendee decides. If no mapping belongs to them, the session stays available.
     */
    private boolean crossOutUnAvailableSession(ChronicleEntryInstance instance)
    {
        ArrayList<UserToEntryInstanceMapping> mappings = instance.getMapping();
        for(int i =0; i < mappings.size(); i++){
            UserToEntryInstanceMapping aMapping = mappings.get(i);

            // does the mapping belongs to the attendee?
            if( aMapping.mappingBelongsToUser(this.attendee.getUserIdAttendee()) ){

                int[] listOfEntryIDs = aMapping.getEntryIds();
                if( listOfEntryIDs == null || listOfEntryIDs.length <= 0 ){
                    // if none of the children is allowed to enroll in this session then cross it out
                    return true;
                }else{
                    for ( int getEntryId: listOfEntryIDs) {
                        // if the enrolling activity is associated to a session, then show the session if:
                        //      it is belong to one of the activity for that session

                        if( entryId == null )
                            return true;

                        // entryId is unboxed for this comparison, so values are compared, not
                        // references. The null check above keeps the unboxing from throwing.
                        if( entryId == getEntryId)
                            return false;
                    }

                    // none of the mapped entries matches the enrolling activity
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Ticks a session only when an activity of the attendee points at the same instance id and is
     * not flagged for un-enrolment.
     */
    private boolean markAlreadySelectedSession(ChronicleEntryInstance instance)
    {
        boolean markedInstance = false;

        ArrayList<ChronicleActivityAttendee> alreadyEnrolledEntries = attendee.getActivities();

        // if the session is already selected then auto mark the session as selected
        for(ChronicleActivityAttendee alreadyEnrolledEntry : alreadyEnrolledEntries){
            // A pending un-enrolment leaves the box unticked even though the activity is still
            // listed.
            if( alreadyEnrolledEntry.getUnEnroll() )
                continue;

            if( instance.getInstanceId().equals( alreadyEnrolledEntry.getInstanceId() )){
                // then check the marker
                markedInstance = true;
                break;
            }
        }

        return markedInstance;
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        SessionListItemViewHolder holder;

        // Get the data item for this position
        ChronicleEntryInstance entry = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView != null) {
            // The tag is always set when the view is inflated below, so only views inflated by
            // this method can be reused here.
            holder = (SessionListItemViewHolder) convertView.getTag();
        } else {
            // Get the view inflated from xml
            LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            convertView = inflater.inflate(AppResources.layout.chronicle_session_item, null);

            // use the view holder pattern to make the adapter more efficient
            holder = new SessionListItemViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.setIsRecyclable(false);
        if (entry == null)
            return convertView;

        // display text
        holder.checkBox.setText(entry.toString());
        // The checked state is rebuilt from the attendee's activities on every bind, so ticks made
        // in the row are not remembered by this adapter.
        holder.checkBox.setChecked(markAlreadySelectedSession(entry));

        // Reused rows keep their old state, so both branches set enabled explicitly.
        if( crossOutUnAvailableSession(entry)){
            holder.checkBox.setEnabled(false);
        }else{
            holder.checkBox.setEnabled(true);
        }

        // The listener is replaced on each bind so that a reused row reports its current entry.
        holder.checkBox.setOnClickListener((View v) ->
        {
            listener.onSessionsSelected(entry, attendee );
        });

        return convertView;
    }

    public class SessionListItemViewHolder extends RecyclerView.ViewHolder
    {
        CheckBox checkBox;
        SessionListItemViewHolder(View itemView)
        {
            super(itemView);
            this.checkBox = itemView.findViewById(AppResources.id.session_item_checkbox);
        }
    }
}
