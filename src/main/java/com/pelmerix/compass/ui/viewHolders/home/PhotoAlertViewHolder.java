/*
 * Row holder with no cached views: a tap anywhere on the item opens the React container screen for
 * the "MspPage" route, launched from the activity passed in.
 */
package com.pelmerix.compass.ui.viewHolders.home;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;

public class PhotoAlertViewHolder extends RecyclerView.ViewHolder {
    public PhotoAlertViewHolder(View itemView, FragmentActivity fragment) {
        super(itemView);

        itemView.setOnClickListener(view -> {
            fragment.startActivity(ReactBaseActivity.createReactContainerIntent(fragment, "MspPage"));
        });
    }
}
