/*
 * Drives in-app updates through the Play Core update manager, choosing an immediate or flexible
 * flow from a version number and forced flag fetched from a CDN. The constructor sets default
 * values and starts the asynchronous CDN request. checkForAppUpdate then asks Play for update info
 * and starts the matching flow, registering an install listener for flexible updates. When a
 * flexible download finishes, a snackbar offers a restart that completes the install, and the
 * listener is unregistered. checkNewAppVersionState repeats the downloaded check and resumes an
 * immediate update already in progress.
 */
package com.pelmerix.compass.util.appupdate;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Handler;

import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.util.Version;
import com.pelmerix.compass.ui.activities.util.LauncherActivity;
import com.pelmerix.compass.util.managers.PreferencesManager;

import java.util.Random;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AppUpdateUtility {

    private final Activity activity;
    /**
     * Passed to startUpdateFlowForResult, so the activity's result callback can recognise the
     * update flow by this code.
     */
    public static final int REQ_CODE_VERSION_UPDATE = 530;
    private final AppUpdateManager appUpdateManager;
    private final PreferencesManager prefs;
    /**
     * Keep the constructor defaults until the CDN request succeeds; isFlexibleUpdate and
     * isImmediateUpdate read whichever values are set when Play's update info arrives.
     */
    private int cdnVersion;
    private boolean isCdnForcedVersion;
    /**
     * Created on the constructing thread, so the snackbar runnables posted to it run on that
     * thread's looper.
     */
    private final Handler handler = new Handler();
    private InstallStateUpdatedListener installStateUpdatedListener;

    public AppUpdateUtility(Activity activity) {
        this.activity = activity;
        appUpdateManager = AppUpdateManagerFactory.create(activity);
        prefs = new PreferencesManager(activity);
        cdnVersion = 1858;
        isCdnForcedVersion = true;
        getCdnVersion();
    }

    private boolean isFlexibleUpdate() {
        // With the defaults (1858, forced) this is true and isImmediateUpdate is false. A value of
        // exactly 1979 makes both true, and checkForAppUpdate tests the immediate case first. An
        // unforced version makes both false, so no flow starts.
        return 1979 >= cdnVersion && isCdnForcedVersion;
    }

    private boolean isImmediateUpdate() {
        return 1979 <= cdnVersion && isCdnForcedVersion;
    }

    private void startAppUpdateFlexible(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    activity,
                    REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            // The flow did not start, so the listener registered just before it is removed again.
            unregisterInstallStateUpdListener();
        }
    }

    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    activity,
                    REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    public void checkForAppUpdate() {
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Only a DOWNLOADED state acts, and the snackbar is posted to the handler rather than
        // shown directly from the listener.
        installStateUpdatedListener = state -> {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {

                handler.post(
                        () -> popupSnackBarForCompleteUpdateAndUnregister(appUpdateManager));
            }

        };

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                    if (appUpdateInfo.updateAvailability()
                            == UpdateAvailability.UPDATE_AVAILABLE) {

                        if (isImmediateUpdate()) {
                            startAppUpdateImmediate(appUpdateInfo);
                        } else if (isFlexibleUpdate()) {
                            // A staleness of, say, 3 days starts nothing. Null, or 7 days or more,
                            // registers the listener before starting the flow so the download
                            // state is not missed.
                            if(appUpdateInfo.clientVersionStalenessDays()==null){
                                // No staleness information, start the flexible flow
                                appUpdateManager.registerListener(installStateUpdatedListener);
                                startAppUpdateFlexible(appUpdateInfo);
                            }else if (appUpdateInfo.clientVersionStalenessDays() >= 7) {
                                // The installed version has been stale for at least 7 days
                                appUpdateManager.registerListener(installStateUpdatedListener);
                                startAppUpdateFlexible(appUpdateInfo);
                            }
                        }
                    }
                }
        );
    }

    public void checkNewAppVersionState() {
        if (appUpdateManager != null) {
            appUpdateManager
                    .getAppUpdateInfo()
                    .addOnSuccessListener(
                            appUpdateInfo -> {
                                // Shows the restart snackbar whenever Play reports a finished
                                // download, independent of the listener set in checkForAppUpdate.
                                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED){
                                    handler.post(
                                            () -> popupSnackBarForCompleteUpdateAndUnregister(appUpdateManager));
                                }

                                if (appUpdateInfo.updateAvailability()
                                        == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                    // Reopens the immediate flow when Play reports one already
                                    // running.
                                    startAppUpdateImmediate(appUpdateInfo);
                                }
                            });
        }
    }


    /**
     * Grab the latest version code and forced update information from the CDN. If the request
     * succeeds then the latest version is updated.
     */
    public void getCdnVersion() {
        RestAdapter adapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint("https://cdn.updates.example")
                .build();

        LauncherActivity.VersionCheckApi api = adapter.create(LauncherActivity.VersionCheckApi.class);
        api.getLatestVersion(new Random().nextInt(74), new Callback<Version>() {
            @Override
            public void success(Version version, Response response) {
                setCdnVersion(AppUpdateUtility.this, version.getVersion());
                setCdnForcedVersion(AppUpdateUtility.this, version.isForceUpdateRequired());
            }

            // A failed request leaves the current version and forced flag in place.
            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    public void popupSnackBarForCompleteUpdateAndUnregister(AppUpdateManager appUpdateManager) {

        Snackbar snackbar =
                Snackbar.make(activity.getWindow().getDecorView().getRootView(), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        // The snackbar stays until dismissed or the action is tapped; completeUpdate installs the
        // downloaded update.
        snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.button_primary_text_color));
        snackbar.show();

        unregisterInstallStateUpdListener();
    }

    public void unregisterInstallStateUpdListener() {


        // Does nothing until checkForAppUpdate has created the listener. Past this check it also
        // records the update date in preferences each time it runs.
        if (appUpdateManager != null && installStateUpdatedListener != null) {
            prefs.setUpdateDate();
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }
    /**
     * Set the CDN Version
     *
     * @param updateUtility utility to update
     * @param cdnVersion CDN Version
     */
    static void setCdnVersion(AppUpdateUtility updateUtility, int cdnVersion) {
        // Static setters let the Retrofit callback write the fields of the instance that made the
        // request.
        updateUtility.cdnVersion = cdnVersion;
    }

    /**
     * Set whether this update is forced
     *
     * @param updateUtility utility to update
     * @param forced true if the update is forced
     */
    static void setCdnForcedVersion(AppUpdateUtility updateUtility, boolean forced) {
        updateUtility.isCdnForcedVersion = forced;
    }
}
