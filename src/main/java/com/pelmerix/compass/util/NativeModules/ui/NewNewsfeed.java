/*
 * Hosts the "ParentExperience" React Native screen inside a fragment. onCreateView shows a
 * blocking progress dialog and loads the saved user from preferences. It then requests that user's
 * extended statuses, copies the parent's school onto each child and saves the user back. Next it
 * inflates the layout and starts the React app on its root view, with props built from the
 * container's context. The dialog closes when the root view attaches to a React instance. The host
 * lifecycle is forwarded to the instance manager from onCreateView, and onDestroy also unmounts
 * the React app.
 */
package com.pelmerix.compass.util.NativeModules.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.helpers.ReactNativeHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.AttendanceApi;

public class NewNewsfeed extends BaseFragment {

    private ReactRootView mReactRootView;
    /**
     * Set only when onCreateView starts the React app; while it is null, onResume, onPause and
     * onDestroy skip their host calls.
     */
    private ReactInstanceManager mReactInstanceManager;

    private PreferencesManager prefs;
    private User loggedInUser;
    private AttendanceApi attendanceApi;
    private FirebaseAnalytics mFirebaseAnalytics;
    public NewNewsfeed() {
        // Required empty public constructor
    }

    /**
     * Asks the attendance API for the logged-in user's extended statuses. With no saved user it
     * logs an analytics event instead, so mFirebaseAnalytics must be assigned before this runs.
     */
    private void getApprovalReasons() {
        if (loggedInUser != null) {
            attendanceApi.getExtendedStatuses(loggedInUser);
        } else {
            mFirebaseAnalytics.logEvent("newNewsfeed_loggedInUser_null", null);
        }
    }


    public NewNewsfeed newInstance(PermissionGrantedCallback listener) {
        NewNewsfeed newNewsfeed = new NewNewsfeed();
        newNewsfeed.setPermissionListener(listener);
        return newNewsfeed;
    }

    /**
    *   The school isn't being set for children, so they are given the same school as the parent
    */
    private void setSchoolForChildren() {
        if (loggedInUser == null) {
            return;
        }
        for (User u : loggedInUser.getChildren()) {
            u.setSchool(loggedInUser.getSchool());
        }
        // Persists the whole user, children included, so later reads from preferences return the
        // copied schools.
        prefs.saveUserToPrefs(loggedInUser);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Not cancelable, so it stays on screen until the attach listener below dismisses it.
        final ProgressDialog nDialog=new ProgressDialog(requireContext());
        nDialog.setMessage(getResources().getString(R.string.loading_news_feed));
        nDialog.setIndeterminate(false);
        nDialog.setCancelable(false);
        nDialog.show();

        prefs = new PreferencesManager(getActivity());
        attendanceApi = new AttendanceApi(getActivity());
        loggedInUser = prefs.getUserFromPrefs();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        // Both calls read prefs, attendanceApi, loggedInUser and mFirebaseAnalytics, so they must
        // come after the four assignments above.
        getApprovalReasons();
        setSchoolForChildren();

        Bundle initialProps = ReactNativeHelper.createUserPropsBundle(container.getContext());

        View view = inflater.inflate(R.layout.newnewsfeed_parentexperience, container, false);

        mReactRootView = view.findViewById(R.id.reactRootView);
        // A root view that already has an instance manager is left as it is, so the app is started
        // at most once per root view.
        if(mReactRootView.getReactInstanceManager() == null) {
            mReactInstanceManager = ReactBaseActivity.getReactInstanceManager(getActivity());
            mReactRootView.startReactApplication(mReactInstanceManager, "ParentExperience", initialProps);

            mReactRootView.setEventListener(new ReactRootView.ReactRootViewEventListener() {
                @Override
                public void onAttachedToReactInstance(ReactRootView rootView) {
                   nDialog.dismiss();
                }
            });
        }

        return view;
    }

    /**
     * Tell the react application that the activity is resumed.
     * This lets the application know to render the react components.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(getActivity());
        }
    }

    /**
     * Tell the react application that the activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(getActivity());
        }
    }

    /**
     * Tell the react application the activity is destroyed and unmount the root view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(getActivity());
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
    }
}
