package com.pelmerix.compass.model.news;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.model.instance.ThinActivity;

/**
 * Who a news item is for: the classes (activities) it was posted to.
 */
public class NewsItemTarget {
    @SerializedName("activities")
    private ThinActivity[] activities;

    public ThinActivity[] getActivities() {
        return activities;
    }
}
