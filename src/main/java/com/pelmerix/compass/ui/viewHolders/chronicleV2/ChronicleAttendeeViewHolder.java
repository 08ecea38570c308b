/*
 * Row holder for an attendee entry. It looks up an avatar, a name, an extra-information line and a
 * session icon once, and exposes them as public fields for an adapter to fill.
 */
package com.pelmerix.compass.ui.viewHolders.chronicleV2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChronicleAttendeeViewHolder extends RecyclerView.ViewHolder {

    public CircleImageView attendeeImageView;
    public TextView attendeeName;
    public TextView attendeeExtaInformation;
    public ImageView sessionIcon;

    public ChronicleAttendeeViewHolder(View itemView) {
        super(itemView);

        // Each cast throws ClassCastException if the layout puts a different widget type under
        // that id.
        attendeeImageView = (CircleImageView) itemView.findViewById(AppResources.id.attendee_image);
        attendeeName = (TextView) itemView.findViewById(AppResources.id.attendee_report_name);
        attendeeExtaInformation = (TextView) itemView.findViewById(AppResources.id.attendee_extra_information);
        sessionIcon = (ImageView) itemView.findViewById(AppResources.id.session_icon);

    }
}
