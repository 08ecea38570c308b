/*
 * Creates Google Drive REST clients and grants a user access to a Drive file. getDriveService sets
 * up, on its first call only, a shared builder with a new HTTP transport, Jackson JSON and an
 * OAuth2 account credential for the full drive scope; it then builds a new Drive from that builder
 * on every call. GetPermissionsForGoogleDriveFile grants an email commenter access to a file after
 * a delay.
 */
package com.pelmerix.compass.util.managers;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.Permission;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class GoogleDriveRestService{

    private static Drive.Builder driveServiceBuilder;

    private static HttpTransport HTTP_TRANSPORT;

    public static Drive getDriveService(Context context) {
        // Only the context of the first call is used, because the builder and credential are kept
        // statically from then on.
        if (driveServiceBuilder == null) {
            setUpDriveService(context);

        }
        return driveServiceBuilder.build();
    }



    private static final String[] SCOPES = { "https://www.googleapis.com/auth/drive" };
    /**
     * Null until getDriveService has been called once; getCredientials returns this shared value.
     */
    private static GoogleAccountCredential mCredential;

    private static void setUpDriveService(Context context)
    {
        HTTP_TRANSPORT = new NetHttpTransport();
        JacksonFactory JSON_FACTORY = JacksonFactory.getDefaultInstance();

        mCredential = GoogleAccountCredential.usingOAuth2(context, Arrays.asList(GoogleDriveRestService.SCOPES));



        driveServiceBuilder = new Drive.Builder(HTTP_TRANSPORT,JSON_FACTORY , mCredential);

    }

    public GoogleAccountCredential getCredientials()
    {
        return mCredential;
    }



    /**
     * Only builds an owner permission for the given email; nothing is sent to Drive here.
     */
    public Permission getPermissions(String email)
    {
        Permission teacherPermissions = new Permission()
                .setType("user")
                .setRole("owner")
                .setEmailAddress(email);
        return teacherPermissions;
    }

    public static class GetPermissionsForGoogleDriveFile extends AsyncTask<String, Integer, String>
    {

        private Context context;
        private Drive restService;
        private String resourceId;
        private String teacherEmail;

        /**
         * Request code under which the Google authorization screen returns its result to the
         * activity.
         */
        private final int REQUEST_AUTHORIZATION = 50;

        public GetPermissionsForGoogleDriveFile(Drive restService, Context context, String resourceId, String email)
        {
            this.restService = restService;
            this.resourceId = resourceId;
            this.context = context;
            this.teacherEmail = email;
        }

        @Override
        protected String doInBackground(String... strings) {

            // doInBackground returns null at once. The permission call runs about 5000 ms later on
            // the Timer's own thread, so the task finishing does not mean the permission was
            // created. The finally block cancels the timer after its single run so that thread can
            // end.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // add permission to Google Doc
                        Permission teacherPermissions = new Permission();
                        teacherPermissions.setEmailAddress(teacherEmail);
                        teacherPermissions.setRole("commenter");
                        teacherPermissions.setType("user");
                        // Creates a commenter permission on resourceId for teacherEmail; execute
                        // blocks the timer thread until Drive answers.
                        restService.permissions().create(resourceId, teacherPermissions).execute();
                    } catch (UserRecoverableAuthIOException e) {
                        // When the user must authorize Drive access, the provided intent is
                        // started for a result, which requires the context to be an Activity.
                        e.printStackTrace();
                        ((Activity) context).startActivityForResult(e.getIntent(), REQUEST_AUTHORIZATION);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        timer.cancel();
                    }
                }
            }, 5000);
            return null;
        }
    }
}
