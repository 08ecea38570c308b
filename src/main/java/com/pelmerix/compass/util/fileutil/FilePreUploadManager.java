/*
 * Uploads a file the user picked and then links the stored file to a learning task for the viewed
 * user. getFileForUpload inspects the returned URI: when it contains "com.google.android" it opens
 * the stream itself and names the file from the URI, otherwise it hands the URI to
 * uploadFileToCompass. Both paths start an asynchronous FileUploadManager upload that shares one
 * listener built in the constructor. On success that listener calls associateFile with the new
 * file id, using an API fetched lazily from the submissions fragment in the activity's view pager.
 * The context must be a LearningTaskBaseActivity, since the constructor casts it.
 */
package com.pelmerix.compass.util.fileutil;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.drive.DriveId;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.model.learningtasks.LearningTaskFileUpload;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.activities.learningtasks.LearningTaskBaseActivity;
import com.pelmerix.compass.ui.adapter.learningtasks.LearningTaskViewPagerAdapter;
import com.pelmerix.compass.ui.fragments.learningtasks.LearningTaskSubmissionsFragment;
import com.pelmerix.compass.util.customCallbacks.FileUploadedListener;
import com.pelmerix.compass.util.enums.FileAssetType;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.managers.api.FileUploadApi;

import java.io.FileNotFoundException;
import java.io.InputStream;

import androidx.documentfile.provider.DocumentFile;
import retrofit.RetrofitError;

//TODO: Remove dependency on ltBaseactivity where possible!!
public class FilePreUploadManager {

    private Context context;
    /**
     * Same object as context, cast once in the constructor; getFileUploadAPI and
     * getViewFromContext reach the view pager through it.
     */
    private LearningTaskBaseActivity ltBaseActivity;

    /**
     * Fetched lazily from the submissions fragment on the first successful upload and kept for
     * later ones.
     */
    private FileUploadApi fileUploadApi;
    private FileUploadedListener fileUploadedListener;
    private User loggedInUser;
    private User viewedUser;
    private LearningTask learningTask;

    public FilePreUploadManager(Context context, User viewedUser,
                                User loggedInUser, LearningTask learningTask) {
        this.loggedInUser = loggedInUser;
        this.viewedUser = viewedUser;
        this.learningTask = learningTask;
        this.context = context;
        // Throws ClassCastException here if the context is not a LearningTaskBaseActivity.
        ltBaseActivity = ((LearningTaskBaseActivity) context);

        // Built once, so every upload started by this instance reports to the same listener.
        setFileUploadListener();
    }

    /**
     * Runs from the listener's onSuccess, so the API is looked up only after a file has actually
     * been stored.
     */
    private void associateFile(final String fileId) {
        if (fileUploadApi == null) {
            getFileUploadAPI();
        }
        fileUploadApi.associateFile(learningTask, viewedUser.getUserId(), fileId);
    }

    /**
     * For a content URI, reads DISPLAY_NAME from the first row of the resolver query. If there is
     * no such URI, row or name, it falls back to the text after the last '/' in the path, e.g.
     * "/docs/report.pdf" gives "report.pdf". A path without '/' is returned whole.
     */
    private String getFileNameFromURI(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }


    /**
     * Reads the view pager's adapter and takes the fragment at position 1 as the submissions
     * fragment. If that fragment has not been created, the field is set to null.
     */
    private void getFileUploadAPI() {
        ViewPager vp;
        if (ltBaseActivity != null) {
            vp = ltBaseActivity.getViewPager();
        } else {
            vp = ((LearningTaskBaseActivity) context).getViewPager();
        }
        LearningTaskViewPagerAdapter vpa = (LearningTaskViewPagerAdapter) vp.getAdapter();
        LearningTaskSubmissionsFragment ltsf = (LearningTaskSubmissionsFragment) vpa.getFragmentInCurrentState(1);

        if (ltsf != null) {
            fileUploadApi = ltsf.getCurrentFileUploadAPI(ltBaseActivity);
        } else {
            fileUploadApi = null;
        }
    }

