// Stand-in for React Native's com.facebook.react.bridge.Callback: a JS function handed to a native
// method (a test passes its own).
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
