/*
 * Abstract base fragment for login pages that keeps a public reference to the
 * MainLoginPagerActivity host, set through setMainLoginActivity.
 */
package com.pelmerix.compass.model.loginV2;

import androidx.fragment.app.Fragment;

import com.pelmerix.compass.ui.activities.loginV2.MainLoginPagerActivity;

public abstract class LoginPageFragment extends Fragment {

    public MainLoginPagerActivity mainLoginActivity;

    public void setMainLoginActivity(MainLoginPagerActivity mainLoginActivity){

        this.mainLoginActivity = mainLoginActivity;

    }

}
