/*
 * Bridges the React Native JavaScript layer to native Android screens and services: JavaScript
 * calls the annotated methods to open activities, request permissions, log accounts in or out,
 * show the attendance note picker and read saved accounts. Most methods first check that there is
 * a current activity, then build a PreferencesManager for it to read the stored user, then start
 * an activity with that user as an extra. Results go back to JavaScript through a Callback, a
 * Promise, or device events named "LoginFromReactEvent", "onReturnToReactNative" and
 * "RemoveAccountLock". The fields prefs, recyclerView and bottomSheetDialog are shared between
 * calls and are overwritten each time a method sets them. The constructor must run first, because
 * it registers the activity result listener and fills the static context that emitAppLockEvent
 * depends on.
 */
package com.pelmerix.compass.util.NativeModules;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.BaseActivityNoLayout;
import com.pelmerix.compass.ui.activities.ReportsSemester.ReportsSemesterActivity;
import com.pelmerix.compass.ui.activities.account.AccountSwitchActivity;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleCreateEntryActivityV2;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleFeedActivity;
import com.pelmerix.compass.ui.activities.home.HomeActivity;
import com.pelmerix.compass.ui.activities.instance.RollMarkingActivity;
import com.pelmerix.compass.ui.activities.learningtasks.LearningTaskListActivity;
import com.pelmerix.compass.ui.activities.login.LoginReactActivity;
import com.pelmerix.compass.ui.activities.loginV2.MainLoginPagerActivity;
import com.pelmerix.compass.ui.activities.myfiles.MyFilesActivity;
import com.pelmerix.compass.ui.activities.pst.PstCycleActivity;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.ui.activities.syncschedule.SyncScheduleActivity;
import com.pelmerix.compass.ui.activities.userprofile.UserProfileActivity;
import com.pelmerix.compass.ui.activities.util.CompassWebActivity;
import com.pelmerix.compass.ui.activities.util.HelpActivity;
import com.pelmerix.compass.ui.adapter.home.AttendanceNoteRecyclerViewAdapter;
import com.pelmerix.compass.ui.adapter.home.HomeParentRecyclerAdapter;
import com.pelmerix.compass.util.Interfaces.ActionListener;
import com.pelmerix.compass.util.SchoolConfig;
import com.pelmerix.compass.util.enums.InAppRatingActivity;
import com.pelmerix.compass.util.enums.InAppRatingModule;
import com.pelmerix.compass.util.helpers.InAppRatingManager;
import com.pelmerix.compass.util.helpers.LoginHelper;
import com.pelmerix.compass.util.helpers.PermissionHelper;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.helpers.UserHelper;
import com.pelmerix.compass.util.managers.LinearLayoutManager;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.ReduxPersistStateReader;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements ActivityEventListener so that onActivityResult receives the result of the roll
 * marking screen, which pushToRollMark starts for a result.
 */
