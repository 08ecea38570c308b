/*
 * Bridges JavaScript in a WebView to Java: each string the page passes to postMessage is handed
 * unchanged to the listener given at construction.
 */
package com.pelmerix.compass.util.login;

import android.webkit.JavascriptInterface;

public class WebviewInterface {

    public WebviewListener mListener;

    public WebviewInterface(WebviewListener callback)
    {
        mListener = callback;
    }

    @JavascriptInterface
    public void postMessage(String message)
    {
        mListener.onWebviewPostMessage(message);
    }
}
