/*
 * Acts as the app's entry point once an account is stored. Depending on how it was started, it
 * hands off to the "BottomNavigation" React container, routes push-notification extras and
 * deep-link URIs to the right saved account and screen, or builds a legacy home screen. When the
 * stored user does not match the notification or link, it logs in as the matching saved account
 * first. The legacy screen has a navigation drawer built from role- and school-dependent features,
 * a ViewPager whose pages are the features shown on the home screen, and a debounced toolbar
 * search that opens user profiles. Most methods re-read the stored user from PreferencesManager
 * rather than caching it, and `features`, `featuresAsPages` and `menuItemTags` must be built
 * before the drawer and pager listeners read them.
 */
package com.pelmerix.compass.ui.activities.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmerix.compass.R;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.SavedAccounts;
import com.pelmerix.compass.model.account.ThinAuthUser;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.account.UserAppGroups;
import com.pelmerix.compass.model.news.NewsItem;
import com.pelmerix.compass.model.search.AutoSuggestResult;
import com.pelmerix.compass.model.twoFactorAuth.AuthenticationResult;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.NavDrawerFeature;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.BaseActivity;
import com.pelmerix.compass.ui.activities.BaseActivityNoLayout;
import com.pelmerix.compass.ui.activities.account.AccountSwitchActivity;
import com.pelmerix.compass.ui.activities.login.LoginReactActivity;
import com.pelmerix.compass.ui.activities.loginV2.MainLoginPagerActivity;
import com.pelmerix.compass.ui.activities.pst.PstCycleActivity;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.ui.activities.userprofile.UserProfileActivity;
import com.pelmerix.compass.ui.activities.util.CompassPolicyWebActivity;
import com.pelmerix.compass.ui.activities.util.CompassWebActivity;
import com.pelmerix.compass.ui.activities.util.HelpActivity;
import com.pelmerix.compass.ui.adapter.home.HomeFragmentContentPagerAdapter;
import com.pelmerix.compass.ui.adapter.home.SearchResultAdapter;
import com.pelmerix.compass.ui.customDialogs.CustomCompassFileDownloaderProgressDialog;
import com.pelmerix.compass.ui.fragments.newsfeed.NewsItemDialogFragment;
import com.pelmerix.compass.ui.fragments.notifications.NotificationsFragment;
import com.pelmerix.compass.ui.fragments.parent.parentapproval.ParentApprovalDialogFragment;
import com.pelmerix.compass.util.Interfaces.CallbackListener;
import com.pelmerix.compass.util.appupdate.AppUpdateUtility;
import com.pelmerix.compass.util.enums.AutoSuggestResultType;
import com.pelmerix.compass.util.enums.DailySummaryType;
import com.pelmerix.compass.util.enums.NotificationType;
import com.pelmerix.compass.util.fileutil.FileDownloader;
import com.pelmerix.compass.util.fileutil.FileUtils;
import com.pelmerix.compass.util.helpers.BackgroundHelperV2;
import com.pelmerix.compass.util.helpers.DevHelper;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.LoginHelper;
import com.pelmerix.compass.util.helpers.ModuleNameHelper;
import com.pelmerix.compass.util.helpers.PermissionHelper;
import com.pelmerix.compass.util.helpers.PicassoHelper;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.helpers.UserHelper;
import com.pelmerix.compass.util.managers.FeatureFlags;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.ChatApi;
import com.pelmerix.compass.util.managers.api.CompassApi;
import com.pelmerix.compass.util.managers.api.LoginApi;
import com.pelmerix.compass.util.managers.api.NewsFeedApi;
import com.pelmerix.compass.util.managers.api.SearchApi;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This is the main activity for the application that shows the users Homescreen
 */

public class HomeActivity extends BaseActivity {

    /**
     * Request code for the Help and web screens. onActivityResult also compares the result code
     * with it; the value 0 equals Activity.RESULT_CANCELED, which is what a started activity
     * returns when it sets no other result.
     */
    public static final int HOME_ACTIVITY_REQUEST_CODE = 0;
    /**
     * Compass Api's we will be using
     */
    protected CompassApi compassApi;
    /**
     * Set true in onCreate and onResume and false in onPause and onDestroy. Asynchronous API
     * callbacks check it before showing or hiding dialogs, so they do nothing once the activity
     * has left the foreground. It is volatile because those callbacks read it.
     */
    private volatile boolean activityRunning;
    private AppUpdateUtility appUpdateUtility;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    /**
     * Ordered drawer entries rebuilt by createNavigationDrawerItems and sorted by priority. Menu
     * item x in the drawer corresponds to features.get(x), and onPageScrolled relies on that. The
     * field stays null until the first build, and StartHomeFragment uses null to decide whether
     * one-time page setup is still needed.
     */
    private ArrayList<NavDrawerFeature> features;
    /**
     * Maps each drawer MenuItem to its feature name, which may differ from the shown title. The
     * navigation listener switches on this tag. Items that never got a tag, such as the version
     * line, map to null.
     */
    HashMap<MenuItem, String> menuItemTags = new HashMap<>();
    /**
     * Bidirectional map from ViewPager page index (Integer) to feature name, built by
     * setupFeatures and null before that. Use get(index) for the page's name and getKey(name) for
     * a feature's page index. For example, with the features Home (shown on the home screen), Open
     * in Browser (not shown) and Notifications (shown), it holds {0: "Home", 1: "Notifications"}.
     */
    private org.apache.commons.collections4.BidiMap featuresAsPages;
    Toolbar toolbar;
    TextView toolbarTitle;
    private Button readAllButton;
    LinearLayout mainContentFrame;
    ViewPager contentPager;
    AutoCompleteTextView searchResultList;
    private SearchResultAdapter searchResultAdapter;
    private InputMethodManager inputMethodManager;
    ImageView searchIcon;
    private ImageView compassLogoIcon;
    private FirebaseAnalytics mFirebaseAnalytics;
    private NotificationsFragment notificationFragment;
    /**
     * Last unread chat count fetched by getChatUnreadMessageCount. It picks the Connect drawer
     * icon and stops that icon from being re-tinted while the count is non-zero.
     */
    private int chatUnreadMessages = 0;

    private SavedAccounts savedAccounts;
    private PreferencesManager prefs;
    /**
     * Created during field initialisation, so it posts to the thread that constructs the activity.
     * debounceRunnable holds the single pending search so that later keystrokes can cancel it.
     */
    private Handler debounceHandler = new Handler();
    private Runnable debounceRunnable;
    private UserDetailsApi userDetailsApi;
    /**
     * Only the true case does anything: it shows a back chevron that calls onBackPressed. Passing
     * false leaves the current navigation icon and listener as they are.
     */
    public void enableBackNavigation(boolean show) {
        if (show) {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_chevron_left_32);
            toolbar.setNavigationOnClickListener(v -> {
                onBackPressed();
            });
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_new_home;
    }

