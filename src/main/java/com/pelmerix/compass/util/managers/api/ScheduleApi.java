/*
 * Fetches schedule, calendar, term and instance data for any user, authenticating with the
 * inherited user's session cookie except in getLatestInstanceByActivityId. Schedule requests for a
 * date or a range share postResponse. That method caches a successful list in preferences,
 * separately for the logged-in user and for any other viewed user, and then notifies
 * ScheduleListListener. Calendar and instance lookups report to their own listener fields. The
 * terms lookup instead answers a callback passed per call, and always with a list.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.instance.CalendarEvent;
import com.pelmerix.compass.model.instance.Instance;
import com.pelmerix.compass.model.instance.Term;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.Interfaces.CallbackListener;
import com.pelmerix.compass.util.managers.ApiManager;
import com.pelmerix.compass.util.managers.DateManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Compass Mobile Android
 * ScheduleApi
 * This class handles all the GET requests that are schedule data.
 */

//////////////////////////////////////////////////////////////////
/// Services that this API controls :
//////////////////////////////////////////////////////////////////
/// Get Daily instances
/// Get Calendar information
//////////////////////////////////////////////////////////////////

public class ScheduleApi extends ApiManager {

    /**
     * Each listener stays null until its setter is called. A null listener means that kind of
     * result is ignored, apart from the caching done in postResponse.
     */
    private ScheduleListListener scheduleListListener;
    public interface ScheduleListListener extends GenericMobileResponseInterface<ArrayList<Instance>> {
        void onSuccess(GenericMobileResponse<ArrayList<Instance>> response);
    }

    private CalendarListener calendarListener;
    public interface CalendarListener extends GenericMobileResponseInterface<ArrayList<CalendarEvent>> {
        void onSuccess(GenericMobileResponse<ArrayList<CalendarEvent>> response);
    }

    private InstanceListener instanceListener;
    public interface InstanceListener extends GenericMobileResponseInterface<Instance> {
        void onSuccess(GenericMobileResponse<Instance> response);
    }

    public ScheduleApi(Context context){
        super(context);
    }

    /**
     * Picks the cache by comparing the requested user's id with the inherited user's id. For
     * example, logged-in id 42 asking for 57 goes to the viewed-user cache, and asking for 42 goes
     * to the logged-in cache. Caching happens before, and regardless of, the listener.
     * Unsuccessful replies are never cached.
     */
    private void postResponse(GenericMobileResponse<ArrayList<Instance>> response, User user) {
        if (response.isSuccess()) {
            if (user.getUserId() != this.user.getUserId()) {
                prefs.saveViewedUserScheduleToPrefs(response.getData());
            }else{
                prefs.saveLoggedInUserScheduleEntiresToPrefs(response.getData());
            }
            if(scheduleListListener != null){
                scheduleListListener.onSuccess(response);
            }
        } else {
            if(scheduleListListener != null){
                scheduleListListener.onCompassError(response);
            }
        }
    }

