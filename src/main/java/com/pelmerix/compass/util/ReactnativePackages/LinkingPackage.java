package com.pelmerix.compass.util.ReactnativePackages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.pelmerix.compass.util.Interfaces.ActionListener;
import com.pelmerix.compass.util.NativeModules.Linking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers the "Linking" router module with the React Native host. The listener (may be null) is
 * handed to the module, which calls it when JS asks to dismiss the loading spinner.
 */
public class LinkingPackage implements ReactPackage {

    private final ActionListener dismissLoadingSpinnerListener;

    public LinkingPackage(ActionListener dismissLoadingSpinnerListener) {
        this.dismissLoadingSpinnerListener = dismissLoadingSpinnerListener;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new Linking(reactContext, dismissLoadingSpinnerListener));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
