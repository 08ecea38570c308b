/*
 * Opens the school website in a WebView using the logged-in user's session. onCreate takes the URL
 * from the intent, or falls back to the scheme prefix plus the school host, copies the session id
 * cookie into the WebView cookie store, and configures the view. The WebViewClient keeps
 * navigation inside the view and sends links that use the app's deep link scheme to
 * openDeepLinkActivity. The chrome client starts a picker activity for page file inputs and gets
 * the answer back in onActivityResult. The download listener gets storage permission where needed
 * before downloadFile runs. Each resume also tests authentication through LoginApi.
 */
package com.pelmerix.compass.ui.activities.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.BaseActivity;
import com.pelmerix.compass.ui.activities.pst.PstCycleActivity;
import com.pelmerix.compass.util.fileutil.FileDownloader;
import com.pelmerix.compass.util.helpers.PermissionHelper;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.LoginApi;

import java.util.List;

public class CompassWebActivity extends BaseActivity {
    /**
     * Intent extra key for the first URL to load. Without it, the school's home address is used.
     */
    public static final String URL_EXTRAS = "url";

    //region private objects
    private ImageView searchIcon;
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private ProgressBar progressBar;

    private WebView web;
    //endregion

    //region lifecycle
    @Override
    protected int getLayoutResourceId() {
        return AppResources.layout.activity_compass_web;
    }

