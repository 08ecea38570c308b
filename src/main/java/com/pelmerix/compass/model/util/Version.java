/*
 * Carries a version number and a force-update flag, filled by Gson from the keys "version" and
 * "forceUpdate".
 */
package com.pelmerix.compass.model.util;

import com.google.gson.annotations.SerializedName;

public class Version
{
    @SerializedName("version")
    private int version;
    public int getVersion() { return version; }

    @SerializedName("forceUpdate")
    private boolean forceUpdate;
    public boolean isForceUpdateRequired() { return forceUpdate; }

}
