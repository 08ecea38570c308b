package com.pelmerix.compass.ui.activities.util;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.ui.activities.BaseActivity;

/**
 * Shows the fixed policy page inside the app instead of in an external browser.
 */
public class CompassPolicyWebActivity extends BaseActivity {
    //region private objects

    WebView web;

    @Override
    protected int getLayoutResourceId() {
        return AppResources.layout.activity_compass_policy_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //create the web object
        web = findViewById(AppResources.id.web);
        //add a webclient to allow the webpage, instead of opening in a browser
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view keeps navigation inside the WebView rather
                // than handing it to a browser app.
                view.loadUrl(url);
                return true;
            }
        });
        //policy url
        String url = "https://www.vendor.example/policy/";
        //load the url into the app
        web.loadUrl(url);
    }
}
