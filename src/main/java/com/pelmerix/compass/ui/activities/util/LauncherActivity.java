/*
 * Routes app start-up to the right screen: onCreate keeps the splash screen up, and each later
 * step hides it or starts another activity. foregroundChanged(true) either shows a non-cancelable
 * PinCheckDialog or goes straight to checkForCurrentVersion. The pin and fingerprint callbacks
 * reach that same version check once the user is verified. The version check either opens
 * UpdateRequiredActivity or calls continueToApp, which loads saved accounts and then picks login,
 * home or account switching. createIntent sets the shared nextActivityIntent field, which
 * startSelectedActivity then launches, so the two must run in that order.
 */
package com.pelmerix.compass.ui.activities.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.SavedAccounts;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.util.Version;
import com.pelmerix.compass.ui.activities.BaseActivity;
import com.pelmerix.compass.ui.activities.account.AccountSwitchActivity;
import com.pelmerix.compass.ui.activities.home.HomeActivity;
import com.pelmerix.compass.ui.activities.loginV2.MainLoginPagerActivity;
import com.pelmerix.compass.ui.customDialogs.TrueOrFalseDialog;
import com.pelmerix.compass.ui.customDialogs.appsecurity.FingerCheckDialog;
import com.pelmerix.compass.ui.customDialogs.appsecurity.PinCheckDialog;
import com.pelmerix.compass.ui.customviews.appsecurity.PincodeEntryView;
import com.pelmerix.compass.util.SchoolConfig;
import com.pelmerix.compass.util.enums.NotificationType;
import com.pelmerix.compass.util.helpers.LoginHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.ReduxPersistStateReader;
import com.pelmerix.compass.util.managers.api.LoginApi;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Our default launcher: checks the app version and the security pin, then redirects to the correct activity.
 */
public class LauncherActivity extends BaseActivity implements PincodeEntryView.PasscodeEntered, FingerCheckDialog.FingerprintCallback, TrueOrFalseDialog.DialogListener {

    TextView retryText, errorText;
    /**
     * Built by createIntent and read by startSelectedActivity; cleared in onStop.
     */
    private Intent nextActivityIntent;
    private SavedAccounts savedAccounts;
    /**
     * Non-null only after foregroundChanged(true) shows the pin dialog in security mode; the pin
     * and fingerprint callbacks do nothing while it is null.
     */
    private PinCheckDialog dialog;

    private PreferencesManager prefs;

    private LoginApi loginApi;

    @Override
    protected int getLayoutResourceId() {
        return AppResources.layout.activity_launcher;
    }

