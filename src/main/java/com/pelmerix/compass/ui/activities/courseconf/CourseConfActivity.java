/*
 * Shows the school's course confirmation web page in an embedded WebView for the user stored in
 * preferences. onCreate builds the page address from the scheme, the school host and a fixed path.
 * It sets a cookie for that host, then loads the page with JavaScript enabled and keeps link
 * navigation inside the view. The toolbar home button goes through onBackPressed.
 */
package com.pelmerix.compass.ui.activities.courseconf;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelmerix.compass.R;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.util.CompassWebActivity;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity;
import com.pelmerix.compass.util.managers.PreferencesManager;

public class CourseConfActivity extends MainNoSearchActivity {

    /**
     * Fixed path and query that onCreate appends after the school's host name.
     */
    private static final String PATH = "/Organise/CourseConf/Default.aspx?engagementAvenue=Android";


    WebView webView;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_course_conf;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getFragmentManager().getBackStackEntryCount() != 0) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = (WebView) findViewById(R.id.webView);

        setToolbarTitle("Course Confirmations");

        User user = PreferencesManager.getInstance(this).getUserFromPrefs();

        String SchoolUrl = SoftwareEnvironments.getHttpOrHttps(this) + user.getSchool().getFqdn() + PATH;
        // The cookie is set before loadUrl so that the first request to this host can already
        // carry it.
        CompassWebActivity.SetCookie(this, user, user.getSchool().getFqdn());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false; // Stay Within App
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(SchoolUrl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled, and any other item returns false to the caller.
        boolean handled = false;

        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
        }

        return handled;
    }
}
