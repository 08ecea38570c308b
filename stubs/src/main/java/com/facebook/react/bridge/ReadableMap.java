// Stand-in for React Native's com.facebook.react.bridge.ReadableMap (see JavaOnlyMap).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean getBoolean(String name);

    int getInt(String name);

    String getString(String name);

    HashMap<String, Object> toHashMap();
}
