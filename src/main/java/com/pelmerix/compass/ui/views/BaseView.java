/*
 * Declares the common display contract that each screen view implements: short toasts, snackbars
 * with or without an action button, a loading indicator, a retry dialog with separate retry and
 * cancel callbacks, toolbar setup and title, and access to a Context.
 */
package com.pelmerix.compass.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

public interface BaseView {
    void showToast(String message);
    void showSnackbar(View mainActivityRootView, String message);
    void showSnackbarWithAction(View rootView, String message, String actionButton, View.OnClickListener listener);
    void showLoading(String message);
    void hideLoading();
    void showRetryAlertMessage(String title, DialogInterface.OnClickListener retryListener, DialogInterface.OnClickListener cancelListener);
    void hideRetryAlertMessage();
    Context getContext();
    void setupToolbar(Toolbar toolbar);
    void setToolbarTitle(String title);
}
