/*
 * Holds the progress bar and message text of a loading row in the notifications list; both views
 * are found by id once, when the holder is created.
 */
package com.pelmerix.compass.ui.viewHolders.notifications;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;

public class NotificationLoadingViewHolder extends RecyclerView.ViewHolder  {

    public ProgressBar notificationProgressBar;
    public TextView notificationLoading;

    public NotificationLoadingViewHolder(View itemView) {

        super(itemView);
        this.notificationProgressBar = (ProgressBar) itemView.findViewById(AppResources.id.notificationProgressBar);
        this.notificationLoading = (TextView) itemView.findViewById(AppResources.id.notificationLoading);
    }
}
