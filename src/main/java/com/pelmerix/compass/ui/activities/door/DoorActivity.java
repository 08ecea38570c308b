/*
 * Hosts DoorPagerFragment in the content container under the guardian title. A back press reports
 * a cancelled result to the caller and finishes, without passing the event to the superclass.
 */
package com.pelmerix.compass.ui.activities.door;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity;
import com.pelmerix.compass.ui.fragments.door.DoorPagerFragment;

public class DoorActivity extends MainNoSearchActivity {

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.guardian));
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().add(R.id.content_container, new DoorPagerFragment()).commit();
    }
}
