/*
 * Sends one input stream to the school server's FileUploadHandler as a multipart POST on an
 * AsyncTask, showing its progress in a system notification. The caller constructs it with a
 * context and session cookie, sets listeners, then calls startAsyncUpload, which stores the
 * stream, name, host and asset type in fields that the background task reads. For learning-task
 * submissions the JSON response body goes to the listeners. For web-uploaded resources the
 * response is parsed for a file id and an enable call is made instead. Progress, result and
 * failure notifications all reuse one notification id per instance.
 */
package com.pelmerix.compass.util.fileutil;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.files.FileUploadResponse;
import com.pelmerix.compass.model.learningtasks.LearningTaskFileUpload;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.customCallbacks.FileUploadedListener;
import com.pelmerix.compass.util.customCallbacks.MyFileUploadedListener;
import com.pelmerix.compass.util.enums.FileAssetType;
import com.pelmerix.compass.util.enums.FileUploadType;
import com.pelmerix.compass.util.managers.api.FileAssetApi;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

import java.net.HttpURLConnection;

import org.apache.commons.io.IOUtils;

public class FileUploadManager {

    private final Context context;
    /**
     * Notification id. nextInt(100000) gives 0 to 99999, so the id falls between 10000 and 109999.
     * It is random, so separate instances usually differ.
     */
    private final int reference;
    /**
     * Sent unchanged as the Cookie request header.
     */
    private final String apiKey;
    private FileAssetType fileAssetType;
    private String fileName;
    private String schoolFqdn;
    /**
     * Read to the end and closed by the background task, so the caller must not reuse it.
     */
    private InputStream inputStream;
    private FileUploadedListener fileUploadedListener;
    private MyFileUploadedListener myFileUploadedListener;

    private NotificationManager notifyManager;
    private NotificationCompat.Builder builder;

    public FileUploadManager(Context context, String apiKey) {
        this.context = context;
        this.apiKey = apiKey;
        this.reference = new Random().nextInt(100000) + 10000;
    }


    private class FileUploadAsync extends AsyncTask<Void, Integer, Boolean> {

