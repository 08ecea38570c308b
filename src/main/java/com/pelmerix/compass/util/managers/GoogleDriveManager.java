/*
 * Lets a user pick a Google Drive file and attach its link to a learning task. openDrivePicker
 * gets or builds the shared GoogleApiClient and connects it. On connection, the Drive open-file
 * picker is launched for a result, with request code GET_GOOGLE_DRIVE_FILE_LINK, from the activity
 * or the fragment. The caller then stores the picked id with setmDriveId and calls getFileMetadata
 * with a callback from getGoogleDriveFileMetadataCallback. That callback reports the file's title
 * and alternate link and prepares fileUploadApi, after which sendGDocLinkToCompass posts the link.
 * googleApiClient and fileUploadApi are shared across these steps, so they must happen in that
 * order.
 */
package com.pelmerix.compass.util.managers;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResource;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.util.enums.IntentRequestCode;
import com.pelmerix.compass.util.managers.api.FileUploadApi;
import com.pelmerix.compass.util.managers.api.GoogleDriveListener;

public class GoogleDriveManager {
    /**
     * Built once and then reused. Whichever variant, activity or fragment, built it first decides
     * where picker results are delivered on later calls.
     */
    private GoogleApiClient googleApiClient;

    private DriveId mDriveId;

    private FileUploadApi fileUploadApi;

