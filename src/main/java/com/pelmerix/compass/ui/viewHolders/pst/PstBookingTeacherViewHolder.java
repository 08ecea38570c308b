/*
 * Adds a booking total text to the shared booking row holder, whose constructor first resolves the
 * reason, context layout and divider views.
 */
package com.pelmerix.compass.ui.viewHolders.pst;

import android.view.View;
import android.widget.TextView;

import com.pelmerix.compass.AppResources;

public class PstBookingTeacherViewHolder extends PstBookingViewHolder {

    public TextView bookingTotal;

    public PstBookingTeacherViewHolder(View itemView) {

        super(itemView);
        this.bookingTotal = (TextView) itemView.findViewById(AppResources.id.bookingTotal);
    }
}
