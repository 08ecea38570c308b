/*
 * Wraps Firebase Remote Config for boolean feature flags. init sets a one-hour minimum fetch
 * interval and starts a fetch-and-activate, and getAsBoolean reads a key from the shared instance.
 */
package com.pelmerix.compass.util.managers;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class FeatureFlags {
    public static boolean getAsBoolean(String key) {
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }

    public static void init() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        config.setConfigSettingsAsync(configSettings);
        try {
            // The fetch runs asynchronously, so flags read before it completes return the
            // previously active or default values.
            config.fetchAndActivate();
        } catch (Exception e) {

        }
    }
}
