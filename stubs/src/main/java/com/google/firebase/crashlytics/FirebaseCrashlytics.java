// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase, a Google service not
// reachable here). Log lines, the user id and custom keys are kept; each recorded exception waits as
// an unsent report with them until sendUnsentReports, which writes the reports to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final List<String> mLogs = new ArrayList<>();
    private final Map<String, String> mCustomKeys = new LinkedHashMap<>();
    private final List<String> mUnsentReports = new ArrayList<>();
    private String mUserId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String message) {
        mLogs.add(message);
    }

    public synchronized void setUserId(String identifier) {
        mUserId = identifier;
    }

    public synchronized void setCustomKey(String key, String value) {
        mCustomKeys.put(key, value);
    }

    public synchronized void setCustomKey(String key, int value) {
        mCustomKeys.put(key, Integer.toString(value));
    }

    public synchronized void recordException(Throwable throwable) {
        mUnsentReports.add("user " + mUserId + " keys " + mCustomKeys + " logs " + mLogs + "\n" + Log.getStackTraceString(throwable));
    }

    public synchronized void sendUnsentReports() {
        for (String report : mUnsentReports) {
            Log.e("FirebaseCrashlytics", report);
        }
        mUnsentReports.clear();
    }
}
