/*
 * Drives a multi-page sign-in flow, using the embedded LoginPagerFragment as the page host and
 * this activity as its controller. Pages call back into the public On* methods; each one starts a
 * LoginApi or ParentAccountApi request, and the listener moves the pager to the next page or shows
 * an error dialog. After sign-in, credentials, two-factor or context-switch results lead to a
 * user-details lookup, then an optional first-login check for parents or password changes, and
 * finally the account is saved and the main container starts. The remember flag is written by the
 * sign-in and OTP callbacks and read later by saveAccountIfSelected. Schools with the web-view
 * login attribute skip the native pages and open a React login screen instead.
 */
package com.pelmerix.compass.ui.activities.loginV2;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.ParentLoginDetail;
import com.pelmerix.compass.model.account.ThinAuthUser;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.twoFactorAuth.AuthenticationResult;
import com.pelmerix.compass.model.twoFactorAuth.AuthenticationUserRole;
import com.pelmerix.compass.model.twoFactorAuth.TFAProperties;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.BaseActivity;
import com.pelmerix.compass.ui.activities.login.LoginReactActivity;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.ui.activities.util.HelpActivity;
import com.pelmerix.compass.ui.fragments.loginV2.LoginPagerFragment;
import com.pelmerix.compass.util.Interfaces.ListenFromLoginPager;
import com.pelmerix.compass.util.enums.AccessCodeMode;
import com.pelmerix.compass.util.enums.AuthMode;
import com.pelmerix.compass.util.enums.LoginPage;
import com.pelmerix.compass.util.helpers.BackgroundHelperV2;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.LoginHelper;
import com.pelmerix.compass.util.helpers.ReactNativeHelper;
import com.pelmerix.compass.util.helpers.UserHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.LoginApi;
import com.pelmerix.compass.util.managers.api.ParentAccountApi;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.RetrofitError;

public class MainLoginPagerActivity extends BaseActivity {
    /**
     * Set from the "remember" choice when sign-in, two-factor, context-switch or OTP verification
     * succeeds; saveAccountIfSelected reads it later, and it stays false until one of those paths
     * sets it.
     */
    private boolean remember;
    /**
     * Created in onCreate, so the null checks in the dialog helpers only matter for calls made
     * before onCreate.
     */
    private ProgressDialog progressDialog;
    /**
     * Built once in onCreate and re-placed into the layout container on every resume; all page
     * changes go through it.
     */
    private LoginPagerFragment loginPagerFragment;
    /**
     * Used only by getSchoolDetails; every other request builds its own LoginApi so that each can
     * have its own listener.
     */
    private LoginApi loginApi;
    /**
     * Registered by a page through setActivityListener; OnRequestAccessToken forwards the server's
     * access-code message to it.
     */
    public ListenFromLoginPager activityListener;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected int getLayoutResourceId() {
        return AppResources.layout.activity_login;
    }

