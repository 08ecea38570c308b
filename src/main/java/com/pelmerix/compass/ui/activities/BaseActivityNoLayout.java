/*
 * Base activity that gives its subclasses shared UI helpers: toasts, a single tracked progress
 * dialog, a retry alert, snackbars, toolbar setup and permission requests. It colours the toolbar
 * and status bar from the stored user's school colours when the school's features include
 * "BrandingPack". It also runs a PIN lock when the app comes back to the foreground.
 * isPinCheckRequired returns false here, so the lock only appears when an overriding class returns
 * true; the lock ends through setPinCompleted or onAuthenticationSuccessful. Every onCreate
 * installs a process-wide crash handler that reports to Crashlytics and then restarts into
 * UncaughtExceptionActivity. The methods share preferencesManager, pinCheckDialog,
 * pinCheckCallback and isPinCheckShown.
 */
package com.pelmerix.compass.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.loginV2.MainLoginPagerActivity;
import com.pelmerix.compass.ui.customDialogs.TrueOrFalseDialog;
import com.pelmerix.compass.ui.customDialogs.appsecurity.FingerCheckDialog;
import com.pelmerix.compass.ui.customDialogs.appsecurity.PinCheckDialog;
import com.pelmerix.compass.ui.customviews.appsecurity.PincodeEntryView;
import com.pelmerix.compass.ui.views.BaseView;
import com.pelmerix.compass.util.Interfaces.CallbackListener;
import com.pelmerix.compass.util.appsecurity.SecurityBroadcastReciever;
import com.pelmerix.compass.util.helpers.BrandingColors;
import com.pelmerix.compass.util.helpers.UserHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import androidx.core.content.ContextCompat;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import androidx.core.splashscreen.SplashScreen;

