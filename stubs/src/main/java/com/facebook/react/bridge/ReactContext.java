// Stand-in for React Native's com.facebook.react.bridge.ReactContext (react-android 0.76; its runtime
// needs native libraries and a JS bundle this project does not have). It holds the native modules the
// ReactInstanceManager made, the current activity and the activity listeners. No JS runs: what native
// code sends to JS (RCTDeviceEventEmitter.emit, emitDeviceEvent) is kept in getEmittedEvents().
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private final List<NativeModule> mNativeModules = new ArrayList<>();
    private final List<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArrayList<>();
    private final List<Map.Entry<String, Object>> mEmittedEvents = new CopyOnWriteArrayList<>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter mDeviceEventEmitter =
            (eventName, data) -> mEmittedEvents.add(new AbstractMap.SimpleEntry<>(eventName, data));
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /** Takes the modules the instance manager's packages made (React Native does this through its CatalystInstance). */
    public void initializeWithModules(List<NativeModule> nativeModules) {
        mNativeModules.addAll(nativeModules);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(mDeviceEventEmitter);
    }

    /** The module of the given class, or null if no package gave one. */
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : mNativeModules) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    public void emitDeviceEvent(String eventName, Object eventData) {
        getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, eventData);
    }

    /** Every event sent to JS so far, in order: event name and data. */
    public List<Map.Entry<String, Object>> getEmittedEvents() {
        return mEmittedEvents;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public void onHostDestroy() {
        mCurrentActivity = null;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }
}
