/*
 * React Native module, registered under the name ReactWrapperManager, that lets script code end a
 * login flow. cancelLogin posts its work to the main thread. There it either acts as a back press
 * on the current activity, or, when asked to stay on the login screen, closes a React container or
 * login activity and brings the account switch screen forward. With no current activity nothing
 * happens.
 */
package com.pelmerix.compass.util.NativeModules;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.pelmerix.compass.ui.activities.account.AccountSwitchActivity;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;

public class ReactWrapperManager extends ReactContextBaseJavaModule {
    private static ReactApplicationContext reactContext;
    public ReactWrapperManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }
    @Override
    public String getName() {
        return "ReactWrapperManager";
    }


    @ReactMethod
    public void cancelLogin(boolean stayOnLoginScreen) {
        // Activity calls such as finish and startActivity belong on the UI thread, while React
        // methods arrive on a native-modules thread, so the work is posted to the main looper.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(() -> {
            if(getCurrentActivity() != null) {
                if(!stayOnLoginScreen) getCurrentActivity().onBackPressed();
                else {
                    // Only a React container activity (the login page's included) is replaced by the account switch screen
                    if((getCurrentActivity() instanceof  ReactBaseActivity) || getCurrentActivity() instanceof com.pelmerix.compass.ui.activities.login.LoginReactActivity) {
                        // finish only schedules the close, so the same activity still serves as
                        // the context for the intent built next.
                        getCurrentActivity().finish();
                        Intent accountSelectIntent = new Intent(getCurrentActivity(), AccountSwitchActivity.class);
                        // REORDER_TO_FRONT brings an existing account switch activity in the task
                        // to the front instead of stacking a second one.
                        accountSelectIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        getCurrentActivity().startActivity(accountSelectIntent);
                    }
                }
            }
        });

    }
}
