/*
 * Row holder for a child card. It caches a circular photo, a name text and the card's surrounding
 * layout, so an adapter can bind each child and reach the whole card.
 */
package com.pelmerix.compass.ui.viewHolders.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChildrenViewHolder extends RecyclerView.ViewHolder {

    public CircleImageView childImage;
    public TextView childName;
    public LinearLayout studentCardLayout;


    public ChildrenViewHolder(View itemView) {
        super(itemView);
        childImage = itemView.findViewById(AppResources.id.image_user_image);
        childName = itemView.findViewById(AppResources.id.text_student_name);
        studentCardLayout = itemView.findViewById(AppResources.id.studentCardLayout);

    }
}
