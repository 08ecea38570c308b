package com.pelmerix.compass.util;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;

import com.pelmerix.compass.ui.activities.instance.RollMarkingActivity;

/**
 * The device's NFC adapter and application context, shared by the screens that read MIFARE
 * student cards.
 */
public class MIFareCommon {

    private static NfcAdapter nfcAdapter;
    private static Context mAppContext;

    public static NfcAdapter getNfcAdapter() {
        return nfcAdapter;
    }

    public static void setNfcAdapter(NfcAdapter adapter) {
        nfcAdapter = adapter;
    }

    public static void setmAppContext(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * Whether the device can read MIFARE Classic cards; false, never an exception, when it cannot
     * tell.
     */
    public static boolean hasMifareClassicSupportSafe(Context context) {
        try {
            return context.getPackageManager().hasSystemFeature("com.nxp.mifare");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends the cards tapped while the activity is in front to that activity.
     */
    public static void enableNfcForegroundDispatch(Activity activity) {
        RollMarkingActivity.setupForegroundDispatch(activity, nfcAdapter);
    }
}
