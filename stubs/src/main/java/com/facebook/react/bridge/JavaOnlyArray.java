// Stand-in for React Native's com.facebook.react.bridge.JavaOnlyArray: the list-backed WritableArray
// that Arguments.createArray() hands out here (the real one returns a native array).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;

public class JavaOnlyArray implements WritableArray {
    private final ArrayList<Object> mBackingList = new ArrayList<>();

    /** An array holding the given values, as JS would pass it. */
    public static JavaOnlyArray of(Object... values) {
        JavaOnlyArray array = new JavaOnlyArray();
        array.mBackingList.addAll(Arrays.asList(values));
        return array;
    }

    @Override
    public void pushMap(ReadableMap map) {
        mBackingList.add(map);
    }

    @Override
    public int size() {
        return mBackingList.size();
    }

    /** Nested maps come back as HashMaps, as in React Native. */
    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : mBackingList) {
            list.add(value instanceof ReadableMap ? ((ReadableMap) value).toHashMap() : value);
        }
        return list;
    }

    @Override
    public String toString() {
        return mBackingList.toString();
    }
}
