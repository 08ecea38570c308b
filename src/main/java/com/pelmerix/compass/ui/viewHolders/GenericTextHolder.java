/*
 * Row holder caching a title text, a description text and a trailing image from the item view. All
 * three are looked up once, when the holder is created, so an adapter can fill them directly.
 */
package com.pelmerix.compass.ui.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;

public class GenericTextHolder extends RecyclerView.ViewHolder {

    public TextView text, desc;
    public ImageView rightImage;

    public GenericTextHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(AppResources.id.text);
        desc = itemView.findViewById(AppResources.id.desc);
        rightImage = itemView.findViewById(AppResources.id.rightImage);
    }

}
