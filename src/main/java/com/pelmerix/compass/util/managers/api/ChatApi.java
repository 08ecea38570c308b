/*
 * Thin wrapper for the unread chat message count. The caller's callback goes straight to
 * compassApi, so successes, server errors and transport failures all reach the caller unfiltered.
 * The second constructor forwards its extra arguments to ApiManager unchanged.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.managers.ApiManager;

import retrofit.Callback;

public class ChatApi extends ApiManager {

    public ChatApi(Context context) {
        super(context);
    }

    public ChatApi(Context context, User myUserAccount, boolean updateCookieExpiry){
        super(context, myUserAccount, updateCookieExpiry);
    }

    public void getChatUnreadMessageCount(String sessionCookie, Callback<GenericMobileResponse<Integer>> callback)
    {
        compassApi.getChatUnreadMessageCount(sessionCookie, "", callback);
    }
}
