/*
 * Caches the views of one bookable time slot row: the slot container and time text, booking
 * status, online and face-to-face location text, a divider and an unavailable marker. These sit on
 * top of the context layout that the base holder resolves.
 */
package com.pelmerix.compass.ui.viewHolders.pst;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerix.compass.AppResources;

public class PstBookingTimesItemViewHolder extends PstBookingTimesViewHolder {

    public TextView interviewBookingStatus;
    public TextView timeSlot;
    public TextView locationOnline;
    /**
     * Bound to the view with id locationFaceToFace, the same id the other booking holders use for
     * face-to-face location.
     */
    public TextView locaitonFaceToFace;
    public View pstBookingTimesItemDivider;
    /**
     * Typed as a plain View, so setting its text would need a cast to TextView.
     */
    public View pstBookingUnavailableText;
    public LinearLayout timeSlotContainer;

    public PstBookingTimesItemViewHolder(View itemView) {

        super(itemView);

        this.timeSlotContainer = (LinearLayout) itemView.findViewById(AppResources.id.timeSlotContainer);
        this.timeSlot = (TextView) itemView.findViewById(AppResources.id.timeSlot);
        this.interviewBookingStatus = (TextView) itemView.findViewById(AppResources.id.interviewBookingStatus);
        this.locationOnline = (TextView) itemView.findViewById(AppResources.id.locationOnline);
        this.locaitonFaceToFace = (TextView) itemView.findViewById(AppResources.id.locationFaceToFace);
        this.pstBookingTimesItemDivider = (View) itemView.findViewById(AppResources.id.pstBookingTimesItemDivider);
        this.pstBookingUnavailableText = (View) itemView.findViewById(AppResources.id.pstBookingUnavailableText);
    }
}
