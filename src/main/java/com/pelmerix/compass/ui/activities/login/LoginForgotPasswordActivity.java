/*
 * Shows the school's forgot-password web page in a WebView and closes itself when that page
 * navigates to a login page or the close button is tapped. onCreate reads the School from the
 * launching intent, wires up the WebView client and the close button, then builds the address from
 * the school's host name and loads it. The spinner is hidden when a page finishes or fails.
 */
package com.pelmerix.compass.ui.activities.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.BaseActivity;

public class LoginForgotPasswordActivity extends BaseActivity {

    WebView web;
    ImageView closeWebView;
    ProgressBar loading;

    private School school;

    /**
     * Requires the launching intent to carry extras with a School parcelable under
     * "currentLoginSchool". onCreate later calls school.getFqdn(), so this must run first.
     */
    private void getExtras() {
        Bundle extras = getIntent().getExtras();
        school = extras.getParcelable("currentLoginSchool");
    }

    @Override
    protected int getLayoutResourceId() {
        return AppResources.layout.forgot_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load Data
        getExtras();

        // Initialize UI
        web = findViewById(AppResources.id.web_view_forgot_password);
        closeWebView = findViewById(AppResources.id.closeWebView);
        loading = findViewById(AppResources.id.forgotPasswordLoading);

        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                loading.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest r) {

                // Navigating to any URL containing "login.aspx" ends the activity. Returning false
                // below also lets the WebView carry on with the request itself.
                if (r.getUrl().toString().contains("login.aspx")) {
                    LoginForgotPasswordActivity.this.finish();
                }
                view.loadUrl(r.getUrl().toString());
                return false;
            }
        });
        closeWebView.setOnClickListener(v -> finish());


        String protocolSuffix = (SoftwareEnvironments.isDevMode()) ? "" : "s";
        String baseUrl = (String.format("http%s://" + school.getFqdn(), protocolSuffix));

        web.getSettings().setJavaScriptEnabled(true);

        web.loadUrl(baseUrl + "/Portal/ForgotPassword.aspx");
    }
}
