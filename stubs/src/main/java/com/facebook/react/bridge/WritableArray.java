// Stand-in for React Native's com.facebook.react.bridge.WritableArray (see JavaOnlyArray).
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushMap(ReadableMap map);
}
