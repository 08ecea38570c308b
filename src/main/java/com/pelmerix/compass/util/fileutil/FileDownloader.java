/*
 * Downloads a server file into the public Downloads storage on a background AsyncTask, reporting
 * progress to a row view and, optionally, to a system notification. Public entry methods store the
 * display file name (and sometimes showNotification) in fields and build a URL with base-class
 * helpers. Private launchers then set the notification id, ask for write permission on API 29 and
 * lower, and start a GET or form POST task. doInBackground streams the body while the write loops
 * push percentages through ProgressUpdatedListener into publishProgress. onPostExecute then
 * updates the notification and hands the saved path, or the failure marker, to OnDownloadListener.
 */
package com.pelmerix.compass.util.fileutil;

import org.apache.commons.io.FilenameUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.pelmerix.compass.R;
import com.pelmerix.compass.util.customCallbacks.FileDownloadPermissionListener;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.helpers.PermissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.permissionx.guolindev.callback.RequestCallback;

public class FileDownloader extends BaseFileDownloader {

    public final View view;

    /**
     * Marker returned by doInBackground instead of a path. onPostExecute and
     * handleFileDownloadEvent compare against it with equals to tell failure from success.
     */
    private static final String FAILED_DOWNLOAD = "FAILED_DOWNLOAD";
    private static final String DOWNLOAD_REQUEST_ACCEPT_HEADER = "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8";

    /**
     * OkHttp's ResponseBody.contentLength() returns -1 when the length is unknown, so progress
     * percentages are skipped for such bodies.
     */
    private static final int NO_CONTENT_LENGTH_SENT = -1;


    /**
     * Receives progress and the final path on the UI thread, together with view. The GET task
     * checks it for null; the POST task calls it unchecked, so it must be set before a POST
     * download starts.
     */
    private OnDownloadListener listener;
    /**
     * Points at the running task while the write loops report progress. It is set right before
     * writing, and the write methods dereference it without a null check.
     */
    private ProgressUpdatedListener progressUpdatedListener;

    private Activity activity;
    private PermissionGrantedCallback permissionGrantedCallback;

    /**
     * Read by the tasks when they post notifications. Only downloadGenericFile and
     * retrieveDownloadFileWithGetTask set it; other entry points reuse whatever value it already
     * holds.
     */
    private boolean showNotification;

    //Notification Stuff
    private String fileName;
    /**
     * Derived from the URL's hashCode, so downloading the same URL again reuses and replaces the
     * same notification.
     */
    private int notificationHashId;

    /**
     * One builder is shared across downloads: the start state, the open-file intent and the final
     * text all mutate this single instance.
     */
    private final NotificationCompat.Builder notificationBuilder;
    private final NotificationManager notificationManager;


    public FileDownloader(Activity activity, String authToken, String sessionCookie, View view, PermissionGrantedCallback permissionGrantedCallback) {
        super(activity, authToken, sessionCookie);
        this.sessionCookie = sessionCookie;

        this.view = view;
        this.activity = activity;
        this.permissionGrantedCallback = permissionGrantedCallback;

        // context is supplied by the base class; the channel must exist before
        // notificationBuilder's notifications are shown on API 26+.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push notifications' channel: from Android 8 a notification needs an existing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("Default", "Default channel", NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationBuilder = new NotificationCompat.Builder(context, "Default");
    }

    /**
     * Appends the current millisecond time so repeated downloads of one name get distinct files.
     * For example, "report.pdf" becomes "report_<millis>.pdf". "README" has an empty extension, so
     * no dot is added and it becomes "README_<millis>".
     */
    private String GenerateUniqueFileName(String originalFileName) {
        String fileNameBase = FilenameUtils.getBaseName(originalFileName);
        String fileExtension = FilenameUtils.getExtension(originalFileName);
        String extensionTrimmed = fileExtension.equals("") ? "" : "." + fileExtension;
        return fileNameBase + "_" + System.currentTimeMillis() + extensionTrimmed;
    }

    /**
     * Lets the shared write methods, running on the background thread, report percentages back to
     * whichever task started them without knowing its type.
     */
    private interface ProgressUpdatedListener {
        void onProgressUpdated(int progress);
    }

