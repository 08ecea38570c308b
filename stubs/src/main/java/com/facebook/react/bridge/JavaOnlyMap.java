// Stand-in for React Native's com.facebook.react.bridge.JavaOnlyMap: the map-backed WritableMap that
// Arguments.createMap() hands out here (the real one returns a native map).
package com.facebook.react.bridge;

import java.util.HashMap;

public class JavaOnlyMap implements WritableMap {
    private final HashMap<String, Object> mBackingMap = new HashMap<>();

    @Override
    public void putBoolean(String key, boolean value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        // Stores the value as an Integer, so toHashMap gives an Integer; React Native's
        // JavaOnlyMap stores ints as Double.
        mBackingMap.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        mBackingMap.put(key, value);
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) mBackingMap.get(name);
    }

    @Override
    public int getInt(String name) {
        return ((Number) mBackingMap.get(name)).intValue();
    }

    @Override
    public String getString(String name) {
        return (String) mBackingMap.get(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(mBackingMap);
    }

    @Override
    public String toString() {
        return mBackingMap.toString();
    }
}
