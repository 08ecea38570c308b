/*
 * Fetches extended approval statuses and then shows StaffApprovalFragment, passing it the intent's
 * extras. The system back button and the toolbar navigation icon both go through onBackClicked,
 * which asks the user to confirm leaving an unsaved approval. The activity finishes when the user
 * confirms or when the fragment reports it was dismissed. Permission results are forwarded to the
 * visible fragments.
 */
package com.pelmerix.compass.ui.activities.instance;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.parentapprovals.ParentApprovalExtendedStatus;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity;
import com.pelmerix.compass.ui.fragments.instance.StaffApprovalFragment;
import com.pelmerix.compass.util.customCallbacks.GenericAlertListener;
import com.pelmerix.compass.util.managers.api.AttendanceApi;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class StaffAddApprovalActivity extends MainNoSearchActivity {

    private void onBackClicked(){
        // Only the positive button finishes the activity. The negative and neutral handlers do
        // nothing, so choosing Cancel keeps the screen open.
        showAlert("Unsaved Entry","You have not saved your approval, are you sure you want to go back?","Go back", "Cancel", new GenericAlertListener() {
            @Override
            public void OnPositiveClick() {
                finish();
            }

            @Override
            public void OnNegativeClicked() {

            }

            @Override
            public void OnNeutralButton() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the default back behaviour never runs, and leaving requires
        // confirming the alert.
        onBackClicked();
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User viewedUser = null;
        User loggedInUser = null;
        Bundle extras =  null;
        Intent intent = getIntent();
        if(intent != null) {
            extras = intent.getExtras();
            if (extras != null) {
                viewedUser = extras.getParcelable("viewedUser");
                loggedInUser = extras.getParcelable("loggedInUser");
                // The title falls back from preferred name to first name to a fixed label. With no
                // intent or no extras, no title is set here.
                if (viewedUser != null && viewedUser.getPreferredName() != null) {
                    setToolbarTitle(viewedUser.getPreferredName());
                } else if (viewedUser != null && viewedUser.getFirstName() != null) {
                    setToolbarTitle(viewedUser.getFirstName());
                } else {
                    setToolbarTitle("Add Approval");
                }
            }
        }
        toolbar.setNavigationOnClickListener(v -> {
            onBackClicked();
        });

        AttendanceApi api = new AttendanceApi(this);
        // An effectively final copy of extras, so that the listener below can capture it.
        Bundle finalExtras = extras;
        api.setAttendanceListener(new AttendanceApi.AttendanceListener() {
            @Override
            public void onCompassError(GenericMobileResponse error) {
                // Errors are reported on the window's decor view, and no fragment is added.
                ErrorHelper.handleGenericMobileResponseError(getWindow().getDecorView(), error, "Approval");
            }

            @Override
            public void onRetrofitError(RetrofitError error) {
                ErrorHelper.handleRetrofitError(getWindow().getDecorView(), error, "Approval");
            }

            @Override
            public void onSuccess(GenericMobileResponse<ArrayList<ParentApprovalExtendedStatus>> response) {
                StaffApprovalFragment fragment = new StaffApprovalFragment();
                fragment.setOnDismissListener(() -> {
                    // fragment dismissed
                    finish();
                });
                fragment.setArguments(finalExtras);
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.content_container, fragment)
                        .commitAllowingStateLoss();
            }
        });
        // Without a loggedInUser extra no request is made, so the content stays empty.
        if(loggedInUser != null) {
            api.getExtendedStatuses(loggedInUser);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            // Each visible fragment receives the same request code and results, and fragments that
            // are not visible are skipped.
            if (fragment.isVisible()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
