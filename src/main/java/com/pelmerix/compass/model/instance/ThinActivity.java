/*
 * Minimal activity reference holding a name and an id, built either by Gson from the keys name and
 * activityId or directly through the constructor.
 */
package com.pelmerix.compass.model.instance;

import com.google.gson.annotations.SerializedName;

public class ThinActivity {

    @SerializedName("name")
    private String name;
    @SerializedName("activityId")
    private int activityId;

    public ThinActivity(String name, int activityId) {
        this.name = name;
        this.activityId = activityId;
    }

    public int getActivityId() {
        return activityId;
    }

    public String getName() {
        return name;
    }
}
