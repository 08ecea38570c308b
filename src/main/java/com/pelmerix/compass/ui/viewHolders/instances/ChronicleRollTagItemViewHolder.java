/*
 * Caches the name text, image and check mark of one tag row, and registers the holder as the click
 * handler of the whole row view.
 */
package com.pelmerix.compass.ui.viewHolders.instances;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;

public class ChronicleRollTagItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

    public interface ClickListener { void itemClicked(View view, int position); }

    public TextView tagName;
    public ImageView tagImage;
    public ImageView check;

    public ChronicleRollTagItemViewHolder(View itemView) {

        super(itemView);
        this.tagName = (TextView) itemView.findViewById(AppResources.id.tag_name);
        this.tagImage = (ImageView) itemView.findViewById(AppResources.id.tag_image);
        this.check = (ImageView) itemView.findViewById(AppResources.id.check);
        // Taps on the row's root view are delivered to onClick below, so the check mark and image
        // need no listeners of their own.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }
}
