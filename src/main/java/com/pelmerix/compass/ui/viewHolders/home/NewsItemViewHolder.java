/*
 * Row holder whose only cached child is a nested RecyclerView, which an adapter fills with the
 * item's attachment thumbnails.
 */
package com.pelmerix.compass.ui.viewHolders.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;

public class NewsItemViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView recyclerView;

    public NewsItemViewHolder(View itemView) {
        super(itemView);

        recyclerView = (RecyclerView) itemView.findViewById(AppResources.id.scroll_attachment_thumbs);
    }
}
