/*
 * Caches the title, body data, received-date text, unread marker and enclosing card of one
 * notification row. It sets no listeners, so click handling is left to whoever binds it.
 */
package com.pelmerix.compass.ui.viewHolders.notifications;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;

public class NotificationViewHolder extends RecyclerView.ViewHolder  {

    public TextView notificationTitle, notificationData, receivedDate;
    public View unreadView;
    public CardView cardView;

    public NotificationViewHolder(View itemView) {

        super(itemView);

        this.notificationTitle = (TextView) itemView.findViewById(AppResources.id.notificationTitle);
        this.notificationData = (TextView) itemView.findViewById(AppResources.id.notificationData);
        this.receivedDate = (TextView) itemView.findViewById(AppResources.id.receivedDate);
        // Kept as a plain View, so the layout may use any widget type for the unread marker, and
        // only View methods such as setVisibility are reachable through this field.
        this.unreadView = (View) itemView.findViewById(AppResources.id.unreadView);
        this.cardView = (CardView) itemView.findViewById(AppResources.id.cardView);
    }
}
