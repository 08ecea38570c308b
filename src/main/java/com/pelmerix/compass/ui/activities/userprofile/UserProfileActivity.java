/*
 * Shows a user's profile fragment and refreshes it from the server. onCreate reads the logged-in
 * user, viewed user id and viewed user from the extras. If a viewed user was passed, it shows the
 * fragment at once, and then it always requests that user's details by id under a loading
 * indicator. On success the fetched user replaces the field and the fragment is rebuilt. Both
 * failure callbacks show the same error dialog, and each callback first hides the loading
 * indicator.
 */
package com.pelmerix.compass.ui.activities.userprofile;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity;
import com.pelmerix.compass.ui.fragments.userprofile.UserProfileFragment;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import retrofit.RetrofitError;

public class UserProfileActivity extends MainNoSearchActivity {
    //region private fields
    private UserProfileFragment userProfileFragment;

    /**
     * Stays 0 when no id extra is given, and onCreate may fill it from the passed viewed user.
     */
    private int viewedUserId;
    private User viewedUser;
    private User loggedInUser;
    //endregion

    //retrieve the extras that was passed from the previous activity
    private void getExtras() {
        if (getIntent() == null)
            return;
        Bundle intent = getIntent().getExtras();
        if (intent == null)
            return;
        loggedInUser = intent.getParcelable("loggedInUser");
        // getInt returns 0 for a missing key, and the missing parcelables come back as null.
        viewedUserId = intent.getInt("viewedUserId");
        viewedUser = intent.getParcelable("viewedUser");
    }

    private void goToUserProfileFragment() {
        //create the user profile bundle
        Bundle bundle = new Bundle();
        // The fragment receives both users through its arguments bundle, not through constructor
        // parameters.
        bundle.putParcelable("loggedInUser", loggedInUser);
        bundle.putParcelable("viewedUser", viewedUser);

        // The fragment is built and committed again on every call, so each success replaces the
        // one shown from the extras.
        userProfileFragment = new UserProfileFragment().newInstance(this::askCompactPermissions);
        userProfileFragment.setArguments(bundle);

        //replace the content_container with the user profile fragment
        getSupportFragmentManager()
                .beginTransaction()
                .replace(AppResources.id.content_container, userProfileFragment)
                .commitAllowingStateLoss();

    }

    /**
     * Builds a dialog with one Close button, which only dismisses it.
     */
    private void onShowErrorDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Something went wrong")
                .setMessage(message)
                .setNeutralButton("Close", (dialogInterface, i) -> dialogInterface.dismiss())
                .create()
                .show();
    }

    //region UserDetailsApi Listeners
    private final UserDetailsApi.UserDetailsListener userDetailsListener = new UserDetailsApi.UserDetailsListener() {
        // The server response is not read, and the user sees the same fixed message as for a
        // network failure.
        @Override
        public void onCompassError(GenericMobileResponse response) {
            hideLoading();
            String errorMessage = "Cannot load user details";
            onShowErrorDialog(errorMessage);
        }

        @Override
        public void onRetrofitError(RetrofitError e) {
            hideLoading();
            String errorMessage = "Cannot load user details";
            onShowErrorDialog(errorMessage);
        }

        @Override
        public void onSuccess(GenericMobileResponse<User> response) {
            // Hides the indicator before rebuilding, then rebuilds the title and fragment from the
            // fetched user.
            hideLoading();
            viewedUser = response.getData();
            setToolbarTitle(viewedUser.getFullName());
            goToUserProfileFragment();
        }
    };
    //endregion

    //region lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get the passed in parameters
        getExtras();

        if (viewedUser != null) {
            //set the toolbar title to the viewed user's name
            setToolbarTitle(viewedUser.getFullName());
            goToUserProfileFragment();
            // An id from the extras wins. Worked example: an extra id of 0 with a passed user
            // whose userId is 42 requests 42, while an extra id of 9 requests 9.
            viewedUserId = viewedUserId == 0 ? viewedUser.userId : viewedUserId;
        }

        //make a call to the api to get the users profile
        UserDetailsApi userDetailsApi = new UserDetailsApi(this);
        userDetailsApi.setUserDetailsListener(userDetailsListener);
        // Shown before the request so one of the three listener callbacks can hide it.
        showLoading(getString(AppResources.string.loading_user_profile));
        userDetailsApi.getUserDetailsById(viewedUserId);
    }
    //endregion
    //region override methods
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Items other than home return false without reaching the superclass.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pops the framework fragment manager's back stack when it still has entries after the
        // default back handling.
        if (getFragmentManager().getBackStackEntryCount() != 0)
            getFragmentManager().popBackStack();
    }
    //endregion
}