    /**
     * Request code used by the openFileChooser variants, separate from REQUEST_SELECT_FILE.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private ValueCallback<Uri> mUploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * The page's pending file-chooser callback. onShowFileChooser sets it, and it is cleared after
     * a result is delivered, after a failed launch, or when a newer request replaces it.
     */
    public ValueCallback<Uri[]> uploadMessage;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results started by onShowFileChooser are routed to the page here.
        if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage == null)
                return;
            // parseResult turns the result code and data into the Uri array the page expects, and
            // the field is cleared so an answered callback is never invoked twice.
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadMessage = null;
        }
    }

    /**
     * Static so other screens can prepare the WebView cookies. It wipes every existing WebView
     * cookie and then stores only the session id part of the user's cookie string for the given
     * host.
     */
    public static void SetCookie(Activity activity, User user, String fqdn) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Both session and persistent cookies are removed, so a previous user's cookies do not
        // remain.
        cookieManager.removeSessionCookies(null);
        cookieManager.removeAllCookies(null);

        //find the ASP.Net_SessionId in the users session cookie
        String aspNetSessionId = "";
        // Worked example: "a=1; ASP.NET_SessionId=xyz; b=2" splits at ";" and the lowercase check
        // matches " ASP.NET_SessionId=xyz", which is stored as is. If no part matches, no cookie
        // is set and the WebView is left with none.
        for (String cookie : user.getSessionCookie().split(";")) {
            if (cookie.toLowerCase().contains("asp.net_sessionid")) {
                aspNetSessionId = cookie;
                break;
            }
        }

        //check if the asp.net session id is not empty
        if (!aspNetSessionId.isEmpty()) {
            //add the session id to the cookie of the web client
            cookieManager.setCookie(fqdn, aspNetSessionId);
            // flush writes the cookie store to storage so the cookie is kept for later requests.
            cookieManager.flush();
        }
    }

    /**
     * Does nothing for a null user. Otherwise it shows a blocking dialog, derives the file name
     * from the header, and starts an authenticated download.
     */
    private void downloadFile(User user, String url, String contentDisposition) {
        if (user == null)
            return;

        // Not cancelable, so the screen stays blocked until the finish listener dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Downloading Campus file");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The WebView is the view the downloader passes back to both listener callbacks.
        FileDownloader fileDownloader = new FileDownloader(this, user.getSchool().getFqdn(),
                user.getSessionCookie(),
                web, this::askCompactPermissions);

        // Example: 'attachment; FileName="docs/term1.pdf"' is split case-insensitively to
        // '"docs/term1.pdf"', the quotes are dropped, and everything after the last slash or
        // backslash is kept, giving "term1.pdf". Any parameters after the next ";" are dropped.
        // Without a FileName= part, the header up to its first ";" is used.
        String[] fileNameSplit = contentDisposition.split("(?i)FileName=");
        String fileName = fileNameSplit[fileNameSplit.length - 1].split(";")[0].replace("\"", "").trim();
        fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);

        CompassWebActivity currentActivity = this;

        fileDownloader.downloadGenericFile(fileName, url, true);

        fileDownloader.setOnDownloadFinishedListener(new FileDownloader.OnDownloadListener() {
            @Override
            public void onDownloadFinished(String path, View view) {
                // Dismisses the blocking, non-cancelable dialog shown before the download started.
                progressDialog.dismiss();
                // Opening or reporting the saved file is left to the downloader's shared handler,
                // which gets this activity, the path and the view.
                FileDownloader.handleFileDownloadEvent(currentActivity, path, view);
            }

            @Override
            public void onProgressUpdated(int value, View view) {
                // Progress values are passed straight to the downloader's shared progress helper.
                FileDownloader.updateDownloadProgress(value, view);
            }
        });
    }

    /**
     * Returns true only after finishing this screen and starting PstCycleActivity. That needs a
     * URL path containing the conferences link path, a school with PST v2 enabled whose features
     * contain "PST" in any case, and userId and schoolId query values that match the logged-in
     * user. A false result leaves the URL to the WebView.
     */
    private boolean openDeepLinkActivity(User user, Uri url) {
        String conferencePath = getResources().getString(AppResources.string.link_conferences);
        if (url.getPath().contains(conferencePath)
                && user.getSchool().isPstV2Enabled()
                && StringHelper.ContainsIgnoreCase(user.getSchool().getFeatures(), "PST")) {
            String schoolId = url.getQueryParameter("schoolId");
            // A missing or non-numeric userId makes Integer.valueOf throw. The catch in
            // shouldOverrideUrlLoading then loads the URL in the WebView.
            int userId = Integer.valueOf(url.getQueryParameter("userId"));

            // equals is called on the school's id, so a missing schoolId query value gives false
            // and no switch.
            if (user.userId == userId && user.getSchool().getSchoolId().equals(schoolId)) {
                finish();
                startActivity(new Intent(this, PstCycleActivity.class));
                return true;
            }
        }

        return false;
    }

    @Override
    public void askCompactPermissions(String[] permission, com.permissionx.guolindev.callback.RequestCallback permissionResultCallback) {
        // Asks for the given permissions through PermissionX and reports to the callback. The
        // downloaders receive this method as their permission hook.
        com.permissionx.guolindev.PermissionX.init(this).permissions(permission).request(permissionResultCallback);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //create the widgets
        toolbar = findViewById(AppResources.id.app_bar);
        searchIcon = findViewById(AppResources.id.toolbar_search_icon);
        toolbarTitle = findViewById(AppResources.id.toolbar_title);
        progressBar = findViewById(AppResources.id.progress_bar);
        web = findViewById(AppResources.id.web_compass);
        //get the current user that is logged in
        User user = new PreferencesManager(this).getUserFromPrefs();

        //get the school's fqdn
        String fqdn = user.getSchool().getFqdn();

        //get the url extra
        String url = getIntent().getStringExtra(URL_EXTRAS);
        // Scheme that marks in-app links. It is compared case-insensitively in
        // shouldOverrideUrlLoading.
        String deepLinkScheme = getResources().getString(AppResources.string.link_scheme);
        //setup the toolbar
        setupToolbar(toolbar);

        //set the toolbar title and hide the search icon
        searchIcon.setVisibility(View.INVISIBLE);
        toolbarTitle.setText(getResources().getText(AppResources.string.app_short_name));

        //add the fqdn if no extras was passed in
        url = url == null ?
                SoftwareEnvironments.getHttpOrHttps(this) + fqdn : url;

        // The cookie is set before the first loadUrl so the first page request already carries the
        // session.
        SetCookie(this, user, fqdn);

        //allow for javascript to be enabled
        web.getSettings().setJavaScriptEnabled(true);
        // Wide viewport and pinch zoom are enabled, while the on-screen zoom buttons stay hidden.
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setSupportZoom(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setDisplayZoomControls(false);

        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Paired with onPageStarted, so the bar shows from each page start until that page
                // finishes.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap icon) {
                super.onPageStarted(view, url, icon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try{
                    // A URL without a scheme gives a null getScheme and throws here. The catch
                    // then loads it in this WebView.
                    Uri webUri = Uri.parse(url);
                    // The deep link result is returned directly, so false lets the WebView load
                    // the URL itself.
                    if(webUri.getScheme().equalsIgnoreCase(deepLinkScheme))
                        return openDeepLinkActivity(user, webUri);
                }catch (Exception ex){
                    view.loadUrl(url);
                    return true;
                }
                // All other links load inside this WebView instead of an external browser, and
                // true tells the WebView the load is already handled.
                view.loadUrl(url);
                return true;
            }
        });

        CompassWebActivity currentActivity = this;
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, WebChromeClient.FileChooserParams fileChooserParams) {
                // An earlier unanswered request gets null first, so that page is not left waiting
                // when a new chooser opens.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePath;
                // createIntent builds a picker intent from the page's file-input settings.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                    return true;
                } catch (ActivityNotFoundException e) {
                    // The callback is cleared because returning false means this code will not
                    // answer it, so a later result must not reach it.
                    uploadMessage = null;
                    showSnackbar(currentActivity.getCurrentFocus(), "Cannot Open File Picker");
                    return false;
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Defers to the default alert handling without changes.
                return super.onJsAlert(view, url, message, result);
            }

            // Each openFileChooser variant stores its callback in mUploadMessage and opens a
            // chooser for any openable content type under FILECHOOSER_RESULTCODE.
            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }
        });
        // Called for each download the page starts. url1 is the file URL, and contentDisposition
        // supplies the file name.
        web.setDownloadListener((url1, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Permission is requested only when it is missing on Android 10 (API 29) or lower.
            // Worked example: on API 30 the check fails and the download starts at once.
            if(!checkIfPermissionHasBeenGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q){
                com.permissionx.guolindev.PermissionX.init(this)
                        .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new com.permissionx.guolindev.callback.RequestCallback() {
                            @Override
                            public void onResult(boolean isPermissionGranted, List<String> permissionsGranted, List<String> permissionsDenied) {
                                // If permission is granted, the download runs. If it is denied, a
                                // snackbar names the missing permission and nothing is downloaded.
                                if (isPermissionGranted)
                                    downloadFile(user, url1, contentDisposition);
                                else
                                    showSnackbar(currentActivity.getCurrentFocus(), String.format("%s permission is needed for this feature", PermissionHelper.getUserFriendlyPermissionName(currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
                            }
                        });
            }
            else
                downloadFile(user, url1, contentDisposition);
        });

        //load the url
        web.loadUrl(url);
    }
    //endregion

    @Override
    protected void onResume() {
        super.onResume();
        // Tests authentication on every resume, including the first one right after onCreate.
        new LoginApi(this, false).testAuth();
    }
}
