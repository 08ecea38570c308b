package com.pelmerix.compass.model.chronicle.fields;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps link navigation inside the given WebView: it loads the URL itself and returns true so no
 * external handler is launched.
 */
public class DisplayFieldWebView extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url_parameter) { // load the url in this web view
        view.loadUrl(url_parameter);
        return true;
    }

}
