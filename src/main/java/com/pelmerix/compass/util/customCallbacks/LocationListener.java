/*
 * Location callback with two methods: one for a single Location and one for a whole list.
 */
package com.pelmerix.compass.util.customCallbacks;

import com.pelmerix.compass.model.misc.Location;

import java.util.ArrayList;

public interface LocationListener {
    void onSingleLocationRetrieved(Location location);

    void onRetrievedAllLocations(ArrayList<Location> locations);
}
