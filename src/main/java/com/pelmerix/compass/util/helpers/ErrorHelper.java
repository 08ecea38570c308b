/*
 * Turns error codes and server responses into messages for the user, shown as long snackbars or as
 * alert dialogs with a single Okay button. getErrorString maps a code to a short label and appends
 * the caller's text. handleError, handleGenericMobileResponseError and handleRetrofitError build a
 * message and pass it to createSnackBarError, which ignores any failure to show it.
 */
package com.pelmerix.compass.util.helpers;

import android.content.Context;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.pelmerix.compass.model.util.GenericMobileResponse;

import retrofit.RetrofitError;

/**
 * A helper class used in displaying error messages to the
 * user.
 *
 */

public class ErrorHelper {

    /**
     * Error type constants
     */
    public static final byte COMPASS_GENERIC_ERROR = 99;
    /**
     * Codes 1 to 12 and 99 are app-level error kinds. They are bytes but widen to int when passed
     * to getErrorString, and none of them equals an HTTP-style code below, so every switch case is
     * distinct.
     */
    public static final byte COMPASS_CONNECTION = 1;
    public static final byte COMPASS_TIMEOUT = 2;
    public static final byte COMPASS_AUTHENTICATION = 3;
    public static final byte COMPASS_SERVER_REJECTION = 4;
    public static final byte COMPASS_INVALID_RESPONSE = 5;
    public static final byte COMPASS_NOT_FOUND = 6;
    public static final byte COMPASS_VALIDATION = 7;
    public static final byte COMPASS_INVALID_SERVER_RESPONSE = 8;
    public static final byte COMPASS_FEATURE_NOT_ENABLED = 9;
    public static final byte COMPASS_SECURITY_ERROR = 10;
    public static final byte COMPASS_DATABASE_QUERY = 11;
    public static final byte COMPASS_TIME_PERIOD = 12;
    /**
     * 998 and 999 lie outside the HTTP status range and name client-side conditions. The codes
     * from 400 up match HTTP status numbers.
     */
    public static final int NOT_AUTHENTICATED = 999;
    public static final int HOST_NOT_FOUND = 998;
    public static final int BAD_REQUEST = 400;
    public static final int UNAUTHORISED = 401;
    public static final int PAYMENT_REQUIRED = 402;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int METHOD_NOT_FOUND = 405;
    public static final int NOT_ACCEPTABLE = 406;
    public static final int PROXY_AUTHENTICATION_REQUIRED = 407;
    public static final int REQUEST_TIMEOUT = 408;
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int NOT_IMPLEMENTED = 501;
    public static final int BAD_GATEWAY = 502;
    public static final int SERVICE_UNAVAILABLE = 503;
    public static final int GATEWAY_TIMEOUT = 504;
    public static final int HTTP_VERSION_NOT_SUPPORTED = 505;
    public static final int NETWORK_AUTHENTICATION_REQUIRED = 511;


    private ErrorHelper() {
        // Private constructor to prevent instantiation
    }

    /**
     * Create error Snackbars
     *
     * @param errorText for the user
     */
    public static void createSnackBarError(View parentView, String errorText) {
        // Snackbar.make throws when it cannot find a suitable parent from the given view, such as
        // a view not attached to a window. The catch drops such errors silently.
        try {
            Snackbar.make(parentView, errorText, Snackbar.LENGTH_LONG).show();
        } catch (Exception ex) {
            // Failing to show the snackbar is ignored
        }
    }

