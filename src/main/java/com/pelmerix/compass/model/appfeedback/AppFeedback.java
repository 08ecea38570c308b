/*
 * Collects a user's happy-or-not rating and free-text feedback, together with device and app
 * details, into one object whose fields Gson serializes under the annotated names.
 */
package com.pelmerix.compass.model.appfeedback;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.util.helpers.DeviceSpecificHelper;

public class AppFeedback {
    @SerializedName("isHappy")
    private boolean isHappy;
    @SerializedName("os")
    private String os;
    @SerializedName("osVersion")
    private String osVersion;
    @SerializedName("deviceModel")
    private String deviceModel;
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("deviceIdentifier")
    private String deviceIdentifier;
    @SerializedName("module")
    private String module;
    @SerializedName("activity")
    private String activity;
    @SerializedName("feedback")
    private String feedback;

    /**
     * Leaves every field except os at its default of null or false, so feedback built this way
     * carries no device or app details.
     */
    public AppFeedback() {
        os = "Android";
    }

    public AppFeedback(boolean isHappy, String appVersion, String deviceIdentifier, String module, String activity, String feedback) {
        this.isHappy = isHappy;
        this.os = "Android";
        // The OS version and device model come from DeviceSpecificHelper at construction time
        // rather than from the caller.
        this.osVersion = DeviceSpecificHelper.getVersion();
        this.deviceModel = DeviceSpecificHelper.getDeviceModel();
        this.appVersion = appVersion;
        this.deviceIdentifier = deviceIdentifier;
        this.module = module;
        this.activity = activity;
        this.feedback = feedback;
    }
}
