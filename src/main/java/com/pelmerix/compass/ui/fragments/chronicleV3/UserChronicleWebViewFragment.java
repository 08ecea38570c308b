package com.pelmerix.compass.ui.fragments.chronicleV3;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.util.CompassWebActivity;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.fileutil.FileDownloader;
import com.pelmerix.compass.util.helpers.PermissionHelper;
import com.pelmerix.compass.util.helpers.UrlHelper;
import com.pelmerix.compass.util.login.WebviewInterface;
import com.pelmerix.compass.util.login.WebviewListener;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

/**
 * Shows one user's chronicle page in a WebView. Google Drive and OneDrive links are sent to their
 * apps, and other file links are downloaded through FileDownloader.
 */
public class UserChronicleWebViewFragment
        extends BaseFragment
        implements WebviewListener, FileDownloader.OnDownloadListener {

    private User loggedInUser;
    private User viewedUser;
    private ProgressDialog loadingDialog;

    ProgressBar progressBar;
    WebView web;

    public UserChronicleWebViewFragment() {
    }


    /**
     * Sets the users as fields, not arguments. After the fragment is recreated, they come back
     * only through onSaveInstanceState.
     */
    public Fragment newInstance(User loggedInUser, User viewedUser, PermissionGrantedCallback listener) {
        UserChronicleWebViewFragment userChronicleWebViewFragment = new UserChronicleWebViewFragment();
        userChronicleWebViewFragment.setPermissionListener(listener);
        userChronicleWebViewFragment.loggedInUser = loggedInUser;
        userChronicleWebViewFragment.viewedUser = viewedUser;
        return userChronicleWebViewFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //inflate layout
        View rootView = inflater.inflate(AppResources.layout.fragment_user_chronicle_webview, container, false);

        progressBar = rootView.findViewById(AppResources.id.progress_bar);
        web = rootView.findViewById(AppResources.id.web_compass);

        // Saved state is read before getInboundExtras. If arguments exist, they win: loggedInUser
        // is always replaced, with null if its key is missing, while viewedUser is replaced only
        // when its key is present.
        if (savedInstanceState != null) {
            //fetch user from bundle if present
            loggedInUser = savedInstanceState.getParcelable("loggedInUser");
            viewedUser = savedInstanceState.getParcelable("viewedUser");
        }

        //get inbound intent extra
        getInboundExtras();

        // Needs non-null loggedInUser, its school and viewedUser, because setWebViewClient
        // dereferences all three.
        setWebViewClient();

        return rootView;
    }

    private void getInboundExtras() {
        //get the arguments from the calling pages
        Bundle bundle = this.getArguments();
        if (bundle != null) {

            loggedInUser = bundle.getParcelable("loggedInUser");

            if (bundle.containsKey("viewedUser")) {
                viewedUser = bundle.getParcelable("viewedUser");
            }
        }
    }


    private void setWebViewClient() {
        String domain = this.loggedInUser.getSchool().getFqdn();
        String finalUrl;

        //set session cookie
        CompassWebActivity.SetCookie(getActivity(), loggedInUser, domain);


        String baseUrl = SoftwareEnvironments.getHttpOrHttps(getContext()) + domain;
        String newPath = "/mobile/chronicle/default.aspx/?targetUserId=";

        // The target user id is appended as-is to the query string.
        finalUrl = baseUrl + newPath + viewedUser.getUserId();

        web.getSettings().setJavaScriptEnabled(true);

        // Wide viewport and pinch zoom are on, but the on-screen zoom buttons are hidden.
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setSupportZoom(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setDisplayZoomControls(false);

        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The WebView stays hidden behind the progress bar until a page finishes. Each
                // later finished load sets the same state again.
                web.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Activity activity = getActivity();

                // Without an activity no app intent can be started, so the WebView handles the URL
                // itself.
                if (activity == null) return false;

                // Matching uses the lowercased copy, but the original URL is passed on so its case
                // is kept.
                String lowercaseUrl = url.toLowerCase();

                // Returning true stops the WebView from loading the Drive URL itself.
                if (UrlHelper.IsGoogleDriveUrl(lowercaseUrl)) {
                    openGoogleDriveFile(url);
                    return true;
                }

                if (UrlHelper.IsOneDriveUrl(lowercaseUrl)) {
                    openOneDriveLink(url);
                    return true;
                }

                view.loadUrl(url);
                return false;
            }
        });

        //add support for downloading files
        web.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {

            // Reads the field when the download starts, not when the listener was created.
            User user = loggedInUser;

            //if user cannot be retrieved
            if (user == null) {
                //get context
                Context context = getContext();
                if (context != null)
                    //display error
                    Toast.makeText(context, "Unable to download file. Please try again.", Toast.LENGTH_SHORT).show();
                //nothing more to do
                return;
            }

            //push file download above api 29 (Android Q) without requesting write permissions
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                // Only above API 29 does the download start without asking for storage permission.
                // API 29 itself still takes the permission path.
                downloadFile(user, url, contentDisposition);
            }
            //request permission to write to external storage
            else {
                //request permission from host activity, if optionally provided
                if (permissionListener != null) {
                    // A listener supplied by the host takes priority over asking from this
                    // fragment. On this path a denial shows a snackbar rather than a dialog.
                    permissionListener.onPermissionRequested(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new RequestCallback() {
                        @Override
                        public void onResult(boolean granted, List<String> acceptedPermissions, List<String> revokedPermissions) {
                            if (granted) {
                                // Reads loggedInUser when the callback runs, which may differ from
                                // the user checked before the request.
                                downloadFile(loggedInUser, url, contentDisposition);
                            } else {
                                Activity activity = getActivity();
                                if (activity != null) {
                                    String permissionName = PermissionHelper.getUserFriendlyPermissionName(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    showSnackbar(getView(), String.format("%s permission is needed to download files", permissionName));
                                }
                            }
                        }
                    });

                } else {
                    //request permission from fragment
                    PermissionX.init(this).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new RequestCallback() {
                        @Override
                        public void onResult(boolean granted, List<String> acceptedPermissions, List<String> revokedPermissions) {
                            if (granted) {
                                downloadFile(loggedInUser, url, contentDisposition);
                            } else {
                                //get activity context
                                Activity activity = getActivity();
                                //display permission warning if activity is available
                                if (activity != null) {
                                    // On this path a denial shows the denied-forever dialog.
                                    PermissionHelper.showPermissionDeniedForeverDialog(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                            }
                        }
                    });
                }
            }
        });
        WebviewInterface animationWebviewInterface = new WebviewInterface(this);
        web.addJavascriptInterface(animationWebviewInterface, "WebView");

        // Loaded after the session cookie, settings, page client and download listener are all in
        // place, so the first page already uses them.
        web.loadUrl(finalUrl);
    }

    /**
     * Drive and OneDrive links open in their apps even when they arrive as downloads. Other URLs
     * are downloaded only if they contain "DownloadFile"; anything else is ignored.
     */
    private void downloadFile(User user, String url, String contentDisposition) {
        Activity activity = getActivity();

        //we need user and activity to proceed
        if (user == null || activity == null) return;

        //convert to lowercase for url matching
        String lowercaseUrl = url.toLowerCase();

        //if we have a Google Drive url
        if (UrlHelper.IsGoogleDriveUrl(lowercaseUrl)) {
            //open the Google Drive file
            openGoogleDriveFile(url);
            return;
        }

        //if we have a One Drive url
        if (UrlHelper.IsOneDriveUrl(lowercaseUrl)) {
            //open One Drive Link
            openOneDriveLink(url);
            return;
        }

        //if url is a downloadable file
        if (url.contains("DownloadFile")) {
            beginDownload(activity, url, user, contentDisposition);
        }
    }

    /**
     * Once all necessary permissions have been granted, begin the download process
     *
     * @param context Activity calling the download operation
     * @param url url to download file from
     * @param user currently logged in Compass user
     * @param contentDisposition content disposition header used to determine the filename
     */
    private void beginDownload(Activity context, String url, User user, String contentDisposition) {

        //create and show loading dialog for the user
        loadingDialog = new ProgressDialog(context);
        // Not cancelable, so the dialog stays up until onDownloadFinished dismisses it.
        loadingDialog.setMessage("Downloading file");
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        //create a new downloader to download the file
        FileDownloader downloader = new FileDownloader(context, user.getSchool().getFqdn(), user.getSessionCookie(), web, permissionListener);

        // parse intended filename from content disposition, else set to default "file" filename
        String filename = "file";
        // Example: 'attachment; filename="a.pdf"' split on a case-insensitive "filename=" leaves
        // '"a.pdf"' as the last part, which becomes a.pdf. Any parameter after it, such as ';
        // size=10', is dropped.
        if (contentDisposition != null && contentDisposition.length() > 0) {
            try {
                String[] elements = contentDisposition.split("(?i)filename=");
                if (elements.length > 1) {
                    String filenameRaw = elements[elements.length - 1];
                    // remove enclosing quotes
                    filename = filenameRaw.split(";")[0].replace("\"", "").trim();
                }
            }
            catch(Exception ex) {
                Log.e("UserChronicleWebView", "Error parsing filename from content disposition", ex);
            }
        }

        //pass the URL of the file to the downloader
        downloader.downloadGenericFile(filename, url, true);
        downloader.setOnDownloadFinishedListener(this);
    }

    /**
     * Given a Google Drive file url, link directly to the app with the url, or offer to open through the web browser
     *
     * @param fileUrl Url to web resource
     */
    private void openGoogleDriveFile(String fileUrl) {
        //get context
        Context context = getActivity();

        //if context is null
        if (context == null) {
            //there's nothing more to do here
            return;
        }
        //convert the url to open directly in the app instead of the web browser
        String urlForApp = UrlHelper.ConvertToGoogleDriveAppUrl(fileUrl);

        //view file, checking Google Drive exists first
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        // The app form of the URL is tried first, and the original web URL is the fallback.
        myIntent.setData(Uri.parse(urlForApp));

        //check if the Google Drive app is present
        ComponentName myIntentComponentName = myIntent.resolveActivity(context.getPackageManager());

        // A null result means no installed app handles the converted URL, so the original URL
        // opens in a browser instead.
        if (myIntentComponentName != null) {
            //open the file directly with Drive
            startActivity(myIntent);
        } else {
            //as we can't open it directly, give user an option to open in web browser
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(browserIntent);

        }
    }

    /**
     * Same flow as openGoogleDriveFile for OneDrive: the app URL if an app resolves it, otherwise
     * the original URL in a browser.
     */
    private void openOneDriveLink(String url) {
        //get context
        Context context = getActivity();

        //as we no longer have an activity, leave the method
        if (context == null) return;

        String oneDriveAppUrl = UrlHelper.ConvertToOneDriveAppUrl(url);

        //view file, checking OneDrive exists first
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse(oneDriveAppUrl));

        //check if the OneDrive app is present
        ComponentName myIntentComponentName = myIntent.resolveActivity(context.getPackageManager());

        if (myIntentComponentName != null) {
            //open the file directly with OneDrive
            startActivity(myIntent);
        } else {
            //as we can't open it directly, give user an option to open in web browser
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(browserIntent);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onWebviewPostMessage(String value) {

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saved under the same keys that onCreateView reads back.
        savedInstanceState.putParcelable("loggedInUser", loggedInUser);
        savedInstanceState.putParcelable("viewedUser", viewedUser);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onDownloadFinished(String filepath, View view) {
        // loadingDialog is null until beginDownload runs, and it may already be dismissed.
        if(this.loadingDialog != null && this.loadingDialog.isShowing()){
            this.loadingDialog.dismiss();
        }
        // get parent activity
        Activity activity = getActivity();

        //if the activity is valid, handle the download event
        if (activity != null) {
            FileDownloader.handleFileDownloadEvent(activity, filepath, view);
        }
    }

    @Override
    public void onProgressUpdated(int progress, View snackView) {
        FileDownloader.updateDownloadProgress(progress, snackView);
    }
}
