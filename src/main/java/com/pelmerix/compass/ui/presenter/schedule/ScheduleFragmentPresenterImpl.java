/*
 * Loads a user's calendar events for a date range and steps a ScheduleFragmentView through its
 * loading, empty, error and result states. fetchInstanceList stores the range, resets the view,
 * writes a date label and starts a ScheduleApi request with this presenter as its listener. The
 * API reports back through the CalendarListener callbacks. Each callback does nothing once
 * onDestroy has nulled the view; otherwise each one ends by hiding the progress and swipe-refresh
 * indicators.
 */
package com.pelmerix.compass.ui.presenter.schedule;

import android.content.Context;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.instance.CalendarEvent;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.views.schedule.ScheduleFragmentView;
import com.pelmerix.compass.util.helpers.SortingHelper;
import com.pelmerix.compass.util.managers.api.ScheduleApi;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;

public class ScheduleFragmentPresenterImpl implements ScheduleFragmentPresenter, ScheduleApi.CalendarListener {


    private ScheduleFragmentView view;
    /**
     * Reused across responses: onSuccess clears it, refills it, sorts it in place and hands this
     * same instance to the view.
     */
    private List<CalendarEvent> calendarEvents;
    /**
     * Range of the latest fetch, kept so setDateInFormatOnView can read it; only the start gets a
     * default, and the finish is stored as given.
     */
    private Date startDate;
    private Date finishDate;

    public ScheduleFragmentPresenterImpl(ScheduleFragmentView view) {

        this.view = view;
        this.calendarEvents = new ArrayList<>();
    }

    /**
     * Builds the date-bar label. When both dates format to the same day text, one full date is
     * shown. Otherwise the label reads "start - finish". The start drops its year when that year
     * is the current one or matches the finish year; the finish drops its year only when it is the
     * current year. For example, a range from December of last year into January of this year
     * keeps the year on the start only, while a range inside this year shows neither year.
     */
    private void setDateInFormatOnView() {


        DateFormat date_format = new SimpleDateFormat("EE, d MMM yyyy", Locale.getDefault());
        DateFormat month_format = new SimpleDateFormat("EE, d MMM", Locale.getDefault());
        String currentStartDateString = date_format.format(startDate);
        String currentFinishDateString = date_format.format(finishDate);
        // Comparing the formatted strings compares calendar days in the default time zone, so two
        // different times on the same day count as one day.
        if (currentStartDateString.equals(currentFinishDateString)) {
            //The same day is selected so show a single day
            view.setDateOnDateBar(date_format.format(startDate));
        } else {

            String currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            //Leave out the year where it is the current year (or, for the start date, the same as the finish date's year)
            DateFormat year_format = new SimpleDateFormat("yyyy", Locale.getDefault());
            String startYear = year_format.format(startDate);
            String finishYear = year_format.format(finishDate);

            if(startYear.equals(currentYear) || startYear.equals(finishYear)){
                //Don't show the year for the start date
                currentStartDateString = month_format.format(startDate);
            }

            if(finishYear.equals(currentYear)){
                //Don't show the year for the finish date
                currentFinishDateString = month_format.format(finishDate);
            }

            view.setDateOnDateBar(currentStartDateString + " - " + currentFinishDateString);

        }

    }

    /**
     * A null start falls back to now. The old list is cleared, the empty message hidden and
     * progress shown before the request goes out. Each call creates a new ScheduleApi;
     * forceRefresh is passed on, and the fourth argument is always false.
     */
    @Override
    public void fetchInstanceList(User currentUser, Date startDate, Date finishDate, boolean forceRefresh) {

        if (startDate == null) {
            startDate = new Date();
        }
        this.startDate = startDate;
        this.finishDate = finishDate;
        view.clearInstanceList();
        view.hideNoInstancesMessage();
        view.showProgress();

        // Must come after the fields are assigned, because the label reads this.startDate and
        // this.finishDate rather than the parameters.
        setDateInFormatOnView();

        Context context = this.view.getContext();
        // With no Context the request is skipped entirely, so no callback will follow.
        if (context != null) {
            ScheduleApi scheduleApi = new ScheduleApi(context);
            scheduleApi.setCalendarListener(this);
            scheduleApi.getCalendarEventsByUser(currentUser, startDate, finishDate, false, forceRefresh);
        }
    }

    /**
     * Nulling the view lets late API callbacks see that the screen is gone and skip all view work.
     */
    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Shows the empty message, then a toast. The toast carries the HTTP reason phrase when a
     * response exists, or "Connection timeout" when there is none. When error itself is null, no
     * toast is shown.
     */
    @Override
    public void onRetrofitError(RetrofitError error) {

        if (view != null) {
            view.showNoInstancesMessage();
            if (error != null) {
                String errorMessage = "Connection timeout";
                if (error.getResponse() != null) {
                    errorMessage = error.getResponse().getReason();

                }
                view.showToast(errorMessage);
            }


            view.hideProgress();
            view.hideSwipeRefreshing();

        }
    }

    /**
     * Same flow as onRetrofitError, but the toast text is the response's friendly message.
     */
    @Override
    public void onCompassError(GenericMobileResponse error) {
        if (view != null) {
            view.showNoInstancesMessage();
            if (error != null) {
                view.showToast(error.getFriendlyMessage());
            }


            view.hideProgress();
            view.hideSwipeRefreshing();
        }
    }

    /**
     * Expects a non-null response whose data is non-null, since addAll is called on it directly.
     */
    @Override
    public void onSuccess(GenericMobileResponse<ArrayList<CalendarEvent>> calendarEvents) {
        if (view == null) {
            return;
        }

        this.calendarEvents.clear();
        this.calendarEvents.addAll(calendarEvents.getData());
        if (this.calendarEvents.isEmpty()) {
            view.showNoInstancesMessage();
        } else {
            view.hideNoInstancesMessage();
        }

        // Collections.sort is stable, so sorting by start date first and then by the all-day flag
        // keeps start-date order within each all-day group. Swapping the two sorts would make the
        // all-day flag the minor key.
        Collections.sort(this.calendarEvents, SortingHelper.sortEventsByStartDate());
        Collections.sort(this.calendarEvents, SortingHelper.sortEventsByAllDay());

        view.renderCalendarEvents(this.calendarEvents);
        view.hideProgress();
        view.hideSwipeRefreshing();
    }
}
