/*
 * Runs the login flow's pager from a list of LoginPage steps that the caller replaces as the flow
 * moves on. setPagesToShow swaps the list and notifies the pager. Because getItemPosition reports
 * every existing page as gone, the current fragments are dropped and getItem builds them again.
 * Each new fragment gets the login activity and the bundle last given to setCurrentBundle, and
 * context switching pages also get the context listener. These setters therefore need to run
 * before the pages they feed are created.
 */
package com.pelmerix.compass.ui.adapter.loginV2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelmerix.compass.ui.activities.loginV2.MainLoginPagerActivity;
import com.pelmerix.compass.ui.fragments.loginV2.LoginV2ContextSwitchingFragment;
import com.pelmerix.compass.ui.fragments.loginV2.LoginV2EnterCredentialsFragment;
import com.pelmerix.compass.ui.fragments.loginV2.LoginV2ParentUpdateDetailsFragment;
import com.pelmerix.compass.ui.fragments.loginV2.LoginV2SchoolSelectionFragment;
import com.pelmerix.compass.ui.fragments.loginV2.LoginV2TwoFactorFragment;
import com.pelmerix.compass.ui.fragments.loginV2.LoginV2UpdatePasswordFragment;
import com.pelmerix.compass.util.enums.LoginPage;
import com.pelmerix.compass.util.managers.api.LoginApi;

import java.util.ArrayList;

public class LoginPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The ordered steps shown by the pager: position n shows the n-th entry. The list starts
     * empty, so getCount is 0 until setPagesToShow is called.
     */
    private ArrayList<LoginPage> pagesToShow = new ArrayList<>();
    /**
     * Arguments given to each fragment created after this is set. Fragments created earlier keep
     * the bundle they received.
     */
    private Bundle currentBundle;

    private LoginApi.UserContextSwitchListener contextSwitchListener;
    private LoginApi.TwoFactorRequestAccessCodeListener twoFactorRequestAccessCodeListener;
    private MainLoginPagerActivity mainLoginActivity;

    @Override
    public Fragment getItem(int position) {
        // Looks up the step for this position. A null step has no fragment to build.
        LoginPage type = pagesToShow.get(position);
        if(type==null) {
            return null;
        }

        Fragment fragment;
        // Every case follows the same order: create the fragment, give it the login activity, then
        // set the current bundle as its arguments. Only ContextSwitchUser also receives the
        // context listener.
        switch(type) {
            case EnterCredentials:
                fragment = new LoginV2EnterCredentialsFragment();
                ((LoginV2EnterCredentialsFragment)fragment).setMainLoginActivity(mainLoginActivity);
                ((LoginV2EnterCredentialsFragment)fragment).setArguments(currentBundle);
                return fragment;
            case ContextSwitchUser:
                fragment = new LoginV2ContextSwitchingFragment();
                ((LoginV2ContextSwitchingFragment)fragment).setMainLoginActivity(mainLoginActivity);
                ((LoginV2ContextSwitchingFragment)fragment).setContextSelectedListener(contextSwitchListener);
                ((LoginV2ContextSwitchingFragment)fragment).setArguments(currentBundle);
                return fragment;
            case TwoFactorAccessCode:
                fragment = new LoginV2TwoFactorFragment();
                ((LoginV2TwoFactorFragment)fragment).setMainLoginActivity(mainLoginActivity);
                ((LoginV2TwoFactorFragment)fragment).setArguments(currentBundle);
                return fragment;
            case SchoolSelection:
                fragment = new LoginV2SchoolSelectionFragment();
                ((LoginV2SchoolSelectionFragment)fragment).setMainLoginActivity(mainLoginActivity);
                ((LoginV2SchoolSelectionFragment)fragment).setArguments(currentBundle);
                return fragment;
            case UpdatePasswordUser:
                fragment = new LoginV2UpdatePasswordFragment();
                ((LoginV2UpdatePasswordFragment)fragment).setMainLoginActivity(mainLoginActivity);
                ((LoginV2UpdatePasswordFragment)fragment).setArguments(currentBundle);
                return fragment;
            case UpdateDetailsParent:
                fragment = new LoginV2ParentUpdateDetailsFragment();
                ((LoginV2ParentUpdateDetailsFragment)fragment).setMainLoginActivity(mainLoginActivity);
                ((LoginV2ParentUpdateDetailsFragment)fragment).setArguments(currentBundle);
                return fragment;
        }
        // Reached for a LoginPage value that has no case above.
        return null;
    }

    public void setPagesToShow(ArrayList<LoginPage> pagesToShow) {
        this.pagesToShow = pagesToShow;
        // Combined with getItemPosition, this rebuilds every page the pager holds, even a step
        // that stays at the same position.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pagesToShow.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes FragmentStatePagerAdapter remove each existing fragment on
        // notifyDataSetChanged and call getItem again. For example, going from SchoolSelection,
        // EnterCredentials to SchoolSelection, EnterCredentials, TwoFactorAccessCode rebuilds the
        // first two pages rather than keeping them.
        return POSITION_NONE;
    }


    public LoginPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    public void setCurrentBundle(Bundle currentBundle) {
        // Only getItem reads this, so a new bundle reaches only pages built afterwards. Set it
        // before calling setPagesToShow so that the rebuilt pages receive it.
        this.currentBundle = currentBundle;
    }

    public void setContextSelectedListener(LoginApi.UserContextSwitchListener contextSwitchListener) {
        // Passed only to ContextSwitchUser pages.
        this.contextSwitchListener = contextSwitchListener;
    }

    public void setTwoFactorRequestAccessCodeListener(LoginApi.TwoFactorRequestAccessCodeListener twoFactorRequestAccessCodeListener) {
        this.twoFactorRequestAccessCodeListener = twoFactorRequestAccessCodeListener;
    }

    public void setMainLoginActivity(MainLoginPagerActivity mainLoginActivity) {
        // Given to every fragment that getItem builds.
        this.mainLoginActivity = mainLoginActivity;
    }
}
