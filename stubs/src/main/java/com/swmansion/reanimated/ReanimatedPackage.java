// Stand-in for react-native-reanimated's ReanimatedPackage, a React Native package (npm module, not
// served as a Maven artifact). The app adds it to its ReactInstanceManager; no JS runs here, so it
// gives no native modules or view managers. The app overrides getReactInstanceManager to hand it the
// shared manager.
package com.swmansion.reanimated;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

public class ReanimatedPackage implements ReactPackage {
    /**
     * The library finds the manager through the app's ReactApplication host; this app has none and
     * overrides this method wherever it adds the package.
     */
    public ReactInstanceManager getReactInstanceManager(ReactApplicationContext reactContext) {
        return null;
    }
}
