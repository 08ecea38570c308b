// Stand-in for React Native's com.facebook.react.bridge.ReadableArray (see JavaOnlyArray).
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    ArrayList<Object> toArrayList();
}
