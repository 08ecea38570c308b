/*
 * Chooses the server farm names, resolve server and URL scheme the app uses, based on a debug-mode
 * flag that is read again from ReduxPersistStateReader on each call. In normal mode, region codes
 * map to farm names, with a default farm for other regions. In dev mode every lookup gives one
 * server, taken from persisted state or the debug_farm_address resource. The test portal search
 * switch is stored separately, through PreferencesManager.
 */
package com.pelmerix.compass;

import android.app.Activity;
import android.content.Context;

import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.ReduxPersistStateReader;

import java.util.HashMap;

public class SoftwareEnvironments {

    /**
     * Host returned by getResolveServer whenever dev mode is off.
     */
    private static final String CompassFarmAddress = "directory.portal.example";

    @SuppressWarnings("serial")
    private static final HashMap<String, String> regionSchoolMap = new HashMap<String, String>() {{
        put("AU", "devices");
        put("IE", "devices-ie");
        put("GB", "devices-uk");
    }};

    /**
     * The same array instance is returned by both farm getters, so callers must not modify it.
     */
    private static final String[] defaultServerFarms = {"devices"};

    /**
     * Region is ignored in dev mode. Example: normal mode with "GB" gives {"devices-uk"}, and an
     * unmapped region gives defaultServerFarms.
     */
    public static String[] getServerByRegion(Activity activity, String region) {
        if (!isDevMode()) {
            String school = regionSchoolMap.get(region);
            return (school != null) ? new String[]{school} : defaultServerFarms;
        } else {
            return new String[]{getResolveServer(activity)};
        }
    }

    /**
     * A null context gives https without checking dev mode; otherwise dev mode switches to plain
     * http.
     */
    public static String getHttpOrHttps(Context context) {
        if (context == null) {
            return "https://";
        }
        return (isDevMode()) ? "http://" : "https://";
    }

    public static String[] getServerFarms(Activity activity) {
        if (!isDevMode()) {
            return defaultServerFarms;
        } else {
            return new String[]{getResolveServer(activity)};
        }
    }

    /**
     * The context is used only in dev mode when persisted state holds no server address.
     */
    public static String getResolveServer(Context context){
        String resolveServer = null;
        ReduxPersistStateReader stateReader = new ReduxPersistStateReader();
        String server = stateReader.getServerAddress();
        if (isDevMode()) {
            if (server != null) {
                resolveServer = server;
            } else {
                resolveServer = context.getString(R.string.debug_farm_address);
            }
        } else {
            resolveServer = CompassFarmAddress;
        }
        return resolveServer;
    }

    /**
     * A new reader is made on each call, so the result follows the persisted flag at that moment.
     */
    public static boolean isDevMode() {
        ReduxPersistStateReader stateReader = new ReduxPersistStateReader();
        return stateReader.getDebugMode();
    }

    /**
     * A null context returns without writing, although the write itself does not use the context.
     */
    public static void setDevMode(Context context, boolean useDevMode) {
        if (context == null) {
            return;
        }
        new ReduxPersistStateReader().setDebugMode(useDevMode);
    }

    /**
     * Returns false for a null context instead of reading preferences.
     */
    public static boolean isTestPortalSearchEnabled(Context context) {
        if (context == null) {
            return false;
        }
        PreferencesManager preferencesManager = new PreferencesManager(context);
        return preferencesManager.getTestPortalSearch();
    }

    public static void setTestPortalSearch(Context context, boolean testPortal) {
        if (context == null) {
            return;
        }
        PreferencesManager preferencesManager = new PreferencesManager(context);
        preferencesManager.setTestPortalSearch(testPortal);
    }
}
