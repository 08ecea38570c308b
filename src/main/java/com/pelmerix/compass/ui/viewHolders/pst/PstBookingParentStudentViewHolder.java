/*
 * Extends the shared booking row holder with the fields a parent or student row shows: host name,
 * booking status, online and face-to-face location text, and a right chevron image. The base
 * constructor runs first and resolves the reason text, context layout and bottom divider from the
 * same item view.
 */
package com.pelmerix.compass.ui.viewHolders.pst;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmerix.compass.AppResources;

public class PstBookingParentStudentViewHolder extends PstBookingViewHolder {

    public TextView interviewBookingStatus;
    public TextView hostName;
    public TextView locationOnline;
    public TextView locationFaceToFace;
    public ImageView imageRightChevron;

    public PstBookingParentStudentViewHolder(View itemView) {

        super(itemView);

        this.hostName = (TextView) itemView.findViewById(AppResources.id.hostName);
        this.interviewBookingStatus = (TextView) itemView.findViewById(AppResources.id.interviewBookingStatus);
        this.locationFaceToFace = (TextView) itemView.findViewById(AppResources.id.locationFaceToFace);
        this.locationOnline = (TextView) itemView.findViewById(AppResources.id.locationOnline);
        this.imageRightChevron = (ImageView) itemView.findViewById(AppResources.id.image_right_chevron);
    }
}
