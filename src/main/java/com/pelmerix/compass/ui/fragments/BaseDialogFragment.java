/*
 * Dialog fragment base offering file picking, copy-on-long-press, one progress dialog, one retry
 * alert and a dismiss callback. Each show method hides the dialog it replaces first, so each field
 * refers to at most one live dialog. File picking goes through a permission callback on older
 * platform levels and straight to a chooser on newer ones. The picked result returns through
 * onActivityResult under the caller's request code.
 */
package com.pelmerix.compass.ui.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.util.customCallbacks.DismissListener;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.helpers.PermissionHelper;

import java.util.List;

import com.permissionx.guolindev.callback.RequestCallback;

public class BaseDialogFragment extends DialogFragment {
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    private DismissListener listener;

    /**
     * Above API 29 the picker opens directly. On API 29 and below, the supplied callback must
     * request read access first; the picker opens only when access is granted, and otherwise the
     * denied-forever dialog is shown. A null callback means nothing happens.
     */
    public void openFile(final String mime, final int requestCode, PermissionGrantedCallback permissionGrantedCallback) {
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            openFile(mime, requestCode);
        } else {
            if (permissionGrantedCallback != null) {
                permissionGrantedCallback.onPermissionRequested(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new RequestCallback() {
                    @Override
                    public void onResult(boolean isPermissionGranted, List<String> grantedPermissions, List<String> deniedPermissions) {
                        if (isPermissionGranted) {
                            openFile(mime, requestCode);
                        } else {
                            PermissionHelper.showPermissionDeniedForeverDialog(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Uses the custom file-manager pick action when the package manager can resolve it; otherwise
     * the chooser wraps only the generic ACTION_GET_CONTENT intent filtered by mime. Does nothing
     * when detached, and shows a toast if no activity can handle the chooser.
     */
    private void openFile(String mime, int requestCode) {
        // Open intents
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mime);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Open custom file manager intent
        Intent samsungFileManager = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        samsungFileManager.putExtra("CONTENT_TYPE", "*/*");
        samsungFileManager.addCategory(Intent.CATEGORY_DEFAULT);
        Context context = getActivity();
        if (context != null) {
            Intent chooserIntent;
            if (context.getPackageManager().resolveActivity(samsungFileManager, 0) != null) {
                // Get intent to open samsung file manager if available
                chooserIntent = Intent.createChooser(samsungFileManager, "Open File");
                // Adds the generic mime-filtered picker as a further choice next to the custom
                // one.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intent});
            } else {
                // Get intents to select documents from file sharing apps - ie Google Drive / Dropbox etc - and default file app
                chooserIntent = Intent.createChooser(intent, "Open File");
            }
            try {
                startActivityForResult(chooserIntent, requestCode);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, AppResources.string.file_upload_manager_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Both listeners copy textView's text as it is at press time, as plain text, and return true
     * to consume the long press. Only the target view is also made clickable and given the theme's
     * selectableItemBackground.
     */
    public void bindLongPressListener(View targetView, TextView textView) {
        targetView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int[] attrs = new int[]{android.R.attr.selectableItemBackground};
                Context context = getContext();
                if (context != null) {
                    targetView.setClickable(true);
                    // Index 0 matches the single requested attribute, and 0 is the fallback
                    // resource id.
                    TypedArray ta = context.obtainStyledAttributes(attrs);
                    targetView.setBackgroundResource(ta.getResourceId(0, 0));
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard == null) {
                        return false;
                    }
                    ClipData clip = ClipData.newPlainText("text", textView.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    ta.recycle();
                }
                return true;
            }
        });

        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Context context = getContext();
                if (context != null) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard == null) {
                        return false;
                    }
                    ClipData clip = ClipData.newPlainText("text", textView.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideRetryAlertMessage() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Without a dialog, dialog mode is switched off before super runs, so the base class does not
     * try to set up a dialog that does not exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getDialog() == null)
            setShowsDialog(false);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The callback runs before the superclass processes the dismissal.
        if (listener != null) {
            listener.onDismiss();
        }

        super.onDismiss(dialog);
    }

    public void setOnDismissListener(DismissListener listener) {
        this.listener = listener;
    }

    public void showLoading(String message) {
        // Dismisses any showing progress dialog first, so the field never loses track of one that
        // is still visible; the new dialog is titled with the app short name.
        hideLoading();
        progressDialog = ProgressDialog.show(getActivity(), getString(AppResources.string.app_short_name), message, false);
    }

    /**
     * Replaces any showing retry alert and builds the new one only while an activity is attached;
     * retry is the positive button and cancel the negative one.
     */
    public void showRetryAlertMessage(String message, DialogInterface.OnClickListener retryAction, DialogInterface.OnClickListener cancelAction) {
        hideRetryAlertMessage();
        FragmentActivity currentActivity = getActivity();
        if (currentActivity != null) {
            alertDialog = new AlertDialog.Builder(currentActivity)
                    .setMessage(message)
                    .setPositiveButton(getString(AppResources.string.retry), retryAction)
                    .setNegativeButton(getString(AppResources.string.cancel), cancelAction)
                    .create();
            alertDialog.show();
        }
    }
}
