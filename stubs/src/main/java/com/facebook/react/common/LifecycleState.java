// Stand-in for React Native's com.facebook.react.common.LifecycleState: where the host activity of a
// ReactInstanceManager stands.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED,
}
