package com.pelmerix.compass.ui.activities.userprofile;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity;
import com.pelmerix.compass.ui.fragments.userprofile.UserDetailsFragment;
import com.pelmerix.compass.util.managers.PreferencesManager;

/**
 * Shows user details for a user passed either as a parcelable or as an id.
 */
public class UserDetailsActivity extends MainNoSearchActivity {
    //region private fields
    private User viewedUser;
    private int viewedUserId;
    private User loggedInUser;
    //endregion

    //retrieve the extras that was passed from the previous activity
    private void getExtras() {
        //check if the action was null or the extra bundle is empty
        Intent intent = getIntent();
        // With no extras, every field stays null or 0 and the fragment is still created with them.
        if (intent == null || intent.getExtras() == null)
            return;

        Bundle extras = intent.getExtras();
        // A missing key yields null, not an exception, so the fallback below runs when either
        // parcelable is missing or reading them throws.
        try {
            //try and get the passed in user object
            viewedUser = extras.getParcelable("viewedUser");
            loggedInUser = extras.getParcelable("loggedInUser");
        }catch (Exception ex){
            loggedInUser = null;
        }
        if (viewedUser == null || loggedInUser == null) {
            //otherwise get the passed in userId and retrieve the logged in user from prefs
            loggedInUser = new PreferencesManager(getContext()).getUserFromPrefs();
            // viewedUserId stays 0 whenever the parcelables were read successfully.
            viewedUserId = extras.getInt("viewedUserId");
        }
    }

    //replace the content container with the user details fragment
    private void goToUserDetailsFragment() {
        // The fragment gets both the user and the id, and only one of them is set, depending on
        // which path getExtras took.
        UserDetailsFragment userDetailsFragment = new UserDetailsFragment(loggedInUser, viewedUser, viewedUserId);
        getSupportFragmentManager().beginTransaction()
                .replace(AppResources.id.content_container, userDetailsFragment)
                .commit();
    }

    //region lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get the passed in parameters
        getExtras();

        //set the toolbar title to the viewed user's name
        if (viewedUser != null)
            setToolbarTitle(viewedUser.getReportName());

        //show the back button on the action bar
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        //replace the content_container with the user details fragment
        goToUserDetailsFragment();
    }
    //endregion

    //region override methods
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            // When the parent must be rebuilt as a new task, a fresh back stack is built.
            // Otherwise this screen navigates up within the current task.
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(upIntent)
                        .startActivities();
            } else {
                NavUtils.navigateUpTo(this, upIntent);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion
}
