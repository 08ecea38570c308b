// Stand-in for react-native-reanimated's ReanimatedPackage, a React Native package (npm module, not
// served as a Maven artifact). The app adds it to its ReactInstanceManager; no JS runs here, so it
// gives no native modules or view managers. The app overrides getReactInstanceManager to hand it the
// shared manager.
package com.swmansion.reanimated;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class ReanimatedPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    /**
     * The library finds the manager through the app's ReactApplication host; this app has none and
     * overrides this method wherever it adds the package.
     */
    public ReactInstanceManager getReactInstanceManager(ReactApplicationContext reactContext) {
        return null;
    }
}
