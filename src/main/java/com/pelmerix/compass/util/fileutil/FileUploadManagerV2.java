/*
 * Turns a local file upload into an Observable that, when subscribed, posts the file as multipart
 * form data to the school's FileUploadHandler and emits a BoolOutcome. The user and school are
 * read from preferences when uploadFileToCompass is called. The network work happens only on
 * subscription, on whatever scheduler the subscriber chooses. On a 200 response the JSON result's
 * file id is written onto the same upload object, which is then emitted with a true outcome. Most
 * other failures become a false outcome with a message. A failure to open the source stream is
 * emitted as an Observable error instead. Subclasses can change the source and the sent name by
 * overriding openUploadStream and uploadFileName.
 */
package com.pelmerix.compass.util.fileutil;

import android.content.Context;

import com.google.gson.Gson;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.misc.GenericCompassFileUpload;
import com.pelmerix.compass.model.util.BoolOutcome;
import com.pelmerix.compass.model.util.GenericCompassFileUploadResult;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.util.enums.FileUploadType;
import com.pelmerix.compass.util.managers.PreferencesManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.IOUtils;
import io.reactivex.Observable;

/**
 * Holds no state. Each call returns an Observable whose callable performs one multipart upload.
 */
public class FileUploadManagerV2 {

    public Observable<BoolOutcome<GenericCompassFileUpload>> uploadFileToCompass(
            final GenericCompassFileUpload fileUpload, final Context context) {

        // Read eagerly, so a user missing from preferences fails here at call time, not at
        // subscription.
        final User user = new PreferencesManager(context).getUserFromPrefs();
        final School school = user.getSchool();

        // The callable runs again on each subscription, so subscribing twice uploads the file
        // twice.
        return Observable.fromCallable(() -> {
            // Outside the try block, so an IOException here reaches the subscriber as onError
            // rather than as a false outcome.
            InputStream uploadFileInputStream = openUploadStream(fileUpload);

            URLConnection urlConnection;

            final String httpProtocol = SoftwareEnvironments.getHttpOrHttps(context);

            try {
                final URL url = new URL(
                        String.format(
                                "%s%s/services/FileUpload/FileUploadHandler?FileUploadType=%s",
                                httpProtocol, school.getFqdn(), FileUploadType.GenericFileUpload.getValue()));
                final String attachmentName = "uploadedfile";
                final String crlf = "\r\n";
                final String twoHyphens = "--";
                final String boundary = "*****";

                urlConnection = url.openConnection();

                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                urlConnection.setUseCaches(false);

                // In dev mode the connection is treated as plain HTTP; otherwise it is cast to
                // HttpsURLConnection. Both set the same chunking and method.
                if (SoftwareEnvironments.isDevMode()) {
                    ((HttpURLConnection) urlConnection).setChunkedStreamingMode(1024);
                    ((HttpURLConnection) urlConnection).setRequestMethod("POST");
                } else {
                    ((HttpsURLConnection) urlConnection).setChunkedStreamingMode(1024);
                    ((HttpsURLConnection) urlConnection).setRequestMethod("POST");
                }
                urlConnection.setRequestProperty("Connection", "Keep-Alive");
                urlConnection.setRequestProperty("Content-Type",
                        "multipart/form-data;boundary=" + boundary);
                // The session cookie from preferences authenticates the request.
                urlConnection.setRequestProperty("Cookie", user.getSessionCookie());

                DataOutputStream request = new DataOutputStream(urlConnection.getOutputStream());

                request.writeBytes(twoHyphens + boundary + crlf);
                request.writeBytes("Content-Disposition: form-data; name=\""
                        + attachmentName + "\";filename=\""
                        + uploadFileName(fileUpload) + "\"" + crlf);

                // The blank line ends the part headers; file bytes follow directly.
                request.writeBytes(crlf);
                byte[] buffer = new byte[1024];

                int bytesRead = uploadFileInputStream.read(buffer);

                // Unlike FileUploadManager, no progress is tracked here.
                while (bytesRead != -1) {
                    try {
                        try {
                            request.write(buffer, 0, bytesRead);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            return new BoolOutcome<>(false, null, "Could not write to stream");
                        }

                        bytesRead = uploadFileInputStream.read(buffer);
                    } catch (Exception e) {
                        // Any other failure while copying ends the upload with a false outcome and
                        // this message.
                        return new BoolOutcome<>(false, null, "Failed to read response");
                    }
                }

                request.writeBytes(crlf);

                request.writeBytes(twoHyphens + boundary + twoHyphens
                        + crlf);

                // Uses the same dev-mode choice of connection type as above.
                int responseCode = SoftwareEnvironments.isDevMode() ?
                        ((HttpURLConnection) urlConnection).getResponseCode() :
                        ((HttpsURLConnection) urlConnection).getResponseCode();
                if (responseCode == 200) {
                    InputStream rawInputStream = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(rawInputStream));
                    Gson gson = new Gson();

                    String responseBody = IOUtils.toString(reader);
                    IOUtils.closeQuietly(reader);
                    // Closing the request stream here is needed because this path returns before
                    // the closes below.
                    IOUtils.closeQuietly(request);

                    try {
                        GenericCompassFileUploadResult result =
                                gson.fromJson(responseBody, GenericCompassFileUploadResult.class);

                        // The id is set on the caller's own object, which is then emitted as the
                        // outcome's value.
                        fileUpload.setFileId(result.fileId);
                        return new BoolOutcome<>(true, fileUpload, "Success");
                    } catch (NullPointerException ne) {
                        return new BoolOutcome<>(false, null, "Failed to parse the response");
                    }

                }

                // Only reached for non-200 responses, which then fall through to the generic
                // failure below.
                uploadFileInputStream.close();
                request.flush();
                request.close();
            } catch (IOException e) {
                // IO failures are only logged and become the "Failed to upload" outcome.
                e.printStackTrace();
            } finally {
                // Runs on every exit, including the successful return, so the source file is
                // always closed.
                IOUtils.closeQuietly(uploadFileInputStream);
            }

            return new BoolOutcome<>(false, null, "Failed to upload");
        });
    }

    /** The content to upload: the local file. */
    protected InputStream openUploadStream(GenericCompassFileUpload fileUpload) throws IOException {
        // A missing file throws FileNotFoundException, which reaches the subscriber as an error.
        return new FileInputStream(fileUpload.getFile());
    }

    /** The file name sent with the content. */
    protected String uploadFileName(GenericCompassFileUpload fileUpload) {
        // Written unescaped into the Content-Disposition header.
        return fileUpload.getFile().getName();
    }

}