public class Linking extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * Passed by pushToRollMark and matched in onActivityResult, so that result can be told apart
     * from other results delivered to this listener.
     */
    public final static int ROLL_MARK_ACTIVITY_REQUEST_CODE = 500;

    /**
     * Context used to emit device events back to JavaScript after a login failure or a roll
     * marking result.
     */
    private ReactApplicationContext mReactContext;
    /**
     * Replaced with a new PreferencesManager for the current activity at the start of most
     * methods; the sync schedule success callback saves through whichever instance the field holds
     * when the response arrives.
     */
    private PreferencesManager prefs;
    /**
     * Supplied by the constructor and invoked on the main thread by dismissLoadingSpinner; it may
     * be null, and that case is checked before the call.
     */
    private ActionListener dismissLoadingSpinnerListener;
    /**
     * Static copy of the context of the most recently constructed module, so the static
     * emitAppLockEvent can emit without an instance; it stays null until a module has been
     * constructed.
     */
    private static ReactApplicationContext reactContextStatic;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Assigned in openAddAttendanceNote before initRecyclerView reads it, so initRecyclerView must
     * not be called before that assignment.
     */
    RecyclerView recyclerView;
    /**
     * Kept as a field so the adapter's closeDialog callback can dismiss the sheet that is
     * currently showing.
     */
    BottomSheetDialog bottomSheetDialog;

    public Linking(ReactApplicationContext context, ActionListener dismiss)  {
        super(context);
        mReactContext = context;
        reactContextStatic = context;
        context.addActivityEventListener(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        dismissLoadingSpinnerListener = dismiss;
    }
    /**
     * The returned string is the key JavaScript uses to find this module among the native modules,
     * so changing it breaks every JavaScript caller.
     */
    @Override
    public String getName() {
        return "Linking";
    }

    /**
     * The callback receives true when storage access is available or not needed, and false when
     * the request is denied; with no current activity the method returns without invoking it. The
     * current activity must be a BaseActivityNoLayout, or the cast throws.
     */
    @ReactMethod
    public void requestStoragePermissions(final Callback callback) {
        if(getCurrentActivity() == null) {
            return;
        }
        BaseActivityNoLayout activity = (BaseActivityNoLayout) getCurrentActivity();
        prefs = new PreferencesManager(getCurrentActivity());
        // A request is made only while the permission is missing and the device runs API 29 or
        // lower; on an API 33 device, for example, the else branch passes true at once with no
        // prompt.
        if (!activity.checkIfPermissionHasBeenGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // The toast appears when the system reports that no rationale is needed, and it is
            // shown before the permission request starts.
            if(!activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(activity, "Compass requires storage access to download attachment.", Toast.LENGTH_SHORT).show();
            }

            // PermissionX reports through onResult whether every requested permission was granted;
            // that single flag decides the value passed to the callback.
            PermissionX.init(activity)
                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allPermissionsGranted, List<String> permissionsGranted, List<String> permissionsDenied) {
                            if(allPermissionsGranted) {
                                callback.invoke(true);
                            }
                            else {
                                PermissionHelper.getUserFriendlyPermissionName(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                callback.invoke(false);
                            }
                        }
                    });
        }
        else {
            callback.invoke(true);
        }
    }


    /**
     * Chooses one of three login routes: no stored user or school opens account switching; a
     * missing school config or debug mode opens the native login pager; otherwise the React login
     * page opens after cookies are cleared. fromReauth is forwarded as an extra on the last two
     * routes.
     */
    @ReactMethod
    public void pushToLogin(boolean fromReauth) {
        if(getCurrentActivity() != null) {
            prefs = new PreferencesManager(getCurrentActivity());
            if(prefs.getUserFromPrefs() == null || prefs.getUserFromPrefs().getSchool() == null) {
                Intent targetActivity = new Intent(getCurrentActivity(), AccountSwitchActivity.class);
                prefs = new PreferencesManager(getCurrentActivity());
                // finish only marks the activity as finishing, so it can still start the next
                // activity on the following line.
                getCurrentActivity().finish();
                getCurrentActivity().startActivity(targetActivity);
            } else {
                Map<String, String> schoolConfig = SchoolConfig.getCurrentSchoolDetails();
                boolean debugMode = new ReduxPersistStateReader().getDebugMode();
                if(schoolConfig == null || debugMode) {
                    // The stored user's school name travels as "reauthSelectedSchool" so the login
                    // screen can start on that school.
                    String reauthSelectedSchool = prefs.getUserFromPrefs().getSchool().getName();
                    Intent targetActivity = new Intent(getCurrentActivity(), MainLoginPagerActivity.class);
                    targetActivity.putExtra("reauthSelectedSchool", reauthSelectedSchool);
                    targetActivity.putExtra("fromReauth", fromReauth);
                    getCurrentActivity().finish();
                    getCurrentActivity().startActivity(targetActivity);
                } else {
                    School school = prefs.getUserFromPrefs().getSchool();
                    Bundle extras = new Bundle();
                    extras.putString("reauthSelectedSchool", school.getName());
                    extras.putBoolean("fromReauth", fromReauth);
                    Intent intent = LoginReactActivity.createReactContainerIntentWithExtras(getCurrentActivity(), "LoginPage", extras);
                    // The login page starts only from the completion callback, after every cookie
                    // has been removed, so it opens without the previous session cookie. The
                    // current activity is read again inside the callback and is not finished on
                    // this route.
                    CookieManager.getInstance().removeAllCookies(value -> getCurrentActivity().startActivity(intent));
                }
            }
        }
    }

    /**
     * All work is posted to the main looper because React methods run on the native modules
     * thread, while dialogs and views must be created on the UI thread.
     */
    @ReactMethod
    public void openAddAttendanceNote(ReadableArray children) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable runnable = () -> {
            if(getCurrentActivity() == null) {
                return;
            }
            // The call ends with nothing shown when there is no activity, no stored user, or no
            // active child.
            prefs = new PreferencesManager(getCurrentActivity());
            User loggedInUser = prefs.getUserFromPrefs();
            if(loggedInUser == null) {
                return;
            }
            // Builds the list from the children passed in from JavaScript and the stored user's
            // children; an empty result returns before any dialog is created.
            ArrayList<User> activeChildren = UserHelper.getActiveChildren(children, loggedInUser.getChildren());
            if(activeChildren.isEmpty()) {
                return;
            }
            // With a single child no sheet is shown; the dialog opens on the React container or on
            // HomeActivity (which hosts the embedded parent news feed).
            if(activeChildren.size() == 1) {
                User child = activeChildren.get(0);
                if(getCurrentActivity() instanceof ReactBaseActivity) {
                    ReactBaseActivity activity = (ReactBaseActivity) getCurrentActivity();
                    activity.showAttendanceNoteDialog(loggedInUser, child);
                } else {
                    // Every activity other than a ReactBaseActivity is cast to HomeActivity here,
                    // so calling this from any other screen throws a ClassCastException.
                    HomeActivity activity = (HomeActivity) getCurrentActivity();
                    activity.showAttendanceNoteDialog(loggedInUser, child);
                }
            }
            else {
                // The sheet layout is inflated with no parent and handed to the BottomSheetDialog,
                // which supplies its container.
                View contentView = getCurrentActivity().getLayoutInflater().inflate(AppResources.layout.attendance_bottom_sheet, null);
                recyclerView = (RecyclerView) contentView.findViewById(AppResources.id.attendance_note_bottom_sheet_layout);
                // Runs before bottomSheetDialog is assigned; that is fine because closeDialog can
                // only fire from a click, and clicks are only possible once show has been called.
                initRecyclerView(loggedInUser, activeChildren);
                bottomSheetDialog = new BottomSheetDialog(getCurrentActivity());
                bottomSheetDialog.setContentView(contentView);
                bottomSheetDialog.show();
            }
        };
        mainHandler.post(runnable);
    }

    /**
     * Binds the children to the sheet's list. The adapter's closeDialog callback dismisses
     * whatever sheet the field holds at the moment of the click, and does nothing if the field is
     * null.
     */
    private void initRecyclerView(User loggedInUser, ArrayList<User> activeChildren) {
        AttendanceNoteRecyclerViewAdapter attendanceNoteRecyclerViewAdapter = new AttendanceNoteRecyclerViewAdapter(getCurrentActivity(), loggedInUser, activeChildren);
        attendanceNoteRecyclerViewAdapter.setOnClickListener(new HomeParentRecyclerAdapter.OnClickCallback() {
            @Override
            public void closeDialog() {
                if(bottomSheetDialog != null)
                    bottomSheetDialog.dismiss();
            }

            @Override
            public void onClick() {
            }
        });
        recyclerView.setAdapter(attendanceNoteRecyclerViewAdapter);
        // The LinearLayoutManager here is the app's own class from its managers package, not the
        // androidx one.
        recyclerView.setLayoutManager(new LinearLayoutManager(getCurrentActivity()));
    }

    /**
     * Both the viewed user and the logged-in user are the stored user, so the report screen opens
     * for the signed-in account itself.
     */
    @ReactMethod
    private void pushToReport() {
        if(getCurrentActivity() != null) {
            prefs = new PreferencesManager(getCurrentActivity());
            User viewedUser = prefs.getUserFromPrefs();
            User loggedInUser = prefs.getUserFromPrefs();
            Intent intent = new Intent(getCurrentActivity(), ReportsSemesterActivity.class);
            intent.putExtra("loggedInUser", loggedInUser);
            intent.putExtra("viewedUser", viewedUser);
            getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * Opens the chronicle feed with the stored user as "loggedInUser"; if no user is stored, that
     * extra is null.
     */
    @ReactMethod
    private void pushToChronicle() {
        if(getCurrentActivity() != null) {
            prefs = new PreferencesManager(getCurrentActivity());
            User loggedInUser = prefs.getUserFromPrefs();
            Intent intent = new Intent(getCurrentActivity(), ChronicleFeedActivity.class);
            intent.putExtra("loggedInUser", loggedInUser);
            getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * A stored user must exist, because getUserHash is called on it without a null check. Without
     * a hash, the user must first confirm enabling private schedules; the server call then returns
     * the new hash, which is saved before syncing starts.
     */
    @ReactMethod
    private void pushToSyncSchedule() {
        Activity activity = getCurrentActivity();
        if(activity != null) {
            prefs = new PreferencesManager(getCurrentActivity());
            User loggedInUser = prefs.getUserFromPrefs();
            // A null or empty user hash shows the enable dialog; a set hash goes straight to
            // syncing.
            if(loggedInUser.getUserHash() == null || loggedInUser.getUserHash().isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // setCancelable(false) means the dialog can only be closed with one of its two
                // buttons.
                builder.setMessage("It appears you have not yet enabled private schedules.").setCancelable(false)
                        .setPositiveButton("Enable Private Schedule Access", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                // The non-cancelable progress dialog blocks the screen until the
                                // server call returns; both the success and failure callbacks
                                // dismiss it first.
                                ProgressDialog progress = new ProgressDialog(activity);
                                progress.setMessage("Enabling Private Schedule Access...");
                                progress.setCancelable(false);
                                progress.show();
                                new UserDetailsApi(activity).enablePrivateScheduleAccess(loggedInUser.getUserId(), new retrofit.Callback<GenericMobileResponse<String>>() {
                                    @Override
                                    public void success(GenericMobileResponse<String> genericMobileResponse, Response response) {
                                        progress.dismiss();
                                        // A null response, a response with isSuccess false, and a
                                        // response with null data all count as failure and show
                                        // the same error message.
                                        if(genericMobileResponse == null || !genericMobileResponse.isSuccess() || genericMobileResponse.getData() == null) {
                                            showErrorDialog(activity, "Something went wrong when trying to create your private schedule.");
                                            return;
                                        }
                                        String newUserHash = genericMobileResponse.getData();
                                        // SyncScheduleActivity reads the key from the stored user.
                                        loggedInUser.setUserHash(newUserHash);
                                        prefs.saveUserToPrefs(loggedInUser);
                                        syncSchedule(newUserHash);
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        progress.dismiss();
                                        showErrorDialog(activity, "Something went wrong when trying to create your private schedule.");
                                    }
                                });
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                // A hash that is already stored skips the dialog and the server call entirely.
                syncSchedule(loggedInUser.getUserHash());
            }
        }
    }

    /**
     * Passing a null listener to the Ok button means pressing it simply closes the dialog.
     */
    private void showErrorDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton("Ok", null).show();
    }

    /**
     * Opens the entry editor with no user extras, unlike the feed screen.
     */
    @ReactMethod
    private void pushToCreateChronicleEntry() {
        if(getCurrentActivity() != null) {
            Intent intent = new Intent(getCurrentActivity(), ChronicleCreateEntryActivityV2.class);
            getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * Starts SyncScheduleActivity from the current activity and does nothing if there is none.
     */
    private void syncSchedule(String userHash) {
        if(getCurrentActivity() != null) {
            Intent intent = new Intent(getCurrentActivity(), SyncScheduleActivity.class);
            getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * Opens the sync screen directly, without the user hash check and enable step that
     * pushToSyncSchedule performs.
     */
    @ReactMethod
    public void syncScheduleWithDevice() {
        if(getCurrentActivity() != null) {
            Intent intent = new Intent(getCurrentActivity(), SyncScheduleActivity.class);
            getCurrentActivity().startActivity(intent);
        }
    }

    @ReactMethod
    public void removeListeners(Integer count) {
        // keep: required for RN built in Event Emitter Calls.
    }

    @ReactMethod
    public void addListener(String eventName) {
        // keep: Required for RN built in Event Emitter Calls.
    }

    /**
     * Opens the help screen with no extras.
     */
    @ReactMethod
    public void pushToHelp() {
        if (getCurrentActivity() != null) {
            Intent intent = new Intent(getCurrentActivity(), HelpActivity.class);
            getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * Same pattern as pushToReport: the stored user is passed as both "loggedInUser" and
     * "viewedUser".
     */
    @ReactMethod
    public void pushToLearningTask() {
        if(getCurrentActivity() != null) {
            prefs = new PreferencesManager(getCurrentActivity());
            User viewedUser = prefs.getUserFromPrefs();
            User loggedInUser = prefs.getUserFromPrefs();
            Intent intent = new Intent(getCurrentActivity(), LearningTaskListActivity.class);
            intent.putExtra("loggedInUser", loggedInUser);
            intent.putExtra("viewedUser", viewedUser);
            getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * Opens the conferences screen with no extras.
     */
    @ReactMethod
    public void pushToConferences() {
        if(getCurrentActivity() != null) {
            Intent intent = new Intent(getCurrentActivity(), PstCycleActivity.class);
            getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * Passes the stored user, or null if none is stored, as "loggedInUser".
     */
    @ReactMethod
    public void pushToMyFiles() {
        if(getCurrentActivity() != null) {
            prefs = new PreferencesManager(getCurrentActivity());
            User user = prefs.getUserFromPrefs();
            Intent intent = new Intent(getCurrentActivity(), MyFilesActivity.class);
            intent.putExtra("loggedInUser", user);
            getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * Identifies the profile to show by the numeric id "viewedUserId", while pushToUserProfile
     * passes a full user object as "viewedUser".
     */
    @ReactMethod
    public void pushToOpenUserProfile(int userId) {
        if(getCurrentActivity() != null) {
            prefs = new PreferencesManager(getCurrentActivity());
            User loggedInUser = prefs.getUserFromPrefs();
            Intent intent = new Intent(getCurrentActivity(), UserProfileActivity.class);
            intent.putExtra("loggedInUser", loggedInUser);
            intent.putExtra("viewedUserId", userId);
            getCurrentActivity().startActivity(intent);
        }
    }


    @ReactMethod
    public void pushToUserProfile() {
        if(getCurrentActivity() != null) {
            prefs = new PreferencesManager(getCurrentActivity());
            User loggedInUser = prefs.getUserFromPrefs();
            Intent intent = new Intent(getCurrentActivity(), UserProfileActivity.class);
            intent.putExtra("loggedInUser", loggedInUser);
            intent.putExtra("viewedUser", loggedInUser);
            getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * Finishes the current activity before opening account switching, so pressing back does not
     * return to it.
     */
    @ReactMethod
    public void pushToSwitchAccounts() {
        if(getCurrentActivity() != null) {
            Intent targetActivity = new Intent(getCurrentActivity(), AccountSwitchActivity.class);
            prefs = new PreferencesManager(getCurrentActivity());
            getCurrentActivity().finish();
            getCurrentActivity().startActivity(targetActivity);
        }
    }

    /**
     * Logs out the stored user, and the list of remaining accounts decides the next screen.
     * Example: with no accounts left, a school config present and debug mode off, the school's
     * login web view opens; with no accounts left otherwise, the native login pager opens; with
     * accounts remaining, account switching opens.
     */
    @ReactMethod
    public void pushToUserLogOut() {
        if(getCurrentActivity() != null) {
            Activity activity = getCurrentActivity();
            prefs = new PreferencesManager(activity);
            User userToLogOut = prefs.getUserFromPrefs();
            if(userToLogOut == null) return;
            LoginHelper loginHelper = new LoginHelper(activity);
            ArrayList<User> users = loginHelper.logOutUser(userToLogOut);
            Map<String, String> schoolConfig = SchoolConfig.getCurrentSchoolDetails();
            boolean debugMode = new ReduxPersistStateReader().getDebugMode();
            if(users.isEmpty() && schoolConfig != null && !debugMode) {
                School school = userToLogOut.getSchool();
                SchoolConfig.openLoginWebView(school, activity);
                activity.finish();
                // Returns early because finish has already been called on the line above, so the
                // shared finish at the end is skipped.
                return;
            } else if(users.isEmpty()) {
                Intent targetActivity = new Intent(activity, MainLoginPagerActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the whole back stack, so pressing back
                // cannot reach screens of the signed-out account.
                targetActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(targetActivity);
            } else {
                Intent targetActivity = new Intent(activity, AccountSwitchActivity.class);
                targetActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(targetActivity);
            }
            activity.finish();
        }
    }

    @ReactMethod
    public void pushToOpenInBrowser() {
        // The analytics event is logged before the activity check, so it is recorded even when no
        // screen opens.
        mFirebaseAnalytics.logEvent("open_in_browser", null);
        if(getCurrentActivity() != null) {
            Intent intent = new Intent(getCurrentActivity(), CompassWebActivity.class);
            getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * Rebuilds a stack from the activity class names stored under "ActivityStack" and returns to
     * the class on top. Names that cannot be loaded are skipped, and if none load, the current
     * activity is simply finished.
     */
    @ReactMethod
    public void goBackAndroid() {
        if(getCurrentActivity() == null) {
            return;
        }
        Stack<Class> activityStack = new Stack<>();
        // This local SharedPreferences hides the prefs field for the rest of the method.
        SharedPreferences prefs = getCurrentActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        Set<String> activitiesStrings = prefs.getStringSet("ActivityStack", null);
        if(activitiesStrings != null) {
            for(String activityClassName: activitiesStrings) {
                try {
                    // The class on top is the last name pushed, which follows the iteration order
                    // of the stored set.
                    Class classRef = Class.forName(activityClassName);
                    activityStack.push(classRef);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        boolean stackIsEmpty = activityStack.isEmpty();
        if(stackIsEmpty) {
            getCurrentActivity().finish();
        } else {
            if(!activityStack.isEmpty()) {
                Class activityClass = activityStack.peek();
                Intent targetActivity = new Intent(getCurrentActivity(), activityClass);
                // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the target to
                // the front and closes the activities above it, instead of creating a new
                // instance.
                targetActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getCurrentActivity().startActivity(targetActivity);
            }
        }
    }

    /**
     * Resolves with one map per saved account. Example: an account with a null username and null
     * image is sent as username "" and imageGuid "". Any exception, such as a missing saved
     * accounts object, rejects the promise with the code "GET_ACTIVE_ACCOUNTS_ERROR".
     */
    @ReactMethod
    public void getActiveAccounts(Promise promise) {
        try {
            PreferencesManager preferencesManager = new PreferencesManager(getReactApplicationContext());
            List<User> users = preferencesManager.getSavedAccountsFromPrefs().getUsers();
            WritableArray array = Arguments.createArray();
            for (User user: users) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("userId", user.getUserId());
                writableMap.putString("username", user.getUsername() != null ? user.getUsername() : "");
                writableMap.putString("firstName", user.getFirstName() != null ? user.getFirstName() : "");
                writableMap.putString("lastName", user.getLastName() != null ? user.getLastName() : "");
                writableMap.putInt("baseRole", user.getBaseRole());
                writableMap.putString("imageGuid", user.getImageGuid() != null ? user.getImageGuid() : "");
                array.pushMap(writableMap);
            }
            promise.resolve(array);
        } catch (Exception error) {
            promise.reject("GET_ACTIVE_ACCOUNTS_ERROR", error.getMessage(), error);
        }
    }

    @ReactMethod
    public void loginFromReact(final String sessionCookie, String user) {
        // A missing activity, or a blank cookie or user JSON, ends the call with no event emitted.
        if(getCurrentActivity() == null || StringHelper.IsNullOrWhitespace(sessionCookie) || StringHelper.IsNullOrWhitespace(user)) return;
        // Adds the session cookie name when it is missing. Example: "abc123" becomes
        // "ASP.NET_SessionId=abc123", while "ASP.NET_SessionId=abc123" is kept unchanged.
        String fixedCookie = sessionCookie.startsWith("ASP.NET_SessionId") ? sessionCookie : "ASP.NET_SessionId=" + sessionCookie;
        try{
            Activity activity = getCurrentActivity();
            Gson gson = new Gson();
            // Malformed JSON throws here and reaches the catch below; the runnable body runs later
            // on the main thread, outside this try.
            User userObj = gson.fromJson(user, User.class);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    // The parsed user must include a school, because its fields are read here
                    // without a null check.
                    bundle.putString("school_fqdn", userObj.getSchool().getFqdn());
                    bundle.putString("school_name", userObj.getSchool().getName());
                    bundle.putString("school_id", userObj.getSchool().getSchoolId());
                    bundle.putString("username", userObj.getUsername());
                    bundle.putInt("user_id", userObj.getUserId());
                    bundle.putString("base_role", UserHelper.getBaseRoleText(userObj.getBaseRole()));
                    mFirebaseAnalytics.logEvent("log_in_from_react",  bundle);
                    LoginHelper loginHelper = new LoginHelper(activity.getApplicationContext());
                    // The account is created with the session cookie and saved before the main
                    // screen starts, so that screen finds the stored account.
                    loginHelper.createUserAccount(userObj, fixedCookie);
                    loginHelper.saveAccount(userObj);
                    loginHelper.startMainActivity(activity);
                }
            });

        } catch (Exception e) {
            Bundle bundle = new Bundle();
            bundle.putString("error", e.getMessage());
            mFirebaseAnalytics.logEvent("log_in_from_react_failed",  bundle);
            if(mReactContext != null) {
                WritableMap map = Arguments.createMap();
                map.putBoolean("error", true);
                // JavaScript receives {error: true} on "LoginFromReactEvent" when parsing or
                // posting fails.
                mReactContext.emitDeviceEvent("LoginFromReactEvent", map);
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The event is emitted for this request code whatever the result code is, and the intent
        // data is not read.
        if(requestCode == ROLL_MARK_ACTIVITY_REQUEST_CODE) {
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onReturnToReactNative", "message");
        }
    }

    /**
     * Left empty because the interface requires it, and this module has nothing to do with new
     * intents.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * The current activity must be a FragmentActivity, or the cast throws; the stored user may be
     * null when it is passed to the rating manager.
     */
    @ReactMethod
    public void showInAppRating(int learningTaskId) {
        if(getCurrentActivity() == null) {
            return;
        }
        prefs = new PreferencesManager(getCurrentActivity());
        User loggedInUser = prefs.getUserFromPrefs();
        new InAppRatingManager((FragmentActivity) getCurrentActivity(), loggedInUser, InAppRatingModule.learningTask, InAppRatingActivity.submitLearningTask)
                .handleLearningTaskSubmitted(learningTaskId);
    }

    @ReactMethod
    public void pushToRollMark(String instanceId, boolean rollMarked, int attendanceMode, String startDate) {
        if(getCurrentActivity() != null) {
            Intent intent = new Intent(getCurrentActivity(), RollMarkingActivity.class);
            // instanceId arrives as a string and is parsed with Long.valueOf, so a non-numeric
            // value throws a NumberFormatException.
            intent.putExtra("instanceId", Long.valueOf(instanceId));
            intent.putExtra("rollMarked", rollMarked);
            // The cast to byte wraps values outside -128 to 127; for example, 300 becomes 44.
            intent.putExtra("attendanceMode", (byte) attendanceMode);
            intent.putExtra("startDate", startDate);
            // Started for a result so that onActivityResult can notify JavaScript when roll
            // marking returns.
            getCurrentActivity().startActivityForResult(intent, ROLL_MARK_ACTIVITY_REQUEST_CODE);
        }
    }

    @ReactMethod
    public void dismissLoadingSpinner() {
        // Execute runnable on main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable runnable = () -> {
            if(dismissLoadingSpinnerListener != null) {
                dismissLoadingSpinnerListener.invoke();
            }
        };
        mainHandler.post(runnable);
    }

    /**
     * Acts only on API 33 and above, and only while the permission is missing. The request is
     * delayed by 3000 ms and uses the activity that is current at that time, skipping it if that
     * activity is not a FragmentActivity.
     */
    @ReactMethod
    public void notificationPermission() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if(getCurrentActivity() != null && getCurrentActivity().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    Activity current = getCurrentActivity();
                    if(!(current instanceof FragmentActivity)) {
                        return;
                    }
                    PermissionX.init((FragmentActivity) current)
                        .permissions(Manifest.permission.POST_NOTIFICATIONS)
                        .request((allPermissionsGranted, permissionsGranted, permissionsDenied) -> {
                            if(!allPermissionsGranted) {
                                // A denial shows a long toast and does not request the permission
                                // again.
                                Toast.makeText(current, "Allow Compass to send notifications", Toast.LENGTH_LONG).show();
                            }
                        });
                }, 3000);
            }
        }
    }

    /**
     * Emits "RemoveAccountLock" with {userId} through the static context; before any module has
     * been constructed, the method does nothing.
     */
    public static void emitAppLockEvent(int userId) {
        if (reactContextStatic == null) {
            return;
        }
        WritableMap map = Arguments.createMap();
        map.putInt("userId", userId);
        reactContextStatic.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("RemoveAccountLock", map);
    }

}
