/*
 * Backs a single-day schedule list: updateData takes events, copies them and sorts them by start
 * time, and ScheduleHelper draws each row from the event at that position and the logged-in user.
 * The user given to the constructor stays fixed for the adapter's life. When each row holder is
 * created, that user decides whether the roll indicator is shown. Row taps go from the holder to
 * the registered ClickListener with the row's current adapter position, and getEvent lets the
 * listener map that position back to an event.
 */
package com.pelmerix.compass.ui.adapter.schedule;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.instance.CalendarEvent;
import com.pelmerix.compass.util.helpers.ScheduleHelper;
import com.pelmerix.compass.util.helpers.SortingHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScheduleRecyclerAdapter extends RecyclerView.Adapter<ScheduleRecyclerAdapter.InstanceViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 before the first updateData; updateData replaces this
     * reference rather than changing the list in place.
     */
    private List<CalendarEvent> data = new ArrayList<>();
    private ClickListener clickListener;
    private User loggedInUser;

    public ScheduleRecyclerAdapter(User loggedInUser){
        this.loggedInUser = loggedInUser;
    }

    @Override
    public InstanceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false so that RecyclerView adds the row to the parent itself.
        View linearLayout = LayoutInflater.from(viewGroup.getContext()).inflate(AppResources.layout.fragment_schedule_line_item, viewGroup, false);
        InstanceViewHolder instanceViewHolder = new InstanceViewHolder(linearLayout);
        return instanceViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull InstanceViewHolder instanceViewHolder, int i) {
        final CalendarEvent event = data.get(i);

        // A new helper is built on every bind; it fills the recycled itemView for this event.
        ScheduleHelper sHelp = new ScheduleHelper();
        sHelp.createScheduleItemView(instanceViewHolder.itemView, event, loggedInUser);
    }

    /**
     * Positions past the end give null instead of throwing; for example, with 3 events index 3
     * returns null.
     */
    public CalendarEvent getEvent(int index){
        if (index >= data.size()){
            return null;
        } else {
            return data.get(index);
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public void setClickListener(ClickListener clickListener){
        this.clickListener = clickListener;
    }

    public void updateData(List<CalendarEvent> eventList){
        // Copying means the sort never reorders the caller's list; eventList must not be null. No
        // notify call is made here, so the new order shows once the adapter is next notified.
        ArrayList<CalendarEvent> newEventList = new ArrayList<CalendarEvent>(eventList);

        Collections.sort(newEventList, SortingHelper.sortEventsByStartTime());
        data = newEventList;
    }

    class InstanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView topLine;
        LinearLayout card;
        ImageView rollMarkIndicator;

        public InstanceViewHolder(View v){
            super(v);
            v.setOnClickListener(this);

            card = (LinearLayout) v.findViewById(AppResources.id.linear_card_layout);
            rollMarkIndicator = (ImageView) v.findViewById(AppResources.id.image_roll_indicator);
            topLine = (TextView) v.findViewById(AppResources.id.text_schedule_top_line);

            // Decided once per holder; loggedInUser is only set in the constructor, so a hidden
            // indicator never has to be shown again on rebinding.
            if (loggedInUser.getBaseRole() != User.BASEROLE_STAFF){
                rollMarkIndicator.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v){
            // The position is read when the row is tapped, so it reflects any changes since the
            // row was bound.
            clickListener.itemClicked(v, getAdapterPosition());
        }
    }

    /**
     * ScheduleWeekViewRecyclerAdapter uses this interface too; position indexes whichever adapter
     * raised the tap.
     */
    public interface ClickListener {
        void itemClicked(View v, int position);
    }
}
