/*
 * Row holder for a day-schedule card. It caches the card itself, a date text, a preview container
 * and an expanded container for the day's items, an items-for-today text and a "see more" text. An
 * adapter can then fill these and switch between the two containers without repeated lookups.
 */
package com.pelmerix.compass.ui.viewHolders.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;

public class ScheduleViewHolder extends RecyclerView.ViewHolder {

    public CardView scheduleCard;
    public TextView todaysDate;
    public LinearLayout previewScheduleLayout;
    public LinearLayout expandedScheduleLayout;
    public TextView itemsForToday;
    public TextView seeMore;

    public ScheduleViewHolder(View itemView) {
        super(itemView);
        scheduleCard = itemView.findViewById(AppResources.id.card_todays_schedule);
        todaysDate = itemView.findViewById(AppResources.id.text_todays_date);
        previewScheduleLayout = itemView.findViewById(AppResources.id.linear_preview_schedule_items_for_day);
        expandedScheduleLayout = itemView.findViewById(AppResources.id.linear_expanded_schedule_items_for_day);
        itemsForToday = itemView.findViewById(AppResources.id.text_items_for_today);
        seeMore = itemView.findViewById(AppResources.id.text_see_more);
    }
}
