// Stand-in for React Native's com.facebook.react.ReactInstanceEventListener: told when a
// ReactInstanceManager has made its ReactContext.
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

public interface ReactInstanceEventListener {
    void onReactContextInitialized(ReactContext context);
}
