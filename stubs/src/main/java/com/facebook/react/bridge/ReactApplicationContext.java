// Stand-in for React Native's com.facebook.react.bridge.ReactApplicationContext: the ReactContext on
// the application context that native modules are given (see ReactContext).
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
