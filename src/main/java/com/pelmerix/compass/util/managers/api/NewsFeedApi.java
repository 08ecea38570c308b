/*
 * Fetches news items for a session and delivers them in three ways. The paged feed goes to a
 * single NewsFeedPagedListener and is also saved through prefs. Items for an activity go to a
 * single NewsFeedListener. A lookup by id answers through a callback passed with the call. Each
 * request carries the session cookie of the User argument and runs asynchronously through
 * Retrofit. Listener fields are read when a reply arrives, so a listener set after the call but
 * before the reply still receives it.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.news.NewsItem;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.GenericMobileResponsePaged;
import com.pelmerix.compass.util.enums.MobileErrorCode;
import com.pelmerix.compass.util.managers.ApiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewsFeedApi extends ApiManager {

    private NewsFeedListener newsFeedListener;
    private NewsFeedPagedListener newsFeedPagedListener;

    public NewsFeedApi(Context context) {
        super(context);
    }

    /**
     * Every outcome, network failure included, calls saveNewsItemsToPrefs; whenever no usable
     * items came back, it passes an empty list instead.
     */
    public void getNewsFeedItems(User user, int page) {
        Map<String, Integer> params = new HashMap<>();
        params.put("page", page);

        compassApi.getNewsFeedPaged(user.getSessionCookie(), params,
                new Callback<GenericMobileResponsePaged<ArrayList<NewsItem>>>() {
                    @Override
                    public void success(GenericMobileResponsePaged<ArrayList<NewsItem>> response,
                                        Response response2) {
                        // A null reply or a server rejection clears the cache and goes to
                        // onCompassError rather than onSuccess.
                        if (response == null || response.getErrorCode() == MobileErrorCode.ServerRejection.getCode()) {
                            prefs.saveNewsItemsToPrefs(new ArrayList<NewsItem>());
                            if (newsFeedPagedListener != null) {
                                newsFeedPagedListener.onCompassError(response);
                            }
                            return;
                        }

                        // A reply that is not a rejection but reports failure, or that succeeds
                        // with an empty list, still saves an empty list and still reaches
                        // onSuccess, so the listener must check isSuccess itself.
                        if (response.isSuccess() && !response.getData().isEmpty()) {
                            prefs.saveNewsItemsToPrefs(response.getData());
                        } else {
                            prefs.saveNewsItemsToPrefs(new ArrayList<NewsItem>());
                        }

                        if (newsFeedPagedListener != null) {
                            newsFeedPagedListener.onSuccess(response);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        prefs.saveNewsItemsToPrefs(new ArrayList<NewsItem>());
                        if (newsFeedPagedListener != null) {
                            newsFeedPagedListener.onRetrofitError(error);
                        }
                    }
                });
    }

    /**
     * Server-side failures are folded into success(null, ...), so the passed callback's failure
     * only sees Retrofit transport errors and a null item must be treated as not found or failed.
     * The callback is used without a null check, so it must not be null.
     */
    public void getNewsItemById(User user, int newsItemId, final Callback<NewsItem> getSingleNewsItemCallback) {
        Map<String, Integer> params = new HashMap<>();
        params.put("newsItemId", newsItemId);

        compassApi.getNewsFeedItemById(user.getSessionCookie(), params,
                new Callback<GenericMobileResponse<NewsItem>>() {
                    @Override
                    public void success(GenericMobileResponse<NewsItem> response,
                                        Response response2) {
                        if (response == null || !response.isSuccess() || response.getData() == null) {
                            getSingleNewsItemCallback.success(null, response2);
                            return;
                        }

                        getSingleNewsItemCallback.success(response.getData(), response2);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        getSingleNewsItemCallback.failure(error);
                    }
                });
    }

    public void getNewsItemsByActivityId(User user, int activityId) {
        Map<String, Integer> params = new HashMap<>();
        params.put("activityId", activityId);

        compassApi.getNewsByActivityId(user.getSessionCookie(), params, new Callback<GenericMobileResponse<ArrayList<NewsItem>>>() {
            @Override
            public void success(GenericMobileResponse<ArrayList<NewsItem>> response, Response response2) {
                // A null response is passed on to onCompassError as null, so the listener must
                // accept a null argument there.
                if (newsFeedListener != null)
                    if (response != null && response.isSuccess()) {
                        newsFeedListener.onSuccess(response);
                    } else {
                        newsFeedListener.onCompassError(response);
                    }
            }

            @Override
            public void failure(RetrofitError error) {
                if (newsFeedListener != null)
                    newsFeedListener.onRetrofitError(error);
            }
        });
    }

    /**
     * Only one listener of each kind is kept: setting another replaces the previous one, and
     * setting null drops later results of that kind.
     */
    public void setNewsFeedListener(NewsFeedListener newsFeedListener) {
        this.newsFeedListener = newsFeedListener;
    }

    public void setNewsFeedPagedListener(NewsFeedPagedListener newsFeedListener) {
        this.newsFeedPagedListener = newsFeedListener;
    }

    public interface NewsFeedListener extends GenericMobileResponseInterface<ArrayList<NewsItem>> {
        void onSuccess(GenericMobileResponse<ArrayList<NewsItem>> response);
    }

    public interface NewsFeedPagedListener extends GenericMobileResponsePagedInterface<ArrayList<NewsItem>> {
        void onSuccess(GenericMobileResponsePaged<ArrayList<NewsItem>> response);
    }
}
