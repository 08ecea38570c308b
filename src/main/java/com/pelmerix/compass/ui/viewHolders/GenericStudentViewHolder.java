/*
 * Row holder that looks up a name text, a circular image and a trailing image once, when it is
 * built. Binding code then reuses them through the public fields instead of searching the item
 * view each time.
 */
package com.pelmerix.compass.ui.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;

import de.hdodenhof.circleimageview.CircleImageView;

public class GenericStudentViewHolder extends RecyclerView.ViewHolder {

    public TextView childName;
    public CircleImageView childImage;
    public ImageView rightImage;

    public GenericStudentViewHolder(View itemView) {
        super(itemView);
        childName = itemView.findViewById(AppResources.id.childName);
        childImage = itemView.findViewById(AppResources.id.childImage);
        rightImage = itemView.findViewById(AppResources.id.rightImage);
    }

}