    /**
     * The user argument is the subject of the schedule, while this.user supplies the session
     * cookie. The date is sent as a date-time string.
     */
    public void getUserScheduleForDate(Date date, final User user) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put(USER_ID, user.getUserId());
        parameters.put(DATE, DateManager.ParseJavaDateToCompassDateTimeString(date));
        compassApi.getScheduleForDate(this.user.getSessionCookie(), parameters, new Callback<GenericMobileResponse<ArrayList<Instance>>>() {
            @Override
            public void success(GenericMobileResponse<ArrayList<Instance>> response, Response response2) {
                postResponse(response, user);
            }

            // Transport failures are passed on to the schedule listener.
            @Override
            public void failure(RetrofitError error) {
                if (scheduleListListener != null) {
                    scheduleListListener.onRetrofitError(error);
                }
            }
        });
    }

    /**
     * Loads a date range for any user. Bounds are sent as date-time strings.
     */
    public void getUserScheduleForRange(Date start, Date end, final User user) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put(USER_ID, user.getUserId());
        parameters.put("start", DateManager.ParseJavaDateToCompassDateTimeString(start));
        // The upper bound travels under the key "finish", not "end".
        parameters.put("finish", DateManager.ParseJavaDateToCompassDateTimeString(end));
        compassApi.getScheduleRange(this.user.getSessionCookie(), parameters, new Callback<GenericMobileResponse<ArrayList<Instance>>>() {
            @Override
            public void success(GenericMobileResponse<ArrayList<Instance>> response, Response response2) {
                postResponse(response, user);
            }

            @Override
            public void failure(RetrofitError error) {
                if (scheduleListListener != null) {
                    scheduleListListener.onRetrofitError(error);
                }
            }
        });
    }

    /**
     * For a date D this requests D minus 3 days to D plus 3 days through getUserScheduleForRange.
     * The result is cached and delivered by postResponse like any range.
     */
    public void getUserScheduleWithThreeDaysBeforeAndAfter(Date date, final User user) {
        getUserScheduleForRange(DateManager.AddDaysToDate(date, -3), DateManager.AddDaysToDate(date, 3), user);
    }

    /**
     * The callback always receives a list. It is empty when the reply is unsuccessful, the data is
     * null or the transport fails, so callers cannot tell "no terms" from a failure.
     */
    public void getAllTermsForSchoolYear(CallbackListener<ArrayList<Term>> callback) {
        compassApi.getAllTermsForSchoolYear(user.getSessionCookie(), "", new Callback<GenericMobileResponse<ArrayList<Term>>>() {
            @Override
            public void success(GenericMobileResponse<ArrayList<Term>> response, Response response2) {

                if (response.isSuccess() && response.getData() != null) {
                    callback.callBack(response.getData());
                } else {
                    callback.callBack(new ArrayList<Term>());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.callBack(new ArrayList<Term>());
            }
        });
    }

    /**
     * Unlike the schedule methods, the bounds are sent as date-only strings. The homePage and
     * isCalendar flags are passed through unchanged.
     */
    public void getCalendarEventsByUser(User user, Date start, Date finish, boolean homePage, boolean isCalendar) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put(USER_ID, user.getUserId());
        parameters.put("start", DateManager.ParseJavaDateToCompassDateString(start));
        parameters.put("finish", DateManager.ParseJavaDateToCompassDateString(finish));
        parameters.put("homePage", homePage);
        parameters.put("isCalendar", isCalendar);


        compassApi.getCalendarEventsByUser(this.user.getSessionCookie(), parameters, new Callback<GenericMobileResponse<ArrayList<CalendarEvent>>>() {
            @Override
            public void success(GenericMobileResponse<ArrayList<CalendarEvent>> response, Response response2) {

                if(calendarListener != null) {
                    if (response.isSuccess() && response.getData() != null) {
                        ArrayList<CalendarEvent> lines = response.getData();
                        // A single event with instance id 0 is treated as an error with a null
                        // response, the same rule ReportsApi applies. A successful reply with null
                        // data reaches onCompassError with the response itself.
                        if (lines.size() == 1 && lines.get(0).getInstanceId() == 0) {
                            calendarListener.onCompassError(null);
                        }else{
                            calendarListener.onSuccess(response);
                        }
                    } else {
                        calendarListener.onCompassError(response);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (calendarListener != null) {
                    calendarListener.onRetrofitError(error);
                }
            }
        });
    }

    /**
     * Looks up one instance for the given user. Its result goes to instanceListener, which
     * getLatestInstanceByActivityId shares, so the listener cannot tell which request a reply
     * belongs to.
     */
    public void getInstanceByInstanceId(long instanceId, int userId) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("instanceId", instanceId);
        parameters.put(USER_ID, userId);
        compassApi.getInstanceByInstanceId(user.getSessionCookie(), parameters, new Callback<GenericMobileResponse<Instance>>() {
            @Override
            public void success(GenericMobileResponse<Instance> response, Response response2) {

                if(instanceListener != null) {
                    if (response.isSuccess()) {
                        instanceListener.onSuccess(response);
                    } else {
                        instanceListener.onCompassError(response);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(instanceListener != null){
                    instanceListener.onRetrofitError(error);
                }
            }
        });
    }

    /**
     * The caller supplies the session cookie here instead of using the inherited user, so this
     * call does not read that field.
     */
    public void getLatestInstanceByActivityId(long activityId, String sessionCookie) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("activityId", activityId);
        compassApi.getLatestInstanceByActivityId(sessionCookie, parameters, new Callback<GenericMobileResponse<Instance>>() {
            @Override
            public void success(GenericMobileResponse<Instance> response, Response response2) {

                if(instanceListener != null){
                    if(response.isSuccess()){
                        instanceListener.onSuccess(response);
                    }else{
                        instanceListener.onCompassError(response);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(instanceListener != null){
                    instanceListener.onRetrofitError(error);
                }
            }
        });
    }

    public void setScheduleListListener(ScheduleListListener scheduleListListener) {
        this.scheduleListListener = scheduleListListener;
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    public void setInstanceListener(InstanceListener instanceListener) {
        this.instanceListener = instanceListener;
    }

    /**
     * These are the shared parameter keys used by the schedule, calendar and instance requests
     * above.
     */
    public static final String USER_ID = "userId";
    public static final String DATE = "date";
}
