/*
 * React Native module, named UnexplainedModule to script code, that opens a child's profile
 * straight at unexplained approval. goToUnexplainedScreen finds the child among the stored user's
 * children, saves it as the viewed one, and starts ViewChildActivity for a result with request
 * code 91. addListener and removeListeners keep a running count of script listeners, and sendEvent
 * emits a named event through the device event emitter.
 */
package com.pelmerix.compass.util.NativeModules;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.parent.ViewChildActivity;
import com.pelmerix.compass.util.managers.PreferencesManager;

import java.util.ArrayList;

public class UnexplainedModule extends ReactContextBaseJavaModule {
    private static ReactApplicationContext reactContext;

    private PreferencesManager prefs;

    public UnexplainedModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "UnexplainedModule";
    }

    /**
     * Emits through the context passed in, not through the static field.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * Goes up by one per addListener and down by the count passed to removeListeners.
     */
    private int listenerCount = 0;

    /**
     * The script-side event emitter calls this pair as listeners subscribe and unsubscribe.
     */
    @ReactMethod
    public void addListener(String eventName) {
        listenerCount += 1;
    }

    @ReactMethod
    public void removeListeners(Integer count) {
        listenerCount -= count;
    }

    @ReactMethod
    public void goToUnexplainedScreen(Float userId){
        prefs = new PreferencesManager(this.getCurrentActivity());
        User currentUser = prefs.getUserFromPrefs();
        ArrayList<User> children = currentUser.getChildren();
        for (User u : children){
            // With no matching id the current screen stays as it is.
            if(u.userId == userId){
                Intent intent = new Intent(this.getCurrentActivity(), ViewChildActivity.class);
                intent.putExtra("viewedUser", u);
                intent.putExtra(ViewChildActivity.GOTO_UNEXPLAINED_APPROVAL, true);
                prefs.saveViewedChildToPrefs(u);
                this.getCurrentActivity().startActivityForResult(intent, 91);
                break;
            }
        }
    }
}