    /**
     * Binds the views, sets up the APIs and, for a stored user, logs the start and opens the
     * bottom navigation.
     *
     * @param savedInstanceState - create activity with previous instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class inflates getLayoutResourceId() here, so every findViewById below depends
        // on this call coming first.
        super.onCreate(savedInstanceState);

        // The views are bound before any listener or API is wired, because the search watcher,
        // drawer and pager callbacks all dereference these fields.
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        readAllButton = (Button) findViewById(R.id.toolbar_read_all);
        searchResultList = (AutoCompleteTextView) findViewById(R.id.toolbar_search_textView);
        searchIcon = (ImageView) findViewById(R.id.toolbar_search_icon);
        mainContentFrame = (LinearLayout) findViewById(R.id.linear_main_content);
        contentPager = (ViewPager) findViewById(R.id.pager_content);
        compassLogoIcon = (ImageView) findViewById(R.id.image_compass_logo);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation);
        appUpdateUtility = new AppUpdateUtility(this);

        activityRunning = true;
        // Each API holds a single listener. Search results reach searchResultListener, and profile
        // lookups started by GoToUserProfile reach userDetailsListener.
        searchApi = new SearchApi(this);
        searchApi.setSearchResultListener(searchResultListener);
        userDetailsApi = new UserDetailsApi(this);
        userDetailsApi.setUserDetailsListener(userDetailsListener);
        searchResultList.addTextChangedListener(searchWatcher);

        contentPager.setOffscreenPageLimit(0);

        // This local shadows the prefs field, which stays null until getSavedAccounts creates it.
        PreferencesManager prefs = PreferencesManager.getInstance(getContext());
        User user = prefs.getUserFromPrefs();

        // Analytics must be obtained before any logEvent, including the calls made later from
        // processNotification and the deep-link helpers.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Without a stored user nothing is launched here; onResume then sends the user to login or
        // account selection.
        if (user != null) {

            Bundle bundle = new Bundle();
            bundle.putString("base_role", UserHelper.getBaseRoleText(user.getBaseRole()));
            bundle.putString("school_name", user.getSchool().getName());
            bundle.putInt("user_id", user.getUserId());
            bundle.putString("user_name", user.getUsername());
            mFirebaseAnalytics.logEvent("home_activity_on_create", bundle);
            mFirebaseAnalytics.logEvent("should_load_bottom_nav", null);
            // Launch extras usually carry notification data. When a PIN check is needed, both the
            // hand-off and the notification routing wait for the PIN callback; otherwise they run
            // at once.
            Bundle startIntentBundle = getIntent().getExtras();
            if (startIntentBundle != null)
            {
                if (isPinCheckRequired())
                {
                    setPinCheckCallback((isAuthenticated) -> {
                        // BottomNavigation starts first with an empty bundle. processNotification
                        // may start it again with a screen-specific bundle, and because of the
                        // clear-task flags the later launch replaces the earlier one.
                        startBottomNavigationActivity(new Bundle());
                        processNotification(startIntentBundle);
                    });
                }
                else {
                    startBottomNavigationActivity(new Bundle());
                    processNotification(startIntentBundle);
                }
            } else {
                startBottomNavigationActivity(new Bundle());
            }
            // Runs on every create that has a stored user. handleDeepLink returns at once unless
            // the intent is an ACTION_VIEW with a data URI.
            handleDeepLink(getIntent());

        }

        notificationFragment = new NotificationsFragment();
        // newInstance is called on an instance and its return value replaces the field. It
        // receives the fragment manager and the permission request callback.
        notificationFragment = notificationFragment.newInstance(getSupportFragmentManager(), getContext(),this::askCompactPermissions);
        readAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every NotificationsFragment currently attached is told to read all
                // notifications, and the field ends up pointing at the last one found.
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof NotificationsFragment) {
                        notificationFragment = (NotificationsFragment) fragment;
                        notificationFragment.readAllNotifications(getContext());
                    }
                }
            }
        });
        // Hidden at start; the navigation listener shows it only while the pager is on the
        // Notifications page.
        readAllButton.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityRunning = false;
        // Detaching the listeners and the install-state listener keeps callbacks from reaching
        // this destroyed activity.
        searchIcon.setOnClickListener(null);
        searchResultList.setOnItemClickListener(null);
        appUpdateUtility.unregisterInstallStateUpdListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // When the PIN screen is up and still required, the intent is processed only after the PIN
        // callback fires.
        if (isPinCheckShown && isPinCheckRequired())
        {
            setPinCheckCallback((isAuthenticated) -> processIntent(intent));
        }
        else
            processIntent(intent);

        // onNewIntent does not call setIntent, so getIntent() in onStart keeps returning the
        // original launch intent.
        User u =  PreferencesManager.getInstance(this.getContext()).getUserFromPrefs();
        // The legacy home pages are set up only when the school's new parent experience check,
        // called with the constant 3, returns false.
        if (u != null && !u.getSchool().isNewParentExperienceNewsFeedEnabled((byte) 3))
            StartHomeFragment();

        // Deep links are also handled for intents delivered to the running instance, after any
        // notification routing above.
        handleDeepLink(intent);

    }

    /**
     * Callback for when the user returns to the activity after they could have taken another
     * activity to the foreground. This is where we
     *
     * - Set the activity running state to true
     * - Check the state of a new app version
     * - Refresh the stored user, the school details and the language pack, then rebuild the drawer
     *
     * Without a stored user the account selection is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activityRunning = true;
        appUpdateUtility.checkNewAppVersionState();
        User user = PreferencesManager.getInstance(getContext()).getUserFromPrefs();

        if (user != null) {
            // The chain is: testAuth, then school details, then user details, then language pack,
            // then drawer rebuild. Only the credential onSuccess path continues; compass errors,
            // Retrofit errors, context switching and 2FA outcomes are ignored here.
            LoginApi api = new LoginApi(this, user, false);
            api.setCheckCredentialsListener(new LoginApi.CheckCredentialsListener() {
                @Override
                public void onCompassError(GenericMobileResponse errorResponse) {

                }

                @Override
                public void onContextSwitchingRequired(AuthenticationResult authResponse, LoginApi.UserContextSwitchListener listener) {

                }

                @Override
                public void onRetrofitError(RetrofitError retrofitError) {

                }

                @Override
                public void onSuccess(ThinAuthUser authUser, String sessionCookie) {
                    // The callback may arrive after the activity has gone, in which case no
                    // context is available and nothing is refreshed.
                    if (getContext() == null) {
                        return;
                    }
                    // The stored user is re-read because testAuth may have updated it.
                    User user = PreferencesManager.getInstance(getContext()).getUserFromPrefs();

                    // The school-detail listener must be registered before getSchoolDetails is
                    // called below, and the chain needs a school to build the address.
                    if (user.getSchool() != null) {
                        api.setSchoolDetailListener(new LoginApi.SchoolDetailListener() {
                            @Override
                            public void onCompassError(GenericMobileResponse errorResponse) {
                                // Errors only hide the loading dialog and show a developer toast,
                                // and only while the activity is in the foreground.
                                if (!activityRunning) return;
                                hideLoading();
                                DevHelper.ShowToastDevOnly(getContext(), String.format("Compass Error: %s", errorResponse.toString()));

                            }

                            @Override
                            public void onRetrofitError(RetrofitError retrofitError) {
                                if (!activityRunning) return;
                                hideLoading();
                                DevHelper.ShowToastDevOnly(getContext(), String.format("Retrofit Error: %s", retrofitError.toString()));

                            }

                            @Override
                            public void onSuccess(School school) {
                                if (getContext() == null) {
                                    return;
                                }
                                // hideLoading pairs with the showLoading call made just before
                                // getSchoolDetails.
                                if (!activityRunning) return;
                                hideLoading();


                                User user = PreferencesManager.getInstance(getContext()).getUserFromPrefs();
                                // A separate UserDetailsApi is used so that this chain's listeners
                                // do not replace the profile-lookup listener on the userDetailsApi
                                // field.
                                UserDetailsApi userApi = new UserDetailsApi(getContext());
                                userApi.setLanguagePackListener(new UserDetailsApi.LanguagePackListener() {
                                    @Override
                                    public void onCompassError(GenericMobileResponse errorResponse) {
                                        DevHelper.ShowToastDevOnly(getContext(), String.format("CompassError: %s", errorResponse.getFriendlyMessage()));
                                    }

                                    @Override
                                    public void onRetrofitError(RetrofitError retrofitError) {
                                        DevHelper.ShowToastDevOnly(getContext(), String.format("CompassError: %s", retrofitError.getMessage()));
                                    }

                                    @Override
                                    public void onSuccess(GenericMobileResponse<String> gmr) {
                                        Gson gson = new Gson();
                                        Type hashmapType = new TypeToken<HashMap<String, String>>() {
                                        }.getType();

                                        // The response data is a JSON object string turned into a
                                        // String-to-String map through the TypeToken; for example
                                        // {"a":"b"} becomes a map with key "a" and value "b".
                                        HashMap<String, String> languagePack = gson.fromJson(gmr.getData(), hashmapType);
                                        PreferencesManager pref = PreferencesManager.getInstance(getContext());
                                        User user = pref.getUserFromPrefs();
                                        School schoolInfo = user.getSchool();
                                        schoolInfo.setLanguagePack(languagePack);
                                        schoolInfo.setFeatures(schoolInfo.getFeatures());
                                        user.setSchool(schoolInfo);
                                        // The user is saved before the drawer is rebuilt, because
                                        // createNavigationDrawerItems and
                                        // addFeaturesAvailableToUser read it back from
                                        // preferences.
                                        pref.saveUserToPrefs(user);

                                        // The unread count is fetched asynchronously. The drawer
                                        // is built now with the current chatUnreadMessages and
                                        // rebuilt again by the count callback if the fetch
                                        // succeeds.
                                        getChatUnreadMessageCount();
                                        createNavigationDrawerItems();
                                        setupNavigationDrawerMenu();
                                    }
                                });

                                userApi.setUserDetailsListener(new UserDetailsApi.UserDetailsListener() {
                                    @Override
                                    public void onCompassError(GenericMobileResponse errorResponse) {
                                        if (!activityRunning) return;
                                        DevHelper.ShowToastDevOnly(getContext(), String.format("CompassError: %s", errorResponse.getFriendlyMessage()));
                                    }

                                    @Override
                                    public void onRetrofitError(RetrofitError retrofitError) {
                                        if (!activityRunning) return;
                                        DevHelper.ShowToastDevOnly(getContext(), String.format("CompassError: %s", retrofitError.getMessage()));
                                    }

                                    @Override
                                    public void onSuccess(GenericMobileResponse<User> gmr) {
                                        if (!activityRunning) return;
                                        // The fetched user takes the stored user's session cookie
                                        // before it is saved, so later authenticated calls keep
                                        // working. If the stored user changed meanwhile, the ids
                                        // differ and the response is dropped without requesting
                                        // the language pack.
                                        User usr = gmr.getData();
                                        usr.setDeviceStatus(1);
                                        PreferencesManager pref = PreferencesManager.getInstance(getContext());
                                        User currentUser = pref.getUserFromPrefs();
                                        if (usr.getUserId() == currentUser.getUserId()) {
                                            usr.setSessionCookie(currentUser.getSessionCookie());
                                            pref.saveUserToPrefs(usr);
                                            userApi.getLanguagePack(currentUser.getSessionCookie());
                                        }

                                    }
                                });
                                // Starts the user-details step of the chain; the language pack is
                                // requested only from that step's success.
                                userApi.getUserDetailsById(user.getUserId());
                            }
                        });
                        String fqdn = String.format("http%s://%s", (SoftwareEnvironments.isDevMode() ? "" : "s"), user.getSchool().getFqdn());
                        // The dialog is shown only while in the foreground; the school-detail
                        // callbacks hide it.
                        if (activityRunning) showLoading("Loading...");
                        api.getSchoolDetails(HomeActivity.this, fqdn, user.getSchool().getName());
                    }
                }

                @Override
                public void onSuccess2FaRequired(ThinAuthUser user, AuthenticationResult authResponse) {

                }
            });
            // Starts the whole chain; nothing above runs until this request answers.
            api.testAuth();
        } else {
            // getSavedAccounts must run first, because selectActivity reads savedAccounts: with no
            // saved accounts it opens login, otherwise account switching.
            getSavedAccounts();
            selectActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Extras are read from the launch intent and handled in this order: the 2FA flag, then the
        // message-page flag, then a news item id. Only the first that applies runs.
        appUpdateUtility.checkForAppUpdate();
        Intent intent = getIntent();
        boolean gotoTwoFaPage = intent.getBooleanExtra("gotoTwoFaPage", false);
        boolean gotoMessagePage = intent.getBooleanExtra("GOTO_MESSAGE_PAGE", false);
        String newsItemId = intent.getStringExtra("newsFeedItemToDisplay");

        if (gotoTwoFaPage) {
            show2faPage();
        } else if (gotoMessagePage) {
            // The Notifications page can be selected only after setupFeatures has built the page
            // map.
            if (featuresAsPages != null)
                contentPager.setCurrentItem((Integer) featuresAsPages.getKey("Notifications"));
        } else if (newsItemId != null && !newsItemId.isEmpty()) {
            getNewsFeedItem(newsItemId);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request and the result code must equal 0. A started activity that returns with
        // RESULT_CANCELED resets the drawer so that only the first item is checked, and moves the
        // pager to page 0.
        if (requestCode == HOME_ACTIVITY_REQUEST_CODE && resultCode == HOME_ACTIVITY_REQUEST_CODE) {
            Menu menu = navigationView.getMenu();
            for (int d = 0; d < menu.size(); d++) {
                MenuItem menuItem = menu.getItem(d);
                menuItem.setCheckable(false);
                menuItem.setChecked(false);
            }
            menu.getItem(0).setCheckable(true);
            menu.getItem(0).setChecked(true);
            contentPager.setCurrentItem(0);
        }

        // When request code 530 comes back with anything other than RESULT_OK, the install-state
        // listener is unregistered.
        boolean isUpdateRequest = requestCode == 530 && resultCode != RESULT_OK;

        if (isUpdateRequest) {
            appUpdateUtility.unregisterInstallStateUpdListener();
        }

    }

    @Override
    public void onBackPressed() {
        // Back from any page other than 0 goes to the page mapped to "Home" instead of leaving;
        // only page 0 falls through to the default behaviour.
        if (contentPager.getCurrentItem() != 0) {
            contentPager.setCurrentItem((Integer) featuresAsPages.getKey("Home"));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only features marked for the home screen get pages, numbered consecutively in features
     * order. For example, features [Home(yes), Settings(no), Notifications(yes)] give pages 0 for
     * Home and 1 for Notifications. The adapter receives the same map so that its pages and this
     * map stay in step.
     */
    public void setupFeatures(User _user) {
        featuresAsPages = new org.apache.commons.collections4.bidimap.DualHashBidiMap();
        int index = 0;
        for (int i = 0; i < features.size(); i++) {
            if (features.get(i).shouldAddToHomeScreen()) {
                featuresAsPages.put(index, features.get(i).getName());
                ++index;
            }
        }

        HomeFragmentContentPagerAdapter contentPagerAdapter = new HomeFragmentContentPagerAdapter(this, getSupportFragmentManager(), _user, featuresAsPages, this::askCompactPermissions);
        contentPager.setAdapter(contentPagerAdapter);
        // Each call adds the listener to the pager again.
        contentPager.addOnPageChangeListener(contentPageChangeListener);
    }

    /**
     * Called from onNewIntent. It hides the soft keyboard, records Crashlytics keys, and, when
     * features is still null, runs the one-time toolbar, drawer and search wiring. features may
     * already have been filled by the onResume chain, and in that case the one-time wiring is
     * skipped. The pager pages are rebuilt on every call that has a school.
     */
    private void StartHomeFragment() {
        PreferencesManager pref = PreferencesManager.getInstance(getContext());
        User user = pref.getUserFromPrefs();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        if (user != null) {
            // Crashlytics keys use placeholder error text when the user or school is missing, so
            // crash reports show which case applied.
            crashlytics.setUserId(user.getUsername());
            crashlytics.setCustomKey("baseRole", UserHelper.getBaseRoleText(user.getBaseRole()));
            if (user.getSchool() != null) {
                crashlytics.setCustomKey("schoolId", user.getSchool().getSchoolId());
                if (features == null) {
                    setupPageItems(user);
                    setupNavigationDrawerToggle(user);
                }
                setupFeatures(user);
            } else {
                crashlytics.setCustomKey("schoolId", "error: school null");
            }
        } else {
            crashlytics.setUserId("error: user null");
            crashlytics.setCustomKey("schoolId", "error: user null");
        }
    }

    /**
     * onClick events
     */
    private final View.OnClickListener onClickListener = view -> {
        // Only the toolbar search icon is wired to this listener, and it toggles the search box.
        switch (view.getId()) {
            case R.id.toolbar_search_icon:
                searchIconClicked();
                break;
        }
    };

    /**
     * onClick events
     *
     * @param position int
     */
    private final AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {
        // The position indexes filteredSearchResults, the same list the current adapter was built
        // from.
        searchResultItemClicked(position);
    };