public class BaseActivityNoLayout extends androidx.appcompat.app.AppCompatActivity
        implements BaseView, PincodeEntryView.PasscodeEntered,
        SecurityBroadcastReciever.BroadcasteRecieved,
        FingerCheckDialog.FingerprintCallback,
        TrueOrFalseDialog.DialogListener {

    /* Splash screen */
    protected SplashScreen splashScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash screen is installed before the base class creates the activity, so it is in
        // place for the rest of startup.
        splashScreen = SplashScreen.installSplashScreen(this);

        // Passing null instead of the saved bundle means no saved fragment or view state is
        // restored when the activity is recreated.
        super.onCreate(null);

        // The receiver is built with this activity as its listener.
        reciever = new SecurityBroadcastReciever(this);

        // This must be set before anything below runs, because setupToolbar, the branding methods
        // and the crash handler all read it.
        preferencesManager = new PreferencesManager(this);

        // The handler is process-wide and captures this activity, so each newly created activity
        // replaces the one installed by the activity before it.
        handleGlobalException();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(String message) {
        // Dismissing any earlier dialog first keeps at most one progress dialog open, since the
        // field is overwritten on the next line.
        hideLoading();
        progressDialog = ProgressDialog.show(this, getString(R.string.app_short_name), message, false);
    }

    @Override
    public void hideLoading() {
        // The null check covers calls made before any loading was shown, for example from
        // onDestroy.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The button text is a fixed "Close". The dialog is not stored, so hideRetryAlertMessage and
     * onDestroy never dismiss it.
     */
    public void showCloseAlertMessage(String message, String buttontext, android.content.DialogInterface.OnClickListener clickCloseListener) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder
                .setTitle(message)
                .setMessage(buttontext)
                .setPositiveButton("Close", clickCloseListener)
                .create()
                .show();
    }

    @Override
    public void showRetryAlertMessage(String message,
                                      android.content.DialogInterface.OnClickListener clickRetryListener,
                                      android.content.DialogInterface.OnClickListener clickCancelListener) {
        // Closing the previous retry dialog keeps the alertDialog field pointing at the only one
        // that is open.
        hideRetryAlertMessage();
        alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.retry), clickRetryListener)
                .setNegativeButton(getString(R.string.cancel), clickCancelListener)
                .create();
        alertDialog.show();
    }

    @Override
    public void hideRetryAlertMessage() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showSnackbarWithAction(View view, String message, String action, View.OnClickListener listener) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).setAction(action, listener).show();
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);

        // The action bar is not null here, because a toolbar was set on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A stored user with a school is required, since both are dereferenced without checks.
        User user = preferencesManager.getUserFromPrefs();

        // The defaults are a white background and the navbar title colour;
        // setupCustomBrandingColor swaps in school colours only when branding applies.
        BrandingColors brandingColors = setupCustomBrandingColor(getResources().getColor(R.color.white), getResources().getColor(R.color.compass_navbar_title));


        // Recolouring happens only when the news-feed flag is on for the user's role. Otherwise
        // the toolbar keeps its layout colours and only shows the up arrow.
        if (user.getSchool().isNewParentExperienceNewsFeedEnabled(user.getBaseRole())) {
            toolbar.setBackgroundColor(brandingColors.headerColor);
            toolbar.setTitleTextColor(brandingColors.headerTitleColor);
            setSupportActionBar(toolbar);

            // The back chevron is tinted with the title colour so it matches the title text on the
            // header background.
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_baseline_chevron_left_32);
            if (drawable != null) {
                drawable.setTint(brandingColors.headerTitleColor);
            }
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeAsUpIndicator(drawable);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            // White is only the fallback; setupStatusBarColor replaces it with the school header
            // colour when branding applies.
            setupStatusBarColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void setToolbarTitle(String title) {
        // There is no action bar until a toolbar has been set, for example through setupToolbar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Returns the header background and title colours. Custom colours are used only when
     * "BrandingPack" is present and both strings are non-empty, and the change is all-or-nothing.
     * If headerColor fails to parse, nothing has changed yet. If the title fails, the exception
     * hits before defaultColor is assigned. Example: header "#1A237E" with title "#12345" (five
     * digits) throws on the title, and both defaults are returned.
     */
    public BrandingColors setupCustomBrandingColor(int defaultColor, int defaultTitleColor) {
        User user = preferencesManager.getUserFromPrefs();
        String headerTitleColor = user.getSchool().getAttributes().customColourAppTopHeaderText;
        String headerColor = user.getSchool().getAttributes().customColourSchemeGradientStart;

        if (user.getSchool().getFeatures().contains("BrandingPack")) {
            if (headerTitleColor != null && !headerTitleColor.isEmpty() && headerColor != null && !headerColor.isEmpty()) {
                try {
                    int parsedColor = Color.parseColor(headerColor);
                    defaultTitleColor = Color.parseColor(headerTitleColor);
                    defaultColor = parsedColor;
                } catch (IllegalArgumentException e) {
                    // Keep the default colours.
                }

            }
        }

        return new BrandingColors(defaultColor, defaultTitleColor);
    }


    /**
     * Branding uses the same gate as setupCustomBrandingColor, so the header text colour must also
     * be set even though only the header colour is used here.
     */
    public void setupStatusBarColor(@ColorInt int color) {
        User user = preferencesManager.getUserFromPrefs();
        String headerTitleColor = user.getSchool().getAttributes().customColourAppTopHeaderText;
        String headerColor = user.getSchool().getAttributes().customColourSchemeGradientStart;

        if (user.getSchool().getFeatures().contains("BrandingPack")) {
            if (headerTitleColor != null && !headerTitleColor.isEmpty() && headerColor != null && !headerColor.isEmpty()) {
                try {
                    color = Color.parseColor(headerColor);
                } catch (IllegalArgumentException e) {
                    // Keep the given colour.
                }
            }
        }

        Window window = getWindow();

        // let the window draw the system bar backgrounds:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(color);

        // Before API 30 the status bar icon shade is set through decor flags. Passing 0 clears
        // every system UI flag, not only the light-status-bar one.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) { // below API 30 (Android R)
            View decor = window.getDecorView();
            if (isColorLight(color)) {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decor.setSystemUiVisibility(0);
            }
        }

        // From API 30 the insets controller sets the icon shade. The listener repaints the decor
        // view background with the status colour each time insets are applied, and it replaces any
        // listener set before.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(isColorLight(color));
            View decor = window.getDecorView();
            // A copy is needed because color is reassigned above, and the lambda can only capture
            // an effectively final value.
            int finalColor = color;
            decor.setOnApplyWindowInsetsListener((v, windowInsets) -> {
                v.setBackgroundColor(finalColor);
                return windowInsets;
            });
        }
    }

    private boolean isColorLight(@ColorInt int color) {
        // Darkness is 1 minus the weighted luma over 255. White gives 0, which is light. Pure red
        // gives 1 - 0.299 = 0.701, which is dark. Grey 128 gives 1 - 128/255 ≈ 0.498, which is
        // just light.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness < 0.5; // It's a light color
    }


    @Override
    public void foregroundChanged(boolean isForegrounded) {
        if (isForegrounded) {
            // App has come into the foreground
            if (isFinishing() || isDestroyed()) {
                // This avoids adding a dialog fragment to an activity that is being torn down.
                return;
            }

            if (isPinCheckRequired()) {
                // The flag is cleared again in onAuthenticationSuccessful.
                isPinCheckShown = true;
                pinCheckDialog = new PinCheckDialog();

                // Making it non-cancelable means back or an outside tap cannot close the lock;
                // only authentication or the dismissal paths below remove it.
                pinCheckDialog.setCancelable(false);

                FragmentTransaction
                        transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(pinCheckDialog, "fingerprint_dialog");
                // State loss is allowed because this callback can arrive after the activity has
                // saved its state, where commit() would throw.
                transaction.commitAllowingStateLoss();
            }
        } else {
            // App has gone to background
            if (pinCheckDialog == null || pinCheckDialog.getDialog() == null || !pinCheckDialog.getDialog().isShowing()) {
                // Important: Only save the session time if we are not locked
                if (preferencesManager == null) {
                    // The manager is recreated here if it was cleared, so the session time can
                    // still be saved.
                    preferencesManager = new PreferencesManager(getContext());
                }
                preferencesManager.saveUserSessionFinish();
            } else {
                // While locked, the dialogs are dismissed and the session finish time is not
                // saved.
                dismissAllDialogs(getSupportFragmentManager());
            }
        }
    }

    /**
     * The crash handler uses this to read preferences from the activity that installed it.
     */
    static PreferencesManager getPreferencesManager(BaseActivityNoLayout baseActivityNoLayout) {
        return baseActivityNoLayout.preferencesManager;
    }

    private void handleGlobalException() {
        final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {

                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                throwable.printStackTrace(printWriter);

                // The user may be absent, so the Crashlytics keys below are set only when one is
                // stored.
                User user = getPreferencesManager(BaseActivityNoLayout.this).getUserFromPrefs();

                if (user != null) {
                    crashlytics.setUserId(user.getUsername());
                    crashlytics.setCustomKey("userId", user.getUserId());
                    crashlytics.setCustomKey("baseRole", UserHelper.getBaseRoleText(user.getBaseRole()));

                    if (user.getSchool() != null) {
                        crashlytics.setCustomKey("schoolId", user.getSchool().getSchoolId());
                    }
                }

                // Pending reports from earlier runs are sent first, and then this exception is
                // recorded.
                crashlytics.sendUnsentReports();
                crashlytics.recordException(throwable);

                // Any failure while finishing is ignored, so the crash screen still starts.
                try {
                    finish();
                    finishAffinity();
                } catch (Exception e) {
                    // Ignore failures while finishing
                }

                Intent intent = new Intent(BaseActivityNoLayout.this, UncaughtExceptionActivity.class);
                intent.addCategory(Intent.CATEGORY_HOME);
                // A new, cleared task makes the crash screen the only activity. System.exit(2)
                // then ends the current process with status 2.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                System.exit(2);

            }
        });
    }

    /**
     * Returns false by default, so foregroundChanged never shows the PIN dialog unless this is
     * overridden.
     */
    public boolean isPinCheckRequired() {
        return false;
    }

    protected boolean isPinCheckShown = false;

    /**
     * Returns true if any top-level DialogFragment has a showing dialog that is not being removed.
     * Unlike dismissAllDialogs, it does not look into child fragment managers.
     */
    public static boolean isDialogShowing(FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof DialogFragment) {
                DialogFragment dialogFragment = (DialogFragment) fragment;
                if (dialogFragment == null || dialogFragment.getDialog() == null) {
                    continue;
                }
                if (dialogFragment.getDialog().isShowing()) {
                    if (!dialogFragment.isRemoving()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Dismisses dialog fragments at every level by recursing into child managers. Fragments that
     * are not added are skipped, because their child manager cannot be used without a host.
     */
    public static void dismissAllDialogs(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();

        if (fragments == null) {
            return;
        } else {
            for (Fragment fragment : fragments) {
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }

                if (!fragment.isAdded()) {
                    continue;
                }

                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                if (childFragmentManager == null) {
                    continue;
                } else {
                    dismissAllDialogs(childFragmentManager);
                }
            }
        }
    }

    /**
     * A one-shot listener: it is called with true on the next successful authentication and then
     * cleared.
     */
    private CallbackListener<Boolean> pinCheckCallback;

    public void setPinCheckCallback(CallbackListener<Boolean> pinCheckCallback) {
        this.pinCheckCallback = pinCheckCallback;
    }

    @Override
    public void setPinCompleted(String enteredPin) {
        // PIN entries are ignored unless the lock dialog was created. A stored PIN is expected,
        // since it is dereferenced for the comparison.
        if (pinCheckDialog != null) {
            if (preferencesManager == null) {
                preferencesManager = new PreferencesManager(getContext());
            }
            String pincode = preferencesManager.getSecurityPin();
            if (pincode.equals(enteredPin)) {
                onAuthenticationSuccessful();
            } else {
                // On a wrong PIN the dialog stays open for another attempt; it does not close.
                pinCheckDialog.newPasscodeAttempt();
            }
        }
    }

    /**
     * A fingerprint, like a correct PIN, clears isPinCheckShown and fires pinCheckCallback once.
     */
    @Override
    public void onAuthenticationSuccessful() {
        isPinCheckShown = false;
        // This closes the PIN dialog together with every other dialog, including those nested in
        // child fragments.
        dismissAllDialogs(getSupportFragmentManager());

        // If requesting callback do now
        if (pinCheckCallback != null) {
            pinCheckCallback.callBack(true);
            pinCheckCallback = null;
        }
    }

    private PinCheckDialog pinCheckDialog;

    @Override
    public void viewClick() {
        // Clicking in the view while the PIN dialog is showing
        // brings up the keyboard again.
        if (pinCheckDialog != null) {
            pinCheckDialog.tryAndShowKeyboard();
        }
    }

    SecurityBroadcastReciever reciever;

    private PreferencesManager preferencesManager;

    @Override
    public void fingerCheckDialogDismissed() {
        // When the fingerprint dialog closes, the PIN field is focused again so the keyboard
        // returns.
        if (pinCheckDialog != null) {
            pinCheckDialog.tryAndShowKeyboard();
        }
    }

    /**
     * Applies branding without the news-feed check that setupToolbar uses. The layout must contain
     * R.id.toolbar_title, because that view is used without a null check.
     */
    public void updateAppToolBarColor(Toolbar toolbar) {

        BrandingColors brandingColors = setupCustomBrandingColor(getResources().getColor(R.color.white), getResources().getColor(R.color.compass_navbar_title));

        toolbar.setTitleTextColor(brandingColors.headerTitleColor);
        toolbar.setBackgroundColor(brandingColors.headerColor);

        TextView title = findViewById(R.id.toolbar_title);
        title.setTextColor(brandingColors.headerTitleColor);


        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_baseline_chevron_left_32);
        if (drawable != null) {
            drawable.setTint(brandingColors.headerTitleColor);
        }

        // Colors the toolbar, and the icons of the toolbar and status bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setupStatusBarColor(getResources().getColor(R.color.white));

    }

    /**
     * The positive and neutral buttons forward to the listener. A null listener is allowed; the
     * buttons then just close the dialog, which is not tracked.
     */
    public void showAlert(final String title, String message, String replaceButtonText, String descButtonText, final com.pelmerix.compass.util.customCallbacks.GenericAlertListener listener) {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(replaceButtonText, new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int id) {
                if (listener == null) return;
                listener.OnPositiveClick();
            }
        });
        alertDialogBuilder.setNeutralButton(descButtonText, new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int id) {
                if (listener == null) return;
                listener.OnNeutralButton();
            }
        });
        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * PermissionX requests all given permissions together and reports the grant results to the
     * callback.
     */
    public void askCompactPermissions(String[] permissions, RequestCallback permissionResultCallback) {
        PermissionX.init(this)
                .permissions(permissions)
                .request(permissionResultCallback);
    }

    public boolean checkIfPermissionHasBeenGranted(String permission) {
        Context c = getContext();
        if (c == null) return false;
        // This only checks the current grant and never prompts; use askCompactPermissions to
        // request.
        return c.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Does nothing when the activity has no focused view, because the window token comes from that
     * view.
     */
    public void hideKeyboard(Activity mActivity) {
        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return;
        }
        View currentFocusedView = mActivity.getCurrentFocus();
        if (currentFocusedView != null) {
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    @Override
    public void DialogResult(Boolean result) {
        // True confirms the forgot-PIN flow: finish every activity in the task, clear the security
        // preferences, close the dialogs and open the login screen. The steps after finishAffinity
        // still run, because it only schedules the finish.
        if (result) {
            finishAffinity();

            preferencesManager.removeSecurityPreferences();

            dismissAllDialogs(getSupportFragmentManager());

            Intent intent = new Intent(this, MainLoginPagerActivity.class);
            startActivity(intent);
        } else {
            // Dismiss the forgot pin dialog
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("ForgotPinFragment");
            if (fragment != null) {
                ((DialogFragment) fragment).dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both tracked dialogs are closed before destruction so their windows are not left
        // attached to a destroyed activity.
        hideLoading();
        hideRetryAlertMessage();
        super.onDestroy();
    }

    private androidx.appcompat.app.AlertDialog alertDialog;
    private ProgressDialog progressDialog;
}
