package com.pelmerix.compass.util.managers;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class FeatureFlags {
    /**
     * Reads the named flag from Firebase Remote Config.
     */
    public static boolean getAsBoolean(String key) {
        return FirebaseRemoteConfig.s().q(key);
    }

    public static void init() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.s();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .e(3600L)
                .c();
        config.H(configSettings);
        // Any exception here is swallowed, so startup carries on with whatever values the config
        // already has.
        try {
            config.p();
        } catch (Exception e) {

        }
    }
}
