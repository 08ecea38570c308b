/*
 * Reads two users from the intent and titles the toolbar with the learning-task plural name for
 * the logged-in user. It then places a LearningTasksListFragment built for both users in the
 * content container. The toolbar's up button acts as back.
 */
package com.pelmerix.compass.ui.activities.learningtasks;

import android.os.Bundle;
import android.view.MenuItem;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity;
import com.pelmerix.compass.ui.fragments.learningtasks.LearningTasksListFragment;
import com.pelmerix.compass.util.helpers.ModuleNameHelper;

/**
 * Shows the viewed user's learning tasks, grouped by subject. Both users come from the extras
 * "loggedInUser" and "viewedUser".
 */
public class LearningTaskListActivity extends MainNoSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives null here, and no stored user is used as a fallback, so the name
        // helper and the fragment receive that null.
        User loggedInUser = getIntent().getParcelableExtra("loggedInUser");
        User viewedUser = getIntent().getParcelableExtra("viewedUser");

        setToolbarTitle(ModuleNameHelper.GetLearningTaskPlural(loggedInUser));
        // replace rather than add, so the container holds a single list fragment each time
        // onCreate runs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_container, new LearningTasksListFragment().newInstance(loggedInUser, viewedUser))
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow; returning true marks it handled so the
        // superclass does not also act on it.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