    /**
     * The only GET entry point besides retrieveDownloadFileWithGetTask that sets showNotification;
     * downloadRootUrl is used as the full request URL unchanged.
     */
    public void downloadGenericFile(String fileName, String downloadRootUrl, boolean showNotification) {
        this.showNotification = showNotification;
        this.fileName = fileName;
        String fileDownloadUrl = downloadRootUrl;
        downloadFileFromUrlWithGet(fileDownloadUrl);
    }

    public void downloadMedicalAttachment(Activity a, String fileName, String downloadRootUrl) {
        this.fileName = fileName;
        String fileDownloadUrl = downloadRootUrl;
        downloadFileFromUrlWithGet(fileDownloadUrl);
    }


    /**
     * Uses a form POST instead of a GET: downloadRootUrl is sent as the "id" form field, fileName
     * as "originalFileName", and the courseId is turned into a string.
     */
    public void downloadLearningTaskAttachment(String fileName, String downloadRootUrl, Integer courseId) {
        this.fileName = fileName;

        String fileDownloadUrl = formFileAssetPostDownloadUrl();
        downloadFileFromUrlWithFormEncodedPost(fileDownloadUrl, downloadRootUrl, fileName, "" + courseId);
    }

    public void downloadSemesterReport(Activity a, String fileName, String downloadRootUrl) {
        this.fileName = fileName;
        String fileDownloadUrl = formSemesterReportDownloadUrl(a, downloadRootUrl);
        downloadFileFromUrlWithGet(fileDownloadUrl);
    }

    public void downloadLearningTaskSubmissionItem(String fileName, String downloadRootUrl, String courseId) {
        this.fileName = fileName;
        String fileDownloadUrl = formLearningTaskSubmissionDownloadUrl(downloadRootUrl, courseId);
        downloadFileFromUrlWithGet(fileDownloadUrl);
    }

    public void downloadLearningTaskFeedbackItem(String fileName, int courseId, int downloadRootUrl) {
        this.fileName = fileName;
        String fileDownloadUrl = formLearningTaskResponseDownloadUrl(courseId, downloadRootUrl);
        downloadFileFromUrlWithGet(fileDownloadUrl);
    }

    /**
     * Routes through downloadGenericFileAsset, so downloadRootUrl becomes the saved name and the
     * folder id becomes the asset id.
     */
    public void downloadMyFilesFile(String downloadRootUrl, int myFilesFolderId) {
        downloadGenericFileAsset(downloadRootUrl, myFilesFolderId);
    }

