// Stand-in for React Native's com.facebook.react.bridge.Arguments: makes the maps and arrays passed
// to JS (Java-backed here, see JavaOnlyMap and JavaOnlyArray).
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
