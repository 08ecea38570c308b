// Stand-in for com.tencent.mmkv.MMKV (com.tencent:mmkv, a key-value store in native code). It keeps
// the key/values in memory for the life of the process; the app's JS side (redux-persist) is what
// writes them in the real app, here a launcher or test does through encode.
package com.tencent.mmkv;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MMKV {
    private static final MMKV DEFAULT = new MMKV();
    private static String rootDir;
    private final Map<String, String> mStrings = new HashMap<>();

    /** Returns the folder MMKV would keep its files in. */
    public static String initialize(Context context) {
        rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return DEFAULT;
    }

    public synchronized String decodeString(String key) {
        return mStrings.get(key);
    }

    public synchronized boolean encode(String key, String value) {
        mStrings.put(key, value);
        return true;
    }
}