    /**
     * On API 29 and lower, when a permission callback exists, storage permission is requested
     * first. The task starts only if it is granted; a denial shows the denied-forever dialog
     * instead. Otherwise the task starts at once.
     */
    private void downloadFileFromUrlWithGet(String url) {
        notificationHashId = url.hashCode();

        if (permissionGrantedCallback != null && android.os.Build.VERSION.SDK_INT <= 29) {
            //Build.VERSION_CODES.Q
            permissionGrantedCallback.onPermissionRequested(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new RequestCallback() {
                @Override
                public void onResult(boolean isPermissionGranted, List<String> deniedPermissions, List<String> permanentlyDeniedPermissions) {
                    if (isPermissionGranted) {
                        new DownloadFileFromURLWithGet().execute(url);
                    } else {
                        PermissionHelper.showPermissionDeniedForeverDialog(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                }
            });
        } else {
            new DownloadFileFromURLWithGet().execute(url);
        }
    }

    /**
     * Prepares a GET task but does not execute it: a fresh task is handed to
     * callback.onPermissionAllowed. The caller must execute it with the URL as its first argument,
     * because doInBackground reads f_url[0]. Unlike the other launchers, a denial shows no dialog;
     * the result is only forwarded to overrideResultCallback when given.
     */
    public void retrieveDownloadFileWithGetTask(String fileName, String downloadRootUrl, boolean showNotification, FileDownloadPermissionListener callback, RequestCallback overrideResultCallback) {
        notificationHashId = downloadRootUrl.hashCode();
        this.showNotification = showNotification;
        this.fileName = fileName;

        if (permissionGrantedCallback != null && android.os.Build.VERSION.SDK_INT <= 29) {
            //Build.VERSION_CODES.Q
            permissionGrantedCallback.onPermissionRequested(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new RequestCallback() {
                @Override
                public void onResult(boolean isPermissionGranted, List<String> deniedPermissions, List<String> permanentlyDeniedPermissions) {
                    if (isPermissionGranted) {
                        if (callback != null) {
                            callback.onPermissionAllowed(new DownloadFileFromURLWithGet());
                        }

                        if (overrideResultCallback != null) {
                            overrideResultCallback.onResult(isPermissionGranted, deniedPermissions, permanentlyDeniedPermissions);
                        }
                    } else {
                        if (overrideResultCallback != null) {
                            overrideResultCallback.onResult(isPermissionGranted, deniedPermissions, permanentlyDeniedPermissions);
                        }
                    }
                }
            });
        } else {
            // Without the permission prompt, the task is handed straight to callback, which is
            // dereferenced here without a null check.
            callback.onPermissionAllowed(new DownloadFileFromURLWithGet());
        }
    }

    /**
     * Same permission gate as the GET launcher. The four arguments are passed positionally to the
     * POST task, which reads them as strings[0..3].
     */
    private void downloadFileFromUrlWithFormEncodedPost(String url, String itemId, String originalFileName, String courseId) {
        notificationHashId = url.hashCode();
        if (permissionGrantedCallback != null && android.os.Build.VERSION.SDK_INT <= 29) {
            //Build.VERSION_CODES.Q
            permissionGrantedCallback.onPermissionRequested(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new RequestCallback() {
                @Override
                public void onResult(boolean isPermissionGranted, List<String> deniedPermissions, List<String> permanentlyDeniedPermissions) {
                    if (isPermissionGranted) {
                        new DownloadFileFromURLWithFormUrlEncodedPost().execute(url, itemId, originalFileName, courseId);
                    } else {
                        PermissionHelper.showPermissionDeniedForeverDialog(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                }
            });
        } else {
            new DownloadFileFromURLWithFormUrlEncodedPost().execute(url, itemId, originalFileName, courseId);
        }
    }


    /**
     * The first argument becomes fileName, the base of the saved file name; the URL itself comes
     * from the asset id.
     */
    private void downloadGenericFileAsset(String downloadRootUrl, int assetId) {
        this.fileName = downloadRootUrl;
        String fileDownloadUrl = formFileAssetDownloadUrl(assetId);
        downloadFileFromUrlWithGet(fileDownloadUrl);
    }

    public void downloadNewsFeedAttachment(String name, int attachmentId) {
        downloadGenericFileAsset(name, attachmentId);
    }

    public void setOnDownloadFinishedListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Makes tapping the notification open the saved file. FLAG_CANCEL_CURRENT replaces any
     * matching earlier PendingIntent, and FLAG_IMMUTABLE is required for PendingIntents on Android
     * 12+.
     */
    private void addFileOpenIntentToNotification(Context context, File downloadedFile) {
        Intent intent = FileUtils.createFileOpenIntentFromFile(context, downloadedFile);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
    }


    /**
     * Public so retrieveDownloadFileWithGetTask callers can receive and execute it. Each instance
     * runs once, as AsyncTask instances cannot be re-executed.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadFileFromURLWithGet extends AsyncTask<String, Integer, String> implements ProgressUpdatedListener {
        @Override
        protected void onPreExecute() {
            downloadStartedViewChange();
            notificationBuilder
                    .setContentTitle("Lumen Download")
                    .setSmallIcon(R.drawable.ic_flat_transparency)
                    .setContentText("Downloading " + fileName);
            // An indeterminate bar is used at start because the body length is not known yet.
            notificationBuilder.setProgress(100, 0, true);
            if (showNotification) {
                notificationManager.notify(notificationHashId, notificationBuilder.build());
            }
            super.onPreExecute();
        }

        /**
         * Deletes any file already at the path, so the download writes to a fresh file rather than
         * appending to or reading old content.
         */
        private File createUniqueFile(String rootDirectory, String uniqueFileName) {
            File f = new File(rootDirectory, uniqueFileName);
            if (f.exists()) {
                f.delete();
            }
            return f;
        }

        @Override
        protected String doInBackground(String... f_url) {
            // External public Downloads directory with a trailing separator, so the generated name
            // can be joined directly.
            String rootDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + File.separator;
            File f = createUniqueFile(rootDirectory, GenerateUniqueFileName(fileName));

            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }

            // check if the file already exists
            if (f.exists() && f.canRead()) {
                addFileOpenIntentToNotification(context, f);
                return f.getPath();
            }

            try {
                //Write to file.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .build();

                // The session cookie from the base class authenticates the request; the Accept
                // header mimics a browser page request.
                Request request = new Request.Builder()
                        .url(f_url[0])
                        .addHeader("Cookie", sessionCookie)
                        .addHeader("Accept", DOWNLOAD_REQUEST_ACCEPT_HEADER)
                        .build();


                Response response = client.newCall(request).execute();

                if (response.isSuccessful()) {
                    // Must come before the write call, since the write loop calls
                    // progressUpdatedListener on every chunk.
                    setProgressUpdatedListener(this);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On API 29+ the bytes go into a new MediaStore Downloads entry named
                        // after f, and f's path is still returned to the listener. On older
                        // versions the bytes are written to f directly.
                        writeResponseBodyToFileUseMediaStore(f, response.body().byteStream(), response.body().contentLength());
                        addFileOpenIntentToNotification(context, f);
                        return f.getPath();
                    } else {
                        writeResponseBodyToFile(f, response.body().byteStream(), response.body().contentLength());
                        addFileOpenIntentToNotification(context, f);
                        return f.getPath();
                    }
                } else {
                    // Any non-2xx status is reported as the failure marker, with no status detail.
                    return FAILED_DOWNLOAD;
                }

            } catch (Exception e) {
                // Network errors, timeouts, and a null MediaStore Uri (thrown by requireNonNull)
                // all end here and are reported as a failed download.
                e.printStackTrace();
                return FAILED_DOWNLOAD;
            }
         }

        /**
         * Runs on the UI thread after publishProgress; progress[0] is the latest percentage.
         */
        protected void onProgressUpdate(Integer... progress) {
            if (listener != null) {
                listener.onProgressUpdated(progress[0], view);
            }
        }

        @Override
        protected void onPostExecute(String filePath) {
            // Runs on the UI thread. The final notification text depends only on whether the
            // marker came back; the listener then gets the path or marker.
            String notificationUpdateText = filePath.equals(FAILED_DOWNLOAD) ? "Download Failed" : "Download Complete";
            showNotificationUpdate(notificationUpdateText);

            if (listener != null) {
                listener.onDownloadFinished(filePath, view);
            }
        }

        @Override
        public void onProgressUpdated(int progress) {
            // Called from the background write loop; publishProgress hands the value over to
            // onProgressUpdate on the UI thread.
            publishProgress(progress);
        }
    }


    @SuppressLint("StaticFieldLeak")
    class DownloadFileFromURLWithFormUrlEncodedPost extends AsyncTask<String, Integer, String> implements ProgressUpdatedListener {
        @Override
        protected void onPreExecute() {
            // Unlike the GET task, no start notification is posted here, so only the final update
            // from showNotificationUpdate can appear.
            downloadStartedViewChange();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // POST downloads go into a "lumen" subfolder of Downloads rather than its root, and
            // the parent is created on each run.
            String rootDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/lumen/";

            String url = strings[0];
            String itemId = strings[1];
            String originalFileName = strings[2];

            // The saved name comes from the fileName field, not the originalFileName argument sent
            // to the server.
            File f = new File(rootDirectory + GenerateUniqueFileName(fileName));
            f.getParentFile().mkdirs();
            // check if the file already exists
            if (f.exists() && f.canRead()) {
                addFileOpenIntentToNotification(context, f);
                return f.getPath();
            }

            try {
                //Write to file.
                OkHttpClient client = new OkHttpClient();


                FormBody formBody = new FormBody.Builder()
                        .add("id", itemId)
                        .add("originalFileName", originalFileName)
                        .build();

                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Cookie", sessionCookie)
                        .addHeader("Accept", DOWNLOAD_REQUEST_ACCEPT_HEADER)
                        .post(formBody)
                        .build();


                Response response = client.newCall(request).execute();

                if (response.isSuccessful()) {
                    setProgressUpdatedListener(this);
                    // POST downloads always use plain file I/O, with no MediaStore branch for API
                    // 29+.
                    writeResponseBodyToFile(f, response.body().byteStream(), response.body().contentLength());
                    addFileOpenIntentToNotification(context, f);
                    return f.getPath();
                } else {
                    // Logs the body object's toString, or "NULL BODY", and returns the failure
                    // marker.
                    Log.e("FileDownloader", String.format("Failed to download. Response: %s", response.body() != null ? response.body().toString() : "NULL BODY"));
                    return FAILED_DOWNLOAD;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return FAILED_DOWNLOAD;
            }
        }

        @Override
        protected void onPostExecute(String filePath) {
            String notificationUpdateText = filePath.equals(FAILED_DOWNLOAD) ? "Download Failed" : "Download Complete";
            showNotificationUpdate(notificationUpdateText);
            listener.onDownloadFinished(filePath, view);
        }

        protected void onProgressUpdate(Integer... progress) {
            listener.onProgressUpdated(progress[0], view);
        }

        @Override
        public void onProgressUpdated(int progress) {
            publishProgress(progress);
        }
    }


    /**
     * downloadTo is either an absolute file path or the failure marker; view is the
     * FileDownloader's view, passed through unchanged.
     */
    public interface OnDownloadListener {
        void onDownloadFinished(String downloadTo, View view);

        void onProgressUpdated(int progress, View view);
    }

    /**
     * Runs in onPreExecute on the UI thread. It shows the progress bar and hides both icons; each
     * lookup is null-checked, so rows lacking an id still work, but view itself must be non-null.
     */
    private void downloadStartedViewChange() {
        View progressBar = view.findViewById(R.id.progress_download);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        View completeImage = view.findViewById(R.id.image_download_complete);
        if (completeImage != null) {
            completeImage.setVisibility(View.INVISIBLE);
        }

        View downloadImage = view.findViewById(R.id.image_download);
        if (downloadImage != null) {
            downloadImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets a row after a download: it re-enables the view and hides the bar, then shows the
     * error dialog and download icon on failure. On success it shows the open dialog and complete
     * icon only when an open intent exists and the file is present. It returns early on a null
     * view or a finishing activity.
     */
    public static void handleFileDownloadEvent(Activity activity, String filePath, View view) {
        if (activity == null || activity.isFinishing() || view == null) {
            return;
        }

        view.setEnabled(true);

        //Reset progress icon visibility.
        View progressBar = view.findViewById(R.id.progress_download);
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        //If download failed, show message.
        if (filePath.equals(FAILED_DOWNLOAD)) {
            showFileDownloadErrorAlert(activity);
            View downloadIcon = view.findViewById(R.id.image_download);
            if (downloadIcon != null) {
                downloadIcon.setVisibility(View.VISIBLE);
            }
            //Otherwise use filePath to get the file path of the successful download instead.
        } else {
            File downloadedFile = new File(filePath);
            Intent intent = FileUtils.createFileOpenIntentFromPath(activity, filePath);

            if (intent != null && downloadedFile.exists()) {
                showFileDownloadedSuccessAlert(activity, intent, downloadedFile);
                View downloadCompleteIcon = view.findViewById(R.id.image_download_complete);
                if (downloadCompleteIcon != null) {
                    downloadCompleteIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private static void showFileDownloadedSuccessAlert(Activity activity, Intent intent, File downloadedFile) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The Open button checks resolveActivity before starting the intent, so a missing handler
        // produces a toast instead of an ActivityNotFoundException.
        new AlertDialog.Builder(activity)
                .setTitle("File Downloaded")
                .setMessage(String.format("Would you like to open %s?", downloadedFile.getName()))
                .setPositiveButton("Open", (dialog, which) -> {
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, "No application found to open file.", Toast.LENGTH_SHORT).show();
                    }
                }).setNegativeButton("No Thanks", (dialog, which) -> dialog.dismiss()).show();
    }

    private static void showFileDownloadErrorAlert(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        new AlertDialog.Builder(activity).setTitle("Download Failed")
                .setMessage("Unable to download file.  Please contact Lumen Support if this issue continues.")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * setProgress(0, 0, false) removes the bar from the notification and setAutoCancel dismisses
     * it on tap. It is only reposted when showNotification is true.
     */
    private void showNotificationUpdate(String updateNotificationText) {
        notificationBuilder
                .setContentText(updateNotificationText)
                .setProgress(0, 0, false)
                .setAutoCancel(true);

        if (showNotification) {
            notificationManager.notify(notificationHashId, notificationBuilder.build());
        }
    }

    /**
     * Null-safe for both the view and the bar. setProgress is skipped when the value is unchanged,
     * since the write loop reports every 1 KB chunk, often with a repeated percentage.
     */
    public static void updateDownloadProgress(int progress, View view) {
        if (view == null) {
            return;
        }

        ProgressBar downloadProgressBar = view.findViewById(R.id.progress_download);

        if (downloadProgressBar == null) {
            return;
        }

        if (progress != downloadProgressBar.getProgress()) {
            downloadProgressBar.setProgress(progress);
        }
    }

    private void writeResponseBodyToFile(File file, InputStream inputStream, long contentLength) throws IOException {
        // The false flag truncates any existing content instead of appending.
        OutputStream output = new FileOutputStream(file, false);
        byte[] buffer = new byte[1024];
        int read;
        long totalBytesRead = 0;

        while ((read = inputStream.read(buffer)) != -1) {
            totalBytesRead += read;

            //Update progress - can't do this if content length wasn't sent.
            if (contentLength != NO_CONTENT_LENGTH_SENT) {
                // The product is computed in long before dividing, so large files do not overflow
                // int. For example, a contentLength of 4096 after three 1024-byte chunks gives
                // 3072 * 100 / 4096 = 75.
                int percentageCompleted = (int) ((totalBytesRead * 100) / contentLength);
                progressUpdatedListener.onProgressUpdated(percentageCompleted);
            }

            output.write(buffer, 0, read);
        }

        // Output and input are both closed only after the loop reaches end of stream.
        output.flush();
        output.close();
        inputStream.close();
    }

    private void writeResponseBodyToFileUseMediaStore(File file, InputStream inputStream, long contentLength) throws IOException {
        // Guards the MediaStore-only API calls below. The GET task only calls this on API 29+,
        // where RELATIVE_PATH and MediaStore.Downloads exist.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();

        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(file));
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
        // Creates the Downloads row before any bytes are written. insert can return null, which
        // requireNonNull turns into an exception that the caller catches.
        Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
        OutputStream outputStream = resolver.openOutputStream(Objects.requireNonNull(uri));

        byte[] buffer = new byte[1024];
        int read;
        long totalBytesRead = 0;

        while ((read = inputStream.read(buffer)) != -1) {
            totalBytesRead += read;

            //Update progress - can't do this if content length wasn't sent.
            if (contentLength != NO_CONTENT_LENGTH_SENT) {
                // Same percentage rule as writeResponseBodyToFile: with an unknown length (-1), no
                // progress is published and the bar stays indeterminate.
                int percentageCompleted = (int) ((totalBytesRead * 100) / contentLength);
                progressUpdatedListener.onProgressUpdated(percentageCompleted);
            }

            outputStream.write(buffer, 0, read);
        }

        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    private void setProgressUpdatedListener(ProgressUpdatedListener listener) {
        this.progressUpdatedListener = listener;
    }

    private String getMimeType(File file) {
        try {
            String extension = FilenameUtils.getExtension(file.getName());

            if (extension != null) {
                return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }

            return "*/*";
        } catch (Exception ex) {
            return "*/*";
        }
    }
}
