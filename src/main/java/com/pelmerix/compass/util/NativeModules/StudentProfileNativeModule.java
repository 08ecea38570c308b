/*
 * React Native module, named StudentProfileModule to script code, that turns calls from React
 * screens into native navigation, analytics events and image sharing. Most methods read the
 * signed-in user from PreferencesManager, build an Intent for a native activity or a React
 * container page, and start it from whatever activity is current when the call arrives. Image
 * sharing loads a URL through Picasso with an OkHttp client that adds the session cookie for the
 * school host. It then writes the bitmap to a PNG under app storage and offers it through a share
 * chooser. The React context sits in a static field read by the static getters.
 */
package com.pelmerix.compass.util.NativeModules;

import com.squareup.okhttp.OkHttpClient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.BaseActivityNoLayout;
import com.pelmerix.compass.ui.activities.courseconf.CourseConfActivity;
import com.pelmerix.compass.ui.activities.instance.InstanceContainerActivity;
import com.pelmerix.compass.ui.activities.parent.ViewChildActivity;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.util.fileutil.FileDownloader;
import com.pelmerix.compass.util.helpers.PicassoHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;

import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class StudentProfileNativeModule extends ReactContextBaseJavaModule {
    /**
     * Each constructor call overwrites this, so it holds the context of the most recently built
     * instance; publishAnalytics, getLocalBitmapUri and the getters read it.
     */
    private static ReactApplicationContext reactContext;

    /**
     * Rebuilt from the current activity at the start of each method that reads the user, rather
     * than once in the constructor.
     */
    private PreferencesManager prefs;
    /** Picasso holds its targets weakly, so the share image's target is kept here for its load. */
    private Target shareTarget;

    public StudentProfileNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }


    /**
     * Package-level access to the static context; the share callbacks use it as the Toast context.
     */
    static ReactApplicationContext getSharedReactContext() {
        return reactContext;
    }

    @Override
    public String getName() {
        return "StudentProfileModule";
    }

    /**
     * Closes the activity hosting the calling React screen, acting as the native back step.
     */
    @ReactMethod
    void backPressed(){
        getCurrentActivity().finish();
    }

    /**
     * Opens the class page by activity id; openClassPageFromCalenderInstance passes an instance id
     * instead and hides learning tasks for parents.
     */
    @ReactMethod
    void openClassPage(int activityId) {
        prefs = new PreferencesManager(this.getCurrentActivity());
        User user = prefs.getUserFromPrefs();

        Intent intent = new Intent(this.getCurrentActivity(), InstanceContainerActivity.class);
        intent.putExtra("viewedUser", user);
        intent.putExtra("activityId", activityId);
        this.getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void openSchoolFees() {
        // An empty Bundle means the SchoolFeesPage container starts with no extra values.
        getCurrentActivity().startActivity(ReactBaseActivity.createReactContainerIntentWithExtras(getCurrentActivity(), "SchoolFeesPage", new Bundle()));
    }


    @ReactMethod
    void openClassPageFromCalenderInstance(String instanceId) {

        prefs = new PreferencesManager(this.getCurrentActivity());
        User user = prefs.getUserFromPrefs();

        Intent intent = new Intent(this.getCurrentActivity(), InstanceContainerActivity.class);
        intent.putExtra("viewedUser", user);
        // The id arrives from script code as a string and is parsed to long; a non-numeric value
        // throws NumberFormatException.
        intent.putExtra("instanceId", Long.parseLong(instanceId));
        // Parents get HIDE_LEARNING_TASK true; staff and students get false.
        intent.putExtra("HIDE_LEARNING_TASK", user.getBaseRole() == User.BASEROLE_PARENT);
        this.getCurrentActivity().startActivity(intent);

    }

    /**
     * Routes an alert by checking, in order: staff with a non-empty instance id go to the class
     * instance, any name containing Course opens course confirmation, and otherwise a React page
     * is picked from the name. Example: a parent with pageName AttendanceEvents and id 42 skips
     * the first branch and lands on ActionCentrePage.
     */
    @ReactMethod
    void openPageFromAlerts(String pageName, String instanceId) {
        prefs = new PreferencesManager(this.getCurrentActivity());
        User user = prefs.getUserFromPrefs();
        // instanceId must be non-null; the empty check sends staff alerts that have no instance on
        // to the name-based routing below.
        if(user.getBaseRole() == User.BASEROLE_STAFF && !instanceId.isEmpty()) {
            Intent intent = new Intent(this.getCurrentActivity(), InstanceContainerActivity.class);
            intent.putExtra("viewedUser", user);
            intent.putExtra("instanceId", Long.parseLong(instanceId));
            this.getCurrentActivity().startActivity(intent);
            return;
        }
        if(pageName.contains("Course")) {
            Intent intent = new Intent(this.getCurrentActivity(), CourseConfActivity.class);
            this.getCurrentActivity().startActivity(intent);
            return;
        }
        String targetPage;
        if(pageName.contains("Events")) {
            targetPage = "ActionCentrePage";
        }
        else {
            //Default to mspPage
            targetPage = "MspPage";
        }
        // Tested after the Events check, so Insights wins when a name holds both, e.g.
        // EventsInsights opens InsightsPage.
        if(pageName.contains("Insights")) {
            targetPage = "InsightsPage";
        }
        this.getCurrentActivity().startActivity(ReactBaseActivity.createReactContainerIntent(this.getCurrentActivity(), targetPage));
    }

    public static ReactApplicationContext getReactContext() {
        return reactContext;
    }

    @ReactMethod
    public void openNewsCard(Float itemId) {
        Bundle b = new Bundle();
        b.putFloat("itemId", itemId);
        getCurrentActivity().startActivity(ReactBaseActivity.createReactContainerIntentWithExtras(getCurrentActivity(), "OpenedNewsCard", b));
    }

    /**
     * Logs an analytics event named after the page: with a stored user it carries base_role,
     * school_name and user_id, and without one it carries a marker saying the user is null.
     */
    @ReactMethod
    void publishAnalytics(String pageName){
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(reactContext);
        //getCurrentActivity() may be null
        if(getCurrentActivity() != null) {
            PreferencesManager prefs = new PreferencesManager(getCurrentActivity());
            User user = prefs.getUserFromPrefs();
            Bundle bundle = new Bundle();
            if(user != null) {
                // The numeric role becomes a label, e.g. 3 gives parent.
                bundle.putString("base_role", getAnalyticsFriendlyBaseRole(user.getBaseRole()) );
                bundle.putString("school_name", user.getSchool().getFqdn());
                bundle.putInt("user_id", user.getUserId());
                analytics.logEvent(pageName, bundle);
            }
            else {
                bundle.putString("publishAnalytics", "User is null");
                analytics.logEvent(pageName, bundle);
            }
        }

    }

    /**
     * Looks the id up among the stored user's children; the first match is saved as the viewed
     * child and opened in ViewChildActivity, and with no match nothing happens.
     */
    @ReactMethod
    public void selectChild(Float userId){
        prefs = new PreferencesManager(this.getCurrentActivity());
        User currentUser = prefs.getUserFromPrefs();
        ArrayList<User> children = currentUser.getChildren();
        for (User u : children){
            if(u.userId == userId){
                Intent intent = new Intent(this.getCurrentActivity(), ViewChildActivity.class);
                intent.putExtra("viewedUser", u);
                // Saved before startActivity, so the choice is already stored when the child
                // screen opens.
                prefs.saveViewedChildToPrefs(u);
                this.getCurrentActivity().startActivity(intent);
                break;
            }
        }
    }

    /**
     * Like selectChild, but also names the module to open and whether to jump to unexplained
     * approval, and starts the child screen for a result.
     */
    @ReactMethod
    public void selectChildProfileAndViewModule(Float userId, String landingModulePageName, boolean goToUnexpalinedApproval) {

        String moduleName = "";

        prefs = new PreferencesManager(this.getCurrentActivity());
        User currentUser = prefs.getUserFromPrefs();
        ArrayList<User> children = currentUser.getChildren();

        // The first matching keyword wins and an unmatched name leaves moduleName empty; e.g.
        // ChronicleAttendancePage gives Chronicle because Chronicle is tested before Attendance.
        if(landingModulePageName.contains("LearningTask")) {
            moduleName = "Tasks";
        }
        else if(landingModulePageName.contains("Chronicle")) {
            moduleName = "Chronicle";
        }
        else if(landingModulePageName.contains("Attendance")) {
            moduleName = "Attendance";
        }
        else if(landingModulePageName.contains("Reports")) {
            moduleName = "Reports";
        }

        for (User u : children){
            if(u.userId == userId){
                Intent intent = new Intent(this.getCurrentActivity(), ViewChildActivity.class);
                intent.putExtra("viewedUser", u);
                intent.putExtra("selectedModuleName", moduleName);
                intent.putExtra(ViewChildActivity.GOTO_UNEXPLAINED_APPROVAL, goToUnexpalinedApproval);
                prefs.saveViewedChildToPrefs(u);
                // UnexplainedModule starts the same activity with the same request code 91.
                this.getCurrentActivity().startActivityForResult(intent, 91);
                break;
            }
        }
    }


    /**
     * Maps the base role to an analytics label: 1 student, 2 staff, 3 parent, anything else n/a.
     * The Byte is unboxed for the switch, so a null role throws.
     */
    private String getAnalyticsFriendlyBaseRole(Byte baseRole) {
        switch(baseRole) {
            case 3 :
                return "parent";
            case 2 :
                return "staff";
            case 1 :
                return "student";
            default:
                return "n/a";
        }
    }

    /**
     * Downloads the image at bitmapUri and offers it through the system share sheet, showing a
     * toast if the download or the file write fails.
     */
    @ReactMethod
    void shareImage(String bitmapUri) {
        Handler handler = new Handler(Looper.getMainLooper());

        prefs = new PreferencesManager(getCurrentActivity());
        User user = prefs.getUserFromPrefs();

        // A fresh client per call; its interceptor captures the user read just above.
        OkHttpClient client = new OkHttpClient();
        // Attach the session cookie to image requests sent to the school server
        client.interceptors().add(chain -> {
            // Requests to other hosts pass through unchanged, so the session cookie goes only to
            // the host whose authority equals the school domain, compared case-insensitively.
            if (!chain.request().url().getAuthority().equalsIgnoreCase(user.getSchool().getFqdn())) {
                return chain.proceed(chain.request());
            }
            return chain.proceed(chain.request().newBuilder().addHeader("Cookie", user.getSessionCookie()).build());
        });

        // Captured now on the calling thread, since the current activity may differ by the time
        // the posted task runs.
        Activity currentActivity = getCurrentActivity();

        handler.post(new Runnable() {
            @Override
            public void run() {
                if(currentActivity != null) {
                    // Each call overwrites shareTarget, so this field holds only the most recent
                    // load's target.
                    new PicassoHelper().Pwith(currentActivity, client).load(bitmapUri).into(shareTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            // A null URI means writing the PNG failed, which ends in the toast
                            // below.
                            Uri localUri = getLocalBitmapUri(bitmap);
                            if (localUri == null) {
                                Toast.makeText(getSharedReactContext(), "Unable to share image!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            shareIntent.putExtra(Intent.EXTRA_STREAM, localUri);
                            // createChooser shows the share picker every time instead of going
                            // straight to a default app.
                            currentActivity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            Toast.makeText(getSharedReactContext(),"Unable to download image!", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
                }
            }
        });
    }

    // Saves the bitmap as a PNG file and returns a content URI for it
    public Uri getLocalBitmapUri(Bitmap bitmap) {
        Uri bmpUri = null;
        try {
            // The millisecond timestamp gives each share its own file name, so repeated shares do
            // not overwrite one another's file.
            File file = new File(reactContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();

            // The authority must match a FileProvider declared as the package name plus .provider;
            // the content URI lets the receiving app read the file.
            bmpUri = FileProvider.getUriForFile(reactContext,
                    reactContext.getPackageName() + ".provider", file);

        } catch (IOException e) {
            // An IOException is only printed, and the method then returns null.
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Downloads url under a name taken from the header and shows a progress dialog until the
     * download finishes. A null user returns at once. The current activity is cast to
     * BaseActivityNoLayout, which supplies the permission callback.
     */
    private void downloadFile(final User currentUser, final String url, final String header) {
        if(currentUser == null) return;
        BaseActivityNoLayout activity = (BaseActivityNoLayout)this.getCurrentActivity();
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
            // Not cancelable, so the dialog stays until onDownloadFinished dismisses it.
            final ProgressDialog pbDialog = new ProgressDialog(activity);
            pbDialog.setMessage("Downloading Compass file");
            pbDialog.setCancelable(false);
            pbDialog.show();

            // The downloader gets the school domain and session cookie, the window's root view,
            // and the activity's permission request method.
            FileDownloader downloader = new FileDownloader(
                    activity,
                    currentUser.getSchool().getFqdn(),
                    currentUser.getSessionCookie(),
                    activity.getWindow().getDecorView().getRootView(),
                    activity::askCompactPermissions);
            //The file name is the text after the last "FileName=" in the header, without quotes
            String[] headerValues = header.split("(?i)FileName=");
            // Example: attachment; filename="report.pdf" gives report.pdf. Any parameters after the
            // next ";" are dropped; with no FileName= at all, the header up to its first ";" is used.
            String plainFileNameWithExtension = headerValues[headerValues.length - 1].split(";")[0].replace("\"", "").trim();
            downloader.downloadGenericFile(plainFileNameWithExtension, url, true);
            downloader.setOnDownloadFinishedListener(new FileDownloader.OnDownloadListener() {
                @Override
                public void onDownloadFinished(String filename, View parentView) {
                    pbDialog.dismiss();
                    // The dialog is dismissed first, then the file goes to the shared handler with
                    // the view the downloader reported.
                    FileDownloader.handleFileDownloadEvent(activity, filename, parentView);
                }

                @Override
                public void onProgressUpdated(int percentageCompleted, View view) {
                    // Progress percentages go straight to the static updater along with the
                    // reported view.
                    FileDownloader.updateDownloadProgress(percentageCompleted, view);
                }
            });
            }
        });
    }
}