    /**
     * Skips the network check in dev mode or when school details are configured. Otherwise it
     * fetches the latest version and lets the callback decide: a server version of at most 1979
     * continues, and a higher one with force-update set opens UpdateRequiredActivity. For example,
     * version 1980 with force-update false still continues to the app.
     */
    private void checkForCurrentVersion() {
        if (SoftwareEnvironments.isDevMode() || SchoolConfig.getCurrentSchoolDetails() != null) {
            continueToApp();
        } else {
            String API_URL = "https://cdn.compass.education";

            RestAdapter restAdapter = new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.FULL).setEndpoint(API_URL).build();

            VersionCheckApi service = restAdapter.create(VersionCheckApi.class);
            Random rn = new Random();
            // A value from 0 to 73, sent as the "x" query parameter, so the request URL varies
            // between calls.
            int nonsenseValue = rn.nextInt(74);

            service.getLatestVersion(nonsenseValue, new Callback<Version>() {
                @Override
                public void success(Version version, Response response) {
                    if (1979 >= version.getVersion()) {
                        continueToApp();
                    } else if (version.isForceUpdateRequired()) {
                        startActivity(new Intent(LauncherActivity.this, UpdateRequiredActivity.class));
                    } else {
                        continueToApp();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the splash is released and the retry and error texts appear;
                    // tapping retry runs this check again.
                    if (splashScreen != null) {
                        splashScreen.setKeepOnScreenCondition(() -> false);
                    }
                    retryText.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public interface VersionCheckApi {
        @GET("/android/latestVersion.txt")
        void getLatestVersion(@Query("x") int nonsense, Callback<Version> response);
    }

    /**
     * Accounts must be loaded first, because selectActivity reads savedAccounts directly.
     */
    private void continueToApp() {
        getSavedAccounts();
        selectActivity();
    }

    /**
     * Targets nextActivity and, when this activity was launched with extras, copies them into the
     * new intent along with a JSON string of them under "dataString". Bundle.getString returns
     * null for values that are not strings, and JSONObject.put with null drops the key, so only
     * string extras appear in the JSON. A JSONException is printed and leaves the intent without
     * the extras.
     */
    private void createIntent(Class nextActivity) {
        nextActivityIntent = new Intent(this, nextActivity);
        try {
            if (getIntent().getExtras() != null) {
                Bundle bundle = new Bundle();
                Bundle bnd = getIntent().getExtras();
                // The push's own keys go along too, as HomeActivity reads them at the top level.
                bundle.putAll(bnd);
                JSONObject data = new JSONObject();
                for (String key : bnd.keySet()) {
                    data.put(key, bnd.getString(key));
                }
                String jsondata = data.toString();
                // Stream chat pushes without a notificationType are tagged as connect
                // notifications and sent to HomeActivity.
                if (data.optString("sender").equals("stream.chat") && data.has("notificationType") == false) {
                    setConnectNotificationType(bundle);
                    nextActivityIntent = new Intent(this, HomeActivity.class);
                }
                bundle.putString("dataString", jsondata);
                nextActivityIntent.putExtras(bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setConnectNotificationType(Bundle bundle) {
        bundle.putString("notificationType", NotificationType.getConnectNotificationType());
    }

    private void getSavedAccounts() {
        if (prefs == null) {
            prefs = new PreferencesManager(this);
        }
        // Falls back to an empty SavedAccounts so selectActivity always has an object to read.
        if (prefs.getSavedAccountsFromPrefs() == null) {
            savedAccounts = new SavedAccounts();
        } else {
            savedAccounts = prefs.getSavedAccountsFromPrefs();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The school details listener set below receives the result of the getSchoolDetails call
        // made from selectActivity.
        loginApi = new LoginApi(LauncherActivity.this, true);

        retryText = (TextView) findViewById(AppResources.id.text_retry);
        retryText.setOnClickListener(v -> retryConnection());

        errorText = (TextView) findViewById(AppResources.id.text_error_connecting);

        loginApi.setSchoolDetailListener(SchoolConfig.schoolDetailListener(this));

        // The retry and error texts stay hidden until a version check fails.
        hideErrorText();

        // keep the splash screen on screen
        if (splashScreen != null) {
            splashScreen.setKeepOnScreenCondition(() -> true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recreated on every resume because onStop nulls it.
        prefs = new PreferencesManager(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing these means a stopped and resumed launcher rebuilds the accounts and the target
        // intent rather than reusing stale ones.
        prefs = null;
        nextActivityIntent = null;
        savedAccounts = null;
    }

    /**
     * Chooses the next screen from the saved users: none with school details and debug off asks
     * the server for the school's details using the "url" and "name" entries; none otherwise opens
     * login. Exactly one user with exactly one role stores that user if none is stored, refreshes
     * personal details, registers the device and opens home. Anything else, such as one user with
     * two roles, opens account switching.
     */
    private void selectActivity() {
        ArrayList<User> currentUsers = savedAccounts.getUsers();
        Map<String, String> schoolDetails = SchoolConfig.getCurrentSchoolDetails();

        ReduxPersistStateReader reader = new ReduxPersistStateReader();

        boolean debugMode = reader.getDebugMode();

        if (currentUsers.isEmpty() && schoolDetails != null && !debugMode) {
            loginApi.getSchoolDetails(this, schoolDetails.get("url"), schoolDetails.get("name"));
        } else if (currentUsers.isEmpty()) {
            // no saved accounts, start Login
            startLoginActivity();
        } else if (currentUsers.size() == 1 && currentUsers.get(0).getUserRoles().size() == 1) {
            User user = currentUsers.get(0);

            if (prefs == null) {
                prefs = new PreferencesManager(this);
            } else {
                if (prefs.getUserFromPrefs() == null) {
                    prefs.saveUserToPrefs(user);
                }

                new UserDetailsApi(LauncherActivity.this, false).updateCurrentUserPersonalDetails();
                new LoginHelper(LauncherActivity.this).attemptRegisterDevice(user, false);

                // there is only 1 account saved, which only has 1 role
                startHomeActivity();
            }
        } else {
            // there is more than 1 account or role saved, move to Account Switch
            startAccountSwitchActivity();
        }

    }

    private void startLoginActivity() {
        createIntent(MainLoginPagerActivity.class);
        startSelectedActivity();
    }

    private void startAccountSwitchActivity() {
        createIntent(AccountSwitchActivity.class);
        startSelectedActivity();
    }

    private void startHomeActivity() {
        createIntent(HomeActivity.class);
        startSelectedActivity();
    }

    /**
     * Assumes createIntent has just set nextActivityIntent.
     */
    private void startSelectedActivity() {
        startActivity(nextActivityIntent);
    }

    private void hideErrorText() {
        retryText.setVisibility(View.INVISIBLE);
        errorText.setVisibility(View.INVISIBLE);
    }

    protected void retryConnection() {
        hideErrorText();
        checkForCurrentVersion();
    }

    /**
     * Walks the fragment tree depth first, dismissing every DialogFragment at each level and in
     * each child manager; dismissAllowingStateLoss lets this run even after the activity's state
     * has been saved.
     */
    public static void dismissAllDialogs(FragmentManager fm) {
        List fragments = fm.getFragments();

        if (fragments == null) {
            return;
        }
        for (Fragment fragment : (List<Fragment>) fragments) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
            FragmentManager childFM = fragment.getChildFragmentManager();
            if (childFM != null) {
                dismissAllDialogs(childFM);
            }
        }
    }

    @Override
    public void setPinCompleted(String key) {
        if (dialog != null) {
            if (prefs == null) {
                prefs = new PreferencesManager(getContext());
            }

            // A matching pin dismisses the dialogs and resumes start-up; a wrong one resets the
            // dialog for another try.
            if (prefs.getSecurityPin().equals(key)) {
                // Correct!
                dismissAllDialogs(getSupportFragmentManager());
                checkForCurrentVersion();
            } else {
                dialog.newPasscodeAttempt();
            }
        }
    }

    @Override
    public void viewClick() {
        if (dialog != null) {
            dialog.tryAndShowKeyboard();
        }
    }

    @Override
    public void fingerCheckDialogDismissed() {
        if (dialog != null) {
            dialog.tryAndShowKeyboard();
        }
    }

    /**
     * On entering the foreground, security mode hides the splash and shows the pin dialog, while
     * no-security mode goes straight to the version check. On leaving it, an open pin dialog is
     * dismissed; otherwise the session end is recorded.
     */
    @Override
    public void foregroundChanged(boolean isForeground) {
        if (isForeground) {

            if (prefs == null) {
                prefs = new PreferencesManager(getContext());
            }

            if (!prefs.noSecurityMode()) {
                // hide the splash screen so you can actually see things
                if (splashScreen != null) {
                    splashScreen.setKeepOnScreenCondition(() -> false);
                }

                dialog = new PinCheckDialog();
                dialog.setCancelable(false);

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(dialog, "fingerprint_dialog");
                // commitAllowingStateLoss lets the dialog be added even if state has already been
                // saved.
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                checkForCurrentVersion();
            }
        } else {
            if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                    dismissAllDialogs(getSupportFragmentManager());
                }
            } else {
                if (prefs == null) {
                    prefs = new PreferencesManager(getContext());
                }

                prefs.saveUserSessionFinish();
            }
        }
    }

    @Override
    public void onAuthenticationSuccessful() {
        dismissAllDialogs(getSupportFragmentManager());
        checkForCurrentVersion();
    }

    /**
     * A true result is the confirmed forgot-pin reset: the stored security settings are removed
     * and the user is sent to login. A false result only closes the "ForgotPinFragment" dialog.
     */
    @Override
    public void DialogResult(Boolean result) {
        if (result) {
            // remove saved passcode for reset
            prefs.removeSecurityPreferences();
            dismissAllDialogs(getSupportFragmentManager());
            startActivity(new Intent(LauncherActivity.this, MainLoginPagerActivity.class));
        } else {
            // just dismiss the dialog
            Fragment dialog = getSupportFragmentManager().findFragmentByTag("ForgotPinFragment");
            if (dialog != null) {
                ((DialogFragment) dialog).dismiss();
            }
        }
    }
}
