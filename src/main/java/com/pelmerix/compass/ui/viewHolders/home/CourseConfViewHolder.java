/*
 * Row holder whose item view opens CourseConfActivity when tapped. The intent is built once in the
 * constructor from the item view's context, and that same intent is reused for every tap.
 */
package com.pelmerix.compass.ui.viewHolders.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.ui.activities.courseconf.CourseConfActivity;

public class CourseConfViewHolder extends RecyclerView.ViewHolder {
    public TextView courseConfText;

    public CourseConfViewHolder(View itemView, FragmentActivity fragment) {
        super(itemView);

        courseConfText = itemView.findViewById(AppResources.id.course_conf_text);

        Context context = itemView.getContext();
        Intent intent = new Intent(context, CourseConfActivity.class);

        // The launch goes through the activity that was passed in; the item view's context only
        // supplied the package for the intent.
        itemView.setOnClickListener(view -> {
            fragment.startActivity(intent);
        });
    }
}
