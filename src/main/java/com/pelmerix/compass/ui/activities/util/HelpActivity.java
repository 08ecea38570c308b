package com.pelmerix.compass.ui.activities.util;

import android.os.Bundle;
import android.view.MenuItem;

import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.fragments.login.LoginHelpFragment;

/**
 * Hosts the help walkthrough. Its Continue button opens home and finishes this screen; back or up
 * ends it with RESULT_CANCELED.
 */
public class HelpActivity extends MainNoSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.title_activity_help));
        getSupportFragmentManager().beginTransaction().replace(R.id.content_container, new LoginHelpFragment()).commit();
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
