/*
 * Shows semester reports for two users read from the launching intent. onCreate reads the extras
 * before building the fragment, so both users are set when it is pushed into the content
 * container, and the fragment also receives this activity's askCompactPermissions as a method
 * reference.
 */
package com.pelmerix.compass.ui.activities.ReportsSemester;

import android.Manifest;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity;
import com.pelmerix.compass.ui.fragments.reports.ReportsSemesterFragment;

import java.util.List;

import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.PermissionX;

public class ReportsSemesterActivity extends MainNoSearchActivity {

    private User loggedInUser;
    private User viewedUser;

    /**
     * Leaves both users null when the intent or its extras are missing, and in that case the
     * permission request below is skipped as well.
     */
    private void getExtras() {

        if(getIntent() == null) return;
        Bundle extras = getIntent().getExtras();
        if(extras == null) return;

        loggedInUser = extras.getParcelable("loggedInUser");
        viewedUser = extras.getParcelable("viewedUser");

        PermissionX.init(this)
                .permissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allPermissionGranted, List<String> grantedPermissions, List<String> deniedPermissions) {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling and pops the platform fragment manager's stack only
        // when it has entries.
        if(getFragmentManager().getBackStackEntryCount() != 0) getFragmentManager().popBackStack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();
        setToolbarTitle(getString(AppResources.string.semester_reports));
        pushFragment(new ReportsSemesterFragment().newInstance(loggedInUser, viewedUser, this::askCompactPermissions));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The toolbar's up arrow goes through the same back handling as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    public void pushFragment(ReportsSemesterFragment fragment)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The enter animation slides right to left and the pop-enter slides left to right, while
        // zero means no exit animations.
        transaction.setCustomAnimations(AppResources.anim.right_to_left, 0, AppResources.anim.left_to_right, 0);
        // Replaces whatever fragment is in the container, and the transaction is not added to the
        // back stack.
        transaction.replace(AppResources.id.content_container, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

}
