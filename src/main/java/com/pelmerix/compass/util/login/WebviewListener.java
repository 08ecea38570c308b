/*
 * Callback that receives each string a WebView page posts through WebviewInterface.
 */
package com.pelmerix.compass.util.login;

public interface WebviewListener {
    void onWebviewPostMessage(String state);
}
