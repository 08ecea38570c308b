// Stand-in for React Native's com.facebook.react.ReactPackage (react-android 0.76; its runtime needs
// native libraries and a JS bundle this project does not have): gives the native modules and view
// managers of one library to a ReactInstanceManager.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public interface ReactPackage {
    /** None unless the package gives some: the npm packages' stand-ins give none. */
    default List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    default List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
