/*
 * Receives a broadcast carrying a boolean "foreground" extra and passes its value to the listener
 * given at construction. A missing key reads as false, and with a null listener the value is
 * dropped.
 */
package com.pelmerix.compass.util.appsecurity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SecurityBroadcastReciever extends BroadcastReceiver {

    private BroadcasteRecieved listener;

    public SecurityBroadcastReciever(BroadcasteRecieved listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        boolean value = extras.getBoolean("foreground");
        if (listener != null) {
            listener.foregroundChanged(value);
        }
    }

    public interface BroadcasteRecieved {
        void foregroundChanged(boolean val);
    }
}
