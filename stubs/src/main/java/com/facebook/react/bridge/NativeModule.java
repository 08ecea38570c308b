// Stand-in for React Native's com.facebook.react.bridge.NativeModule (react-android 0.76; its runtime
// needs native libraries and a JS bundle this project does not have): a module a ReactPackage gives.
package com.facebook.react.bridge;

public interface NativeModule {
    /** The name JS finds the module by. */
    String getName();
}
