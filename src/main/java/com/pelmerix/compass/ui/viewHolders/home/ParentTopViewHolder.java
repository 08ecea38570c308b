/*
 * Row holder caching the nested RecyclerView that holds the child cards, looked up once from the
 * item view.
 */
package com.pelmerix.compass.ui.viewHolders.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;

public class ParentTopViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView cardChildLayout;

    public ParentTopViewHolder(View itemView) {
        super(itemView);
        cardChildLayout = itemView.findViewById(AppResources.id.card_child_layout);
    }

}
