/*
 * Base holder for booking time rows. It resolves a context layout typed as ViewGroup, so any
 * container layout works, and subclasses can reach it after calling this constructor.
 */
package com.pelmerix.compass.ui.viewHolders.pst;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;

public class PstBookingTimesViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup contextLayout;

    public PstBookingTimesViewHolder(View itemView) {

        super(itemView);
        this.contextLayout = (ViewGroup) itemView.findViewById(AppResources.id.contextLayout);
    }
}
