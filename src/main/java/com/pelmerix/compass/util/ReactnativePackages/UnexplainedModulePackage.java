/*
 * The React Native host calls createNativeModules with its application context, and each call
 * builds one UnexplainedModule bound to that context; createViewManagers returns an empty list.
 */
package com.pelmerix.compass.util.ReactnativePackages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.pelmerix.compass.util.NativeModules.UnexplainedModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers the unexplained-absences module with the React Native host. It has no views.
 */
public class UnexplainedModulePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // Each call makes a new module, so no module keeps the context of an earlier host.
        modules.add(new UnexplainedModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
