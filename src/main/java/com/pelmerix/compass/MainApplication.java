/*
 * Sets up process-wide services when the app starts: the SoLoader native library loader, MMKV
 * storage, a security provider update through Google Play services, and feature flags. It also
 * registers two listeners. ActivityListiner records the activity most recently created, started or
 * resumed, and AppLifecycleListener reacts when the whole process moves to the background or the
 * foreground. On those moves it passes the change to that recorded activity if it is a
 * BaseActivityNoLayout. An IOException from the setup block is rethrown unchecked, so startup
 * stops instead of carrying on partly initialised.
 */
package com.pelmerix.compass;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.pelmerix.compass.ui.activities.BaseActivityNoLayout;
import com.pelmerix.compass.util.helpers.DevHelper;
import com.pelmerix.compass.util.managers.FeatureFlags;
import com.tencent.mmkv.MMKV;

import java.io.IOException;

public class MainApplication extends MultiDexApplication {

    /**
     * Shared with AppLifecycleListener, which reads its current activity; it is assigned in
     * onCreate before that observer is added.
     */
    ActivityListiner listiner;

    /**
     * Set to true on every process ON_START; nothing in this file sets it back to false.
     */
    public static boolean IsMovedToForeground = false;

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // initialize the soloader
            SoLoader.init(this, OpenSourceMergedSoMapping.INSTANCE);

            // initialize MMKV
            MMKV.initialize(this);

            // A failure to update the provider does not end startup; both Play services exceptions
            // go to FailedToUpdateSecurity and setup continues.
            try {
                ProviderInstaller.installIfNeeded(this);
            } catch (GooglePlayServicesRepairableException e) {
                FailedToUpdateSecurity(e);
            } catch (GooglePlayServicesNotAvailableException e) {
                FailedToUpdateSecurity(e);
            }

            // The activity callbacks must exist before the process observer is added, because the
            // observer's handlers dereference listiner.
            this.listiner = new ActivityListiner();
            registerActivityLifecycleCallbacks(this.listiner);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());

            // init feature flags
            FeatureFlags.init();

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reports the failure only through DevHelper's developer-only toast.
     */
    public void FailedToUpdateSecurity(Exception e){
        DevHelper.ShowToastDevOnly(this, "Failed to upgrade security.");
    }

    /**
     * Paused, stopped and destroyed events leave currentActivity unchanged, so after the last
     * activity stops the reference still points to it, which lets onMoveToBackground reach it.
     */
    public class ActivityListiner implements Application.ActivityLifecycleCallbacks {

        private Activity currentActivity;

        public Activity getActivity() {
            return currentActivity;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) { }

        @Override
        public void onActivityStopped(Activity activity) { }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        @Override
        public void onActivityDestroyed(Activity activity) { }
    }

    /**
     * Observes ProcessLifecycleOwner, which sends ON_START when the first activity starts and
     * ON_STOP shortly after the last one stops, so these handlers see app-level moves, not moves
     * of each activity.
     */
    public class AppLifecycleListener implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onMoveToBackground() {
            if (listiner.getActivity() != null && listiner.getActivity() instanceof BaseActivityNoLayout)
                ((BaseActivityNoLayout) listiner.getActivity()).foregroundChanged(false);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onMoveToForeground() {
            // app moved to foreground
            if (listiner.getActivity() != null && listiner.getActivity() instanceof BaseActivityNoLayout)
                ((BaseActivityNoLayout) listiner.getActivity()).foregroundChanged(true);

            // Set after the activity has been told, so code the activity runs during
            // foregroundChanged(true) still sees the previous value.
            IsMovedToForeground = true;
        }
    }

}