    /**
     * Re-authentication path: fetches a school's details, then picks the same web-view or
     * native-credentials route as a manual school choice. The base URL comes from the school of
     * the user already stored in preferences, so a saved user must exist. Only schoolId, not that
     * stored school, says which school is requested.
     */
    private void getSchoolDetails(String schoolId){
        PreferencesManager preferencesManager = new PreferencesManager(this);
        User user = preferencesManager.getUserFromPrefs();

        String protocol = "http";
        if (!SoftwareEnvironments.isDevMode()){
            protocol+= "s";
        }
        String domain = user.getSchool().getFqdn();
        String preAuthUrl = String.format("%s://%s", protocol, domain);

        loginApi.setSchoolDetailListener(new LoginApi.SchoolDetailListener() {
            @Override
            public void onSuccess(School selectedSchool) {
                // The pre-auth school is saved before either route, because
                // goToEnterCredentialScreen reads it back from preferences to fill the credentials
                // page.
                PreferencesManager preferencesManager = new PreferencesManager(loginPagerFragment.getActivity());
                preferencesManager.savePreAuthSchoolToPrefs(selectedSchool);
                School mobileSchool = selectedSchool;

                // Unlike OnSchoolSelected, this branch does not check hasBrowserSupport; the
                // school attribute alone decides.
                if(mobileSchool.getAttributes().enableLoginWebViewForMobile) {
                    openLoginWebView(mobileSchool);
                } else {
                    goToEnterCredentialScreen();
                    updateBackground(mobileSchool);
                }
            }

            @Override
            public void onCompassError(GenericMobileResponse compassResponse) {
                // On any failure the flow falls back to manual school selection rather than
                // showing an error.
                goToSchoolSelectionScreen();
            }

            @Override
            public void onRetrofitError(RetrofitError retrofitError) {
                goToSchoolSelectionScreen();
            }
        });
        loginApi.getSchoolDetails(this, preAuthUrl, schoolId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment gets a back-reference to this activity so its pages can call the On*
        // handlers below.
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        loginPagerFragment = new LoginPagerFragment();
        loginPagerFragment.setMainLoginActivity(this);
        loginApi = new LoginApi(this, true);
        requestNotificationPermission();
        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    }

    private void requestNotificationPermission() {
        // The runtime notification permission exists only from API 33 (TIRAMISU); on older
        // versions nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (this.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                com.permissionx.guolindev.PermissionX.init(this).permissions(Manifest.permission.POST_NOTIFICATIONS)
                        .request(new com.permissionx.guolindev.callback.RequestCallback() {
                            @Override
                            public void onResult(boolean granted, List<String> grantedList, List<String> deniedList) {
                                // A denial only shows a reminder toast; login continues either
                                // way.
                                if (!granted) {
                                    Toast.makeText(getContext(), "Allow Compass to send notifications", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        }
    }

    @Override
    protected void onResume(){
        // Navigation is decided from the launch intent on every resume, before the fragment is put
        // back into the container.
        handleFragmentNavigation();
        getSupportFragmentManager().beginTransaction().replace(AppResources.id.linear_main_content, loginPagerFragment).commit();
        super.onResume();
    }

    private void handleFragmentNavigation(){
        // With no extras nothing is navigated; with extras but no "reauthSelectedSchool" key the
        // pager goes to school selection, and with the key it loads that school's details.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            String reauthSchoolId = bundle.getString("reauthSelectedSchool", null);
            if (reauthSchoolId != null) {
                getSchoolDetails(reauthSchoolId);
            } else {
                goToSchoolSelectionScreen();
            }
        }
    }

    private void openLoginWebView(School selectedMobileSchool){
        hideKeyboard(this);

        // Props for the React login screen are built from the chosen school; the "fromReauth" flag
        // from the launching intent is copied through, defaulting to false.
        Bundle props = ReactNativeHelper.createSchoolPropsBundle(this, selectedMobileSchool);
        BaseBundle extras = getIntent().getExtras();
        if(extras != null) {
            props.putBoolean("fromReauth", extras.getBoolean("fromReauth", false));
        }

        Intent launchIntent = LoginReactActivity.createReactContainerIntentWithExtras(this, "LoginPage", props);
        // The launch happens inside the removeAllCookies callback, so the web login starts only
        // after existing web-view cookies are cleared.
        CookieManager.getInstance().removeAllCookies(val -> startActivity(launchIntent));
    }

    //Progress Dialog
    public void onStartProgressDialog(String message, boolean cancellable){
        // Cancellable controls whether the user can dismiss the dialog with back; the same dialog
        // instance is reused, so a new call just replaces the message.
        if(progressDialog != null){
            progressDialog.setCancelable(cancellable);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    //Progress Dialog
    public void onStopProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    //Alert Dialog
    public void onShowErrorDialog(String title, String message){
        // Error dialogs offer a single neutral "Close" button, while onShowTextDialog uses a
        // positive "Okay"; both only dismiss.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton("Close", (dialog1, which) -> {
                    dialog1.dismiss();
                });
        dialog.create().show();
    }

    //Alert Dialog
    public void onShowTextDialog(String title, String message){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Okay", (dialog1, which) -> {
                    dialog1.dismiss();
                });
        dialog.create().show();
    }

    //Page 1 - School Selection Screen
    public void OnSchoolSelected(final School selectedSchool) {
        //save selected school to prefs
        LoginHelper loginHelper = new LoginHelper(this);
        // The school is stored as the pre-auth school first, since goToEnterCredentialScreen
        // reloads it from preferences rather than taking it as an argument.
        PreferencesManager preferencesManager = new PreferencesManager(this);
        preferencesManager.savePreAuthSchoolToPrefs(selectedSchool);
        School mobileSchool = selectedSchool;
        boolean hasBrowserSupport = loginHelper.hasBrowserSupport();

        // The web-view login is used only when the school enables it and the device has browser
        // support; if either is false the native credentials page is shown and the school
        // background is loaded.
        if(mobileSchool.getAttributes().enableLoginWebViewForMobile && hasBrowserSupport) {
            openLoginWebView(mobileSchool);
        } else {
            goToEnterCredentialScreen();
            updateBackground(mobileSchool);
        }
    }

    public void OnStartHelpActivity() {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
        // Finishing here means back from the help screen does not return to this login activity.
        finish();
    }

    //Page 2 - Enter Details Screen
    public void OnSignInClicked(final School selectedSchool,
                                String username, String password, final boolean rememberSelected) {
        // The listener has five outcomes: a full session cookie, a Compass error, a network error,
        // a two-factor challenge, or a request to choose among user contexts.
        LoginApi api = new LoginApi(this, true);
        api.setCheckCredentialsListener(new LoginApi.CheckCredentialsListener() {
            @Override
            public void onSuccess(ThinAuthUser thinAuthUser, String sessionCookie) {
                // The remember choice is recorded only on the three success-like outcomes, so a
                // failed attempt leaves the earlier value.
                remember = rememberSelected;
                onSessionCookieSuccess(selectedSchool, thinAuthUser, sessionCookie);
            }

            @Override
            public void onCompassError(GenericMobileResponse compassResponse) {
                onShowErrorDialog(getResources().getString(AppResources.string.auth_failed_modal_title), compassResponse.getFriendlyMessage());
                onStopProgressDialog();
            }

            @Override
            public void onRetrofitError(RetrofitError retrofitError) {
                // Network errors are shown against the pager fragment's view, labelled
                // "Authentication".
                ErrorHelper.handleRetrofitError(getPagerView(), retrofitError, "Authentication");
                onStopProgressDialog();
            }

            @Override
            public void onSuccess2FaRequired(ThinAuthUser thinAuthUser, AuthenticationResult authenticationResult) {
                remember = rememberSelected;
                on2FaRequired(selectedSchool, username, authenticationResult);
            }

            @Override
            public void onContextSwitchingRequired(AuthenticationResult authenticationResult, LoginApi.UserContextSwitchListener listener) {
                remember = rememberSelected;
                onContextSwitchRequired(selectedSchool, authenticationResult, listener);
            }
        });
        api.obtainSessionCookie(selectedSchool.getSchoolId(), selectedSchool.getFqdn(), username, password);
    }

    //Page 3 - 2 Factor Authentication (S1)
    public void OnTwoFactorFailed(){//when all attempts are used up
        // Navigates back to the credentials page first so the error dialog appears over that page.
        goToEnterCredentialScreen();
        onShowErrorDialog(getResources().getString(AppResources.string.two_factor_attempts_exhausted_title),
                getResources().getString(AppResources.string.two_factor_attempts_exhausted_msg));
    }

    //Page 3 - 2 Factor Authentication
    public void OnTwoFaClosed(){
        goToEnterCredentialScreen();
    }

    //Page 3 - 2 Factor Authentication Device Option (S2)
    public void OnRequestAccessToken(final School selectedSchool, String tempAuth, String email, AccessCodeMode method){
        // The temporary auth token comes from the two-factor page, which receives it in
        // goToTwoFactorScreen; method selects the delivery channel for the code.
        LoginApi api = new LoginApi(this, true);
        api.setTwoFactorRequestCodeListener(new LoginApi.TwoFactorRequestAccessCodeListener() {
            @Override
            public void onSuccess(String message) {
                onStopProgressDialog();
                // If no page has registered a listener, the success message is dropped after the
                // dialog closes.
                if(activityListener != null) {
                    activityListener.getAccessCodeMessage(message);
                }
            }

            @Override
            public void onFailed() {
                onStopProgressDialog();
                onShowErrorDialog(getResources().getString(AppResources.string.access_code),
                                getResources().getString(AppResources.string.compass_connection_error));
            }

            @Override
            public void onRetrofitError(RetrofitError retrofitError) {
                ErrorHelper.handleRetrofitError(getPagerView(), retrofitError, "Authentication");
                onStopProgressDialog();
            }

            @Override
            public void onCompassError(GenericMobileResponse compassResponse) {
                onShowErrorDialog(getResources().getString(AppResources.string.compass_connection_error), compassResponse.getFriendlyMessage());
                onStopProgressDialog();
            }
        });

        api.chooseDeviceToReceiveAccessCode(tempAuth, selectedSchool.getFqdn(), email, method);
    }
    //Page 3 - 2 Factor Authentication
    public void OnAccessCodeEntered(final School selectedSchool, final String email, String accessCode, String tempAuth) {
        // This local LoginApi hides the field of the same name; the same instance is reused for
        // the follow-up user-details request once two-factor succeeds.
        final LoginApi loginApi = new LoginApi(this, true);
        loginApi.setTwoFactorAuthListener(new LoginApi.TwoFactorAuthListener() {
            @Override
            public void onSuccess(String sessionCookie) {
                // After the code is accepted, the session cookie from this step is used to load
                // the user; thinAuthUser is passed as null, so no extra user contexts are saved on
                // this path.
                loginApi.setUserDetailsListener(new LoginApi.UserDetailsListener() {
                    @Override
                    public void onSuccess(GenericMobileResponse<User> userGenericMobileResponse) {
                        onUserDetailsReturned(userGenericMobileResponse, null, sessionCookie);
                    }

                    @Override
                    public void onCompassError(GenericMobileResponse compassResponse) {
                        onStopProgressDialog();
                        onShowErrorDialog(getResources().getString(AppResources.string.auth_failed_modal_title), compassResponse.getFriendlyMessage());
                    }

                    @Override
                    public void onRetrofitError(RetrofitError retrofitError) {
                        onStopProgressDialog();
                        ErrorHelper.handleRetrofitError(getPagerView(), retrofitError, "Authentication");
                    }
                });
                loginApi.getUserDetailsFromLogin(selectedSchool.getFqdn(), sessionCookie);
            }

            @Override
            public void onFailAllAttempts(String message){
                onStopProgressDialog();
                OnTwoFactorFailed();
            }

            @Override
            public void onFailedAttempt(String message) {
                onStopProgressDialog();
                onShowErrorDialog(getResources().getString(AppResources.string.two_factor_title), message);
            }

            @Override
            public void onCompassError(GenericMobileResponse compassResponse) {
                onShowErrorDialog(getResources().getString(AppResources.string.two_factor_title), compassResponse.getFriendlyMessage());
                onStopProgressDialog();
            }

            @Override
            public void onRetrofitError(RetrofitError retrofitError) {
                ErrorHelper.handleRetrofitError(getPagerView(), retrofitError, "Authentication");
                onStopProgressDialog();
            }
        });
        loginApi.doTwoFactorAuth(tempAuth, selectedSchool.getFqdn(), email, accessCode);
    }

    //Page 4 - OTP
    public void OnOTPVerified(final School selectedSchool, final String sessionCookie, boolean isRemember){
        // Loads user details with the cookie already obtained by the OTP page, logs the outcome to
        // analytics, and on success continues into the common onUserDetailsReturned path.
        LoginApi api = new LoginApi(this, true);
        api.setUserDetailsListener(new LoginApi.UserDetailsListener() {
            @Override
            public void onSuccess(GenericMobileResponse<User> userGenericMobileResponse) {
                // Remember is taken from the OTP page's own flag here, as this path does not pass
                // through OnSignInClicked's listener.
                remember = isRemember;
                String roleName = UserHelper.getBaseRoleText(userGenericMobileResponse.getData().getBaseRole());
                Bundle bundle = new Bundle();
                bundle.putInt("userId", userGenericMobileResponse.getData().getUserId());
                bundle.putString("baseRole", roleName);
                bundle.putString("school", selectedSchool.getFqdn());
                firebaseAnalytics.logEvent("sign_in_OTP_success", bundle);
                onUserDetailsReturned(userGenericMobileResponse, null, sessionCookie);
            }

            @Override
            public void onCompassError(GenericMobileResponse compassResponse) {
                Bundle bundle = new Bundle();
                bundle.putString("technicalMessage", compassResponse.getTechnicalMessage());
                bundle.putString("school", selectedSchool.getFqdn());
                firebaseAnalytics.logEvent("sign_in_OTP_CError", bundle);
                onStopProgressDialog();
                onShowErrorDialog(getResources().getString(AppResources.string.OTP_failed_modal_title), compassResponse.getFriendlyMessage());
            }

            @Override
            public void onRetrofitError(RetrofitError retrofitError) {
                Bundle bundle = new Bundle();
                bundle.putString("technicalMessage", retrofitError.getMessage());
                bundle.putString("school", selectedSchool.getFqdn());
                firebaseAnalytics.logEvent("sign_in_OTP_RError", bundle);
                onStopProgressDialog();
                // Unlike the other network-error handlers, this one shows the raw error message in
                // a dialog instead of using ErrorHelper.
                onShowErrorDialog(getResources().getString(AppResources.string.OTP_failed_modal_title), retrofitError.getMessage());
            }
        });
        api.getUserDetailsFromLogin(selectedSchool.getFqdn(), sessionCookie);
    }

    //Page 5 - First time parent login
    private void checkForFirstLogin(final User requestedUser, final String sessionCookie){
        // Asks the server for the user's parent-login state, stores it on the user, then picks one
        // of three exits: the parent details page, the password page, or straight into the app.
        ParentAccountApi api = new ParentAccountApi(this, requestedUser);
        api.setParentLoginDetailListener(new ParentAccountApi.ParentLoginDetailListener() {
            @Override
            public void onSuccess(GenericMobileResponse<ParentLoginDetail> parentDetailResponse) {
                onStopProgressDialog();
                ParentLoginDetail parentLoginDetail = parentDetailResponse.getData();
                requestedUser.setParentLoginDetails(parentLoginDetail);

                // Example: a parent with isRegistered() false is saved at once and sent to the
                // details page, even if their password is also unchanged; the password check is
                // handled after that page.
                if(requestedUser.isParent() && parentLoginDetail.isRegistered() == false){
                    saveUserToPrefsAndUpdateCookie(requestedUser, sessionCookie);
                    goToUpdateParentDetailsScreen(parentLoginDetail.getParentA(), parentLoginDetail.getParentB(), requestedUser, sessionCookie);
                } else if((!requestedUser.isCrtOrReservedAccount ) && (parentLoginDetail.hasChangedPassword() == false || requestedUser.passwordReset)) {
                    goToUpdatePasswordScreen(requestedUser, sessionCookie);
                } else {
                    // Any other case needs no extra page, so the account is saved, the event is
                    // logged and the app starts.
                    saveUserToPrefsAndUpdateCookie(requestedUser, sessionCookie);
                    Bundle bundle = new Bundle();
                    bundle.putInt("userId", requestedUser.getUserId());
                    bundle.putString("base_role", UserHelper.getBaseRoleText(requestedUser.getBaseRole()));
                    bundle.putString("school_name", requestedUser.getSchool().getName());
                    firebaseAnalytics.logEvent("check_for_first_login", bundle);
                    OnStartMainActivity(requestedUser);
                }
            }

            @Override
            public void onCompassError(GenericMobileResponse compassResponse) {
                onStopProgressDialog();
                // A failed check shows a fixed first-login error message rather than the server's
                // text.
                onShowErrorDialog(getResources().getString(AppResources.string.auth_failed_modal_title), getResources().getString(AppResources.string.first_time_parent_login_error));
            }

            @Override
            public void onRetrofitError(RetrofitError retrofitError) {
                onStopProgressDialog();
                ErrorHelper.handleRetrofitError(getPagerView(), retrofitError, "Parent Login");
            }
        });
        api.checkForParentAccountFirstLogin(sessionCookie);
    }
    //Page 5 - Parents Details Screen
    public void OnParentDetailsUpdateDetails(final User parentPassed, String fName, String lName, String p1, String p2, final String cookie){
        // Sends the details entered on the parent details page, then either goes on to the
        // password page or starts the app.
        ParentAccountApi api = new ParentAccountApi(this, parentPassed);
        api.setUpdateParentDetailListener(new ParentAccountApi.UpdateParentDetailListener() {
            @Override
            public void onSuccess(GenericMobileResponse<String> stringGenericMobileResponse) {
                onStopProgressDialog();
                // Parent details were attached to the user by checkForFirstLogin; when they are
                // missing the password check is skipped and the app starts.
                if(parentPassed.getParentLoginDetails() != null && parentPassed.getParentLoginDetails().hasChangedPassword() == false){
                    goToUpdatePasswordScreen(parentPassed, cookie);
                }
                else{
                    // No save here: checkForFirstLogin already saved this user before opening the
                    // details page.
                    Bundle bundle = new Bundle();
                    bundle.putInt("userId", parentPassed.getUserId());
                    bundle.putString("base_role", UserHelper.getBaseRoleText(parentPassed.getBaseRole()));
                    bundle.putString("school_name", parentPassed.getSchool().getName());
                    firebaseAnalytics.logEvent("update_parent_details_success", bundle);
                    OnStartMainActivity(parentPassed);
                }
            }

            @Override
            public void onCompassError(GenericMobileResponse compassResponse) {
                onShowErrorDialog(getResources().getString(AppResources.string.details_update_failed_modal_title), compassResponse.getFriendlyMessage());
                onStopProgressDialog();
            }

            @Override
            public void onRetrofitError(RetrofitError retrofitError) {
                ErrorHelper.handleRetrofitError(getPagerView(), retrofitError, "Parent Login");
                onStopProgressDialog();
            }
        });
        api.updateParentDetails(fName, lName, p1, p2);
    }
    //Page 5 - Parents Details Screen
    public void OnDetailsSkipped(User parentPassed, String cookie){
        // Uses the same password rule as after a successful details update, but saves the account
        // again before starting the app.
        if(parentPassed.getParentLoginDetails() != null && parentPassed.getParentLoginDetails().hasChangedPassword() == false){
            goToUpdatePasswordScreen(parentPassed, cookie);
        }
        else {
            saveUserToPrefsAndUpdateCookie(parentPassed, cookie);
            Bundle bundle = new Bundle();
            bundle.putInt("userId", parentPassed.getUserId());
            bundle.putString("base_role", UserHelper.getBaseRoleText(parentPassed.getBaseRole()));
            bundle.putString("school_name", parentPassed.getSchool().getName());
            firebaseAnalytics.logEvent("on_details_skipped", bundle);
            OnStartMainActivity(parentPassed);
        }
    }

    //Page 6 - Update Password Screen
    public void OnParentPasswordUpdate(final User parentPassed, String newPassword, final String cookie){
        // Changes the parent's password; only on success is the account saved with the cookie from
        // the earlier login step and the app started.
        ParentAccountApi api = new ParentAccountApi(this, parentPassed);
        api.setUpdateParentDetailListener(new ParentAccountApi.UpdateParentDetailListener() {
            @Override
            public void onSuccess(GenericMobileResponse<String> stringGenericMobileResponse) {
                onStopProgressDialog();
                saveUserToPrefsAndUpdateCookie(parentPassed, cookie);
                OnStartMainActivity(parentPassed);
            }

            @Override
            public void onCompassError(GenericMobileResponse compassResponse) {
                onShowErrorDialog(getResources().getString(AppResources.string.update_parent_password_error_title), compassResponse.getFriendlyMessage());
                onStopProgressDialog();
            }

            @Override
            public void onRetrofitError(RetrofitError retrofitError) {
                ErrorHelper.handleRetrofitError(getPagerView(), retrofitError, "Parent Login");
                onStopProgressDialog();
            }
        });
        api.changeParentPassword(newPassword);
    }
    //Page 6
    public void OnUserPasswordUpdate(final User passedUser, String newPassword, final String cookie) {
        // Same flow as OnParentPasswordUpdate but calls changeUserPassword, and it also logs an
        // analytics event that reuses the details-update event name.
        ParentAccountApi api = new ParentAccountApi(this, passedUser);
        api.setUpdateParentDetailListener(new ParentAccountApi.UpdateParentDetailListener() {
            @Override
            public void onSuccess(GenericMobileResponse<String> stringGenericMobileResponse) {
                onStopProgressDialog();
                saveUserToPrefsAndUpdateCookie(passedUser, cookie);
                Bundle bundle = new Bundle();
                bundle.putInt("userId", passedUser.getUserId());
                bundle.putString("base_role", UserHelper.getBaseRoleText(passedUser.getBaseRole()));
                bundle.putString("school_name", passedUser.getSchool().getName());
                firebaseAnalytics.logEvent("update_parent_details_success", bundle);
                OnStartMainActivity(passedUser);
            }

            @Override
            public void onCompassError(GenericMobileResponse compassResponse) {
                onShowErrorDialog(getResources().getString(AppResources.string.update_parent_password_error_title), compassResponse.getFriendlyMessage());
                onStopProgressDialog();
            }

            @Override
            public void onRetrofitError(RetrofitError retrofitError) {
                ErrorHelper.handleRetrofitError(getPagerView(), retrofitError, "Parent Login");
                onStopProgressDialog();
            }
        });
        api.changeUserPassword(newPassword);
    }

    //Fragment Navigation
    //Page 1
    private void goToSchoolSelectionScreen(){
        // No arguments are passed; the school selection page needs no prior state.
        loginPagerFragment.changePage(LoginPage.SchoolSelection);
    }

    //Page 2
    private void goToEnterCredentialScreen(){
        // Scrolling is enabled again before the change, and the school comes from preferences, so
        // a pre-auth school must have been saved earlier (OnSchoolSelected and getSchoolDetails
        // both do so).
        loginPagerFragment.enableScroll(true);
        PreferencesManager preferencesManager = new PreferencesManager(this);
        School mobileSchool = preferencesManager.getPreAuthSchoolFromPrefs();
        Bundle bundle = new Bundle();
        bundle.putParcelable("currentLoginSchool", mobileSchool);
        loginPagerFragment.changePage(LoginPage.EnterCredentials, bundle);
    }
    //Page 3
    private void goToTwoFactorScreen(School selectedSchool, String email, TFAProperties tfaProperties, ArrayList<AuthenticationUserRole> authenticationUserRoles){
        // The pager page reads these keys: the temporary token is needed for both the code request
        // and the code check, and the three flags say which delivery channels to offer.
        Bundle arguments = new Bundle();
        arguments.putParcelable("currentLoginSchool", selectedSchool);
        arguments.putString("username", email);
        arguments.putString("tempAuthToken", tfaProperties.TemporaryAuthToken);
        arguments.putBoolean("emailAvailable", tfaProperties.EmailAvailable);
        arguments.putBoolean("smsAvailable", tfaProperties.SmsAvailable);
        arguments.putBoolean("deviceAvailable", tfaProperties.DeviceAvailable);
        arguments.putParcelableArrayList("authenticationUserRoles", authenticationUserRoles);
        loginPagerFragment.changePage(LoginPage.TwoFactorAccessCode, arguments);
    }
    //Page 4
    private void goToContextSwitchingScreen(School selectedSchool, ArrayList<AuthenticationUserRole> authenticationUserRoles, LoginApi.UserContextSwitchListener listener){
        Bundle arguments = new Bundle();
        arguments.putParcelable("currentLoginSchool", selectedSchool);
        arguments.putParcelableArrayList("authenticationUserRoles", authenticationUserRoles);
        // The listener is handed to the fragment before the page change so the context page can
        // report the chosen role back to the waiting LoginApi call.
        loginPagerFragment.setContextSelectedListener(listener);
        loginPagerFragment.changePage(LoginPage.ContextSwitchUser, arguments);
    }
    //Page 5
    private void goToUpdateParentDetailsScreen(User parentA, User parentB, User parentPassed, String passedCookie){
        // The page receives both parent records for editing, plus the signed-in user and cookie so
        // the later steps can save the account.
        Bundle arguments = new Bundle();
        arguments.putParcelable("parentA", parentA);
        arguments.putParcelable("parentB", parentB);
        arguments.putParcelable("parentPassed", parentPassed);
        arguments.putString("passedCookie", passedCookie);
        loginPagerFragment.changePage(LoginPage.UpdateDetailsParent, arguments);
    }
    //Page 6
    private void goToUpdatePasswordScreen(User parentPassed, String passedCookie) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("parentPassed", parentPassed);
        // Always true here, whichever path opened the password page.
        arguments.putBoolean("rememberPassword", true);
        arguments.putString("passedCookie", passedCookie);
        //load the correct fragment
        loginPagerFragment.changePage(LoginPage.UpdatePasswordUser, arguments);
    }

    //2FA Navigation
    private void on2FaRequired(School selectedSchool, String email, AuthenticationResult authenticationResult){
        onStopProgressDialog();
        // UserRoles is an array; it is copied into an ArrayList because
        // Bundle.putParcelableArrayList accepts only ArrayList.
        goToTwoFactorScreen(selectedSchool, email, authenticationResult.TFAProperties, new ArrayList<>(Arrays.asList(authenticationResult.UserRoles)));
    }
    //Context Switch Navigation
    private void onContextSwitchRequired(School selectedSchool, AuthenticationResult authenticationResult, LoginApi.UserContextSwitchListener listener){
        // The progress dialog is closed so the user can pick a context; the listener then carries
        // the sign-in to completion.
        onStopProgressDialog();
        goToContextSwitchingScreen(selectedSchool, new ArrayList<>(Arrays.asList(authenticationResult.UserRoles)), listener);
    }

    private void onSessionCookieSuccess(final School fqdnSchool, final ThinAuthUser thinAuthUser, final String sessionCookie){
        // An empty cookie ends the attempt silently: the dialog closes and the pager stays on its
        // current page.
        if(sessionCookie.equals("")){
            onStopProgressDialog();
        } else {
            LoginApi api = new LoginApi(this, true);
            api.setUserDetailsListener(new LoginApi.UserDetailsListener() {
                @Override
                public void onSuccess(GenericMobileResponse<User> userGenericMobileResponse) {
                    // thinAuthUser is passed on so its roles can be attached to the user and each
                    // context saved.
                    onUserDetailsReturned(userGenericMobileResponse, thinAuthUser, sessionCookie);
                }

                @Override
                public void onCompassError(GenericMobileResponse compassResponse) {
                    onStopProgressDialog();
                    onShowErrorDialog(getResources().getString(AppResources.string.auth_failed_modal_title), compassResponse.getFriendlyMessage());
                }

                @Override
                public void onRetrofitError(RetrofitError retrofitError) {
                    onStopProgressDialog();
                    ErrorHelper.handleRetrofitError(getPagerView(), retrofitError, "User Details");
                }
            });
            api.getUserDetailsFromLogin(fqdnSchool.getFqdn(), sessionCookie);
        }
    }

    private void onUserDetailsReturned(GenericMobileResponse<User> userGenericMobileResponse, ThinAuthUser thinAuthUser, String sessionCookie){
        // The dialog is closed first; if the response is not a success, nothing else happens and
        // the user stays on the current page.
        onStopProgressDialog();
        if (userGenericMobileResponse.isSuccess()) {
            User requestedUser = userGenericMobileResponse.getData();
            // The cookie is attached to the user before any save, because later saves and the
            // context lookups read it from the user.
            requestedUser.setSessionCookie(sessionCookie);

            if(thinAuthUser != null) {
                ArrayList<AuthenticationUserRole> roles = thinAuthUser.UserRoles;
                // Extra contexts are recorded only when the credentials step returned at least one
                // role; the two-factor and OTP paths pass null and skip this.
                if(roles != null && roles.size() > 0) {
                    requestedUser.setUserContexts(thinAuthUser.UserRoles);
                    saveMultipleUserContextsToPrefs(thinAuthUser, requestedUser);
                }
            }

            String username = requestedUser.getUsername();
            // The match ignores case, so "setup" or "Jdlf" bypass the first-login check as well;
            // only other usernames with AuthMode.Local go through checkForFirstLogin, and everyone
            // else is saved and taken into the app at once.
            if ((username.toUpperCase().equals("JDLF") == false) && (username.toUpperCase().equals("SETUP") == false)
                    && requestedUser.getAuthMode() == AuthMode.Local) {
                checkForFirstLogin(requestedUser, sessionCookie);
            } else {
                saveUserToPrefsAndUpdateCookie(requestedUser, sessionCookie);
                Bundle bundle = new Bundle();
                bundle.putInt("userId", requestedUser.getUserId());
                bundle.putString("base_role", UserHelper.getBaseRoleText(requestedUser.getBaseRole()));
                bundle.putString("school_name", requestedUser.getSchool().getName());
                firebaseAnalytics.logEvent("on_user_details_returned", bundle);
                OnStartMainActivity(requestedUser);
            }
        }
    }

    public void OnStartMainActivity(User requestedUser) {
        // NEW_TASK with CLEAR_TASK removes this login task, so back from the main container cannot
        // return to the login pages; finish() also ends this activity.
        Intent intent = ReactBaseActivity.createReactContainerIntent(this, "BottomNavigation");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    private void saveUserToPrefsAndUpdateCookie(User requestedUser, String cookie){
        // Creates the signed-in account with its cookie, also adds it to saved accounts when
        // remember is set, then stores the profile image.
        LoginHelper loginHelper = new LoginHelper(this);
        loginHelper.createUserAccount(requestedUser, cookie);
        saveAccountIfSelected(requestedUser);
        //set profile photo
        UserDetailsApi userApi = new UserDetailsApi(this);
        userApi.saveUserImageToFile(requestedUser);
    }

    private void saveMultipleUserContextsToPrefs(ThinAuthUser thinAuthUser, User user){
        // For each role returned at sign-in, requests user details with the signed-in user's
        // cookie and saves the result as a stored account carrying the full role list.
        if(thinAuthUser == null || user == null){
            return;
        }

        LoginApi userApi = new LoginApi(this, false);
        LoginHelper loginHelper = new LoginHelper(this);
        ArrayList<AuthenticationUserRole> roles = thinAuthUser.UserRoles;
        // The same LoginApi instance is reused, and its listener is set again before each request
        // in the loop.
        for (AuthenticationUserRole role : roles) {
            userApi.setUserDetailsListener(new LoginApi.UserDetailsListener() {
                @Override
                public void onSuccess(GenericMobileResponse<User> userGenericMobileResponse) {
                    User returnedUser = userGenericMobileResponse.getData();
                    returnedUser.setSessionCookie(user.getSessionCookie());
                    returnedUser.setUserContexts(roles);
                    // Each saved account takes the primary user's session cookie and the complete
                    // role list, not just the role of this iteration.
                    loginHelper.saveAccount(returnedUser);
                }

                // Failures are ignored, so an account whose lookup fails is simply not saved and
                // the login continues.
                @Override
                public void onCompassError(GenericMobileResponse compassResponse) {

                }

                @Override
                public void onRetrofitError(RetrofitError retrofitError) {

                }
            });
            userApi.getUserDetailsFromLogin(user.getSchool().getFqdn(), user.getSessionCookie());
        }
    }

    private void saveAccountIfSelected(User user){
        // Only the remember flag decides; createUserAccount in saveUserToPrefsAndUpdateCookie runs
        // either way.
        if(remember) {
            LoginHelper loginHelper = new LoginHelper(this);
            loginHelper.saveAccount(user);
        }
    }

    //update the login background from the school
    private void updateBackground(final School school){
        // A null school leaves the current background unchanged.
        if(school == null){
            return;
        }

        // Any exception from loading the background is swallowed so that a missing image never
        // blocks login; a null result from the callback is ignored too.
        try {
            BackgroundHelperV2 helper = new BackgroundHelperV2(school);
            helper.updateSchoolBackgroundImage(this, (newBackground) -> {
                if(newBackground == null) {
                    return;
                }

                loginPagerFragment.updateLoginBackground(newBackground);
            });
        } catch (Exception exception){
            //ignore
        }
    }

    public void setActivityListener(ListenFromLoginPager listener){
        activityListener = listener;
    }

    private View getPagerView(){
        // Used as the anchor view for ErrorHelper's network-error display; it is whatever view the
        // fragment has at the time of the call.
        return loginPagerFragment.getView();
    }
}
