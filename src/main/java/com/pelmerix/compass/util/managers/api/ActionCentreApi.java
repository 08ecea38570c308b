/*
 * Fetches the count of events that need action and routes the reply to one optional listener. A
 * caller sets the listener and then calls getActionCentreEventsCount with a session cookie. The
 * asynchronous callback reads the listener field only when the reply arrives, so it uses whichever
 * listener is set at that moment. Server replies are split on isSuccess into onSuccess or
 * onCompassError, and transport failures go to onRetrofitError.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.model.actionCentre.ActionCentreEventCount;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.managers.ApiManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActionCentreApi extends ApiManager {

    private ActionCentreEventListener actionCentreEventListener;

    public ActionCentreApi(Context context) {
        super(context);
    }

    public void setActionCentreEventListener(ActionCentreEventListener actionCentreEventListener) {
        this.actionCentreEventListener = actionCentreEventListener;
    }

    public void getActionCentreEventsCount(String sessionCookie) {
        // The cookie is passed through as given; unlike AttendanceApi, nothing falls back to a
        // user stored in prefs.
        compassApi.getEventsRequiringActionCount(sessionCookie, "",
                new Callback<GenericMobileResponse<ActionCentreEventCount>>() {
                    @Override
                    public void success(GenericMobileResponse<ActionCentreEventCount> genericMobileResponse, Response response) {
                        // With no listener the reply is dropped, because nothing else consumes it.
                        if (actionCentreEventListener == null) return;

                        if (genericMobileResponse.isSuccess()) {
                            actionCentreEventListener.onSuccess(genericMobileResponse);
                        } else {
                            actionCentreEventListener.onCompassError(genericMobileResponse);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (actionCentreEventListener == null) return;
                        actionCentreEventListener.onRetrofitError(error);
                    }
                });
    }

    /**
     * Narrows onSuccess to the event-count payload so listeners get a typed response.
     */
    public interface ActionCentreEventListener extends GenericMobileResponseInterface<ActionCentreEventCount> {
        @Override
        void onSuccess(GenericMobileResponse<ActionCentreEventCount> genericMobileResponse);
    }
}
