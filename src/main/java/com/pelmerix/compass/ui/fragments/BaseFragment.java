/*
 * Implements the BaseView contract for fragments. Toolbar calls are forwarded to the host when it
 * is a BaseActivity; toasts, snackbars, alerts, a progress dialog and a retry alert are shown
 * directly. getContext is overridden to return the host activity, so every helper that null-checks
 * it does nothing while detached. As in the dialog base, one progress dialog and one retry alert
 * are held in fields, and the old one is hidden before a new one is shown. Branding colours are
 * derived from the user stored in preferences.
 */
package com.pelmerix.compass.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.BaseActivity;
import com.pelmerix.compass.ui.views.BaseView;
import com.pelmerix.compass.util.customCallbacks.GenericAlertListener;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.helpers.BrandingColors;
import com.pelmerix.compass.util.managers.PreferencesManager;

/**
 * Base fragment that other fragments will extend.
 * <p/>
 * Contains basic methods to hide keyboard, show dialogs and bind long press listeners.
 *
 * @see BaseView
 * @see BaseActivity
 */
public abstract class BaseFragment extends Fragment implements BaseView {
    /**
     * Public key strings for saved user state; nothing in this class reads them.
     */
    public static final String STATE_USER = "loggedInUser";
    public static final String STATE_VIEWED_USER = "viewedUser";
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    /**
     * Stored by setPermissionListener and null until then; this class itself never reads it.
     */
    public PermissionGrantedCallback permissionListener;

    /**
     * Behaves like BaseDialogFragment.bindLongPressListener: both views copy textView's text at
     * press time and consume the press, and only targetView gains the selectable-item background.
     * Here the context is the activity returned by the overridden getContext.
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

    public void displayViewIfNotVisible(View view) {
        // Only GONE or INVISIBLE views change; a view that is already visible is left as it is.
        if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the host activity rather than the host context, so every caller here works with the
     * activity, and null means the fragment is not attached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Uses the window token of the activity's focused view; with no focused view the keyboard is
     * left as it is.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing when no progress dialog exists or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void hideRetryAlertMessage() {
        // Does nothing when no retry alert exists or it is already closed.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Unlike the BaseDialogFragment version, no permission step runs first. The chooser prefers
     * the custom file-manager action when it resolves and offers the generic mime-filtered intent
     * as an extra entry; otherwise it offers only the generic intent.
     */
    public void openFile(String mime, int requestCode) {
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
                // Adds the generic picker as a further choice next to the custom one.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intent});
            } else {
                // Get intents to select documents from file sharing apps - ie Google Drive / Dropbox etc - and default file app
                chooserIntent = Intent.createChooser(intent, "Open File");
            }
            try {
                // The pick returns in onActivityResult with requestCode; a missing handler
                // produces a toast instead of an exception.
                startActivityForResult(chooserIntent, requestCode);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, AppResources.string.file_upload_manager_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setPermissionListener(PermissionGrantedCallback listener) {
        this.permissionListener = listener;
    }

    @Override
    public void setToolbarTitle(String title) {
        // Forwarded only when the host is a BaseActivity; any other host ignores the call, and
        // setupToolbar follows the same rule.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setToolbarTitle(title);
        }
    }

    /**
     * Returns the given defaults unless the saved user's school lists the BrandingPack feature and
     * both custom strings are non-empty.
     */
    public BrandingColors setupCustomBrandingColor(int primaryColor, int textColor) {
        User user = new PreferencesManager(getContext()).getUserFromPrefs();
        String customText = user.getSchool().getAttributes().customColourAppTopHeaderText;
        String customMain = user.getSchool().getAttributes().customColourSchemeGradientStart;
        if (user.getSchool().getFeatures().contains("BrandingPack") && customText != null && !customText.isEmpty() && customMain != null && !customMain.isEmpty()) {
            try {
                // Both strings are parsed before either is assigned, so one bad value keeps both
                // defaults. For example, "#1A2B3C" with "#FFFFFF" replaces both colours, but
                // "#1A2B3C" with "#12345" throws on the second parse and neither default changes.
                int parsedMain = Color.parseColor(customMain);
                int parsedText = Color.parseColor(customText);
                primaryColor = parsedMain;
                textColor = parsedText;
            } catch (IllegalArgumentException e) {
                // Keep the default colours.
            }
        }

        return new BrandingColors(primaryColor, textColor);
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setupToolbar(toolbar);
        }
    }

    /**
     * Returns silently when detached. The first button always calls OnPositiveClick, and the
     * neutral button appears only when buttonSecond is non-null; with a null listener the buttons
     * just close the dialog. The dialog is not stored, so hideRetryAlertMessage cannot close it.
     */
    public void showAlert(final String title, final String message, final String buttonFirst, final String buttonSecond, final GenericAlertListener listener) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        AlertDialog.Builder messageBuilder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonFirst, (dialog, which) -> {
                    if (listener == null) {
                        return;
                    }
                    listener.OnPositiveClick();
                });

        if (buttonSecond != null) {
            messageBuilder.setNeutralButton(buttonSecond, (dialog, which) -> {
                if (listener == null) {
                    return;
                }

                listener.OnNeutralButton();
            });
        }

        messageBuilder.create().show();
    }

    /**
     * Requests the soft keyboard for the activity's focused view; nothing happens when no view has
     * focus.
     */
    public void showKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                inputMethodManager.showSoftInput(view, 0);
            }
        }
    }

    @Override
    public void showLoading(String message) {
        // Dismisses the current progress dialog first so the field never points away from one
        // still showing; the title is the app short name.
        hideLoading();
        progressDialog = ProgressDialog.show(getActivity(), getString(AppResources.string.app_short_name), message, false);
    }

    @Override
    public void showRetryAlertMessage(String message, DialogInterface.OnClickListener retryAction, DialogInterface.OnClickListener cancelAction) {
        // Replaces any showing retry alert and builds the new one only while an activity is
        // attached.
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

    @Override
    public void showSnackbar(View parentView, String message) {
        // Long-duration snackbar; Snackbar searches upward from parentView for a suitable
        // container.
        Snackbar.make(parentView, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showSnackbarWithAction(View parentView, String message, String actionMessage, View.OnClickListener onClickListener) {
        // Same as showSnackbar, with an action button that runs onClickListener.
        Snackbar.make(parentView, message, Snackbar.LENGTH_LONG).setAction(actionMessage, onClickListener).show();
    }

    @Override
    public void showToast(final String message) {
        // Ignored while detached, since a toast needs a context.
        if (getActivity() == null) {
            return;
        }

        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void updateLoadingMessage(String message) {
        // Changes only a showing dialog and never creates one, so it has an effect only after
        // showLoading.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        }
    }
}
