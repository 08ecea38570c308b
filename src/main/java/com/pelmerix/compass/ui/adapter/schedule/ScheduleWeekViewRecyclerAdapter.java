/*
 * Builds a week-style schedule. Events are grouped under each calendar day from the start date
 * through the finish date, then flattened into one row list of day headers, empty-day notices and
 * event rows. setScheduleDate has to run before updateData, because mapData reads the date range
 * while grouping; updateData then rebuilds eventData through mapData and then listData. Header and
 * empty rows share the header layout and InstanceEventViewHolder, while event rows use the
 * schedule line layout that ScheduleHelper draws. Taps on event rows reach the
 * ScheduleRecyclerAdapter.ClickListener with the adapter position, which getEvent maps back to an
 * event.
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
import com.pelmerix.compass.model.instance.CalendarEventData;
import com.pelmerix.compass.util.helpers.ScheduleHelper;
import com.pelmerix.compass.util.helpers.SortingHelper;
import com.pelmerix.compass.util.managers.DateManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScheduleWeekViewRecyclerAdapter extends RecyclerView.Adapter {
    private ScheduleRecyclerAdapter.ClickListener clickListener;
    /**
     * Flat row list that the adapter shows; listData rebuilds it from scratch each time.
     */
    private ArrayList<CalendarEventData> eventData;
    /**
     * Both default to the moment of construction until setScheduleDate is called.
     */
    private Date startDate, finishDate;
    private User loggedInUser;

    /**
     * Header and empty-day rows share this type because both use the header layout.
     */
    private static final int VIEW_TYPE_NOT_DATA = 1;
    private static final int VIEW_TYPE_DATA = 2;

    public ScheduleWeekViewRecyclerAdapter(User loggedInUser){
        this.loggedInUser = loggedInUser;
        eventData = new ArrayList<>();
        startDate = new Date();
        finishDate = new Date();
    }

    /**
     * Each day key gives a header row, then either one "Nothing scheduled." row or one row per
     * event. For example, a Monday with two events and an empty Tuesday give five rows: header,
     * event, event, header, notice. mapData returns a LinkedHashMap, so the rows follow day order.
     */
    private void listData(Map<String, List<CalendarEvent>> mappedEvents){
        eventData.clear();
        // Because clear has already run, an empty map leaves no rows at all, not even headers.
        if (mappedEvents.size() == 0){
            return;
        }

        for(Map.Entry<String, List<CalendarEvent>> entry : mappedEvents.entrySet()){
            eventData.add(new CalendarEventData(entry.getKey(), true));
            if (entry.getValue().isEmpty()) eventData.add(new CalendarEventData(true, "Nothing scheduled."));
            else {
                List<CalendarEvent> values = entry.getValue();
                // Sorts the map's own list in place by start time before its rows are added.
                Collections.sort(values, SortingHelper.sortEventsByStartTime());

                for(CalendarEvent event : values){
                    eventData.add(new CalendarEventData(entry.getKey(), false, event));
                }
            }
        }
    }

    /**
     * Walks day by day from midnight of startDate for as long as that midnight is not after
     * finishDate, making one key per day. For example, a start of Monday 14:30 and a finish of
     * Tuesday 18:00 give keys for Monday and Tuesday. A finish of exactly Wednesday 00:00 also
     * adds Wednesday, because a compareTo result of 0 passes.
     */
    private Map<String, List<CalendarEvent>> mapData(List<CalendarEvent> events){
        Map<String, List<CalendarEvent>> eventsMappedByDate = new LinkedHashMap<>();

        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        // Clearing the time fields puts every probe on midnight, and that midnight is the instant
        // compared with each event below.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        String itemKey;
        List<CalendarEvent> itemValues;
        try {
            // finishDate here is the field: the locals with the same name are declared inside the
            // loop body, which is out of scope for the condition.
            while (cal.getTime().compareTo(finishDate) <= 0) {
                itemKey = DateManager.ParseJavaDateToCompassDateString(cal.getTime());

                // If two days format to the same key, the existing list is reused instead of
                // replaced.
                if (eventsMappedByDate.containsKey(itemKey)) {
                    itemValues = eventsMappedByDate.get(itemKey);
                } else {
                    itemValues = new ArrayList<>();
                    eventsMappedByDate.put(itemKey, itemValues);
                }

                Date startDate, finishDate;
                // Every event is tested against every day, so the cost grows with days times
                // events.
                for (CalendarEvent event : events) {
                    startDate = DateManager.ParseJavaDateStringToDate(event.getStartDateTime());
                    finishDate = DateManager.ParseJavaDateStringToDate(event.getFinishDateTime());
                    // An event is filed under this day only when the day's midnight is not before
                    // its parsed start and not after its parsed finish. So an event that spans
                    // several midnights appears under each of those days.
                    if (cal.getTime().compareTo(startDate) >= 0 && cal.getTime().compareTo(finishDate) <= 0){
                        itemValues.add(event);
                    }
                }
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (ParseException pEx){}
        return eventsMappedByDate;
    }

    /**
     * Past the end gives null; otherwise it returns the row's event, and header and empty rows
     * were built without one.
     */
    public CalendarEvent getEvent(int index){
        if (index >= eventData.size()){
            return null;
        } else {
            return eventData.get(index).getEvent();
        }
    }

    @Override
    public int getItemCount() {
        return eventData.size();
    }

    @Override
    public int getItemViewType(int position) {
        CalendarEventData eventData = this.eventData.get(position);
        // Only rows that are neither a header nor an empty notice count as data rows.
        if (eventData.isHeader() || eventData.isEmpty()) return VIEW_TYPE_NOT_DATA;
        else return VIEW_TYPE_DATA;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerHolder, int i) {
        CalendarEventData eventData = this.eventData.get(i);

        // The holder class follows getItemViewType, so this instanceof check takes the same branch
        // as the view type.
        if (recyclerHolder instanceof InstanceEventViewHolder) {
            InstanceEventViewHolder holder = (InstanceEventViewHolder) recyclerHolder;
            // Empty rows carry the notice text; header rows carry the day key, which setTitle
            // formats.
            if (eventData.isEmpty()) holder.setEmptyText(eventData.getText());
            else holder.setTitle(eventData.getText());
        } else {
            InstanceViewHolder instanceViewHolder = (InstanceViewHolder) recyclerHolder;

            ScheduleHelper sHelp = new ScheduleHelper();
            sHelp.createScheduleItemView(instanceViewHolder.itemView, eventData.getEvent(), loggedInUser);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_NOT_DATA) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(AppResources.layout.fragment_schedule_line_item_header, viewGroup, false);
            return new InstanceEventViewHolder(v);
        } else {
            View linearLayout = LayoutInflater.from(viewGroup.getContext()).inflate(AppResources.layout.fragment_schedule_line_item, viewGroup, false);
            InstanceViewHolder instanceViewHolder = new InstanceViewHolder(linearLayout);
            return instanceViewHolder;
        }
    }

    public void setClickListener(ScheduleRecyclerAdapter.ClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Only stores the range; it takes effect on the next updateData.
     */
    public void setScheduleDate(Date startDate, Date finishDate){
        this.startDate = startDate;
        this.finishDate = finishDate;
    }

    /**
     * Replaces the rows in eventData, but no notify call is made here.
     */
    public void updateData(List<CalendarEvent> completeScheduleList){
        Map<String, List<CalendarEvent>> groups = mapData(completeScheduleList);

        listData(groups);
    }

    /**
     * Serves both header and empty rows, switching which of its two TextViews is visible.
     */
    class InstanceEventViewHolder extends RecyclerView.ViewHolder {
        TextView title, noDataTextView;
        public InstanceEventViewHolder(View v) {
            super(v);
            title = v.findViewById(AppResources.id.schedule_entry_header_title);
            noDataTextView = v.findViewById(AppResources.id.schedule_entry_no_data);
        }

        public void setEmptyText(String text){
            // Both setters set the visibility of both views, because a recycled holder may last
            // have shown the other kind of row.
            title.setVisibility(View.GONE);

            noDataTextView.setVisibility(View.VISIBLE);
            noDataTextView.setText(text);
        }

        public void setTitle(String start){
            noDataTextView.setVisibility(View.GONE);

            title.setVisibility(View.VISIBLE);
            title.setText(ScheduleHelper.formatShortDateString(start));
        }
    }

    class InstanceViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
        TextView topLine;
        LinearLayout card;
        ImageView rollMarkIndicator;

        public InstanceViewHolder(View v){
            super(v);

            card = (LinearLayout) v.findViewById(AppResources.id.linear_card_layout);
            rollMarkIndicator = (ImageView) v.findViewById(AppResources.id.image_roll_indicator);
            topLine = (TextView) v.findViewById(AppResources.id.text_schedule_top_line);

            v.setOnClickListener(this);
            // Hidden once per holder for non-staff users; loggedInUser is fixed for the adapter's
            // life, so it never needs showing again.
            if (loggedInUser.getBaseRole() != User.BASEROLE_STAFF){
                rollMarkIndicator.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v){
            // The position is read when the row is tapped; getEvent turns it back into the event.
            clickListener.itemClicked(v, getAdapterPosition());
        }
    }
}
