/*
 * Reports whether the device lock screen is protected by a PIN, pattern, password or locked SIM,
 * using KeyguardManager.
 */
package com.pelmerix.compass.util.helpers;

import android.app.KeyguardManager;
import android.content.Context;

public class DeviceSecurityCheck {
    public static boolean isSecure(Context context){
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardSecure();
    }
}
