package com.pelmerix.compass.ui.activities.chronicleV2;

import android.os.Bundle;
import android.view.MenuItem;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity;
import com.pelmerix.compass.ui.fragments.chronicle.UserChronicleFeedFragment;
import com.pelmerix.compass.util.managers.PreferencesManager;

/**
 * The staff member's own Chronicle entries ("My Entries"). The user is the "loggedInUser" extra,
 * or the stored user when the extra is missing; it is also the viewed user of the feed.
 */
public class ChronicleFeedActivity extends MainNoSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        User loggedInUser = getIntent().getParcelableExtra("loggedInUser");
        if (loggedInUser == null) {
            loggedInUser = new PreferencesManager(this).getUserFromPrefs();
        }

        setToolbarTitle(getString(R.string.chronicle_my_entries));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_container, new UserChronicleFeedFragment().newInstance(loggedInUser, loggedInUser, "staffChronicleFeed", this::askCompactPermissions))
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
