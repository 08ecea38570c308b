/*
 * Shows PstCycleFragment under the conference title in the content container. The toolbar's up
 * arrow is sent through onBackPressed.
 */
package com.pelmerix.compass.ui.activities.pst;

import android.os.Bundle;
import android.view.MenuItem;

import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity;
import com.pelmerix.compass.ui.fragments.pst.PstCycleFragment;

/**
 * Lists the parent-teacher conference cycles; a cycle opens in PstMainActivity.
 */
public class PstCycleActivity extends MainNoSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.pst_title));
        // The static factory takes no arguments, so this screen needs no user or other extras from
        // its intent.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_container, PstCycleFragment.newInstance()).commit();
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
