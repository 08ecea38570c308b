/*
 * Exposes one call that fetches the unread notification count for the given session cookie and
 * passes the raw reply to the caller's callback; the user and cache flag only go to the base
 * constructor.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.managers.ApiManager;

import retrofit.Callback;

public class UserPreferenceApi extends ApiManager {
    public UserPreferenceApi(Context context, User user, boolean enableCacheByDefault) {
        super(context, user, enableCacheByDefault);
    }

    public void getUnreadNotificationCount(String sessionCookie, Callback<GenericMobileResponse<Integer>> callback)
    {
        compassApi.getNotificationCount(sessionCookie, "", callback);
    }
}