    private final NavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener =
            new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem) {
                    // Titles are compared so that every other item is unchecked; the tapped item
                    // is then made the only checked one.
                    Menu menu = navigationView.getMenu();
                    for (int d = 0; d < menu.size(); d++) {
                        MenuItem itemMenu = menu.getItem(d);
                        if (itemMenu != null) {
                            if (!itemMenu.getTitle().equals(menuItem.getTitle())) {
                                itemMenu.setCheckable(false);
                                itemMenu.setChecked(false);
                            }
                        }
                    }
                    menuItem.setCheckable(true);
                    menuItem.setChecked(true);
                    drawerLayout.closeDrawers();

                    // Every back-stack entry is popped so that the chosen page is not covered by a
                    // fragment pushed earlier.
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        enableBackNavigation(false);
                        for (int y = getSupportFragmentManager().getBackStackEntryCount(); y > 0; y--) {
                            getSupportFragmentManager().popBackStack();
                        }
                    }
                    PreferencesManager pref = PreferencesManager.getInstance(getContext());
                    // The switch uses the tag set in setupNavigationDrawerMenu, which is the
                    // feature name. For example, the Learning Tasks entry may show the school's
                    // plural module name while its tag stays "Learning Tasks".
                    switch (getMenuItemTag(menuItem)) {
                        case "Home":
                            // Page targets use the page map, so each of these cases works only for
                            // features created with a home-screen page.
                            contentPager.setCurrentItem((Integer) featuresAsPages.getKey("Home"));
                            break;
                        case "Chronicle":
                            contentPager.setCurrentItem((Integer) featuresAsPages.getKey("Chronicle"));
                            break;
                        case "Notifications":
                            contentPager.setCurrentItem((Integer) featuresAsPages.getKey("Notifications"));
                            break;
                        case "Learning Tasks":
                            contentPager.setCurrentItem((Integer) featuresAsPages.getKey("Learning Tasks"));
                            break;
                        case "My Files":
                            contentPager.setCurrentItem((Integer) featuresAsPages.getKey("My Files"));
                            break;
                        case "Get Help":
                            startActivityForResult(new Intent(HomeActivity.this, HelpActivity.class), HomeActivity.HOME_ACTIVITY_REQUEST_CODE);
                            break;
                        case "Connect":

                            Intent connectIntent = ReactBaseActivity.createReactContainerIntent(HomeActivity.this, "ChatPage");
                            startActivity(connectIntent);
                            break;
                        case "About":
                            Intent aboutIntent = ReactBaseActivity.createReactContainerIntent(HomeActivity.this, "AboutPage");
                            startActivity(aboutIntent);
                            break;
                        case "Settings":
                            Intent settingsIntent = ReactBaseActivity.createReactContainerIntent(HomeActivity.this, "SettingsPage");
                            startActivity(settingsIntent);
                            break;
                        case "Open in Browser":
                            mFirebaseAnalytics.logEvent("open_in_browser", null);
                            startActivityForResult(new Intent(HomeActivity.this, CompassWebActivity.class), HomeActivity.HOME_ACTIVITY_REQUEST_CODE);
                            break;
                        case "Daily Summary":
                            // Only staff can generate the summary, and the item is unchecked
                            // afterwards because it does not switch pages.
                            if (pref.getUserFromPrefs().getBaseRole() == User.BASEROLE_STAFF) {
                                generateDailySummary();
                            }
                            menuItem.setChecked(false);
                            break;
                        case "Switch Accounts":
                            // With more than one saved account, the stored preferences are cleared
                            // and this activity finishes before the switch screen starts. In every
                            // case startAccountSwitchActivity opens the switch screen with no
                            // extras.
                            if (pref.getSavedAccountsFromPrefs() != null && pref.getSavedAccountsFromPrefs().getUsers().size() > 1) {
                                pref.removeExistingPreferences();
                                HomeActivity.this.finish();
                            }

                            startAccountSwitchActivity(null, null, false, "");
                            break;
                        case "Sync my Schedule":
                            syncScheduleWithDevice();
                            break;
                        case "LogOut":
                            // Logging out needs confirmation; Cancel just closes the dialog.
                            new AlertDialog.Builder(getContext())
                                    .setTitle("Log out of your account?")
                                    .setPositiveButton("Log out", (dialog, which) -> {
                                        logoutUser();
                                    })
                                    .setNegativeButton("Cancel", (dialog, which) -> {
                                    })
                                    .show();
                            break;
                        case "TimeCard":
                            Intent timeCardIntent = ReactBaseActivity.createReactContainerIntent(HomeActivity.this, "TimeCardPage");
                            startActivity(timeCardIntent);
                            break;
                        case "Reports":
                            contentPager.setCurrentItem((Integer) featuresAsPages.getKey("Reports"));
                            break;
                        case "Events":
                            Intent eventIntent = ReactBaseActivity.createReactContainerIntent(HomeActivity.this, "EventsPage");
                            startActivity(eventIntent);
                            break;
                        case "Conferences":
                            contentPager.setCurrentItem((Integer) featuresAsPages.getKey("Conferences"));
                            break;
                        case "Photo Ordering":
                            Intent mspCentre = ReactBaseActivity.createReactContainerIntent(HomeActivity.this, "MspPage");
                            startActivity(mspCentre);
                            break;
                        case "Calendar":
                            Intent calendarIntent = ReactBaseActivity.createReactContainerIntent(HomeActivity.this, "CalendarPage");
                            startActivity(calendarIntent);
                            break;
                        case "Upload School Photos":
                            Intent photoUploadIntent = ReactBaseActivity.createReactContainerIntent(HomeActivity.this, "PhotoUploadPage");
                            startActivity(photoUploadIntent);
                            break;
                        case "Canteen":
                            Intent canteenIntent = ReactBaseActivity.createReactContainerIntent(HomeActivity.this, "CanteenPage");
                            startActivity(canteenIntent);
                            break;
                        case "Guardian":
                            Intent guardianIntent = new Intent(HomeActivity.this, com.pelmerix.compass.ui.activities.door.DoorActivity.class);
                            startActivity(guardianIntent);
                            break;
                        case "General Payments":
                            Intent generalPaymentsIntent = ReactBaseActivity.createReactContainerIntent(HomeActivity.this, "GeneralPaymentsPage");
                            startActivity(generalPaymentsIntent);
                            break;
                        case "School Fees":
                            Intent schoolFeesIntent = ReactBaseActivity.createReactContainerIntent(HomeActivity.this, "SchoolFeesPage");
                            startActivity(schoolFeesIntent);
                            break;
                        case "Uplift Ui":
                            Intent upliftIntent = ReactBaseActivity.createReactContainerIntent(HomeActivity.this, "UpliftUi");
                            startActivity(upliftIntent);
                            break;
                        case "Volunteering":
                            Intent volunteeringIntent = ReactBaseActivity.createReactContainerIntent(HomeActivity.this, "VolunteerEventsPage");
                            startActivity(volunteeringIntent);
                            break;
                        case "Insights":
                            Bundle insightsBundle = new Bundle();
                            insightsBundle.putString("school_name", pref.getUserFromPrefs().getSchool().getName());
                            insightsBundle.putInt("base_role", pref.getUserFromPrefs().getBaseRole());
                            insightsBundle.putInt("user_id", pref.getUserFromPrefs().getUserId());

                            mFirebaseAnalytics.logEvent("InsightsPage", null);
                            Intent insightsIntent = ReactBaseActivity.createReactContainerIntent(HomeActivity.this, "InsightsPage");
                            startActivity(insightsIntent);
                            break;
                    }

                    // The read-all button replaces the search icon on the notifications page
                    if (Integer.valueOf(contentPager.getCurrentItem()).equals(featuresAsPages.getKey("Notifications"))) {
                        readAllButton.setVisibility(View.VISIBLE);
                        searchIcon.setVisibility(View.GONE);
                    } else {
                        searchIcon.setVisibility(View.VISIBLE);
                        readAllButton.setVisibility(View.GONE);
                    }
                    // Returning false stops NavigationView from selecting the item itself; the
                    // check state was already set by hand above.
                    return false;
                }
            };

    /**
     * Errors are shown against mainContentFrame under the "Search" label. A successful response is
     * dropped while the activity is finishing.
     */
    private final SearchApi.SearchResultListener searchResultListener = new SearchApi.SearchResultListener() {
        @Override
        public void onCompassError(GenericMobileResponse errorResponse) {
            ErrorHelper.handleGenericMobileResponseError(mainContentFrame, errorResponse, "Search");
        }

        @Override
        public void onRetrofitError(RetrofitError retrofitError) {
            ErrorHelper.handleRetrofitError(mainContentFrame, retrofitError, "Search");
        }

        @Override
        public void onSuccess(GenericMobileResponse<ArrayList<AutoSuggestResult>> gmrObject) {
            if (isFinishing()) return;
            handleSearchResultReturnEvent(gmrObject.getData());
        }
    };

    /**
     * Open the logged-in user's own profile from the Nav Bar
     */
    private final View.OnClickListener userProfileBarBackgroundListener = new View.OnClickListener() {
        // The stored user is passed as both the viewer and the viewed user, so the profile opens
        // as the user's own.
        @Override
        public void onClick(View v) {
            PreferencesManager prefs = PreferencesManager.getInstance(getContext());
            User user = prefs.getUserFromPrefs();
            Intent intent = new Intent(HomeActivity.this, UserProfileActivity.class);
            intent.putExtra("loggedInUser", user);
            intent.putExtra("viewedUser", user);
            startActivity(intent);
        }
    };

    /**
     * Open the school's site in the browser
     */
    private final View.OnClickListener userProfileSchoolFqdnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The address is the environment's scheme prefix followed by the school fqdn, opened
            // in whatever app handles ACTION_VIEW.
            PreferencesManager pref = PreferencesManager.getInstance(getContext());
            User user = pref.getUserFromPrefs();
            String url = SoftwareEnvironments.getHttpOrHttps(getContext()) + user.getSchool().getFqdn();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        }
    };

    /**
     * Answers the lookups started by GoToUserProfile from search; errors are reported under the
     * "User Details" label.
     */
    private final UserDetailsApi.UserDetailsListener userDetailsListener = new UserDetailsApi.UserDetailsListener() {
        @Override
        public void onCompassError(GenericMobileResponse errorResponse) {
            ErrorHelper.handleGenericMobileResponseError(mainContentFrame, errorResponse, "User Details");
        }

        @Override
        public void onRetrofitError(RetrofitError retrofitError) {
            ErrorHelper.handleRetrofitError(mainContentFrame, retrofitError, "User Details");
        }

        @Override
        public void onSuccess(GenericMobileResponse<User> loggedInUser) {
            handleUserDetailReturnEvent(loggedInUser);
        }
    };

    /**
     * Creates the prefs field on first use, so handleDeepLink depends on calling this before it
     * reads prefs. With nothing stored, savedAccounts becomes an empty SavedAccounts rather than
     * null.
     */
    private void getSavedAccounts() {
        if (prefs == null) {
            prefs = new PreferencesManager(this);
        }
        if (prefs.getSavedAccountsFromPrefs() == null) {
            savedAccounts = new SavedAccounts();
        } else {
            savedAccounts = prefs.getSavedAccountsFromPrefs();
        }
    }

    private final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(final Editable s) {
            // Each edit cancels the pending search and schedules a new one, so a request is sent
            // only after 800 ms without typing. For example, typing "a" then "b" within 800 ms
            // sends one search, for "ab", 800 ms after the "b".
            debounceHandler.removeCallbacks(debounceRunnable);
            debounceRunnable = new Runnable() {
                @Override
                public void run() {
                    String results = s.toString();
                    // Text in the default Object.toString form of an AutoSuggestResult is not
                    // searched. For example,
                    // "com.pelmerix.compass.model.search.AutoSuggestResult@1a2b3c" matches and is
                    // skipped.
                    String reg = "^com.pelmerix.compass.model.search.AutoSuggestResult@[a-zA-Z0-9]*$";
                    boolean validString = results.matches(reg);

                    // Any other text clears the old suggestions first. A search is sent only when
                    // the box is not empty, so clearing the box empties the list without a
                    // request.
                    if (!validString) {
                        if (searchResultAdapter != null) {
                            searchResultAdapter.clear();
                            searchResultAdapter.notifyDataSetChanged();
                        }

                        if (!searchResultList.getText().toString().equals("")) {
                            GetSearchResults();
                        }
                    }
                }
            };
            debounceHandler.postDelayed(debounceRunnable, 800);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cancelling here as well removes the old search as soon as the text starts changing.
            if (debounceRunnable != null) {
                debounceHandler.removeCallbacks(debounceRunnable);
            }
        }
    };

    private final ViewPager.OnPageChangeListener contentPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Every item is unchecked first, then the item for the visible page is checked. It is
            // found by matching the page's feature name against features, and that index is used
            // as the menu index.
            Menu menu = navigationView.getMenu();

            for (int c = 0; c < menu.size(); c++) {
                MenuItem menuItem = menu.getItem(c);
                menuItem.setCheckable(false).setChecked(false);
            }

            if (featuresAsPages == null) {
                return;
            }

            String pageName = (String) featuresAsPages.get(position);
            int index = 0;

            // The loop does not stop at the first match, so the last feature with that name wins.
            // With no match the index stays 0 and the first menu item is checked.
            for (int n = 0; n < features.size(); n++) {
                if (features.get(n).getName().equals(pageName)) {
                    index = n;
                }
            }

            MenuItem navItem = menu.getItem(index);
            navItem.setCheckable(true).setChecked(true);
        }

        @Override
        public void onPageSelected(int position) {
            if (featuresAsPages == null) {
                return;
            }

            // The title comes from the feature shown on this page; a page with no matching feature
            // shows its raw name.
            String pageName = (String) featuresAsPages.get(position);
            NavDrawerFeature navFeature = null;

            // Find feature that is in the page
            for (NavDrawerFeature nav : features) {
                if (nav.getName().equals(pageName)) {
                    navFeature = nav;
                }
            }

            if (navFeature == null) {
                toolbarTitle.setText(pageName);
            } else {
                if (navFeature.getTitleName() == "Home") {
                    // On the Home page the title is cleared and the logo is shown, but only while
                    // the search box is hidden, so an open search keeps the toolbar as it is.
                    if (searchResultList.getVisibility() != View.VISIBLE) {
                        toolbarTitle.setText("");
                        compassLogoIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    toolbarTitle.setText(navFeature.getTitleName());
                    compassLogoIcon.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * BottomNavigation is launched first. The path is then compared, ignoring case, with the
     * conferences and wallet link strings from resources, and a path matching neither opens
     * nothing more.
     */
    private void openDeepLinkByPath(User user, String path) {
        startHomeActivityIfNeed(user);
        String link1 = getResources().getString(R.string.link_conferences);
        String link2 = getResources().getString(R.string.link_wallet);

        if (path.equalsIgnoreCase(link1)) {
            startConferenceActivity(user);
        } else if (path.equalsIgnoreCase(link2)) {
            pushToWallet(user);
        }
    }

    private void startHomeActivity(Bundle bundle) {
        Intent intent = new Intent(this, HomeActivity.class);
        // The clear-task flags start a fresh HomeActivity as the only activity in a new task,
        // carrying the given extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void startLTActivity(Bundle bundle) {
        Intent intent = new Intent(getContext(), LoginReactActivity.class);
        // The React screen is chosen through the "componentId" extra, and the caller's bundle is
        // added on top.
        intent.putExtra("componentId", "TaskDetailScreen");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Despite its name, this always logs the deep-link event and launches BottomNavigation; it
     * never checks whether that is needed.
     */
    private void startHomeActivityIfNeed(User user) {
        Bundle bundle = new Bundle();
        bundle.putString("base_role", UserHelper.getBaseRoleText(user.getBaseRole()));
        bundle.putString("school_name", user.getSchool().getName());
        bundle.putInt("user_id", user.getUserId());
        bundle.putString("user_name", user.getUsername());
        mFirebaseAnalytics.logEvent("home_activity_from_deep_link_conference", bundle);
        mFirebaseAnalytics.logEvent("should_load_bottom_nav", null);
        startBottomNavigationActivity(new Bundle());
    }

    private void startConferenceActivity(User user) {
        // The PST feature name is matched ignoring case, and the school must also have PST v2
        // enabled; otherwise the link does nothing further.
        if (user.getSchool().isPstV2Enabled() && StringHelper.ContainsIgnoreCase(user.getSchool().getFeatures(), "PST")) {
            Intent intent = new Intent(this, PstCycleActivity.class);
            startActivity(intent);
        }
    }


    private void handleDeepLink(Intent intent) {
        if (intent == null) return;

        Uri uri = intent.getData();
        String action = intent.getAction();
        // Only VIEW intents with a URI count as deep links, so notification launches without data
        // return here.
        if (uri == null || !Intent.ACTION_VIEW.equals(action)) return;

        String path = uri.getPath();
        String schoolFqdn = uri.getQueryParameter("schoolId");
        String userIdStr = uri.getQueryParameter("userId");

        // Both the schoolId and userId query parameters are required. Missing or non-numeric
        // values send the user to account switching, which finishes this activity.
        if (StringHelper.IsNullOrWhitespace(schoolFqdn) ||
                StringHelper.IsNullOrWhitespace(userIdStr)) {
            startAccountSwitchActivity(null, null, false, "");
            return;
        }

        Integer userIdInt;
        try {
            userIdInt = Integer.valueOf(userIdStr);
        } catch (NumberFormatException e) {
            startAccountSwitchActivity(null, null, false, "");
            return;
        }
        // Loads savedAccounts and creates the prefs field used at the logged-in user lookup below.
        getSavedAccounts();
        User key = null;

        for (User item : savedAccounts.getUsers()) {
            // The account must match the user id and have exactly the same school id; the last
            // match in the list wins. For example, userId=12 and schoolId=abc picks the saved
            // account with id 12 at school "abc".
            if (userIdInt == item.userId && schoolFqdn.equals(item.getSchool().getSchoolId())) {
                key = item;
            }
        }

        if (key == null) {
            startAccountSwitchActivity(null, null, false, null);
            return;
        }

        User loggedInUser = prefs.getUserFromPrefs();
        // The school id is compared ignoring case here. If the link targets another account, that
        // account is logged in first and the path opens from the login callback.
        if (key.userId != loggedInUser.userId ||
                !key.getSchool().getSchoolId().equalsIgnoreCase(loggedInUser.getSchool().getSchoolId())) {

            LoginHelper loginHelper = new LoginHelper(this);
            loginHelper.loginUser(key.userId, key.getSchool().getSchoolId(), new LoginHelper.UserLogin() {
                @Override
                public void onUserLoggedIn(User loggedInUser) {
                    openDeepLinkByPath(loggedInUser, path);
                }

                @Override
                public void userLoginFailed() {
                    startAccountSwitchActivity(null, null, false, "");
                }

            });
        } else {
            openDeepLinkByPath(loggedInUser, path);
        }
    }

    /**
     * Notification extras are handled before the URI. A URI without newsItemId or userId stops here.
     */
    private void processIntent(Intent intent) {

        Bundle bundle = intent.getExtras();
        Uri uri = intent.getData();

        // Notification extras are handled first
        if (bundle != null) {
            // Notification extras are routed before the URI, and both may start activities.
            processNotification(bundle);
        }

        if (uri != null) {
            String newsItemId = uri.getQueryParameter("newsItemId");
            String schoolId = uri.getQueryParameter("schoolId");

            // The newsItemId and userId query parameters are both required. A non-numeric value
            // for either stops processing without a message.
            if (StringHelper.IsNullOrWhitespace(newsItemId) || StringHelper.IsNullOrWhitespace(uri.getQueryParameter("userId"))) {
                return;
            }
            Integer userId;
            float newsItemFloat;
            try {
                userId = Integer.valueOf(uri.getQueryParameter("userId"));
                // The news item id is parsed as a float only to validate it and to pass it as the
                // "itemId" float extra; for example "42" becomes 42.0.
                newsItemFloat = Float.parseFloat(newsItemId);
            } catch (NumberFormatException e) {
                return;
            }

            getSavedAccounts();
            User key = null;
            // Saved accounts are matched on user id alone here, and the last match wins.
            for (User account : savedAccounts.getUsers()) {
                if (userId == account.userId) {
                    key = account;
                }
            }

            if (newsItemId == null || newsItemId.equals("") || key == null) {
                // An unknown account shows a toast and opens account switching, which finishes
                // this activity.
                Toast.makeText(this, R.string.account_doesnot_exist, Toast.LENGTH_LONG).show();
                startAccountSwitchActivity(null, null, false, null);
                return;
            }

            try {
                User selectedAccount = key;
                // The callback gets null when there is no stored user or the login to the matching
                // account fails, and then nothing opens.
                checkIfMatchingPushNotificationSchool(userId, schoolId, (user) -> {
                    if (user == null) return;
                    Activity currentActivity = (Activity) getContext();
                    Bundle newsfeedItemBundle = new Bundle();
                    // The opened news card gets the selected account's scheme-prefixed school
                    // address, its session cookie and the float item id.
                    newsfeedItemBundle.putString("schoolFqdn", SoftwareEnvironments.getHttpOrHttps(getContext()) + selectedAccount.getSchool().getFqdn());
                    newsfeedItemBundle.putString("cookie", selectedAccount.getSessionCookie());
                    newsfeedItemBundle.putFloat("itemId", newsItemFloat);

                    Bundle tt = new Bundle();
                    tt.putString("base_role", UserHelper.getBaseRoleText(selectedAccount.getBaseRole()));
                    tt.putString("school_name", selectedAccount.getSchool().getName());
                    tt.putInt("user_id", selectedAccount.getUserId());
                    tt.putString("user_name", selectedAccount.getUsername());
                    mFirebaseAnalytics.logEvent("pressed_push_news_item_noti", tt);
                    mFirebaseAnalytics.logEvent("OpenedNewsCard", null);
                    getContext().startActivity(ReactBaseActivity.createReactContainerIntentWithExtras(currentActivity, "OpenedNewsCard", newsfeedItemBundle));
                });
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK removes this activity and everything else in the task. Each launch
     * therefore replaces the previous one, and code after it should not expect this activity to
     * stay.
     */
    private void startBottomNavigationActivity(Bundle bundle) {
            Intent i = ReactBaseActivity.createReactContainerIntentWithExtras(HomeActivity.this, "BottomNavigation", bundle);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
    }


    private void processNotification(Bundle bundle) {
        // The notification type arrives as a numeric string. A missing or empty value ends
        // processing, a non-number ends it too, and a number with no matching enum falls back to
        // Home.
        String notificationTypeString = bundle.getString("notificationType");
        if (notificationTypeString == null) return;
        if (notificationTypeString.equals("")) return;

        // -5 and the empty school string mean "not found yet"; processing stops unless both are
        // replaced below.
        int userId = -5;
        String schoolFqdn = "";
        NotificationType notificationType = null;
        try {
            notificationType = NotificationType.getValue(Integer.parseInt(notificationTypeString));
            if (notificationType == null) {
                notificationType = NotificationType.Home;
            }
        } catch (NumberFormatException e) {
            return;
        }

        try {

            String channelId = "";
            String dataString = bundle.getString("dataString");
            if (dataString != null) {
                JSONObject dataJson = new JSONObject(dataString);
                // For the chat sender, receiver_id has the form "<userId>_<school>". For example
                // "15_abc" gives user 15 and school "abc". A channel id is required for this
                // sender.
                if (dataJson.has("sender") && dataJson.getString("sender").equals("stream.chat")) {
                    String[] receiverIdArr = dataJson.getString("receiver_id").split("_");
                    userId = Integer.parseInt(receiverIdArr[0]);
                    schoolFqdn = receiverIdArr[1];
                    channelId = dataJson.getString("channel_id");
                    if (StringHelper.IsNullOrWhitespace(channelId) || channelId.isEmpty()) {
                        return;
                    }
                } else {
                    // Other senders nest the target account as a JSON string under "user" with
                    // schoolId and userId fields.
                    JSONObject sendJson = new JSONObject(dataString);
                    JSONObject userJson = new JSONObject(sendJson.getString("user"));
                    schoolFqdn = userJson.getString("schoolId");
                    userId = userJson.getInt("userId");
                }
            }

            // User details sent directly in the extras take precedence
            if (bundle.getString("user") != null) {
                JSONObject istJson = new JSONObject(bundle.getString("user"));
                schoolFqdn = istJson.getString("schoolId");
                userId = istJson.getInt("userId");
            }
            if (schoolFqdn.isEmpty() || userId == -5) return;
            PreferencesManager.getInstance(getContext());

            // Each case resolves the account through checkIfMatchingPushNotificationSchool and
            // then opens a screen from inside its callback, often BottomNavigation with a
            // case-specific bundle.
            switch (notificationType) {
                case NewsFeed:
                    String newsItemId = bundle.getString("newsItemId");

                    String messageGuid = bundle.getString("messageGuid");

                    // A NewsFeed notification without a news item id is dropped.
                    if (StringHelper.IsNullOrWhitespace(newsItemId)) {
                        return;
                    }

                    // The catch only sees exceptions thrown while the callback runs inside this
                    // call, as it does when the stored user already matches. For example, a
                    // non-numeric newsItemId is caught in that case.
                    try {
                        checkIfMatchingPushNotificationSchool(userId, schoolFqdn, (user) -> {
                            if (user == null) return;

                            Bundle newsfeedItemBundle = new Bundle();
                            Bundle tt = new Bundle();
                            tt.putString("base_role", UserHelper.getBaseRoleText(user.getBaseRole()));
                            tt.putString("school_name", user.getSchool().getName());
                            tt.putInt("user_id", user.getUserId());
                            String activityName = null;
                            tt.putBoolean("isFromNewFeedDetail", true);
                            tt.putString("start_bottom_navigation", activityName);
                            mFirebaseAnalytics.logEvent("new_navbar_open_news_item", tt);
                            newsfeedItemBundle.putBoolean("isFromNewFeedDetail", true);
                            // The item id goes in as an int under "newfeedItemId", together with
                            // the message guid and the detail flag.
                            newsfeedItemBundle.putInt("newfeedItemId", Integer.parseInt(newsItemId));
                            newsfeedItemBundle.putString("messageGuid",messageGuid);
                            startBottomNavigationActivity(newsfeedItemBundle);
                        });
                        break;
                    } catch (SecurityException | NumberFormatException e) {
                        e.printStackTrace();
                        break;
                    }

                case TwoFa:
                    try {
                        checkIfMatchingPushNotificationSchool(userId, schoolFqdn, (user) -> {
                            if (user == null) return;
                            Bundle bundleParent = new Bundle();

                            bundleParent.putString("base_role", UserHelper.getBaseRoleText(user.getBaseRole()));
                            bundleParent.putString("school_name", user.getSchool().getName());
                            bundleParent.putInt("user_id", user.getUserId());
                            bundleParent.putBoolean("isFromTwoFA", true);
                            String activityName = "BottomNavigation";
                            bundleParent.putString("start_ReactBaseActivity", activityName);
                            mFirebaseAnalytics.logEvent("new_navbar_open_2fa", bundleParent);
                            Bundle myBundle = new Bundle();
                            myBundle.putBoolean("isFromTwoFA", true);
                            // Only the isFromTwoFA flag reaches the launched screen; the other
                            // values go to analytics.
                            startBottomNavigationActivity(myBundle);
                        });
                        break;
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        break;
                    }

                // Direct, Events V2 and Chronicle notifications all open the Messages tab.
                case DirectNotification:
                case EventsV2:
                case ChronicleFeed:
                    try {
                        checkIfMatchingPushNotificationSchool(userId, schoolFqdn, (user) -> {
                            if (user == null) return;
                            Bundle newsfeedItemBundle = new Bundle();
                            Bundle tt = new Bundle();
                            tt.putString("base_role", UserHelper.getBaseRoleText(user.getBaseRole()));
                            tt.putString("school_name", user.getSchool().getName());
                            tt.putInt("user_id", user.getUserId());
                            String location = "MessagesTab";
                            newsfeedItemBundle.putString("navigateTo", location);
                            tt.putString("start_ReactBaseActivity", location);
                            mFirebaseAnalytics.logEvent("new_navbar_open_message_tab", tt);
                            startBottomNavigationActivity(newsfeedItemBundle);
                        });
                        break;
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        break;
                    }

                case ConnectMessage:
                    try {
                        // channelId is copied into an effectively final local so the lambda can
                        // capture it. It is set only by the chat-sender path and is otherwise the
                        // empty string.
                        String finalChannelId = channelId;
                        checkIfMatchingPushNotificationSchool(userId, schoolFqdn, (user) -> {
                            if (user == null) return;
                            Bundle tt = new Bundle();
                            tt.putString("base_role", UserHelper.getBaseRoleText(user.getBaseRole()));
                            tt.putString("school_name", user.getSchool().getName());
                            tt.putInt("user_id", user.getUserId());
                            Bundle chatParams = new Bundle();
                            chatParams.putString("channelId", finalChannelId);
                            chatParams.putString("navigateTo", "ConnectTab");
                            tt.putString("start_ReactBaseActivity", "ConnectTab");
                            mFirebaseAnalytics.logEvent("new_navbar_open_connect_tab", tt);
                            startBottomNavigationActivity(chatParams);
                        });
                        break;
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        break;
                    }

                case KioskVisitor:
                    try {
                        checkIfMatchingPushNotificationSchool(userId, schoolFqdn, (user) -> {
                            if (user == null) return;
                            // The visitor id comes straight from the extras; pushToVisitor opens
                            // nothing when the school has visitors disabled.
                            String visitorId = bundle.getString("visitorId");
                            Bundle newsfeedItemBundle = new Bundle();

                            newsfeedItemBundle.putString("base_role", UserHelper.getBaseRoleText(user.getBaseRole()));
                            newsfeedItemBundle.putString("school_name", user.getSchool().getName());
                            newsfeedItemBundle.putInt("user_id", user.getUserId());
                            mFirebaseAnalytics.logEvent("visitor_notification_pressed", newsfeedItemBundle);
                            pushToVisitor(user, visitorId);
                        });
                        break;
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        break;
                    }
                case LearningTask:
                    //Learning Task Notification
                    try {
                        checkIfMatchingPushNotificationSchool(userId, schoolFqdn, (user) -> {
                            if(user == null) return;
                            
                            String taskId = bundle.getString("learningTaskId");
                            String taskTitle = bundle.getString("taskTitle");
                            String activityId = bundle.getString("activityId");
                            String subjectId= bundle.getString("subjectId");
                            String studentUserIdsJson= bundle.getString("studentUserIds");
                            // A learning-task notification without a task id is logged to
                            // Crashlytics and dropped.
                            if(StringHelper.IsNullOrWhitespace(taskId)){
                                FirebaseCrashlytics.getInstance().log("LearningTask notification missing required taskId");
                                return;
                            }

                            int targetUserId = user.getUserId();

                            // For a parent, studentUserIds is a JSON array such as "[101,205]".
                            // The first child in getChildren() order whose id is in it becomes the
                            // target. If the array is missing, unreadable or matches no child, the
                            // parent's own id is used.
                            if (user.isParent() && !StringHelper.IsNullOrWhitespace(studentUserIdsJson)) {
                                try {
                                    JSONArray studentIdsArray = new JSONArray(studentUserIdsJson);
                                    List<Integer> studentIds = new ArrayList<>();
                                    for (int i = 0; i < studentIdsArray.length(); i++) {
                                        studentIds.add(studentIdsArray.getInt(i));
                                    }

                                    for (User child : user.getChildren()) {
                                        if (studentIds.contains(child.getUserId())) {
                                            targetUserId = child.getUserId();
                                            break;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Track analytics
                            Bundle analyticsBundle = new Bundle();
                            analyticsBundle.putString("base_role", UserHelper.getBaseRoleText(user.getBaseRole()));
                            analyticsBundle.putString("school_name", user.getSchool().getName());
                            analyticsBundle.putInt("user_id", user.getUserId());
                            mFirebaseAnalytics.logEvent("learning_task_notification_open", analyticsBundle);

                            // Navigate to the learning task detail
                            Bundle outerBundle = new Bundle();
                            Bundle deepLinkBundle = new Bundle();
                            // The task id is parsed without a catch of its own. The optional
                            // activity and subject ids are added only when they parse, and
                            // failures are logged rather than stopping the launch.
                            deepLinkBundle.putInt("taskId", Integer.parseInt(taskId));
                            try {
                                if (!StringHelper.IsNullOrWhitespace(activityId)) {
                                    deepLinkBundle.putInt("activityId", Integer.parseInt(activityId));
                                }
                            } catch (NumberFormatException e) {
                                FirebaseCrashlytics.getInstance().log("LearningTask notification activityId parsing failed: " + activityId);
                            }
                            try {
                                if (!StringHelper.IsNullOrWhitespace(subjectId)) {
                                    deepLinkBundle.putInt("subjectId", Integer.parseInt(subjectId));
                                }
                            } catch (NumberFormatException e) {
                                FirebaseCrashlytics.getInstance().log("LearningTask notification subjectId parsing failed: " + subjectId);
                            }
                            deepLinkBundle.putInt("targetUserId", targetUserId);
                            if (taskTitle != null) {
                                deepLinkBundle.putString("taskTitle", taskTitle);
                            }
                            outerBundle.putBundle("learningTaskNotificationDetails", deepLinkBundle);
                            // The nested details bundle, the initial route and the navigateTo
                            // value together open the student task detail screen inside
                            // BottomNavigation.
                            outerBundle.putString("initialRoute", "LearningTaskStudentDetail");
                            outerBundle.putString("navigateTo", "LearningTaskStudentDetail");
                            startBottomNavigationActivity(outerBundle);
                        });
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                    // Unlike the other cases, this break sits outside the try, so both paths reach
                    // it.
                    break;
                default:
                    try {

                        checkIfMatchingPushNotificationSchool(userId, schoolFqdn, (user) -> {

                            if (user == null) return;
                            Bundle newsfeedItemBundle = new Bundle();
                            Bundle tt = new Bundle();
                            tt.putString("base_role", UserHelper.getBaseRoleText(user.getBaseRole()));
                            tt.putString("school_name", user.getSchool().getName());
                            tt.putInt("user_id", user.getUserId());
                            tt.putString("start_ReactBaseActivity", "Home");
                            tt.putString("notification_type", "default");
                            mFirebaseAnalytics.logEvent("new_navbar_open_bottom_nav", tt);
                            // This default launch has no clear-task flags and passes an empty
                            // bundle, so it opens on top of the current task.
                            Intent i = ReactBaseActivity.createReactContainerIntentWithExtras(this, "BottomNavigation", newsfeedItemBundle);
                            startActivity(i);
                        });
                        break;
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        break;
                    }

            }

        } catch (JSONException e) {
        }
    }

    private void pushToWallet(User user) {
        // The wallet opens only for schools with accounts enabled; otherwise the deep link ends
        // after BottomNavigation is launched.
        if (!user.getSchool().isCompassAccountEnabled()) return;

        Bundle bundle = new Bundle();
        bundle.putString("pushTo", "Wallet");
        startBottomNavigationActivity(bundle);
    }

    private void pushToVisitor(User user, String visitorId) {

        if (!user.getSchool().isVisitorsEnabled()) return;

        Bundle bundle = new Bundle();
        bundle.putString("pushTo", "Visitors");
        bundle.putString("visitorId", visitorId);
        startBottomNavigationActivity(bundle);
    }


    /**
     * With no stored user the callback gets null at once. If the stored user already matches, the
     * callback gets it synchronously. Otherwise the target account is logged in, and the callback
     * gets the new user, or null on failure followed by account switching, which finishes this
     * activity.
     */
    private void checkIfMatchingPushNotificationSchool(int userId, String schoolFqdn, CallbackListener<User> callback) {
        PreferencesManager prefs = PreferencesManager.getInstance(getContext());

        User currentUser = prefs.getUserFromPrefs();
        if (currentUser == null) {
            callback.callBack(null);
            return;
        }

        if (isNotMatchedUserAndSchoolId(userId, schoolFqdn, currentUser)) {
            LoginHelper loginHelper = new LoginHelper(this);
            loginHelper.loginUser(userId, schoolFqdn, new LoginHelper.UserLogin() {
                @Override
                public void onUserLoggedIn(User loggedInUser) {
                    if (callback != null) {
                        callback.callBack(loggedInUser);
                    }
                }

                @Override
                public void userLoginFailed() {
                    if (callback != null) {
                        callback.callBack(null);
                    }

                    startAccountSwitchActivity(null, null, false, "");
                }
            });
        } else {
            if (callback != null)
                callback.callBack(currentUser);
        }
    }

    private boolean isNotMatchedUserAndSchoolId(int userId, String schoolFqdn, User user) {
        boolean isNewFqdn;
        // An id containing a dot is compared directly with the stored school id. Otherwise the
        // stored id's dots are turned into hyphens first; for example a stored "a.b" matches an
        // incoming "a-b". The result is true when the school or the user id differs.
        if (schoolFqdn.contains(".")) {
            isNewFqdn = user.getSchool().getSchoolId().equals(schoolFqdn)
                    && user.userId == userId;

        } else {
            isNewFqdn = user.getSchool().getSchoolId().replace('.', '-').equals(schoolFqdn)
                    && user.userId == userId;
        }
        return !isNewFqdn;
    }

    private void startAccountSwitchActivity(Integer userId, String schoolFqdn, boolean showTwoFaModal, String newsItemId) {
        Intent switchActivity = new Intent(this, AccountSwitchActivity.class);
        // Extras are added only with a non-empty school and a user id. Every call in this class
        // passes null for both, so the switch screen opens without them.
        if (schoolFqdn != null && !schoolFqdn.equals("") && userId != null) {
            switchActivity.putExtra("userId", userId);
            switchActivity.putExtra("schoolId", schoolFqdn);
            if (showTwoFaModal) {
                switchActivity.putExtra("open2fa", true);
            }
            switchActivity.putExtra("newsId", newsItemId);
        }
        // This activity finishes before the switch screen starts, so the home screen is not left
        // underneath it.
        finish();
        startActivity(switchActivity);
    }

    private void getNewsFeedItem(String userId) {
        try {
            // The parameter holds a news item id despite its name. A non-numeric value is ignored,
            // and a failed request shows nothing.
            int newsItemId = Integer.parseInt(userId);
            PreferencesManager prefs = PreferencesManager.getInstance(getContext());
            User user = prefs.getUserFromPrefs();
            NewsFeedApi newsFeedApi = new NewsFeedApi(getContext());
            newsFeedApi.getNewsItemById(user, newsItemId, new Callback<NewsItem>() {
                @Override
                public void success(NewsItem newsItem, Response response) {
                    // A null item is treated as expired and reported with a toast; any other item
                    // opens in the modal.
                    if (newsItem != null) {
                        showNewsFeedItemModal(newsItem);
                    } else {
                        Toast.makeText(getContext(), "News Item is Expired.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });

        } catch (NumberFormatException ex) {
        }

    }

    private void show2faPage() {
        Bundle twoFaParams = new Bundle();
        twoFaParams.putBoolean("isFromTwoFA", true);
        // The Settings React page opens with isFromTwoFA set, which is how the 2FA launch flag
        // from onStart is served.
        startActivity(ReactBaseActivity.createReactContainerIntentWithExtras(this, "SettingsPage", twoFaParams));
    }

    private void showConnectChatPage(String channelId) {
        Bundle chatParams = new Bundle();
        chatParams.putString("channelId", channelId);
        // ChatPage opens on the Connect tab for the given channel through the navigateTo and
        // channelId extras.
        chatParams.putString("navigateTo", "ConnectTab");
        Intent i = ReactBaseActivity.createReactContainerIntentWithExtras(this, "ChatPage", chatParams);
        startActivity(i);
    }

    private void showNewsFeedItemModal(NewsItem item) {
        // A news modal appears only while in the foreground and only if no dialog is already
        // showing; otherwise the item is dropped.
        if (activityRunning) {
            FragmentManager fm = getSupportFragmentManager();
            if (!BaseActivityNoLayout.isDialogShowing(fm)) {
                BaseActivityNoLayout.dismissAllDialogs(fm);
                NewsItemDialogFragment dialog = new NewsItemDialogFragment();
                dialog.newInstance(item).show(fm, "NewsFeedDialog");
            }
        }
    }

    /**
     * Show the parent approval dialog for the given users
     */
    public void showAttendanceNoteDialog(User user, User user2) {
        ParentApprovalDialogFragment approvalDialogFragment = new ParentApprovalDialogFragment();
        // The dialog is shown with an empty fragment tag.
        approvalDialogFragment.newInstance(user, user2).show(getSupportFragmentManager(), "");
    }

    private ActionBarDrawerToggle getActionBarDrawerToggle() {
        // The open and close overrides only call the superclass; the toggle ties the toolbar's
        // drawer icon to drawerLayout.
        return new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
    }

    /**
     * Static, so it is shared across instances. It is replaced by each search response and read by
     * position when a suggestion is tapped.
     */
    private static ArrayList<AutoSuggestResult> filteredSearchResults = new ArrayList<>();

    /**
     * Search functions
     */
    private SearchApi searchApi;

    /**
     * Set up the HomeScreen page items
     *
     * @param user
     */
    private void setupPageItems(User user) {
        // getUserFromPreferences must run before the toolbar and drawer setup, and setupToolbar
        // creates the input method manager that showing and hiding search need. Drawer items must
        // exist before the menu is built, and the listeners are attached last.
        getUserFromPreferences();
        UpdateNavBarUI();
        setupToolbar(user);
        createNavigationDrawerItems();
        setupNavigationDrawerMenu();
        adjustSearchDropDownToScreenSize();
        searchIcon.setOnClickListener(onClickListener);
        searchResultList.setOnItemClickListener(onItemClickListener);
        navigationView.setNavigationItemSelectedListener(navigationItemSelectedListener);
    }

    /*
     * Daily Summary
     */
    private void generateDailySummary() {

        // The dialog cannot be cancelled; it is shown with the download task once the GET starts
        // and dismissed when the download finishes.
        final CustomCompassFileDownloaderProgressDialog progressDialog = new CustomCompassFileDownloaderProgressDialog(this.getContext());
        progressDialog.setDialogTitle("Generating Daily Summary...");
        progressDialog.setCancelable(false);
        progressDialog.dismiss();

        PreferencesManager preferencesManager = PreferencesManager.getInstance(getContext());
        String schoolFqdn = preferencesManager.getUserFromPrefs().getSchool().getFqdn();
        Calendar calendar = Calendar.getInstance();
        Locale current = getResources().getConfiguration().locale;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", current);
        // The date is today's, written as a four-digit year, month and day joined by hyphens,
        // using the device locale.
        String dateString = dateFormat.format(calendar.getTime());
        User user = preferencesManager.getUserFromPrefs();
        // The export request uses type 2, the FormGroup summary type value, the emergency flag and
        // today's date on the school's address.
        final String summaryUrl = SoftwareEnvironments.getHttpOrHttps(getContext()) + schoolFqdn + "/Services/Attendance/Export?type=2&group=" + DailySummaryType.getIntValue(DailySummaryType.FormGroup) + "&emergency=true&date=" + dateString;
        String fileName = "DailySummaryReport.pdf";

        // The downloader authenticates with the school fqdn and the stored session cookie, uses
        // the decor view as its container and asks for permissions through askCompactPermissions.
        FileDownloader fileDownloader = new FileDownloader(
                this,
                user.getSchool().getFqdn(),
                user.getSessionCookie(),
                this.getWindow().getDecorView(),
                this::askCompactPermissions
        );
        fileDownloader.setOnDownloadFinishedListener(new FileDownloader.OnDownloadListener() {
            @Override
            public void onProgressUpdated(int progressPercentage, View container) {

            }

            @Override
            public void onDownloadFinished(String filePath, View container) {
                progressDialog.dismiss();
                Context context = getContext();
                if (context != null) {
                    Intent intent = FileUtils.createFileOpenIntentFromPath(context, filePath);
                    // Without a file intent or an app that can open the PDF, an error alert is
                    // shown instead.
                    if (intent == null || intent.resolveActivity(context.getPackageManager()) == null) {
                        showCloseAlertMessage("Report", "There was an error downloading the requested report", null);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        });
        fileDownloader.retrieveDownloadFileWithGetTask(fileName, summaryUrl, false,
                (task) -> {
                    progressDialog.setBackgroundTask(task, summaryUrl);
                    progressDialog.show();
                },
                (granted, grantedPermissions, deniedPermissions) -> {
                    // A refused permission shows a snackbar naming the storage write permission,
                    // but only if the content view is available.
                    if (!granted) {
                        View view = this.findViewById(android.R.id.content);
                        if (view == null) return;
                        showSnackbar(view, String.format("%s permission is needed for this feature",
                                PermissionHelper.getUserFriendlyPermissionName(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
                    }
                });
    }

    private void syncScheduleWithDevice() {
        PreferencesManager pref = PreferencesManager.getInstance(getContext());
        User user = pref.getUserFromPrefs();
        // The calendar URL carries the user id and user hash as query values, for example uid=12
        // with that user's key, and is downloaded as Schedule.ics.
        String calendarUrl = String.format(
                "%s%s/download/sharedCalendar.aspx?uid=%s&key=%s&c.ics",
                SoftwareEnvironments.getHttpOrHttps(this),
                user.getSchool().getFqdn(),
                user.getUserId(),
                user.getUserHash()
        );

        User user1 = pref.getUserFromPrefs();
        FileDownloader fileDownloader = new FileDownloader(
                this,
                user1.getSchool().getFqdn(),
                user1.getSessionCookie(),
                this.getWindow().getDecorView(),
                this::askCompactPermissions
        );
        fileDownloader.setOnDownloadFinishedListener(new FileDownloader.OnDownloadListener() {
            @Override
            public void onProgressUpdated(int progressPercentage, View container) {

            }

            @Override
            public void onDownloadFinished(String filePath, View container) {
                Context context = getContext();
                if (context != null) {
                    Intent intent = FileUtils.createFileOpenIntentFromPath(context, filePath);
                    // The .ics file opens in any app that accepts it; with none available, an
                    // alert reports that syncing failed.
                    if (intent == null || intent.resolveActivity(context.getPackageManager()) == null) {
                        showCloseAlertMessage("Sync my Schedule", "There was an error syncing your schedule", null);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        });
        fileDownloader.downloadGenericFile("Schedule.ics", calendarUrl, true);
    }

    private String getMenuItemTag(MenuItem menuItem) {
        return menuItemTags.get(menuItem);
    }

    /**
     * Inserts the user information into the navigation bar if possible.
     *
     * Without a stored user the login screen is opened instead.
     */
    private void UpdateNavBarUI() {

        // The header text and image are filled before the header background. Without a stored user
        // the header methods open the login screen.
        updateNavBarText();
        setUserDrawerImage();

        View headerLayout = navigationView.getHeaderView(0);
        if (headerLayout != null) {

            PreferencesManager pref = PreferencesManager.getInstance(getContext());
            User user = pref.getUserFromPrefs();

            ImageView headerLayoutNavigation = (ImageView) headerLayout.findViewById(R.id.image_nav_drawer_background);
            if (user != null) {
                // The header background comes from the school through BackgroundHelperV2.
                BackgroundHelperV2 backgroundHelper = new BackgroundHelperV2(user.getSchool());
                backgroundHelper.setBackgroundImageInView(headerLayoutNavigation, getContext(), false);
            } else {
                startLoginActivity();
            }
        }
    }

    private void updateNavBarText() {
        View view = navigationView.getHeaderView(0);
        if (view != null) {
            TextView schoolNameText = (TextView) view.findViewById(R.id.text_nav_drawer_school_name);
            TextView fullNameText = (TextView) view.findViewById(R.id.text_nav_drawer_user_name);
            TextView userProfileSchoolFqdnText = (TextView) view.findViewById(R.id.text_nav_drawer_school_fqdn);

            PreferencesManager pref = PreferencesManager.getInstance(getContext());
            User user = pref.getUserFromPrefs();

            if (user != null) {

                // Parents show their report name and everyone else shows their full name.
                fullNameText.setText(user.getBaseRole() == User.BASEROLE_PARENT ? user.getReportName() : user.getFullName());

                schoolNameText.setText(user.getSchool().getName());

                // The school fqdn is wrapped in <u> and rendered through Html.fromHtml, so it
                // looks like a tappable link that opens in the browser.
                String fqdnString = String.format("<u>%s</u>", user.getSchool().getFqdn());
                userProfileSchoolFqdnText.setText(new SpannedString(Html.fromHtml(fqdnString)));
                userProfileSchoolFqdnText.setOnClickListener(userProfileSchoolFqdnListener);
                view.findViewById(R.id.image_nav_drawer_user_name_section).setOnClickListener(userProfileBarBackgroundListener);

            } else {
                startLoginActivity();
            }
        }
    }

    private void getChatUnreadMessageCount() {
        try {
            PreferencesManager pref = PreferencesManager.getInstance(getContext());
            User currentUser = pref.getUserFromPrefs();

            if (currentUser == null) return;
            // Counts are fetched only for users with Connect enabled. A successful count is kept
            // in chatUnreadMessages and in the saved account entry, and the drawer is rebuilt so the
            // Connect icon shows it. Errors and failures are ignored.
            if (UserHelper.isConnectEnabled(currentUser)) {
                ChatApi chatApi = new ChatApi(getContext(), currentUser, false);
                retrofit.Callback<GenericMobileResponse<Integer>> chatApiCallBack = new Callback<GenericMobileResponse<Integer>>() {
                    @Override
                    public void success(GenericMobileResponse<Integer> data, Response response) {
                        // A response marked unsuccessful changes nothing.
                        if (data.isSuccess()) {
                            chatUnreadMessages = data.getData();
                            getSavedAccounts();
                            // The count is stored against this user's id in the saved accounts, so
                            // it is kept per account.
                            savedAccounts.setNumberOfUnreadMessageForUserId(currentUser.userId, data.getData());
                            pref.saveSavedAccountsToPrefs(savedAccounts);
                            createNavigationDrawerItems();
                            setupNavigationDrawerMenu();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                };

                chatApi.getChatUnreadMessageCount(currentUser.getSessionCookie(), chatApiCallBack);
            }


        } catch (Exception e) {

        }
    }



    /**
     * Handle Search Events
     */
    private void handleSearchResultReturnEvent(ArrayList<AutoSuggestResult> searchResults) {

        PreferencesManager pref = PreferencesManager.getInstance(getContext());
        User user = pref.getUserFromPrefs();

        // The results are filtered before the adapter is built, so adapter positions match
        // filteredSearchResults.
        filteredSearchResults = filterSearchResults(searchResults);

        if (user.getSchool() == null){
            finish();
        }

        // A new adapter is made for every response instead of updating the old one, so the
        // dropdown always shows only the latest search.
        searchResultAdapter = new SearchResultAdapter(HomeActivity.this, filteredSearchResults, user.getSchool(),user);
        searchResultAdapter.notifyDataSetChanged();
        searchResultAdapter.setDropDownViewResource(R.layout.activity_home_search_result_item);
        searchResultList.setAdapter(searchResultAdapter);

        if (!searchResultList.isPopupShowing()) {
            searchResultList.showDropDown();
        }

        // The no-results toast appears only while the search box is visible, so a response
        // arriving after search is closed stays silent.
        if (filteredSearchResults.isEmpty() && searchResultList.getVisibility() == View.VISIBLE) {
            Toast.makeText(this, R.string.search_no_results_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps only the search results of type 1 or 2
     */
    private ArrayList<AutoSuggestResult> filterSearchResults(ArrayList<AutoSuggestResult> searchResults) {
        // Results keep their original order; every type other than STAFF and STUDENT is skipped.
        ArrayList<AutoSuggestResult> filtered = new ArrayList<>();
        for (AutoSuggestResult result : searchResults) {
            if (result.getType() != AutoSuggestResultType.STAFF && result.getType() != AutoSuggestResultType.STUDENT) {
                continue;
            }
            filtered.add(result);
        }
        return filtered;
    }

    /**
     * Shown by GoToUserProfile and dismissed only when user details come back successfully.
     */
    private ProgressDialog mLoadingUserDialog;

    private void handleUserDetailReturnEvent(GenericMobileResponse<?> gmrObject) {

        if (mLoadingUserDialog != null && mLoadingUserDialog.isShowing())
            mLoadingUserDialog.dismiss();

        PreferencesManager pref = PreferencesManager.getInstance(getContext());
        User currentUser = pref.getUserFromPrefs();
        User loggedInUser = (User) gmrObject.getData();

        Intent intent = new Intent(this, UserProfileActivity.class);
        // The stored user is the viewer and the fetched user is the profile shown.
        intent.putExtra("loggedInUser", currentUser);
        intent.putExtra("viewedUser", loggedInUser);
        startActivity(intent);
    }

    private void selectActivity() {
        // Needs savedAccounts to be loaded by getSavedAccounts first. With none saved it opens
        // login; otherwise it opens account switching, which finishes this activity.
        ArrayList<User> temp = savedAccounts.getUsers();

        new PreferencesManager(this);

        if (temp.size() == 0) {
            Toast.makeText(this, R.string.account_doesnot_exist, Toast.LENGTH_LONG).show();
            startLoginActivity();
        } else {
            Toast.makeText(this, R.string.account_doesnot_exist, Toast.LENGTH_LONG).show();
            startAccountSwitchActivity(null, null, false, null);
        }
    }

    private void startLoginActivity() {
        startActivity(new Intent(this, MainLoginPagerActivity.class));
    }

    private void logoutUser() {
        PreferencesManager pref = PreferencesManager.getInstance(getContext());
        User user = pref.getUserFromPrefs();
        if (user == null) {
            return;
        }

        LoginHelper loginHelper = new LoginHelper(getContext());
        // If logOutUser returns an empty result, the login pager opens; otherwise the account
        // switcher opens. This activity finishes in both cases.
        if (loginHelper.logOutUser(user).isEmpty()) {
            Intent loginIntent = new Intent(this, MainLoginPagerActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            startActivity(loginIntent);
        } else {
            Intent switchIntent = new Intent(this, AccountSwitchActivity.class);
            switchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            startActivity(switchIntent);
        }
        finish();
    }

    private void getUserFromPreferences() {
        PreferencesManager pref = PreferencesManager.getInstance(getContext());
        User user = pref.getUserFromPrefs();

        if (user != null) {
            // Students and parents never get the toolbar search icon.
            if (user.getBaseRole() == User.BASEROLE_STUDENT || user.getBaseRole() == User.BASEROLE_PARENT) {
                searchIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets up the toolbar and the action bar
     */
    private void setupToolbar(User user) {
        // The input method manager must exist before search is shown or dismissed.
        setupInputMethodManager();
        toolbarTitle.setText("");
        setSupportActionBar(toolbar);
        // When the new parent experience is enabled for the user's role, the status bar turns
        // white with dark icons.
        if (user.getSchool().isNewParentExperienceNewsFeedEnabled(user.getBaseRole())) {
            Window window = getWindow();
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.setStatusBarColor(getResources().getColor(R.color.text_white));
            window.getDecorView().setSystemUiVisibility(flags);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    // START DRAWER SETUP
    private void setupNavigationDrawerMenu() {
        // The menu is cleared and rebuilt from features in order, so item x gets the tag and icon
        // of features.get(x). Logout, the privacy link and the version line follow.
        Menu menu = navigationView.getMenu();
        navigationView.setItemIconTintList(null);

        menu.clear();

        // add the left drawer items
        for (int x = 0; x < features.size(); x++) {
            menu.add(features.get(x).getMenuName()).setIcon(Integer.valueOf(features.get(x).getDrawableLocation()));
            setMenuItemTag(menu.getItem(x), features.get(x).getName());
        }

        // The logout title is red through inline HTML, and its icon is set after the tint loop so
        // it keeps its own red tint.
        MenuItem logout = menu.add(R.id.menu_logout_group, Menu.FIRST, Menu.NONE, Html.fromHtml("<p style=\"color:#EC4127\">Log out</p>"));
        setMenuItemTag(logout, "LogOut");

        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append("<div style=\"text-align: left\">");
        builder.append("<div style=\"display: inline-block;\">");
        builder.append("<p style=\"color:#727272;\">Privacy Policy</p>");
        builder.append("</div>");
        builder.append("</div>");

        // Privacy Policy opens through its own click listener, and returning false lets the normal
        // selection callback run as well.
        MenuItem privacyPolicy = menu.add(R.id.compassPolicyLinkGroup, Menu.FIRST, Menu.NONE, Html.fromHtml(builder.toString()));

        setMenuItemTag(privacyPolicy, "Privacy Policy");

        privacyPolicy.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                startActivity(new Intent(getContext(), CompassPolicyWebActivity.class));
                return false;
            }
        });

        try {
            String androidVersionString = getContext().getPackageManager().getPackageInfo(this.getContext().getPackageName(), 0).versionName;
            // A versionName that reads "null" is replaced by an empty, disabled line.
            if (!androidVersionString.equals("null")) {
                menu.add("v" + androidVersionString).setEnabled(false);
            } else {
                menu.add("").setEnabled(false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            menu.add("").setEnabled(false);
        }

        for (int v = 0; v < menu.size(); v++) {
            Drawable drawable = menu.getItem(v).getIcon();
            if(drawable != null) {
                // Every icon gets the drawer tint and alpha 180, except the Connect icon while
                // there are unread messages, so the unread icon keeps its own colours.
                if ("Connect".equalsIgnoreCase(menu.getItem(v).getTitle().toString()) && chatUnreadMessages != 0) {
                    //do no alpha stuff for unread chat stuff.
                    continue;
                }
                drawable.setTintList(getResources().getColorStateList(R.color.nav_drawer_state_list));
                drawable.setAlpha(180);
            }
        }

        // The first feature entry starts checked; features always contains at least the base
        // entries, so item 0 exists.
        if (menu.getItem(0) != null) {
            menu.getItem(0).setCheckable(true);
            menu.getItem(0).setChecked(true);
        }

        logout.setIcon(R.drawable.ic_logout_red);
        logout.getIcon().setTintList(getResources().getColorStateList(R.color.nav_drawer_logout_color));

    }

    @Override
    protected void onPause() {
        super.onPause();
        activityRunning = false;
    }

    /**
     * Logs session-start analytics, colours the drawer arrow and attaches the toggle. syncState
     * makes the toolbar icon match the drawer's current open state.
     */
    private void setupNavigationDrawerToggle(User user) {
        Bundle tt = new Bundle();
        tt.putString("base_role", UserHelper.getBaseRoleText(user.getBaseRole()));
        tt.putString("school_name", user.getSchool().getName());
        mFirebaseAnalytics.logEvent("custom_session_start", tt);
        mFirebaseAnalytics.logEvent("newsfeed_show", tt);
        ActionBarDrawerToggle drawerToggle = getActionBarDrawerToggle();
        drawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.compass_navbar_tintColor));
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    private void createNavigationDrawerItems() {
        PreferencesManager pref = PreferencesManager.getInstance(getContext());
        User user = pref.getUserFromPrefs();

        if (user != null) {
            // A fresh list is built and sorted on each call, so a rebuild reflects the latest
            // stored user, school and unread count.
            features = new ArrayList<NavDrawerFeature>();
            addFeaturesAvailableToUser();
            sortFeaturesByPriority();
        } else {
            startLoginActivity();
        }

    }

    /**
     * Bubble sort by ascending priority. It swaps only when one priority is strictly greater, so
     * equal priorities keep the order they were added in. For example, [3,1,2] becomes [1,3,2] and
     * then [1,2,3] in the first pass, and the second pass makes no swaps and ends the loop.
     */
    private void sortFeaturesByPriority() {
        boolean isSorted = false;

        while (!isSorted) {
            isSorted = true;

            for (int x = 0; x < features.size() - 1; x++) {
                if (features.get(x).getPriority() > features.get(x + 1).getPriority()) {
                    NavDrawerFeature navDrawerFeature = features.get(x);
                    features.set(x, features.get(x + 1));
                    features.set(x + 1, navDrawerFeature);

                    isSorted = false;
                }
            }
        }
    }

    private void addFeaturesAvailableToUser() {
        PreferencesManager pref = PreferencesManager.getInstance(getContext());
        User user = pref.getUserFromPrefs();
        School school = user.getSchool();

        // All user Features
        features.add(new NavDrawerFeature("Home", String.valueOf(R.drawable.ic_home_black_24dp), true, school));
        features.add(new NavDrawerFeature("Open in Browser", String.valueOf(R.drawable.ic_public_black_24dp), false, school));
        features.add(new NavDrawerFeature("Get Help", String.valueOf(R.drawable.ic_help_black_24dp), false, school));

        features.add(new NavDrawerFeature("Switch Accounts", String.valueOf(R.drawable.ic_exit_to_app_black_24dp), false, school));
        features.add(new NavDrawerFeature("Settings", String.valueOf(R.drawable.ic_settings_black_24dp), false, school));
        features.add(new NavDrawerFeature("About", String.valueOf(R.drawable.ic_about), false, school));

        if (user.getBaseRole() == User.BASEROLE_PARENT) {
            features.add(new NavDrawerFeature("Calendar", String.valueOf(R.drawable.ic_event_black_24dp), true, school));
        }
        String learningTaskPluralName = ModuleNameHelper.GetLearningTaskPlural(user);

        // School features are scanned only for non-parents. Each feature string adds at most one
        // entry, depending on role or app groups.
        if (user.getBaseRole() != User.BASEROLE_PARENT && user.getSchool().getFeatures() != null) {
            for (int x = 0; x < user.getSchool().getFeatures().size(); x++) {
                String feature = user.getSchool().getFeatures().get(x);

                switch (feature) {
                    case "Reporting.Publisher":
                        if (user.getBaseRole() == User.BASEROLE_STUDENT) {
                            features.add(new NavDrawerFeature("Reports", String.valueOf(R.drawable.ic_assignment_black_24dp), true, school));
                        }
                        break;
                    case "Chronicle":
                        if (user.isStaff()) {
                            features.add(new NavDrawerFeature("Chronicle", "My Entries", String.valueOf(R.drawable.ic_assessment_black_24dp), true, school));
                        }
                        break;
                    case "MyFiles":
                        features.add(new NavDrawerFeature("My Files", String.valueOf(R.drawable.ic_sd_storage_black_24dp), true, school));
                        break;
                    case "LearningTasks":
                        features.add(new NavDrawerFeature("Learning Tasks", learningTaskPluralName, learningTaskPluralName, String.valueOf(R.drawable.ic_create_black_24dp), true, school));
                        break;
                    case "Guardian":
                        if (user.getBaseRole() == User.BASEROLE_STAFF) {
                            if (user.getSchool().getFeatures().contains("Guardian")) {
                                if (user.getAppGroups() != null &&
                                        (user.getAppGroups().contains("GuardianAdmin") || user.getAppGroups().contains("GuardianUser"))) {
                                    // Guardian needs a staff role and the GuardianAdmin or
                                    // GuardianUser app group.
                                    features.add(new NavDrawerFeature("Guardian", String.valueOf(R.drawable.ic_verified_user_black_24dp), false, school));
                                }
                            }
                        }
                        break;
                }
            }
            // Connect needs the school feature, the staff Connect attribute, an unrestricted user
            // and the role-specific enable flag. The icon reflects the unread count known when the
            // list is built.
            if (user.getSchool().getFeatures().contains("Connect")
                    && user.getSchool().getAttributes().enableConnectForStaff
                    && user.isConnectChatRestricted == false &&
                    (user.getBaseRole() == User.BASEROLE_STAFF && user.getSchool().getAttributes().enableConnectForStaff ||
                            user.getBaseRole() == User.BASEROLE_STUDENT && user.getSchool().getAttributes().enableConnectForStudents ||
                            user.getBaseRole() == User.BASEROLE_PARENT && user.getSchool().getAttributes().enableConnectForParents)
            ) {
                int chatIcon = chatUnreadMessages > 0 ? R.drawable.ic_chat_unread : R.drawable.ic_chat_solid;
                features.add(new NavDrawerFeature("Connect", String.valueOf(chatIcon), false, school));
            }
            if (user.getBaseRole() == User.BASEROLE_STAFF) {
                features.add(new NavDrawerFeature("Daily Summary", String.valueOf(R.drawable.ic_description_black_24dp), false, school));
            }
            if (user.getBaseRole() == User.BASEROLE_STAFF) {
                if (user.getSchool().getFeatures().contains("TimeCard") && user.getSchool().getAttributes().timeCardSignInFromWeb) {
                    features.add(new NavDrawerFeature("TimeCard", String.valueOf(R.drawable.ic_timecard), false, school));
                }
            }
            // Photo upload needs the school feature, a staff role and the MobilePhotoUpload app
            // role.
            boolean enableMobilePhotoUpload = user.getSchool().getFeatures().contains("MobilePhotoUpload") &&
                    (user.getBaseRole() == User.BASEROLE_STAFF && user.hasRole(UserAppGroups.MobilePhotoUpload));

            if (enableMobilePhotoUpload) {
                features.add(new NavDrawerFeature("Upload School Photos", String.valueOf(R.drawable.baseline_photo_camera_black_24dp), false, school));
            }
            features.add(new NavDrawerFeature("Sync my Schedule", String.valueOf(R.drawable.ic_sync_black_24dp), false, school));

        }
        // Conferences shows for the "Pst" feature, or for "PST" when PST v2 is enabled.
        if (user.getSchool().getFeatures().contains("Pst") || (user.getSchool().getFeatures().contains("PST") && user.getSchool().isPstV2Enabled())) {
            features.add(new NavDrawerFeature("Conferences", String.valueOf(R.drawable.ic_description_black_24dp), true, school));
        }

        if (user.getSchool().getFeatures().contains("Photos")) {
            if (user.getBaseRole() == User.BASEROLE_STUDENT || user.getBaseRole() == User.BASEROLE_PARENT) {
                features.add(new NavDrawerFeature("Photo Ordering", String.valueOf(R.drawable.baseline_photo_camera_black_24dp), false, school));
            }
        }

        if (user.getSchool().getFeatures().contains("Canteen") && user.getSchool().isCanteenOnlineOrderingEnabled()) {
            features.add(new NavDrawerFeature("Canteen", String.valueOf(R.drawable.baseline_fastfood_black_48), false, school));
        }

        // Action Centre
        boolean canShowAttendance = user.getSchool().getFeatures().contains("ActionCentre");
        boolean eventsV2Enabled = user.getSchool().getAttributes() != null && canShowAttendance && user.getSchool().getAttributes().eventsV2Enabled && user.getSchool().getFeatures().contains("Attendance.Events.OnlineProcess");

        if ((user.getBaseRole() == User.BASEROLE_STUDENT || user.getBaseRole() == User.BASEROLE_PARENT) && eventsV2Enabled) {
            features.add(new NavDrawerFeature("Events", String.valueOf(R.drawable.baseline_rowing_black_48dp), false, school));
        }

        if (user.getBaseRole() == User.BASEROLE_PARENT && eventsV2Enabled) {
            features.add(new NavDrawerFeature("Volunteering", String.valueOf(R.drawable.baseline_pan_tool_black_48pt), false, school));
        }

        // General Payments and School Fees are alternatives for parents with ActionCentre: Billing
        // selects School Fees, and its absence allows General Payments when the attribute is on.
        if (user.getBaseRole() == User.BASEROLE_PARENT && canShowAttendance && !user.getSchool().getFeatures().contains("Billing") && user.getSchool().getAttributes().actionCentreGeneralPaymentsEnabled) {
            features.add(new NavDrawerFeature("General Payments", String.valueOf(R.drawable.baseline_dollar_black_48dp), false, school));
        }

        if (user.getBaseRole() == User.BASEROLE_PARENT && canShowAttendance && user.getSchool().getFeatures().contains("Billing")) {
            features.add(new NavDrawerFeature("School Fees", String.valueOf(R.drawable.baseline_school_black_48dp), false, school));
        }

        // Notifications is added for every user and gets the page that the read-all button and the
        // message-page flag look for.
        features.add(new NavDrawerFeature("Notifications", String.valueOf(R.drawable.ic_announcement_black_24dp), true, school));

        // Insights needs the remote flag, the school feature and the role's mobile attribute, and
        // only parents get the entry added.
        if (FeatureFlags.getAsBoolean("enable_insights")) {
            if (user.getSchool().getFeatures().contains("Insights")) {
                if ((user.getBaseRole() == User.BASEROLE_PARENT && user.getSchool().getAttributes().enableUserInsightsForParentInMobile) || (user.getBaseRole() == User.BASEROLE_STUDENT && user.getSchool().getAttributes().enableUserInsightsForStudentInMobile)){
                    if (user.getBaseRole() == User.BASEROLE_PARENT) {
                        features.add(new NavDrawerFeature("Insights", String.valueOf(R.drawable.baseline_insights_black_48dp), false, school));
                    }

                }
            }
        }
    }

    private void adjustSearchDropDownToScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        double result = 0.75;

        // The dropdown is 75% of the display width; for example, a 1080 px wide screen gives 810
        // px.
        result = width * result;

        searchResultList.setDropDownWidth((int) result);
    }

    private void setMenuItemTag(MenuItem item, String tag) {
        menuItemTags.put(item, tag);
    }

    private void setUserDrawerImage() {
        View nav = navigationView.getHeaderView(0);
        if (nav != null) {
            CircleImageView userImage = (CircleImageView) nav.findViewById(R.id.image_nav_drawer_user_image);

            PreferencesManager pref = PreferencesManager.getInstance(getContext());
            User user = pref.getUserFromPrefs();

            School _school = user.getSchool();

            // The image URL is the scheme prefix, the school fqdn, the school's "squarehigh" image
            // path and the user's image guid. Picasso loads it with the user's cookie and shows a
            // placeholder until then.
            String schoolImgPath = _school.getImagePath("squarehigh");
            String baseUrlPrefix = SoftwareEnvironments.getHttpOrHttps(this);
            String userImageUrl = baseUrlPrefix + _school.getFqdn() + schoolImgPath + user.getImageGuid();

            PicassoHelper picassoHelper = new PicassoHelper();
            picassoHelper.PicassoWithCookie(this, user).load(userImageUrl).placeholder(R.drawable.temp_image).into(userImage);
        }
    }
    // END DRAWER SETUP

    private void setupInputMethodManager() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    private void searchIconClicked() {

        // The box's visibility is the open/closed state, so each tap flips it.
        if (searchResultList.getVisibility() == View.VISIBLE) {
            DismissSearchResults();
        } else {
            ShowSearchResults();
        }
    }

    private void DismissSearchResults() {
        searchResultList.setVisibility(View.INVISIBLE);
        searchIcon.setImageResource(R.drawable.ic_search_black_24dp);
        toolbarTitle.setVisibility(View.VISIBLE);
        // Clearing the text fires the watcher. The debounced run sees an empty string, clears the
        // adapter and sends no search.
        searchResultList.setText("");
        searchResultList.dismissDropDown();
        inputMethodManager.hideSoftInputFromWindow(searchResultList.getWindowToken(), 0);
        // The logo comes back only when the page title is empty, which is the case on the Home
        // page.
        if (toolbarTitle.getText() == "") {
            compassLogoIcon.setVisibility(View.VISIBLE);
        }
    }

    private void ShowSearchResults() {
        searchResultList.setVisibility(View.VISIBLE);
        searchIcon.setImageResource(R.drawable.baseline_close_black_24);
        toolbarTitle.setVisibility(View.INVISIBLE);
        compassLogoIcon.setVisibility(View.GONE);
        // The box takes focus before the keyboard is requested so that typed text goes into it.
        searchResultList.requestFocus();
        inputMethodManager.showSoftInput(searchResultList, 0);
    }

    /**
     * Opens the profile of the selected search result and closes the search.
     */
    private void searchResultItemClicked(int position) {
        PreferencesManager pref = PreferencesManager.getInstance(getContext());
        // The stored viewed-user schedule is emptied before the next profile loads.
        pref.saveViewedUserScheduleToPrefs(new ArrayList<>());
        GoToUserProfile(filteredSearchResults.get(position).getId());
        DismissSearchResults();
    }

    /**
     * Search the API for matching results relating to the users search string
     */
    private void GetSearchResults() {
        // Sends the box's current text; results come back to searchResultListener.
        searchApi.GetSearchResults(searchResultList.getText().toString());
    }

    /**
     * Shows a loading dialog and requests the details of the selected user
     */
    private void GoToUserProfile(long userId) {
        // The indeterminate dialog stays up until handleUserDetailReturnEvent dismisses it after a
        // successful lookup.
        mLoadingUserDialog = ProgressDialog.show(HomeActivity.this, "", getString(R.string.loading_user_profile), true);
        userDetailsApi.getUserDetailsById(userId);
    }
}
