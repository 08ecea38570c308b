// Stand-in for React Native's core package com.facebook.react.shell.MainReactPackage (react-android
// 0.76, whose runtime needs native libraries and a JS bundle this project does not have). The app adds
// it to its ReactInstanceManager; no JS runs here, so it gives no native modules or view managers.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class MainReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
