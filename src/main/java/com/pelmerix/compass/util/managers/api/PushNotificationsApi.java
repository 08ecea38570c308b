/*
 * Registers and deregisters this device for push notifications with the server, and fetches
 * notifications or marks them read. Registration sends a map built from the inherited user, the
 * stored device id, the token, the app version and a device security flag. Its reply updates a
 * list of registered devices kept in preferences and sends a local broadcast named
 * "registrationLoginComplete" or "registrationLogoutComplete". A transport failure during
 * registration falls through to deregistration of the same user. The notification methods read the
 * user from preferences on every call and pass the caller's callback straight to compassApi.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.notifications.Notification;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.GenericMobileResponsePaged;
import com.pelmerix.compass.util.enums.RegisteredDevice;
import com.pelmerix.compass.util.enums.SavedRegisteredDevices;
import com.pelmerix.compass.util.helpers.DeviceSecurityCheck;
import com.pelmerix.compass.util.managers.ApiManager;
import com.pelmerix.compass.util.managers.PreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

//////////////////////////////////////////////////////////////////
/// Services that this API controls :
//////////////////////////////////////////////////////////////////
/// Register for push notifications
/// Deregister for push notifications
/// Get Push notifications
//////////////////////////////////////////////////////////////////

public class PushNotificationsApi extends ApiManager {

    public PushNotificationsApi(Context context){
        super(context);
    }

    /**
     * Returns without sending anything when context or the inherited user is null, so no callback
     * runs in that case. The server's reply is handled asynchronously below. What happens there
     * depends on the device status of the user re-read from preferences, not on the value sent
     * here.
     */
    public void sendPushRegistrationToServer(final String deviceToken) {

        Map<String, Object> parameters = new HashMap<>();

        if (context == null) {
            return;
        }

        if (user == null) {
            return;
        }

        // The status is sent as text. The success callback later branches on the stored user's
        // status: 1 for register and 2 for deregister.
        parameters.put("deviceStatus", Integer.toString(user.getDeviceStatus()));
        PreferencesManager prefs = new PreferencesManager(context);
        parameters.put("deviceIdentifier", prefs.getDeviceIdFromPrefs());
        parameters.put("deviceToken", deviceToken);
        parameters.put("deviceType", "2");
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;
            // The comparison is with the literal text "null". In that case, and when the package
            // lookup fails, an empty string is sent, so the compassVersion key is always in the
            // map.
            if (!version.equals("null")) {
                parameters.put("compassVersion", version);
            } else {
                parameters.put("compassVersion", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            parameters.put("compassVersion", "");
        }
        parameters.put("location", "");
        parameters.put("isSecure", DeviceSecurityCheck.isSecure(context));

        compassApi.registerDevice(user.getSessionCookie(), parameters, new Callback<GenericMobileResponse>() {
            @Override
            public void success(GenericMobileResponse genericResponse, Response response) {
                // This local PreferencesManager shadows the inherited prefs field. Writes to the
                // user and registration flag go through PushNotificationsApi.this.prefs, while the
                // device list uses this local instance.
                PreferencesManager prefs = new PreferencesManager(context);
                SavedRegisteredDevices registeredDevices = prefs.getSavedRegisteredDevicesFromPrefs();
                if (genericResponse.isSuccess()) {
                    User loggedInUser = prefs.getUserFromPrefs();
                    if (loggedInUser != null) {
                        // Status 1 saves the registration flag (always true in this branch) and
                        // announces login. Status 2 announces logout, then clears the stored user.
                        // Any other status broadcasts nothing, but the device is still recorded
                        // below.
                        if (loggedInUser.getDeviceStatus() == 1) { // Register
                            PushNotificationsApi.this.prefs.saveUserPushRegistrationToPrefs(genericResponse.isSuccess());
                            Intent i = new Intent("registrationLoginComplete");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        } else if (loggedInUser.getDeviceStatus() == 2) { // Deregister
                            Intent i = new Intent("registrationLogoutComplete");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                            // Set the user to null as we have finished logging out.
                            PushNotificationsApi.this.prefs.saveUserToPrefs(null);
                        }
                        // After any successful reply with a stored user, the device is recorded
                        // with a true flag, attempt count 0 and the token. loggedInUser still
                        // holds the user even when status 2 has just cleared it from preferences.
                        registeredDevices.addRegisteredDevice(new RegisteredDevice(loggedInUser, true, 0, deviceToken));
                        prefs.putSavedRegisteredDevicesToPrefs(registeredDevices);
                    }
                } else {
                    // An unsuccessful reply counts attempts for the inherited user. The first
                    // failure stores a new entry with attempt 1, and later failures add one up to
                    // 10. Trace: at attempt 9 the count becomes 10 and the analytics event fires
                    // at once. At 10 the count stays put and the event fires again on every
                    // further failure.
                    RegisteredDevice registeredDevice = registeredDevices.getRegisteredDeviceForUser(user);
                    if (registeredDevice == null) {
                        registeredDevices.addRegisteredDevice(new RegisteredDevice(user, false, 1, deviceToken));
                        prefs.putSavedRegisteredDevicesToPrefs(registeredDevices);
                    } else {
                        if (registeredDevice.getAttempt() < 10) {
                            registeredDevice.setAttempt(registeredDevice.getAttempt() + 1);
                            registeredDevices.addRegisteredDevice(registeredDevice);
                            prefs.putSavedRegisteredDevicesToPrefs(registeredDevices);
                        }
                        if (registeredDevice.getAttempt() == 10) {
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                            Bundle params = new Bundle();
                            params.putString("technicalMessage", genericResponse.getTechnicalMessage());
                            // user.getSchool() must be non-null here, because the school id is
                            // read for the event parameters.
                            params.putInt("user_id", user.getUserId());
                            params.putString("school_id", user.getSchool().getSchoolId());
                            mFirebaseAnalytics.logEvent("register_device_failed", params);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A transport error, as opposed to an unsuccessful reply, triggers a full
                // deregistration of the current user.
                deregisterDeviceFromPushNotificationService(user);
            }
        });
    }

    /**
     * Deregisters a given user, authenticating with the stored deregistration key rather than a
     * session cookie. The user's entry is removed from the saved device list right after the
     * request is queued. That removal happens whatever the server later answers.
     */
    public void deregisterDeviceFromPushNotificationService(final User userToDeregister) {
        Map<String, Object> parameters = new HashMap<>();
        if (context == null) {
            return;
        }

        parameters.put("userId", userToDeregister.getUserId());
        parameters.put("deviceIdentifier", new PreferencesManager(context).getDeviceIdFromPrefs());

        final String deregistrationKey = this.prefs.getDeregistrationKey();

        // When no adapter exists yet, one is built from the school address of the user being
        // deregistered, so userToDeregister.getSchool() must be non-null on this path.
        if (compassApi == null) {
            compassApi = getRestAdapter(userToDeregister.getSchool().getFqdn());
        }
        compassApi.deregisterDevice(deregistrationKey, parameters, new Callback<GenericMobileResponse>() {
            @Override
            public void success(GenericMobileResponse genericResponse, Response response) {
                // Only a successful reply broadcasts logout and clears the stored user. An
                // unsuccessful reply changes nothing.
                if (genericResponse.isSuccess()) {
                    Intent i = new Intent("registrationLogoutComplete");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    // Set the user to null as we have finished logging out.
                    PushNotificationsApi.this.prefs.saveUserToPrefs(null);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A transport failure only clears the push registration flag. The stored user is
                // left in place.
                PushNotificationsApi.this.prefs.saveUserPushRegistrationToPrefs(false);
            }
        });
        // Remove deregistered user from List
        SavedRegisteredDevices savedRegisteredDevices = prefs.getSavedRegisteredDevicesFromPrefs();
        // This runs synchronously after the request is queued, so the entry is already gone before
        // either callback fires.
        savedRegisteredDevices.removeRegisteredDeviceForUser(userToDeregister);
        prefs.putSavedRegisteredDevicesToPrefs(savedRegisteredDevices);
    }

    /**
     * The page number is sent as a string. When context is null the method returns without ever
     * calling the callback, so callers must not wait on it in that case.
     */
    public void getPushNotifications(int page, Callback<GenericMobileResponsePaged<ArrayList<Notification>>> callback){
        Map<String,String> parameters = new HashMap<>();

        Context context = this.context;
        if (context == null) {
            return;
        }

        PreferencesManager prefs = new PreferencesManager(context);
        User user = prefs.getUserFromPrefs();

        parameters.put("page",String.valueOf(page));

        compassApi.getNotifications(user.getSessionCookie(), parameters, callback);

    }

    /**
     * Marks a single message as read, identified by its id together with this device's stored id.
     * The session cookie comes from the user in preferences, not the inherited field.
     */
    public void readNotifications(String notification, Callback<GenericMobileResponse<ArrayList<Notification>>> callback){
        Map<String,String> parameters = new HashMap<>();
        Context context = this.context;
        if (context == null) {
            return;
        }

        PreferencesManager prefs = new PreferencesManager(context);
        User user = prefs.getUserFromPrefs();

        parameters.put("deviceGuid",new PreferencesManager(this.context).getDeviceIdFromPrefs());
        parameters.put("messageGuid",notification);

        compassApi.readNotifications(user.getSessionCookie(), parameters, callback);
    }

    /**
     * Same as readNotifications but without a message id, so only the device id is sent.
     */
    public void readAllNotifications(Callback<GenericMobileResponsePaged<ArrayList<Notification>>> callback){
        Map<String,String> parameters = new HashMap<>();
        Context context = this.context;
        if (context == null) {
            return;
        }
        PreferencesManager prefs = new PreferencesManager(context);
        User user = prefs.getUserFromPrefs();

        parameters.put("deviceGuid",new PreferencesManager(this.context).getDeviceIdFromPrefs());

        compassApi.readAllNotifications(user.getSessionCookie(), parameters, callback);

    }
}
