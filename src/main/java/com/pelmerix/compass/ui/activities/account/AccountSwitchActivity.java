package com.pelmerix.compass.ui.activities.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.SavedAccounts;
import com.pelmerix.compass.model.account.ThinAuthUser;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.activities.BaseActivity;
import com.pelmerix.compass.ui.activities.loginV2.MainLoginPagerActivity;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.ui.adapter.accountswitch.AccountHolder;
import com.pelmerix.compass.ui.adapter.accountswitch.AccountSwitchRecyclerAdapter;
import com.pelmerix.compass.util.NativeModules.Linking;
import com.pelmerix.compass.util.SchoolConfig;
import com.pelmerix.compass.util.appupdate.AppUpdateUtility;
import com.pelmerix.compass.util.helpers.AccountHelper;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.LoginHelper;
import com.pelmerix.compass.util.helpers.SortingHelper;
import com.pelmerix.compass.util.helpers.UserHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.ChatApi;
import com.pelmerix.compass.util.managers.api.LoginApi;
import com.pelmerix.compass.util.managers.api.PushNotificationsApi;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;
import com.pelmerix.compass.util.managers.api.UserPreferenceApi;
import com.pelmerix.compass.util.pushnotifications.RegistrationIntentService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists the saved accounts. A tap switches to that account; a long press offers to remove it.
 */
public class AccountSwitchActivity extends BaseActivity implements AccountHolder.ClickListener, AccountHolder.LongClickListener {

    private LoginApi loginApi;
    RecyclerView recyclerView;
    FloatingActionButton newAccount;
    private ArrayList<ThinAuthUser> processedThinAccounts;
    private AccountSwitchRecyclerAdapter accountAdapter;
    private User user;
    private UserDetailsApi apiManager;
    private PreferencesManager prefs;
    private List<User> userAccounts;
    private SavedAccounts savedAccounts;
    private UserDetailsApi.UserDetailsListener userDetailsListener;
    private int longSelectedPosition;
    private AppUpdateUtility appUpdateUtility;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginApi = new LoginApi(this, true);
        recyclerView = (RecyclerView) findViewById(AppResources.id.account_switch_recyclerView);
        newAccount = findViewById(AppResources.id.fab_add_account);
        newAccount.setOnClickListener(v -> addNewAccount());
        apiManager = new UserDetailsApi(this);
        prefs = new PreferencesManager(this);
        appUpdateUtility = new AppUpdateUtility(this);
        appUpdateUtility.checkForAppUpdate();

        loginApi.setSchoolDetailListener(SchoolConfig.schoolDetailListener(this));
        // Must come before setupAdapter, which reads userAccounts and savedAccounts. Both are null
        // until this call.
        getSavedAccounts();
        removeExistingPreferences();
        setupAdapter();
        setupRecyclerView();

        // Open the account named in the intent extras, if any
        Intent intent = getIntent();
        if (intent == null) return;
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        String schoolId = extras.getString("schoolId");
        // getInt gives 0 when the key is absent, so a missing id only matches a saved user whose
        // id is 0.
        int userId = extras.getInt("userId");
        boolean open2fa = extras.getBoolean("open2fa");
        String newsId = extras.getString("newsId", "");

        // Without a school id nothing is opened automatically, and the account list stays on
        // screen.
        if (schoolId == null || schoolId.equals("")) return;