    private View getViewFromContext() {
        // TODO Check if the context switches back to Activity!
        return (((LearningTaskBaseActivity) context).getViewPager()
                .getRootView()).findViewById(AppResources.id.relative_main_content);
    }

    private void setFileUploadListener() {
        fileUploadedListener = new FileUploadedListener() {

            // Field initializer of the anonymous class, so the view lookup runs once, inside the
            // constructor, not when an error arrives.
            View mainContentLayout = getViewFromContext();

            @Override
            public void onSuccess(LearningTaskFileUpload compassFileUpload) {
                associateFile(compassFileUpload.getFileId());
            }

            @Override
            public void onCompassError(GenericMobileResponse genericResponse) {
                // Both error callbacks report against the main content view with the label "File
                // Upload".
                ErrorHelper.handleGenericMobileResponseError(mainContentLayout, genericResponse, "File Upload");
            }

            @Override
            public void onRetrofitError(RetrofitError retrofitError) {
                ErrorHelper.handleRetrofitError(mainContentLayout, retrofitError, "File Upload");
            }
        };
    }

    /**
     * Names the file from DocumentFile, opens the URI through the content resolver, and starts the
     * upload with the user's session cookie and school host.
     */
    private void uploadFileToCompass(Uri fileUri) {
        Toast.makeText(context,
                AppResources.string.file_upload_alert, Toast.LENGTH_LONG)
                .show();

        FileUploadManager fileUploadManager = new FileUploadManager(context,
                loggedInUser.getSessionCookie());

        try {
            DocumentFile fileInfo = DocumentFile.fromSingleUri(context, fileUri);
            if (fileInfo == null) {
                // Returns without any message to the user.
                return;
            }

            InputStream inputStream = context
                    .getContentResolver().openInputStream(fileUri);

            fileUploadManager.setFileUploadedListener(fileUploadedListener);
            fileUploadManager.startAsyncUpload(inputStream, fileInfo.getName(),
                    loggedInUser.getSchool().getFqdn(), FileAssetType.LearningTaskSubmission);
        } catch (FileNotFoundException e) {
            // Shown only when the URI cannot be opened; later upload failures arrive through the
            // listener instead.
            Toast.makeText(context, "Error uploading file to compass.", Toast.LENGTH_SHORT)
                    .show();

            e.printStackTrace();
        }
    }

    private void uploadGoogleDriveFileToCompass(InputStream inputStream, String filename) {
        Toast.makeText(context,
                AppResources.string.file_upload_background_notification,
                Toast.LENGTH_SHORT).show();
        // A new manager per upload gives each one its own notification id.
        FileUploadManager fileUploadManager = new FileUploadManager(context,
                loggedInUser.getSessionCookie());

        fileUploadManager.setFileUploadedListener(fileUploadedListener);
        fileUploadManager.startAsyncUpload(inputStream, filename, loggedInUser.getSchool()
                        .getFqdn(), FileAssetType.LearningTaskSubmission);
    }

    /**
     * Entry point for a picker result Intent. A null data URI does nothing.
     */
    public void getFileForUpload(final Intent data) {
        Uri uri = data.getData();

        // Plain substring test on the whole URI string, not on its authority.
        if (uri != null && uri.toString().contains("com.google.android")) {
            try {
                InputStream inputStream = context.getContentResolver()
                        .openInputStream(data.getData());

                DriveId driveId = data
                        .getParcelableExtra("response_drive_id");

                // The stream is opened here, so this path skips the DocumentFile lookup and takes
                // its name from getFileNameFromURI.
                uploadGoogleDriveFileToCompass(inputStream, getFileNameFromURI(uri));

            } catch (FileNotFoundException e) {
                // Only logged; the user sees no message on this path.
                e.printStackTrace();
            }
        } else if (uri != null) {
            uploadFileToCompass(uri);
        }

    }
}
