// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config, a Google
// service not reachable here). There is no backend to fetch from, so the values are the defaults set
// by setDefaultsAsync (a test sets a flag that way); an unknown key reads as false.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private final Map<String, String> mValues = new HashMap<>();
    private FirebaseRemoteConfigSettings mConfigSettings = new FirebaseRemoteConfigSettings.Builder().build();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized boolean getBoolean(String key) {
        String value = mValues.get(key);
        return value != null && TRUE_REGEX.matcher(value).matches();
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            mValues.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        mConfigSettings = settings;
        return Tasks.forResult(null);
    }

    /** Nothing can be fetched, so no new values are activated: the task gives false. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }
}
