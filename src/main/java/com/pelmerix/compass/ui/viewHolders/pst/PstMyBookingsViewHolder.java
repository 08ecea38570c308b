/*
 * Caches the views of one of the user's own bookings: reason, location, formatted time, teacher
 * name and circular picture, child of interest and a bottom divider, with methods that toggle the
 * divider. It builds on the booking times holder rather than the booking holder, so it declares
 * its own divider field and toggles.
 */
package com.pelmerix.compass.ui.viewHolders.pst;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmerix.compass.AppResources;

import de.hdodenhof.circleimageview.CircleImageView;

public class PstMyBookingsViewHolder extends PstBookingTimesViewHolder {

    /**
     * This field hides the inherited contextLayout of the same name. Both are assigned from the
     * same id in one view tree, so they point at the same view, but code that holds the base type
     * reads the base field.
     */
    public ViewGroup contextLayout;
    public TextView reason;
    public TextView locationFaceToFace;
    public TextView locationOnline;
    public TextView timeFormatted;
    public TextView teacherName;
    public CircleImageView teacherImage;
    public TextView childOfInterest;
    /**
     * Declared here because the booking times base class has no divider field.
     */
    public View bottomDivider;

    public PstMyBookingsViewHolder(View itemView) {

        super(itemView);
        this.contextLayout = (ViewGroup) itemView.findViewById(AppResources.id.contextLayout);
        this.reason = (TextView) itemView.findViewById(AppResources.id.reason);
        this.locationFaceToFace = (TextView) itemView.findViewById(AppResources.id.locationFaceToFace);
        this.locationOnline = (TextView) itemView.findViewById(AppResources.id.locationOnline);
        this.timeFormatted = (TextView) itemView.findViewById(AppResources.id.timeFormatted);
        this.teacherImage = (CircleImageView) itemView.findViewById(AppResources.id.teacherImage);
        this.teacherName = (TextView) itemView.findViewById(AppResources.id.teacherName);
        this.childOfInterest = (TextView) itemView.findViewById(AppResources.id.childOfInterest);
        this.bottomDivider = (View) itemView.findViewById(AppResources.id.bottomDivider);
    }

    /**
     * INVISIBLE keeps the line's space, so hiding it on a row does not change the row's height.
     */
    public void hideBottomDivider(){

        this.bottomDivider.setVisibility(View.INVISIBLE);
    }

    public void showBottomDivider(){

        this.bottomDivider.setVisibility(View.VISIBLE);
    }
}
