package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.misc.Location;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.managers.ApiManager;

import retrofit.Callback;

/**
 * Compass Mobile Android
 * ReferenceDataApi
 * This class handles all the GET requests that are reference data.
 */

public class ReferenceDataApi extends ApiManager {
    public ReferenceDataApi(Context context){
        super(context);
    }

    /**
     * With no logged-in user this returns without calling the callback, so the caller gets no
     * answer at all.
     */
    public void getLocations(Callback<GenericMobileResponse<Location[]>> callback) {

        if (user == null) {
            return;
        }

        compassApi.getAllLocations(user.getSessionCookie(), "", callback);
    }
}
