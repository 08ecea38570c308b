/*
 * Base holder for booking rows that resolves the booking reason text, a context layout and a
 * bottom divider shared by subclasses, plus methods to hide or show that divider.
 */
package com.pelmerix.compass.ui.viewHolders.pst;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;

public class PstBookingViewHolder extends RecyclerView.ViewHolder {

    public TextView bookingReason;
    public RelativeLayout contextLayout;
    public View bottomDivider;

    public PstBookingViewHolder(View itemView) {

        super(itemView);
        this.bookingReason = (TextView) itemView.findViewById(AppResources.id.bookingReason);
        // Unlike the times holders, this cast requires the view under contextLayout to be a
        // RelativeLayout, or construction throws ClassCastException.
        this.contextLayout = (RelativeLayout) itemView.findViewById(AppResources.id.contextLayout);
        this.bottomDivider = (View) itemView.findViewById(AppResources.id.bottomDivider);
    }

    /**
     * INVISIBLE keeps the divider's space in the layout, so row heights stay equal whether or not
     * the line is shown. A layout without a bottomDivider id leaves the field null, and this call
     * then throws.
     */
    public void hideBottomDivider(){

        this.bottomDivider.setVisibility(View.INVISIBLE);
    }

    public void showBottomDivider(){

        this.bottomDivider.setVisibility(View.VISIBLE);
    }
}
