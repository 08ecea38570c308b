/*
 * Row holder caching a single ImageView, found by id at construction, for an adapter to load an
 * attachment image into.
 */
package com.pelmerix.compass.ui.viewHolders.home;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;

public class HorizontalAttachmentViewHolder extends RecyclerView.ViewHolder {

    public ImageView attachmentImageView;

    public HorizontalAttachmentViewHolder(View itemView) {
        super(itemView);

        attachmentImageView = (ImageView) itemView.findViewById(AppResources.id.attachmentImage);
    }
}