    public static String getErrorString(String errorText, int errorType) {

        String errorCopy;

        // Used for connection errors and any unknown error type
        String defaultMessage = "Connection timed out";

        // Most HTTP codes are shown as the bare number and app codes as a short phrase. Connection
        // errors and any unmapped code, such as 409 or 0, fall to "Connection timed out". Both
        // invalid-response codes share one label.
        switch (errorType) {
            case COMPASS_CONNECTION:
                errorCopy = defaultMessage;
                break;
            case NOT_AUTHENTICATED:
                errorCopy = "Session expired"; break;
            case UNAUTHORISED: errorCopy = "401"; break;
            case HOST_NOT_FOUND: errorCopy = "No address associated with hostname"; break;
            case COMPASS_AUTHENTICATION: errorCopy = "Action not Authorised"; break;
            case BAD_REQUEST: errorCopy = "400"; break;
            case PAYMENT_REQUIRED: errorCopy = "402"; break;
            case FORBIDDEN: errorCopy = "403"; break;
            case NOT_FOUND: errorCopy = "404"; break;
            case COMPASS_NOT_FOUND:
                errorCopy = "Not found";
                break;
            case METHOD_NOT_FOUND: errorCopy = "405"; break;
            case NOT_ACCEPTABLE: errorCopy = "406"; break;
            case PROXY_AUTHENTICATION_REQUIRED: errorCopy = "407"; break;
            case REQUEST_TIMEOUT:
                errorCopy = "408";
                break;
            case COMPASS_SERVER_REJECTION:
                errorCopy = "Server rejection";
                break;
            case COMPASS_VALIDATION:
                errorCopy = "Request Validation";
                break;
            case COMPASS_INVALID_SERVER_RESPONSE:
            case COMPASS_INVALID_RESPONSE:
                errorCopy = "Invalid server response";
                break;
            case COMPASS_FEATURE_NOT_ENABLED:
                errorCopy = "Feature not enabled";
                break;
            case COMPASS_SECURITY_ERROR:
                errorCopy = "Security error";
                break;
            case COMPASS_DATABASE_QUERY:
                errorCopy = "DB error";
                break;
            case COMPASS_GENERIC_ERROR:
                errorCopy = "Generic error";
                break;
            case INTERNAL_SERVER_ERROR: errorCopy = "500"; break;
            case NOT_IMPLEMENTED: errorCopy = "501"; break;
            case BAD_GATEWAY: errorCopy = "502"; break;
            case SERVICE_UNAVAILABLE: errorCopy = "503"; break;
            case GATEWAY_TIMEOUT: errorCopy = "504"; break;
            case HTTP_VERSION_NOT_SUPPORTED: errorCopy = "505"; break;
            case NETWORK_AUTHENTICATION_REQUIRED: errorCopy = "511"; break;
            case COMPASS_TIME_PERIOD:
                errorCopy = "End time is prior to start time"; break;
            default:
                errorCopy = defaultMessage;
        }
        // The label and the caller's text are joined with " - ": getErrorString("Loading news",
        // 404) gives "404 - Loading news". A null errorText appears as the word null.
        return errorCopy + " - " + errorText + "";
    }

    /**
     * Handle an error response
     *
     * @param errorText error text to show
     * @param errorType type of error
     */
    public static void handleError(View parentView, int errorType, String errorText) {
        createSnackBarError(parentView, getErrorString(errorText, errorType));
    }

    public static void handleErrorMessage(Context context, String message, String title)
    {
        // The Okay button has no listener, so it only dismisses the dialog. The context must carry
        // an AppCompat theme, as an activity usually does.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton("Okay", null)
                .show();
    }

    public static void handleFriendlyErrorMessage(Context context, GenericMobileResponse response, String title)
    {
        // The server's friendly message is rendered as HTML, so tags in it format the text instead
        // of appearing literally.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(Html.fromHtml(response.getFriendlyMessage()))
                .setNeutralButton("Okay", null)
                .show();
    }

    /**
     * Handle an error
     *
     * @param gmr the GenericMobileResponse containing the error information
     * @param errorText the error text to display
     */
    public static void handleGenericMobileResponseError(View parentView, GenericMobileResponse gmr, String errorText) {
        // A null response shows nothing. Otherwise the server's friendly message comes first,
        // followed by the caller's text.
        if(gmr != null) {
            createSnackBarError(parentView, gmr.getFriendlyMessage() + " - " + errorText);
        }
    }

    public static void handleRetrofitError(View parentView, RetrofitError error, String errorText)
    {
        // Only errors that carry an HTTP response produce a snackbar, using its reason phrase.
        // Errors with no response, such as a failed connection, show nothing.
        if(error.getResponse() != null) {
            createSnackBarError(parentView, error.getResponse().getReason() + " - " + errorText);
        }
    }
}
