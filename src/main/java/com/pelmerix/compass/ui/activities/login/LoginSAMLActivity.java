/*
 * Runs a school's SAML sign-in inside a WebView and turns the session cookie it produces into a
 * stored user account. onCreate picks the school, clears cookies and loads the school's mobile
 * SAML login page. SamlWebViewClient watches each page start, and once the WebView reaches the
 * school's root or mobile default page with a cookie present, it asks LoginApi for the user
 * details using that cookie. The alreadyCalled flag and sessionCookie field carry state from that
 * callback to onSuccess, which saves the account and then upgrades the SAML session before opening
 * HomeActivity. HTTP auth challenges are answered from stored credentials or a sign-in dialog, and
 * any API error shows a toast and closes the screen.
 */
package com.pelmerix.compass.ui.activities.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.BaseActivity;
import com.pelmerix.compass.ui.activities.home.HomeActivity;
import com.pelmerix.compass.util.helpers.LoginHelper;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.LoginApi;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginSAMLActivity extends BaseActivity {

    WebView samlWebView;
    private School school;
    /**
     * Set once the user-details request has been sent, so later page starts on the same matching
     * URLs do not send it again.
     */
    private boolean alreadyCalled;
    /**
     * The cookie that was sent with the user-details request, kept so onSuccess can attach it to
     * the account it creates.
     */
    private String sessionCookie;

    @Override
    protected int getLayoutResourceId() {
        return AppResources.layout.activity_login_saml;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        samlWebView = findViewById(AppResources.id.web_saml);

        PreferencesManager prefs = new PreferencesManager(this);
        // A school chosen before authentication takes priority; otherwise the school of the
        // already stored user is used.
        school = prefs.getPreAuthSchoolFromPrefs();
        if (school == null)
            school = prefs.getUserFromPrefs().getSchool();

        samlWebView.setWebViewClient(new SamlWebViewClient());

        WebSettings webSettings = samlWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        // JavaScript and pop-up windows are enabled for the identity provider's pages, but http
        // content inside an https page is always blocked.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        String schoolUrl = String.format("http%s://" + school.getFqdn(), SoftwareEnvironments.isDevMode() ? "" : "s");

        String url = schoolUrl + "/login.aspx?mobileSamlLogin=true";

        CookieManager cookieManager = CookieManager.getInstance();
        // Clearing cookies first means the cookie checked in onPageStarted comes from this sign-in
        // and not from an earlier session.
        cookieManager.removeAllCookie();

        samlWebView.loadUrl(url);
    }

    class SamlWebViewClient extends WebViewClient implements LoginApi.UserDetailsListener {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            CookieManager cookieManager = CookieManager.getInstance();
            String authCookie = cookieManager.getCookie(url);
            String httpOrHttps = SoftwareEnvironments.getHttpOrHttps(getContext());

            // Only the school's root page or its /mobile/default.aspx page counts as the end of
            // the SAML flow. For example, for host h that means exactly the prefix followed by h +
            // "/" or h + "/mobile/default.aspx". A page on the identity provider never matches.
            if ((url.equals(httpOrHttps + getSchool().getFqdn() + "/") || url.equals(httpOrHttps + getSchool().getFqdn() + "/mobile/default.aspx"))
                    && authCookie != null && !isAlreadyCalled()) {
                LoginApi loginApi = new LoginApi(LoginSAMLActivity.this, true);
                loginApi.setUserDetailsListener(this);
                loginApi.getUserDetailsFromLogin(getSchool().getFqdn(), authCookie);
                // The cookie is recorded and the guard is raised right after the request is
                // issued, so onSuccess can read the cookie and no second request follows.
                setSessionCookie(authCookie);
                setAlreadyCalled(true);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onSuccess(GenericMobileResponse<User> payload) {
            LoginHelper loginHelper = new LoginHelper(LoginSAMLActivity.this);
            // The account is created with the same cookie that authenticated the details request,
            // and is then saved before the session upgrade starts.
            loginHelper.createUserAccount(payload.getData(), getSessionCookie());
            loginHelper.saveAccount(payload.getData());
            upgradeSession();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

            // Credentials already stored for this host and realm are replayed without asking, and
            // the dialog appears only when none are stored.
            if (handler.useHttpAuthUsernamePassword()) {
                String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
                if (credentials != null) {
                    handler.proceed(credentials[0], credentials[1]);
                    return;
                }
            }

            View dialogView = getLayoutInflater().inflate(AppResources.layout.dialog_saml_login, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(dialogView);
            builder.setPositiveButton("Sign In", (dialog, which) -> {
                String username = ((EditText) dialogView.findViewById(AppResources.id.edit_username)).getText().toString();
                String password = ((EditText) dialogView.findViewById(AppResources.id.edit_password)).getText().toString();
                // Blank fields show the dialog again, so the handler is answered only by a
                // filled-in sign in or by Cancel.
                if (!StringHelper.IsNullOrWhitespace(username) && !StringHelper.IsNullOrWhitespace(password)) {
                    // A successful entry is stored for the host and realm, so the next challenge
                    // for the same realm is answered by the branch above.
                    view.setHttpAuthUsernamePassword(host, realm, username, password);
                    handler.proceed(username, password);
                } else {
                    onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            });
            builder.setNegativeButton("Cancel", (dialog, which) -> {
                handler.cancel();
                finish();
            });
            // The dialog cannot be dismissed by back or an outside tap, so the handler is always
            // answered by one of the two buttons.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Defers to the default WebViewClient handling, which cancels the load.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onRetrofitError(RetrofitError error) {
            Response errorResponse = error.getResponse();
            // The HTTP reason phrase is shown when a response exists, and the generic
            // unknown-error string is shown for failures with no response.
            String message = errorResponse != null ? errorResponse.getReason() : getString(AppResources.string.unknown_error);
            Toast.makeText(LoginSAMLActivity.this, message, Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onCompassError(GenericMobileResponse mobileResponse) {
            Toast.makeText(LoginSAMLActivity.this, mobileResponse.getFriendlyMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }

        /**
         * Runs after the account is saved, as the second API step. On success it opens
         * HomeActivity, and on either kind of error it shows the message and closes the login
         * screen.
         */
        private void upgradeSession() {
            LoginApi loginApi = new LoginApi(LoginSAMLActivity.this, false);
            loginApi.setUpgradeSamlSessionListener(new LoginApi.UpgradeSamlSessionListener() {
                @Override
                public void onSuccess(GenericMobileResponse<String> genericMobileResponse) {
                    startActivity(new Intent(LoginSAMLActivity.this, HomeActivity.class));
                }

                @Override
                public void onRetrofitError(RetrofitError error) {
                    Response errorResponse = error.getResponse();
                    String message = errorResponse != null ? errorResponse.getReason() : getString(AppResources.string.unknown_error);
                    Toast.makeText(LoginSAMLActivity.this, message, Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onCompassError(GenericMobileResponse mobileResponse) {
                    Toast.makeText(LoginSAMLActivity.this, mobileResponse.getFriendlyMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            loginApi.upgradeSamlSession();
        }
    }

    private School getSchool() {
        return school;
    }

    private boolean isAlreadyCalled() {
        return alreadyCalled;
    }

    private void setAlreadyCalled(boolean alreadyCalled) {
        this.alreadyCalled = alreadyCalled;
    }

    private String getSessionCookie() {
        return sessionCookie;
    }

    private void setSessionCookie(String sessionCookie) {
        this.sessionCookie = sessionCookie;
    }
}
