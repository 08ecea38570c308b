/*
 * Sends a search key to the search endpoint through the inherited client, with the current user's
 * session cookie, and passes the typed list of suggestions to the one registered listener. Set the
 * listener before calling GetSearchResults. A reply whose success flag is true goes to onSuccess,
 * one whose flag is false goes to onCompassError, and nothing is delivered when no listener is
 * set.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.model.search.AutoSuggestResult;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.managers.ApiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchApi extends ApiManager {

    /**
     * Only one listener is held, so setting another replaces the first.
     */
    private SearchResultListener searchResultListener;

    /**
     * Fixes the shared response callbacks to a list of suggestion results; onCompassError comes
     * from the inherited interface.
     */
    public interface SearchResultListener extends GenericMobileResponseInterface<ArrayList<AutoSuggestResult>>{
        void onSuccess(GenericMobileResponse<ArrayList<AutoSuggestResult>> genericMobileResponse);
    }

    public void setSearchResultListener(SearchResultListener searchResultListener) {
        this.searchResultListener = searchResultListener;
    }

    public SearchApi(Context context) {
        super(context);
    }

    /**
     * Wraps the key in a single-entry map under "key" and sends the request asynchronously, so the
     * method returns before any result exists.
     */
    public void GetSearchResults(String searchKey) {
        Map<String, String> map = new HashMap<>();
        map.put("key", searchKey);
        compassApi.getSearchResults(user.getSessionCookie(), map, new Callback<GenericMobileResponse<ArrayList<AutoSuggestResult>>>() {
            @Override
            public void success(GenericMobileResponse<ArrayList<AutoSuggestResult>> arrayListGenericMobileResponse, Response response) {
                // The field is read when the reply arrives, so whichever listener is set at that
                // moment receives it.
                if (searchResultListener != null) {
                    if (arrayListGenericMobileResponse.isSuccess()) {
                        searchResultListener.onSuccess(arrayListGenericMobileResponse);
                    } else
                        searchResultListener.onCompassError(arrayListGenericMobileResponse);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
}
