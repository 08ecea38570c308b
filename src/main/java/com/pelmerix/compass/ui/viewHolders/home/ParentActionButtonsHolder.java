/*
 * Row holder with one attendance-note button layout. Its clicks are forwarded to a callback that
 * can be set or replaced after construction through setClickListener.
 */
package com.pelmerix.compass.ui.viewHolders.home;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.ui.adapter.home.HomeParentRecyclerAdapter;

public class ParentActionButtonsHolder extends RecyclerView.ViewHolder {

    LinearLayout attendanceNoteButtonLayout;
    /**
     * Until setClickListener is called, or if it is given null, the null check makes taps do
     * nothing.
     */
    private HomeParentRecyclerAdapter.OnClickCallback clickCallback;

    public ParentActionButtonsHolder(View itemView, FragmentActivity fragment) {
        super(itemView);
        attendanceNoteButtonLayout = itemView.findViewById(AppResources.id.attendanceNoteButtonLayout);
        // The listener reads the field when a click happens, so a callback set later still takes
        // effect.
        attendanceNoteButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickCallback != null) clickCallback.onClick();
            }
        });
    }

    public void setClickListener(HomeParentRecyclerAdapter.OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
