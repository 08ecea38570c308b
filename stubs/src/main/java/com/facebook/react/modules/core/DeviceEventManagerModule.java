// Stand-in for React Native's com.facebook.react.modules.core.DeviceEventManagerModule: the core module
// that sends device events (new intent URL, hardware back) to JS. The ReactInstanceManager stand-in
// makes one for every context. No JS runs: the events are kept by the ReactContext.
package com.facebook.react.modules.core;

import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;

public class DeviceEventManagerModule extends ReactContextBaseJavaModule {
    /** The JS event emitter that device events go to. */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }

    private final DefaultHardwareBackBtnHandler mBackBtnHandler;

    public DeviceEventManagerModule(ReactApplicationContext reactContext, DefaultHardwareBackBtnHandler backBtnHandler) {
        super(reactContext);
        mBackBtnHandler = backBtnHandler;
    }

    @Override
    public String getName() {
        return "DeviceEventManager";
    }

    /** Sends the "url" event that JS's Linking listens to. */
    public void emitNewIntentReceived(Uri uri) {
        WritableMap map = Arguments.createMap();
        map.putString("url", uri.toString());
        getReactApplicationContext().emitDeviceEvent("url", map);
    }

    /**
     * Sends "hardwareBackPress" to JS. No JS listener runs here to take it, so the default handler
     * runs next, as JS's BackHandler does when no listener handles the press.
     */
    public void emitHardwareBackPressed() {
        getReactApplicationContext().emitDeviceEvent("hardwareBackPress", null);
        invokeDefaultBackPressHandler();
    }

    public void invokeDefaultBackPressHandler() {
        mBackBtnHandler.invokeDefaultOnBackPressed();
    }
}
