// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase, a Google service not
// reachable here). Logged events are kept in memory, in order, and written to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private final List<Map.Entry<String, Bundle>> mLoggedEvents = new CopyOnWriteArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        mLoggedEvents.add(new AbstractMap.SimpleEntry<>(name, params));
        Log.d("FirebaseAnalytics", name + " " + params);
    }

    /** The events logged so far: name and parameters. */
    public List<Map.Entry<String, Bundle>> getLoggedEvents() {
        return mLoggedEvents;
    }
}
