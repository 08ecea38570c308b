/*
 * Places MyFilesFragment for the intent's user under the My Files title. It passes
 * askCompactPermissions as a method reference, so permission prompts from the fragment run on this
 * activity. The up arrow acts as back.
 */
package com.pelmerix.compass.ui.activities.myfiles;

import android.os.Bundle;
import android.view.MenuItem;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity;
import com.pelmerix.compass.ui.fragments.myfiles.MyFilesFragment;

/**
 * Shows the "loggedInUser" extra's files. The fragment asks for permissions through this
 * activity.
 */
public class MyFilesActivity extends MainNoSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // There is no fallback to a stored user, so a missing extra reaches the fragment as null.
        User loggedInUser = getIntent().getParcelableExtra("loggedInUser");

        setToolbarTitle(getString(R.string.my_files));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_container, new MyFilesFragment().newInstance(loggedInUser, this::askCompactPermissions))
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it leaves the screen the same way the back
        // button does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
