/*
 * Shows an HTML fragment, passed in the launching intent, inside a WebView as if the school's host
 * had served it to the logged-in user. onCreate sets up the toolbar and reads the stored user. It
 * then installs that user's session cookie for the school host, configures the WebView and loads
 * the markup with the school address as the base URL. If there is no stored user or no school,
 * onCreate returns before any of this and the WebView stays blank. The toolbar's up arrow closes
 * the screen through onOptionsItemSelected.
 */
package com.pelmerix.compass.ui.activities.chronicleV2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.BaseActivity;
import com.pelmerix.compass.util.managers.PreferencesManager;

public class ChronicleDisplayFieldWebActivity extends BaseActivity {
    WebView displayFieldWebView;
    Toolbar toolbar;
    TextView toolbarTitle;

    /**
     * Hides the search icon and clears both the action bar title and the custom title view, so
     * only the up arrow shows. Each lookup is null-checked, so a layout without these views still
     * works.
     */
    private void setupToolbarWithBackButton() {
        toolbar = findViewById(AppResources.id.app_bar);
        toolbarTitle = findViewById(AppResources.id.toolbar_title);
        ImageView toolbarBackicon = findViewById(AppResources.id.toolbar_search_icon);

        if (toolbarBackicon != null) {
            toolbarBackicon.setVisibility(View.GONE);
        }

        setSupportActionBar(toolbar);
        //add back arrow to toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }

        if (toolbarTitle != null) {
            toolbarTitle.setText("");
        }

        updateAppToolBarColor(toolbar);

    }

    @Override
    protected int getLayoutResourceId() {
        return AppResources.layout.activity_chronicle_web;
    }

    /**
     * The lint suppression covers the setJavaScriptEnabled call below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayFieldWebView = findViewById(AppResources.id.displayFieldWebView);
        setupToolbarWithBackButton();

        // This is the raw HTML that gets displayed; if the extra is absent the value is null.
        String displayFieldValue = getIntent().getStringExtra("DisplayFieldData");
        PreferencesManager prefsManager = new PreferencesManager(getBaseContext());
        User loggedInUser = prefsManager.getUserFromPrefs();
        if (loggedInUser == null) {
            return;
        }

        School school = loggedInUser.getSchool();
        if (school == null) {
            return;
        }

        // Session cookies are removed first. The user's cookie is set for the school host only
        // inside the removal callback, so that removal cannot wipe it. The store is then synced.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        String sessionCookie = loggedInUser.getSessionCookie();
        cookieManager.removeSessionCookies(removed -> cookieManager.setCookie(school.getFqdn(), sessionCookie));
        CookieSyncManager.getInstance().sync();

        displayFieldWebView.getSettings().setJavaScriptEnabled(true);
        // With the wide viewport off and zoom disabled, the markup lays out at device width;
        // built-in zoom is on but its on-screen buttons are hidden.
        displayFieldWebView.getSettings().setUseWideViewPort(false);
        displayFieldWebView.getSettings().setSupportZoom(false);
        displayFieldWebView.getSettings().setBuiltInZoomControls(true);
        displayFieldWebView.getSettings().setDisplayZoomControls(false);
        // Every link followed from the page loads in this same WebView instead of being handed to
        // another app, so requests stay where the session cookie was set.
        displayFieldWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }
        });

        // JavaScript alerts fall through to the default chrome client handling.
        displayFieldWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        displayFieldWebView.loadDataWithBaseURL(SoftwareEnvironments.getHttpOrHttps(this) + school.getFqdn(), displayFieldValue, "text/html", "UTF-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; it finishes the activity and plays any exit
        // transition.
        if (item.getItemId() == android.R.id.home) {
            finishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
