/*
 * Gives React Native one native module, a StudentProfileNativeModule built on the supplied
 * context, and no view managers.
 */
package com.pelmerix.compass.util.ReactnativePackages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.pelmerix.compass.util.NativeModules.StudentProfileNativeModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers the student profile module ("StudentProfileModule") with the React Native host. It has no views.
 */
public class CustomStudentProfileNativePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new list and module are made on every call, so each React context gets its own module
        // instance.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new StudentProfileNativeModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The shared empty list means this package registers no native UI components.
        return Collections.emptyList();
    }
}
