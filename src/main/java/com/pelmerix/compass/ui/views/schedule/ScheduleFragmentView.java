/*
 * Extends the base view contract for a schedule list: clearing and rendering calendar events,
 * progress and swipe-refresh indicators, an empty-list message and the displayed date text.
 */
package com.pelmerix.compass.ui.views.schedule;

import com.pelmerix.compass.model.instance.CalendarEvent;
import com.pelmerix.compass.ui.views.BaseView;

import java.util.List;

public interface ScheduleFragmentView extends BaseView
{
    void clearInstanceList();
    void showProgress();
    void hideProgress();
    void showNoInstancesMessage();
    void hideNoInstancesMessage();
    void renderCalendarEvents(List<CalendarEvent> calendarEvents);
    void hideSwipeRefreshing();
    void setDateOnDateBar(String dateString);
}