        /**
         * Holds either the server's response text or a short failure label. onPostExecute parses
         * it only when the outcome is true.
         */
        private String responseBody = "";
        /**
         * Last percentage shown, so a repeated value does not post the notification again.
         */
        private int lastCount = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            createUploadNotification();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            HttpURLConnection httpsURLConnection = null;
            DataOutputStream request = null;
            try {


                // Put directly before the host in the URL with nothing between them.
                String httpProtocol = SoftwareEnvironments.getHttpOrHttps(context);

                // The file name is URL-encoded as UTF-8 for the query string, but written as-is
                // into the Content-Disposition header below.
                URL url = new URL(String.format("%s%s/services/FileUpload/FileUploadHandler?FileUploadType=%s&FileAssetType=%s&fileName=%s", httpProtocol, schoolFqdn, FileUploadType.SingleFileGenericWebUpload.getValue(), fileAssetType.getValue(), URLEncoder.encode(fileName, "UTF-8")));
                String attachmentName = "uploadedfile";
                String crlf = "\r\n";
                String twoHyphens = "--";
                // The body is "--*****", a part header, a blank line, the file bytes, CRLF, then
                // "--*****--" to close.
                String boundary = "*****";

                httpsURLConnection = (HttpURLConnection) url.openConnection();
                httpsURLConnection.setDoInput(true);
                httpsURLConnection.setDoOutput(true);

                httpsURLConnection.setUseCaches(false);

                // Chunked streaming sends the body as it is written, so no Content-Length is
                // needed and the whole file is not buffered in memory.
                httpsURLConnection.setChunkedStreamingMode(1024);
                httpsURLConnection.setRequestMethod("POST");
                httpsURLConnection.setRequestProperty("Connection", "Keep-Alive");
                httpsURLConnection.setRequestProperty("Content-Type",
                        "multipart/form-data;boundary=" + boundary);
                httpsURLConnection.setRequestProperty("Cookie", apiKey);

                request = new DataOutputStream(
                        httpsURLConnection.getOutputStream());

                request.writeBytes(twoHyphens + boundary + crlf);
                request.writeBytes("Content-Disposition: form-data; name=\""
                        + attachmentName + "\";filename=\""
                        + fileName + "\"" + crlf);

                request.writeBytes(crlf);
                // available() is only an estimate of the bytes left. It serves as the progress
                // baseline.
                int bytesAvailable = inputStream.available();
                // Each chunk is at most 1024 bytes.
                byte[] buffer = new byte[1024];

                int bytesRead = inputStream.read(buffer);
                int initialBytesAvailable = bytesAvailable;

                while (bytesRead != -1) {
                    try {
                        try {
                            request.write(buffer, 0, bytesRead);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            this.responseBody = "Out of Memory";
                            return false;
                        }

                        bytesAvailable = inputStream.available();
                        bytesRead = inputStream.read(buffer);

                        // Skipped when the stream reported 0 at the start, which avoids dividing
                        // by zero. Example: an initial 4096 with 1024 now available gives 1 − 0.25
                        // = 0.75, so 75%. The result is clamped to 0–100.
                        if (initialBytesAvailable > 0) {
                            float percentToWrite = (1 - (float) bytesAvailable / initialBytesAvailable);
                            int percentCompleted = Math.max(0, Math.min(100, (int) (percentToWrite * 100)));

                            publishProgress(percentCompleted);
                        }
                    } catch (Exception e) {
                        this.responseBody = "Generic Error";
                        e.printStackTrace();
                        return false;
                    }
                }

                request.writeBytes(crlf);

                request.writeBytes(twoHyphens + boundary + twoHyphens
                        + crlf);

                // Only 200 counts as success; any other code falls through to the final "Upload
                // Failed".
                if (httpsURLConnection.getResponseCode() == 200) {
                    if (fileAssetType == FileAssetType.LearningTaskSubmission) {
                        // The raw JSON is kept for writeSuccessResponseToBus to parse on the main
                        // thread.
                        responseBody = IOUtils.toString(
                                new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream())));

                        return true;
                    } else if (fileAssetType == FileAssetType.WebUploadedResource) {
                        InputStream stream = httpsURLConnection.getInputStream();
                        StringWriter writer = new StringWriter();

                        IOUtils.copy(stream, writer, httpsURLConnection.getContentEncoding());

                        String theString = writer.toString();
                        // responseBody stays empty on this path, yet onPostExecute still runs the
                        // success branch because true is returned.
                        enableFile(theString);

                        return true;
                    }
                }
                // Reached for non-200 responses or an asset type that is neither branch. The
                // finally block closes these again quietly.
                inputStream.close();
                request.flush();
                request.close();

            } catch (IOException e) {
                e.printStackTrace();
                this.responseBody = "Upload Failed";
                return false;
            } finally {
                // Runs on every return, including the successful ones, so the stream is closed and
                // the connection dropped after the response is read.
                IOUtils.closeQuietly(inputStream);
                IOUtils.closeQuietly(request);
                if (httpsURLConnection != null) {
                    httpsURLConnection.disconnect();
                }
            }

            // Set here because the non-200 path does not set it.
            this.responseBody = "Upload Failed";
            return false;
        }

        /**
         * Parses the id from the server's JSON and asks FileAssetApi to enable that single file. A
         * NullPointerException, for example from a body that parses to null, is only logged.
         */
        private void enableFile(final String theString) {
            final Gson gson = new Gson();
            FileUploadResponse fileUploadResponse = gson.fromJson(theString, FileUploadResponse.class);

            try {
                FileAssetApi fileAssetApi = new FileAssetApi(context);
                fileAssetApi.enabledFile(new String[]{"" + fileUploadResponse.getOutputFileId()});
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values[0]);

            // Integer progress often repeats between chunks, so only changes are posted.
            if (lastCount != values[0]) {
                updateUploadNotificationProgress(values[0]);
                lastCount = values[0];
            }
        }

        @Override
        protected void onPostExecute(Boolean outcome) {
            super.onPostExecute(outcome);

            // Listeners are read here, on completion, so ones set after startAsyncUpload are still
            // notified.
            if (outcome) {
                writeSuccessResponseToBus(responseBody);
                updateUploadNotificationMessage("File Uploaded");
            } else {
                writeErrorResponseToListeners();
                updateUploadNotificationMessage("Upload Failed");
            }
        }
    }

    /**
     * Called from onPreExecute, so the notification exists before any progress update.
     */
    private void createUploadNotification() {
        notifyManager =
                (NotificationManager) context.
                        getSystemService(Context.NOTIFICATION_SERVICE);

        // The push notifications' channel: from Android 8 a notification needs an existing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering an existing channel id again is allowed, so this can run on every
            // upload.
            notifyManager.createNotificationChannel(new NotificationChannel("Default", "Default channel", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The channel id must match the one created above for the notification to show on Android
        // 8 and later.
        builder = new NotificationCompat.Builder(context.getApplicationContext(), "Default");
        builder.setContentTitle("Compass School Manager")
                .setContentText("Uploading to Compass")
                .setSmallIcon(AppResources.drawable.ic_flat_transparency);

        updateUploadNotificationProgress(0);
    }

    private void updateUploadNotificationMessage(String message) {
        // A 0/0 progress removes the bar, leaving only the message.
        builder.setContentText(message).setProgress(0, 0, false);
        // Reusing reference replaces the progress notification rather than adding a new one.
        notifyManager.notify(reference, builder.build());
    }

    private void updateUploadNotificationProgress(int progress) {
        builder.setProgress(100, progress, false);
        notifyManager.notify(reference, builder.build());
    }

    /**
     * Each set listener is told independently; both may be set.
     */
    private void writeErrorResponseToListeners() {
        if (fileUploadedListener != null) {
            fileUploadedListener.onCompassError(new GenericMobileResponse(false, "", "Upload failed",
                    "", new Object()));
        }

        if (myFileUploadedListener != null) {
            myFileUploadedListener.onCompassError(new GenericMobileResponse(false,
                    "Upload My File Failed",
                    "Something went wrong when uploading. Please try again.", "", new Object()));
        }

    }

    /**
     * The NullPointerException catch also covers the listener calls, so one thrown inside
     * onSuccess is swallowed and onFileUploadSuccess is then skipped.
     */
    private void writeSuccessResponseToBus(String responseBody) {
        Gson gson = new Gson();

        try {
            LearningTaskFileUpload learningTaskFileUpload
                    = gson.fromJson(responseBody, LearningTaskFileUpload.class);

            if (fileUploadedListener != null) {
                fileUploadedListener.onSuccess(learningTaskFileUpload);
            }

            if (myFileUploadedListener != null) {
                myFileUploadedListener.onFileUploadSuccess();
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setFileUploadedListener(FileUploadedListener fileUploadedListener) {
        this.fileUploadedListener = fileUploadedListener;
    }

    public void setMyFileUploadedListener(MyFileUploadedListener myFileUploadedListener) {
        this.myFileUploadedListener = myFileUploadedListener;
    }

    /**
     * Each call starts a new task that reads these instance fields, so a second call on the same
     * instance overwrites what a running task reads.
     */
    public void startAsyncUpload(final InputStream inputStream,
                                 final String fileName,
                                 final String schoolFqdn,
                                 FileAssetType fileAssetType) {
        this.inputStream = inputStream;
        this.fileName = fileName;
        this.fileAssetType = fileAssetType;
        this.schoolFqdn = schoolFqdn;
        // AsyncTask.execute runs tasks on the shared serial executor, so uploads from different
        // instances run one after another.
        new FileUploadAsync().execute();
    }
}
