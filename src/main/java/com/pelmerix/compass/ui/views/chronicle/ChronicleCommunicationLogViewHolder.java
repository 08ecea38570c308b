/*
 * Holds the five text views of one communication-log row, so a RecyclerView adapter can fill them
 * without repeated lookups. The constructor resolves each view once by resource id when the row is
 * created.
 */
package com.pelmerix.compass.ui.views.chronicle;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources.id;

public class ChronicleCommunicationLogViewHolder extends RecyclerView.ViewHolder
{
    public TextView statusTextView;
    public TextView sentDateTextView;
    public TextView sentByTextView;
    public TextView recipientsTextView;
    public TextView involvedStudentTextView;

    public ChronicleCommunicationLogViewHolder(View itemView)
    {
        super(itemView);
        // findViewById returns null when the inflated layout lacks an id, leaving that field null
        // for the adapter.
        statusTextView = (TextView) itemView.findViewById(id.communication_status_text_view);
        sentDateTextView = (TextView) itemView.findViewById(id.sent_date);
        sentByTextView = (TextView) itemView.findViewById(id.sent_by_text_view);
        recipientsTextView = (TextView) itemView.findViewById(id.recipients_text_view);
        involvedStudentTextView = (TextView) itemView.findViewById(id.involved_student_text_view);
    }
}
