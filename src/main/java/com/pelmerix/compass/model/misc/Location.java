package com.pelmerix.compass.model.misc;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a location/room in Compass
 */
public class Location {

    /**
     * Name of place.
     */
    @SerializedName("n")
    public String Name;

    /**
     * Longer friendly name of place.
     */
    @SerializedName("longName")
    public String LongName;

    /**
     * Room name of place.
     */
    @SerializedName("roomName")
    public String RoomName;

    /**
     * Id of location.
     */
    @SerializedName("id")
    public int LocationId;

    /**
     * Name of building in which location is present.
     */
    @SerializedName("building")
    public String Building;

}
