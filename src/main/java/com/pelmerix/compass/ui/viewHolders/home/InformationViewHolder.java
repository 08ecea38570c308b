/*
 * Row holder caching a text view and a progress bar, so an adapter can show a message, a loading
 * indicator or both in the same row.
 */
package com.pelmerix.compass.ui.viewHolders.home;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;

public class InformationViewHolder extends RecyclerView.ViewHolder {

    public TextView newsItemsInformationText;
    public ProgressBar newsItemsLoadingBar;


    public InformationViewHolder(View itemView) {
        super(itemView);

        newsItemsInformationText = itemView.findViewById(AppResources.id.newsItemsInformationText);
        newsItemsLoadingBar = itemView.findViewById(AppResources.id.newsItemsLoadingBar);
    }
}
