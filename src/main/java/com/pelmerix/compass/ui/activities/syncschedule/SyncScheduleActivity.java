/*
 * Downloads the logged-in user's shared calendar as an .ics file and hands it to another app to
 * open, then closes itself. The URL is built from the stored user's school host, user id and hash,
 * and the download uses that user's session cookie. Opening happens in the finish listener, which
 * shows an alert when no app can open the file.
 */
package com.pelmerix.compass.ui.activities.syncschedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity;
import com.pelmerix.compass.util.fileutil.FileDownloader;
import com.pelmerix.compass.util.fileutil.FileUtils;
import com.pelmerix.compass.util.managers.PreferencesManager;

public class SyncScheduleActivity extends MainNoSearchActivity {
    /**
     * Runs once from onCreate. It reads the stored user, so it needs a logged-in user in
     * preferences.
     */
    private void syncScheduleWithDevice() {

        PreferencesManager preferencesManager = PreferencesManager.getInstance(getContext());

        User user = preferencesManager.getUserFromPrefs();

        String baseFqdn = SoftwareEnvironments.getHttpOrHttps(this);

        String downloadFileName = "Schedule.ics";
        // Worked example: with prefix P, host H, id 7 and hash K, the URL is P +
        // "H/download/sharedCalendar.aspx?uid=7&key=K&c.ics".
        String url = String.format("%s%s/download/sharedCalendar.aspx?uid=%s&key=%s&c.ics",  baseFqdn, user.getSchool().getFqdn(), user.getUserId(), user.getUserHash());

        User downloadUser = preferencesManager.getUserFromPrefs();
        // The downloader gets the school host and session cookie for the request, the decor view
        // to pass back to the listener, and this activity's permission request method.
        FileDownloader downloader = new FileDownloader(this,
                downloadUser.getSchool().getFqdn(),
                downloadUser.getSessionCookie(),
                this.getWindow().getDecorView(), this::askCompactPermissions);

        downloader.setOnDownloadFinishedListener(new FileDownloader.OnDownloadListener() {
            @Override
            public void onDownloadFinished(String path, View view) {
                Context context = getContext();
                // The listener runs after the download, when this activity may already be
                // finished, so a null context skips opening.
                if (context != null) {
                    Intent intent = FileUtils.createFileOpenIntentFromPath(context, path);
                    // A null intent or one that no installed activity resolves shows the alert
                    // instead of calling startActivity, which would throw
                    // ActivityNotFoundException.
                    if (intent == null || intent.resolveActivity(context.getPackageManager()) == null) {
                        showCloseAlertMessage("Sync my Schedule", "There was an error syncing your schedule", null);
                    } else
                        context.startActivity(intent);
                }
            }

            @Override
            public void onProgressUpdated(int value, View view) {
            }


        });


        downloader.downloadGenericFile(downloadFileName, url, true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        syncScheduleWithDevice();

        // finish is requested right after the download starts, so this screen shows no UI of its
        // own while waiting, and the result is handled only in the listener.
        this.finish();
    }
}