    private GoogleApiClient setUpGoogleClientApiManagerFragment(final Activity activity, final Fragment fragment)
    {
        if (activity == null)
        {
            return null;
        }

        // Client for the Drive file scope whose connection callback opens the picker, so every
        // successful connect shows the picker again.
        googleApiClient = new GoogleApiClient.Builder(activity).addScope(Drive.SCOPE_FILE).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {

                if (googleApiClient == null)
                {
                    return;
                }

                IntentSender intentSender = Drive.DriveApi.newOpenFileActivityBuilder().build(googleApiClient);
                try {
                    // If launching the picker fails, the error is logged and no result arrives.
                    fragment.startIntentSenderForResult(intentSender, IntentRequestCode.GET_GOOGLE_DRIVE_FILE_LINK, null, 0, 0, 0, null);
                }
                catch (Exception e)
                {
                    Log.e("GoogleDriveManager", "Could not open Drive picker from fragment", e);
                }
            }

            @Override
            public void onConnectionSuspended(int i) {

            }
        }).addOnConnectionFailedListener(connectionResult -> {

            // When the connection fails with a resolution, such as choosing an account or granting
            // consent, that screen is started under the same request code. If starting it fails, a
            // reconnect is attempted. A failure with no resolution does nothing.
            if(connectionResult.hasResolution())
            {
                try {
                    connectionResult.startResolutionForResult(activity, IntentRequestCode.GET_GOOGLE_DRIVE_FILE_LINK);
                } catch (IntentSender.SendIntentException e) {

                    if (googleApiClient == null)
                    {
                        return;
                    }

                    googleApiClient.connect();
                }
            }

        }).addApi(Drive.API).build();

        return googleApiClient;
    }

    /**
     * Same as the fragment variant, except that the picker result is delivered to the activity's
     * onActivityResult.
     */
    private GoogleApiClient setUpGoogleClientApiManager(final Activity activity)
    {
        if (activity == null)
        {
            return null;
        }

        googleApiClient = new GoogleApiClient.Builder(activity).addScope(Drive.SCOPE_FILE).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {

                if (googleApiClient == null)
                {
                    return;
                }

                IntentSender intentSender = Drive.DriveApi.newOpenFileActivityBuilder().build(googleApiClient);
                try {
                    activity.startIntentSenderForResult(intentSender, IntentRequestCode.GET_GOOGLE_DRIVE_FILE_LINK, null, 0, 0, 0);
                }
                catch (Exception e)
                {
                    Log.e("GoogleDriveManager", "Could not open Drive picker from activity", e);
                }
            }

            @Override
            public void onConnectionSuspended(int i) {

            }
        }).addOnConnectionFailedListener(connectionResult -> {

            if(connectionResult.hasResolution())
            {
                try {
                    connectionResult.startResolutionForResult(activity, IntentRequestCode.GET_GOOGLE_DRIVE_FILE_LINK);
                } catch (IntentSender.SendIntentException e) {

                    if (googleApiClient == null)
                    {
                        return;
                    }

                    googleApiClient.connect();
                }
            }

        }).addApi(Drive.API).build();

        return googleApiClient;
    }

    public void openDrivePicker(Activity activity)
    {
        if (activity == null)
        {
            return;
        }

        GoogleApiClient googleApiClientManager = getGoogleClientManager(activity);
        // A connected client was already disconnected in getGoogleClientManager, so this connect
        // always runs and fires onConnected, which reopens the picker on each call.
        if(!googleApiClientManager.isConnected())
        {
            googleApiClientManager.connect();
        }
    }

    public void openDrivePicker(Activity activity, Fragment fragment)
    {
        if (activity == null)
        {
            return;
        }

        GoogleApiClient googleApiClientManager = getGoogleClientManager(activity, fragment);
        // Same reconnect path as the activity overload, but a newly built client launches the
        // picker from the fragment.
        if(!googleApiClientManager.isConnected())
        {
            googleApiClientManager.connect();
        }
    }

    private GoogleApiClient getGoogleClientManager(Activity activity)
    {
        if (activity == null)
        {
            return null;
        }

        // Builds the client only the first time. Later calls disconnect a connected client so the
        // following connect triggers the picker again.
        if(googleApiClient == null)
        {
            googleApiClient = setUpGoogleClientApiManager(activity);
        }
        else if(googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        return googleApiClient;
    }

    private GoogleApiClient getGoogleClientManager(Activity activity, Fragment fragment)
    {
        if (activity == null)
        {
            return null;
        }

        if(googleApiClient == null)
        {
            googleApiClient = setUpGoogleClientApiManagerFragment(activity, fragment);
        }
        else if(googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        return googleApiClient;
    }

    /**
     * Does nothing until setupFileUploadApi has created fileUploadApi.
     */
    private void sendLink(LearningTask learningTask, int viewedUserId, String title, String link)
    {
        if(fileUploadApi == null)
        {
            return;
        }
        fileUploadApi.associateLinkToLearningTask(learningTask, viewedUserId, title, link);
    }

    public void setmDriveId(DriveId mDriveId) {
        this.mDriveId = mDriveId;
    }

    private DriveFile file;

    public void getFileMetadata(ResultCallback<DriveResource.MetadataResult> metadataCallback)
    {
        if (mDriveId == null)
        {
            return;
        }
        // Converts the stored id to a DriveFile by encoding and decoding it, then requests its
        // metadata through the shared client. The callback receives the result.
        file = DriveId.decodeFromString(mDriveId.encodeToString()).asDriveFile();
        file.getMetadata(googleApiClient).setResultCallback(metadataCallback);
    }

    /**
     * Returns null when context or googleDriveListener is null. Otherwise, the callback sets up
     * fileUploadApi whenever a fileUploadListener is given, whether or not the metadata request
     * succeeded.
     */
    public ResultCallback<DriveResource.MetadataResult> getGoogleDriveFileMetadataCallback(Context context, FileUploadApi.FileUploadListener fileUploadListener, GoogleDriveListener googleDriveListener){

        if (context != null && googleDriveListener != null)
        {
            return metadataResult -> {

                // filename and url stay empty strings unless the status check passes, and
                // onSuccess is called only when it passes.
                String filename = "";
                String url = "";
                if(metadataResult.getStatus().isSuccess())
                {
                    url = metadataResult.getMetadata().getAlternateLink();
                    filename = metadataResult.getMetadata().getTitle();
                }
                if (fileUploadListener != null)
                {
                    setupFileUploadApi(context, fileUploadListener);
                }
                if(metadataResult.getStatus().isSuccess())
                {
                    googleDriveListener.onSuccess(filename, url);
                }
            };
        }
        return null;
    }

    /**
     * Requires fileUploadApi from an earlier setupFileUploadApi call, for example from the
     * metadata callback. Note the argument order: filename becomes the link title and url the
     * link.
     */
    public void sendGDocLinkToCompass(String url, String filename, LearningTask learningTask, int viewedUserId)
    {
        if(fileUploadApi == null)
        {
            return;
        }
        sendLink(learningTask, viewedUserId, filename, url);
    }

    public void setupFileUploadApi(Context context, FileUploadApi.FileUploadListener fileUploadListener){
        // Replaces any earlier FileUploadApi, along with its listener.
        fileUploadApi = new FileUploadApi(context);
        fileUploadApi.setFileUploadListener(fileUploadListener);
    }

    /**
     * Allows getFileMetadata to be used with an existing client and id, without going through the
     * picker.
     */
    public GoogleDriveManager(GoogleApiClient googleApiClient, DriveId mDriveId)
    {
        this.googleApiClient = googleApiClient;
        this.mDriveId = mDriveId;
    }

    public GoogleDriveManager()
    {

    }
}
