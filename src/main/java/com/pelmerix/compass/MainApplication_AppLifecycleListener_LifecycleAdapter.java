/*
 * Routes process lifecycle events to AppLifecycleListener without reflection: ON_START calls
 * onMoveToForeground and ON_STOP calls onMoveToBackground, and every other event does nothing.
 * When a MethodCallsLogger is supplied, each call runs only if logger.approveCall allows it for
 * that method name.
 */
package com.pelmerix.compass;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MainApplication_AppLifecycleListener_LifecycleAdapter implements GeneratedAdapter {
    final MainApplication.AppLifecycleListener mReceiver;

    MainApplication_AppLifecycleListener_LifecycleAdapter(MainApplication.AppLifecycleListener mReceiver) {
        this.mReceiver = mReceiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The listener has no ON_ANY handler, so the any-event pass returns at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                mReceiver.onMoveToForeground();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onMoveToBackground", 1)) {
                mReceiver.onMoveToBackground();
            }
            return;
        }
    }
}
