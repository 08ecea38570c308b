/*
 * Caches the location list fetched from the reference-data API and answers lookups by id from that
 * cache. The constructor starts a fetch with no listener, only to fill the cache. getLocationById
 * uses the cache when it has entries. When the cache is empty, it starts its own fetch and answers
 * from the callback once that finishes.
 */
package com.pelmerix.compass.util.helpers;

import android.content.Context;

import com.pelmerix.compass.model.misc.Location;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.customCallbacks.LocationListener;
import com.pelmerix.compass.util.managers.api.ReferenceDataApi;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocationHelper {
    private Context context;
    /**
     * Starts as an empty list, so an empty list means no successful fetch has added anything yet.
     */
    private ArrayList<Location> allLocations = new ArrayList<>();
    private LocationHelper locationHelper;

    public LocationHelper(Context context) {
        this.context = context;
        getAllLocations(null);
    }

    /**
     * Fetched locations are appended to the existing list rather than replacing it. The listener,
     * when one is given, gets the current list after a successful response, an unsuccessful one or
     * a network failure alike, so callers must check its contents themselves.
     */
    private void getAllLocations(final LocationListener locationListener){
        if(context == null){return;}
        ReferenceDataApi referenceDataApi = new ReferenceDataApi(context);
        referenceDataApi.getLocations(new Callback<GenericMobileResponse<Location[]>>() {
            @Override
            public void success(GenericMobileResponse<Location[]> dataItem, Response response) {
                if(dataItem.isSuccess()) {
                    if(allLocations == null){
                        allLocations = new ArrayList<>();
                    }
                    allLocations.addAll(Arrays.asList(dataItem.getData()));
                }
                if(locationListener != null){
                    locationListener.onRetrievedAllLocations(allLocations);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(locationListener != null){
                    locationListener.onRetrievedAllLocations(allLocations);
                }
            }
        });
    }


    /**
     * Scans the list in order and returns the first location whose LocationId equals the id, or
     * null when none matches or the list is null.
     */
    private Location getLocationWithMatchingId(int locationId){
        if(allLocations == null){
            return null;
        }
        for (Location location: allLocations) {
            if(location.LocationId == locationId){
                return location;
            }
        }
        return null;
    }

    public void getLocationById(final int id, final LocationListener locationListener){
        // On an empty cache the answer comes from the fetch callback; if the request fails or
        // isSuccess() is false, the listener receives null.
        if(allLocations == null || allLocations.size() == 0){
            // The inner listener's single-location callback stays empty because getAllLocations
            // only ever calls onRetrievedAllLocations.
            getAllLocations(new LocationListener() {
                @Override
                public void onRetrievedAllLocations(ArrayList<Location> allLocationsRetrieved) {
                    locationListener.onSingleLocationRetrieved(getLocationWithMatchingId(id));
                }

                @Override
                public void onSingleLocationRetrieved(Location location) {

                }
            });
        }else{
            locationListener.onSingleLocationRetrieved(getLocationWithMatchingId(id));
        }
    }
}
