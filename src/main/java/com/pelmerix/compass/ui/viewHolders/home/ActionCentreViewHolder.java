/*
 * Row holder whose whole item view is clickable: a tap starts the React container screen for the
 * "ActionCentrePage" route. actionCentreText is left for the adapter to fill.
 */
package com.pelmerix.compass.ui.viewHolders.home;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;

public class ActionCentreViewHolder extends RecyclerView.ViewHolder {
    public TextView actionCentreText;

    public ActionCentreViewHolder(View itemView, FragmentActivity fragment) {
        super(itemView);

        actionCentreText = itemView.findViewById(AppResources.id.action_centre_text);

        // The listener captures the activity passed to the constructor and launches from it.
        itemView.setOnClickListener(view -> {
            fragment.startActivity(ReactBaseActivity.createReactContainerIntent(fragment, "ActionCentrePage"));
        });
    }

}
