/*
 * Runs the school's one-time-password login page in a WebView and hands the session cookies back
 * to the activity that started it. onCreate reads the School and registers a JavaScript object
 * named "WebView", backed by a WebviewInterface that holds this activity as its listener, then
 * loads the page. Status strings reaching onWebviewPostMessage decide the result. On success the
 * cookies stored for the page URL are returned with RESULT_OK; on cancel an analytics event is
 * logged and RESULT_CANCELED is set. A page load error only hides the spinner and shows a toast.
 */
package com.pelmerix.compass.ui.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.BaseActivity;
import com.pelmerix.compass.util.login.WebviewInterface;
import com.pelmerix.compass.util.login.WebviewListener;

public class LoginOTPActivity extends BaseActivity implements WebviewListener {

    private School school;

    WebView web;
    ImageView closeWebView;
    ProgressBar loadingBar;

    /**
     * Address of the OTP page, set in onCreate before loading. setSharedCookie looks up cookies
     * for exactly this URL.
     */
    private String webUrl;
    /**
     * Cookie header text returned to the caller. onCreate resets it to empty, and it is filled
     * only on success.
     */
    private String cookies;

    private void getExtras() {
        Bundle extras = getIntent().getExtras();
        school = extras.getParcelable("currentLoginSchool");
    }

    /**
     * Reads the cookies of the OTP login page for later use
     */
    private void setSharedCookie () {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // getCookie gives the cookies as one header string such as "a=1; b=2", or null when none
        // are stored for the URL.
        cookies = cookieManager.getCookie(webUrl);
    }

    @Override
    protected int getLayoutResourceId() {
        return AppResources.layout.login_with_otp;
    }

    /**
     * Matching is by substring, so a status like "OTP_SUCCESS" also counts. A status containing
     * neither word is ignored and the page stays open.
     */
    @Override
    public void onWebviewPostMessage(String status) {

        // If status returns success save cookie and return it to the caller
        if(status.contains("SUCCESS")){
            // Set cookie
            setSharedCookie();

            Intent result = new Intent();
            // The caller reads the cookie string back from the "cookies" extra of the result
            // intent.
            result.putExtra("cookies", cookies);
            setResult(RESULT_OK, result);
            this.finish();
        }

        // If status returns cancelled
        if(status.contains("CANCELLED")){

            // Log the cancelled OTP sign-in in Firebase Analytics.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            Bundle bundle = new Bundle();
            // The event is tagged with the school's host name under the "school" key.
            bundle.putString("school", school.getFqdn());
            mFirebaseAnalytics.logEvent("sign_in_OTP_cancel", bundle);

            Intent result = new Intent();
            setResult(RESULT_CANCELED, result);
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();

        // Initialise UI
        web = (WebView) findViewById(AppResources.id.web_view_login_with_otp);
        closeWebView = (ImageView) findViewById(AppResources.id.close_web_view);
        loadingBar = (ProgressBar) findViewById(AppResources.id.login_with_otp_loading_bar);
        loadingBar.setVisibility(View.VISIBLE);

        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                loadingBar.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
            }

            // Called for HTTP error responses, which onReceivedError does not report, so those
            // for the main page also clear the spinner and show the toast.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse){
                super.onReceivedHttpError(view, request, errorResponse);
                if (request.isForMainFrame()) {
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest r) {
                super.shouldOverrideUrlLoading(view, r);
                // Reaching a login.aspx URL ends the activity without setting a result. Returning
                // true tells the WebView the app handled the request, which the loadUrl call just
                // did.
                if (r.getUrl().toString().contains("login.aspx")) {
                    LoginOTPActivity.this.finish();
                }
                view.loadUrl(r.getUrl().toString());
                return true;
            }
        });
        closeWebView.setOnClickListener(v -> finish());

        String protocolSuffix = (SoftwareEnvironments.isDevMode()) ? "" : "s";
        String baseUrl = (String.format("http%s://" + school.getFqdn(), protocolSuffix));

        web.getSettings().setJavaScriptEnabled(true);

        webUrl = baseUrl + "/Portal/LoginWithOTP.aspx";
        WebviewInterface webInterface = new WebviewInterface(this);
        // Must be added before loadUrl so the page's scripts can see the "WebView" object from the
        // first load.
        web.addJavascriptInterface(webInterface, "WebView");
        web.loadUrl(webUrl);

        cookies = "";
    }
}