        autoLoadSchool(userId, schoolId, open2fa, newsId);
    }

    @Override
    protected void onDestroy() {
        // These fields are cleared so that callbacks from getUserPreference arriving later return
        // early instead of updating this screen.
        prefs = null;
        savedAccounts = null;
        apiManager = null;
        accountAdapter = null;
        userAccounts = null;
        appUpdateUtility.unregisterInstallStateUpdListener();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate already loads the accounts, so they are reloaded here only if they were
        // cleared.
        if (savedAccounts == null) getSavedAccounts();
        getUserPreference();
        appUpdateUtility.checkNewAppVersionState();
    }

    @Override
    protected int getLayoutResourceId() {
        return AppResources.layout.activity_account_switch;
    }

    private void setupAdapter() {
        processedThinAccounts = AccountHelper.convertUserToThinAuthUser(getContext(), userAccounts);
        accountAdapter = new AccountSwitchRecyclerAdapter(this, processedThinAccounts, savedAccounts.getUsersPreferences());
        accountAdapter.setClickListener(this);
        accountAdapter.setLongClickListener(this);
    }

    private void setupRecyclerView() {
        recyclerView.setAdapter(accountAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * For each saved user, fetches the unread notification count and, for Connect-enabled users,
     * the unread chat count. A failed call records 0, and every response redraws the whole list.
     */
    private void getUserPreference() {
        if (userAccounts == null || userAccounts.size() == 0) return;
        for (User user : userAccounts) {
            // Captured per iteration, so each callback writes its count to the account that made
            // the request.
            int userId = user.getUserId();
            String sessionCookie = user.getSessionCookie();
            UserPreferenceApi userPreferenceApi = new UserPreferenceApi(getContext(), user, false);
            userPreferenceApi.getUnreadNotificationCount(sessionCookie, new Callback<GenericMobileResponse<Integer>>() {
                @Override
                public void success(GenericMobileResponse<Integer> genericMobileResponse, Response response) {
                    if (!genericMobileResponse.isSuccess() || savedAccounts == null || accountAdapter == null)
                        return;

                    savedAccounts.setNumberOfUnreadMessageForUserId(userId, genericMobileResponse.getData());
                    accountAdapter.notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError error) {
                    if (savedAccounts == null || accountAdapter == null) return;
                    savedAccounts.setNumberOfUnreadMessageForUserId(userId, 0);
                    accountAdapter.notifyDataSetChanged();
                }
            });

            boolean isConnectEnabled = UserHelper.isConnectEnabled(user);
            if (isConnectEnabled) {
                ChatApi chatApi = new ChatApi(getContext(), user, false);
                chatApi.getChatUnreadMessageCount(sessionCookie, new Callback<GenericMobileResponse<Integer>>() {
                    @Override
                    public void success(GenericMobileResponse<Integer> genericMobileResponse, Response response) {
                        if (!genericMobileResponse.isSuccess() || savedAccounts == null || accountAdapter == null) return;
                        savedAccounts.setNumberOfUnreadConnectMessageForUserId(userId, genericMobileResponse.getData());
                        accountAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (savedAccounts == null || accountAdapter == null) return;
                        savedAccounts.setNumberOfUnreadConnectMessageForUserId(userId, 0);
                        accountAdapter.notifyDataSetChanged();
                    }
                });
            }

        }
    }

    /**
     * The first user matching both the school id and the user id becomes current: it is saved, its
     * details are refreshed and home is opened. No match does nothing.
     */
    public void autoLoadSchool(int userId, String schoolId, boolean open2fa, String newsId) {
        for (User user : userAccounts) {
            if (user.getSchool().getSchoolId().equals(schoolId) && user.getUserId() == userId) {
                this.user = user;
                prefs.saveUserToPrefs(this.user);
                apiManager = new UserDetailsApi(this);
                apiManager.setUser(this.user);
                apiManager.setUserDetailsListener(userDetailsListener);
                apiManager.updatePersonalDetails();
                startHomeActivity(open2fa, newsId);
                break;
            }

        }
    }

    private void getSavedAccounts() {
        String savedAccountsJson = PreferenceManager.getDefaultSharedPreferences(this).getString("savedAccounts", "");
        // A missing or empty stored value gives a new empty account list instead of being parsed.
        if (savedAccountsJson.equals("")) {
            savedAccounts = new SavedAccounts(new ArrayList<>());
        } else {
            savedAccounts = prefs.getSavedAccountsFromPrefs();
        }
        userAccounts = savedAccounts.getUsers();
        // Sorts by school, surname, then first name. List positions, including the long-press
        // position, follow this order.
        Collections.sort(userAccounts, SortingHelper.sortUsersBySchoolSurnameFirstName());
    }

    private void removeExistingPreferences() {
        prefs.removeExistingPreferences();
    }

    @Override
    public void itemClicked(View view, int userId, int orgId, String fqdn) {
        user = AccountHelper.matchUserByOrgIdAndSchoolFqdn(orgId, fqdn, userAccounts);

        if (user == null) return;

        // Status 1 is saved on selection; removing an account saves status 2 in
        // sendRegistrationUpdate.
        user.setDeviceStatus(1);
        prefs.saveUserToPrefs(user);
        apiManager = new UserDetailsApi(this);
        apiManager.setUser(user);

        LoginApi loginApi = new LoginApi(this, true);
        showLoading("Retrieving user details");
        loginApi.updateUserContext(user.getSchool().getFqdn(), user.userId, user.getSessionCookie(), new LoginApi.UserDetailsListener() {
            @Override
            public void onSuccess(GenericMobileResponse<User> genericMobileResponse) {
                User user = genericMobileResponse.getData();
                // Proceeds only when an account is selected and the response carries a user.
                if (AccountSwitchActivity.this.user != null && user != null) {
                    apiManager.updateCurrentUserInformation(user);
                    LoginHelper loginHelper = new LoginHelper(getContext());
                    loginHelper.saveSelectedUserAccount(user);
                    startHomeActivity(false, "");
                    // Device registration is attempted only after the home screen has been
                    // started.
                    new LoginHelper(getContext()).attemptRegisterDevice(user, Boolean.TRUE);
                }
            }

            @Override
            public void onCompassError(GenericMobileResponse genericMobileResponse) {
                hideLoading();
                ErrorHelper.handleGenericMobileResponseError(getCurrentFocus(), genericMobileResponse, "User Details");
            }

            @Override
            public void onRetrofitError(RetrofitError retrofitError) {
                hideLoading();
            }
        });
    }

    @Override
    public void itemLongClicked(View view, int longSelectedPosition) {

        // Maps the list position to its thin account, then back to the full users. With no match,
        // no dialog is shown.
        ArrayList<User> temp = AccountHelper.findUserbyMatchingThinAuthUser(processedThinAccounts.get(longSelectedPosition), userAccounts);

        if (temp.size() <= 0) {
            return;
        } else {
            user = temp.get(0);
        }

        if (user == null) return;
        // Kept for deleteUserAccount, which runs later from the dialog's remove button.
        this.longSelectedPosition = longSelectedPosition;

        showConfirmationDialog();
    }

    private void showConfirmationDialog() {

        new AlertDialog.Builder(this)
                .setTitle(getString(AppResources.string.remove_account))
                .setMessage(String.format("Are you sure you want to remove the account %s from Example Campus App?", user.getFullName()))
                .setPositiveButton(AppResources.string.remove, (dialog, which) -> deleteUserAccount())
                .setNegativeButton(AppResources.string.keep, (dialog,which) -> {})
                .show();
    }

    /**
     * Order: remove from the saved list and save it, deregister push for the selected user, then
     * save status 2 and send that user to RegistrationIntentService.
     */
    private void deleteUserAccount() {

        deleteUserFromSavedList(longSelectedPosition);
        deregisterPushNotifications();
        sendRegistrationUpdate();

        // When no accounts remain, close and start adding a new one
        recyclerView.postDelayed(() -> {
            if (!savedAccounts.getUsers().isEmpty()) return;
            finish();
            addNewAccount();
        }, 400);
    }

    private void deleteUserFromSavedList(int longSelectedPosition) {

        ArrayList<User> temp = AccountHelper.findUserbyMatchingThinAuthUser(processedThinAccounts.get(longSelectedPosition), userAccounts);

        // Removes every matching user. The index is looked up again each time because removals
        // shift the positions.
        for (User user : temp) {
            int index = savedAccounts.getUsers().indexOf(user);
            Linking.emitAppLockEvent(user.userId);
            savedAccounts.removeUserFromSavedAccount(index);
            savedAccounts.removeUserPreferenceFromList(this.user.getUserId());
        }
        updateSavedAccountPreferences();
    }

    private void deregisterPushNotifications() {
        if (user == null) return;
        PushNotificationsApi pushNotificationsApi = new PushNotificationsApi(getContext());
        pushNotificationsApi.deregisterDeviceFromPushNotificationService(user);
    }

    private void sendRegistrationUpdate() {
        user.setDeviceStatus(2);
        prefs.saveUserToPrefs(user);
        Intent intent = new Intent(this, RegistrationIntentService.class);
        intent.putExtra("currentUser", user);
        startService(intent);
    }

    private void updateSavedAccountPreferences() {
        prefs.saveSavedAccountsToPrefs(savedAccounts);
        rebindAdapter();
    }

    private void rebindAdapter() {
        // Clears and refills the same list the adapter holds, rather than replacing it, so
        // notifyDataSetChanged shows the new accounts.
        processedThinAccounts.clear();
        getSavedAccounts();
        processedThinAccounts.addAll(AccountHelper.convertUserToThinAuthUser(getContext(), userAccounts));
        accountAdapter.notifyDataSetChanged();
    }

    private void startHomeActivity(boolean open2fa, String newsId) {
        Bundle extras = new Bundle();
        // Set on every start, so each account switch passes shouldResetApolloClient as true.
        extras.putBoolean("shouldResetApolloClient", true);
        Intent intent = ReactBaseActivity.createReactContainerIntentWithExtras(this, "BottomNavigation", extras);
        // Clearing the task makes the home screen the only activity; this screen does not stay
        // behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        hideLoading();
    }


    /**
     * With a configured current school, its details are requested directly; otherwise the full
     * login pager is opened.
     */
    protected void addNewAccount() {
        Map<String, String> schoolDetails = SchoolConfig.getCurrentSchoolDetails();
        if (schoolDetails != null) {
            String schoolUrl = schoolDetails.get("url");
            String schoolName = schoolDetails.get("name");

            loginApi.getSchoolDetails(this, schoolUrl, schoolName);
        } else {
            startActivity(new Intent(this, MainLoginPagerActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 530 && resultCode != RESULT_OK) {
            appUpdateUtility.unregisterInstallStateUpdListener();
        }
    }
}
