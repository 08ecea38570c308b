/*
 * Date header row for booking times: it adds a date text and top and bottom dividers to the base
 * holder's context layout, with methods that toggle the top divider.
 */
package com.pelmerix.compass.ui.viewHolders.pst;

import android.view.View;
import android.widget.TextView;

import com.pelmerix.compass.AppResources;

public class PstBookingTimesHeaderItemViewHolder extends PstBookingTimesViewHolder {

    public TextView dateSlot;
    public View topDivider;
    public View bottomDivider;

    public PstBookingTimesHeaderItemViewHolder(View itemView) {

        super(itemView);
        this.dateSlot = (TextView) itemView.findViewById(AppResources.id.dateSlot);
        this.bottomDivider = (View) itemView.findViewById(AppResources.id.bottomDivider);
        this.topDivider = (View) itemView.findViewById(AppResources.id.topDivider);
    }

    /**
     * INVISIBLE rather than GONE keeps the divider's space, so the header height stays the same
     * whether or not the line is drawn.
     */
    public void hideTopDivider(){

        this.topDivider.setVisibility(View.INVISIBLE);
    }

    public void showTopDivider(){

        this.topDivider.setVisibility(View.VISIBLE);
    }
}
