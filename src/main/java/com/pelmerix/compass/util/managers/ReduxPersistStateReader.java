/*
 * Reads and updates single values inside the JSON string that the default MMKV instance keeps
 * under the persist:appPersist key. Each call decodes that string again and parses it with
 * org.json. When the key is absent or the JSON is malformed, readers fall back to false or null.
 */
package com.pelmerix.compass.util.managers;

import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads values from the persisted redux state stored in MMKV.
 */
public class ReduxPersistStateReader {

    private final MMKV mmkv;

    public ReduxPersistStateReader() {
        this.mmkv = MMKV.defaultMMKV();
    }

    public boolean getDebugMode() {
        String appPersist = this.mmkv.decodeString("persist:appPersist");
        // No stored state reads as debug mode off.
        if (appPersist == null) {
            return false;
        }

        try {
            JSONObject appPersistState = new JSONObject(appPersist);
            return appPersistState.optBoolean("debugMode", false);
        } catch (JSONException exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Writes debugMode into the persisted state, keeping its other keys.
     */
    public void setDebugMode(boolean debugMode) {
        String appPersist = this.mmkv.decodeString("persist:appPersist");
        try {
            // An absent entry starts an empty object, while an existing entry is parsed so its
            // other keys survive the rewrite. If parsing fails, nothing is written back.
            JSONObject appPersistState = appPersist == null ? new JSONObject() : new JSONObject(appPersist);
            appPersistState.put("debugMode", debugMode);
            this.mmkv.encode("persist:appPersist", appPersistState.toString());
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    public String getServerAddress() {
        String appPersist = this.mmkv.decodeString("persist:appPersist");
        if (appPersist == null) {
            return null;
        }

        try {
            JSONObject appPersistState = new JSONObject(appPersist);
            // A missing serverAddress key gives null instead of an empty string.
            String serverAddress = appPersistState.optString("serverAddress", null);

            // strip the quote characters wrapping the stored value
            if (serverAddress != null && serverAddress.startsWith("\"") && serverAddress.endsWith("\"")) {
                // Example: a stored value of "abc" with its quotes returns abc, and an unquoted
                // value is returned unchanged.
                return serverAddress.substring(1, serverAddress.length() - 1);
            }

            return serverAddress;
        } catch (JSONException exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
