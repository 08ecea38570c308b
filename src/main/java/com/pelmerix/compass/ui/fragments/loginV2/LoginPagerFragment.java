/*
 * Hosts the login flow in a pager whose set of reachable pages changes with each step.
 * onCreateView paints the background, builds the adapter starting with only school selection, and
 * turns swiping off, so pages move only through changePage. changePage can hand a bundle to the
 * adapter, then replaces the adapter's page list with the one getPagesToShow builds for the target
 * and scrolls to that page's index. The context-switch listener and main activity are held in
 * fields and passed on when the adapter is built.
 */
package com.pelmerix.compass.ui.fragments.loginV2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.ui.activities.loginV2.MainLoginPagerActivity;
import com.pelmerix.compass.ui.adapter.loginV2.LoginPagerAdapter;
import com.pelmerix.compass.ui.customPagers.LoginViewPager;
import com.pelmerix.compass.util.enums.LoginPage;
import com.pelmerix.compass.util.helpers.BackgroundHelperV2;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.LoginApi;

import java.util.ArrayList;

public class LoginPagerFragment extends Fragment {
    public LoginViewPager loginViewPager;
    private PreferencesManager prefs;
    private LoginPagerAdapter adapter;
    private LoginApi.UserContextSwitchListener contextSwitchListener;
    private MainLoginPagerActivity mainLoginActivity;

    /**
     * Moves without touching the bundle the adapter already holds.
     */
    public void changePage(LoginPage pageToShow) {
        changeCurrentPage(pageToShow);
    }

    /**
     * The bundle is stored before the page list and index change. A bundle given before the view
     * is created is dropped because the adapter is still null.
     */
    public void changePage(LoginPage pageToShow, Bundle bundle) {
        if (adapter != null) {
            adapter.setCurrentBundle(bundle);
        }
        changeCurrentPage(pageToShow);
    }

    private void changeCurrentPage(LoginPage pageToShow) {
        // A null index from LoginPage.getIntValue, or a pager not yet created, makes this do
        // nothing. The page list is replaced before scrolling so the target is among the adapter's
        // pages when the index moves.
        Integer intPosition = LoginPage.getIntValue(pageToShow);
        if (intPosition != null && loginViewPager != null) {
            adapter.setPagesToShow(getPagesToShow(pageToShow));
            loginViewPager.setCurrentItem(intPosition, true);
        }
    }

    private void setupViewPager() {
        // Uses the activity's fragment manager rather than this fragment's child manager, so the
        // page fragments are held by the activity.
        adapter = new LoginPagerAdapter(getActivity().getSupportFragmentManager());
        ArrayList<LoginPage> pagesToShow = new ArrayList<>();
        pagesToShow.add(LoginPage.SchoolSelection);
        adapter.setPagesToShow(pagesToShow);
        adapter.setMainLoginActivity(mainLoginActivity);
        if (contextSwitchListener != null) {
            adapter.setContextSelectedListener(contextSwitchListener);
        }
        loginViewPager.setAdapter(adapter);
    }

    public void enableScroll(boolean value) {
        loginViewPager.setPagingEnabled(value);
    }

    /**
     * Example: EnterCredentials gives [SchoolSelection, EnterCredentials]. Every other handled
     * page gives a list holding just itself, and a page with no case gives an empty list.
     */
    public ArrayList<LoginPage> getPagesToShow(LoginPage pageToShow) {
        //Fill up based on pages navigated through...
        final ArrayList<LoginPage> pages = new ArrayList<>();
        switch (pageToShow) {
            case EnterCredentials:
                pages.add(LoginPage.SchoolSelection);
                pages.add(LoginPage.EnterCredentials);
                break;
            case TwoFactorAccessCode:
                pages.add(LoginPage.TwoFactorAccessCode);
                break;
            case SchoolSelection:
                pages.add(LoginPage.SchoolSelection);
                break;
            case UpdatePasswordUser:
                pages.add(LoginPage.UpdatePasswordUser);
                break;
            case UpdateDetailsParent:
                pages.add(LoginPage.UpdateDetailsParent);
                break;
            case ContextSwitchUser:
                pages.add(LoginPage.ContextSwitchUser);
                break;
        }
        return pages;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.layout.fragment_login, container, false);

        prefs = new PreferencesManager(getActivity());
        loginViewPager = (LoginViewPager) v.findViewById(AppResources.id.view_pager_login);

        //Initial setup of login
        updateLoginBackground(new BackgroundHelperV2(null));
        setupViewPager();
        // Swiping stays off, so pages change only through changePage unless enableScroll(true) is
        // called.
        enableScroll(false);

        return v;
    }

    /**
     * The listener reaches the adapter now if it already exists. setupViewPager passes the stored
     * field on to each new adapter.
     */
    public void setContextSelectedListener(LoginApi.UserContextSwitchListener contextSwitchListener) {
        this.contextSwitchListener = contextSwitchListener;
        if (adapter != null) {
            adapter.setContextSelectedListener(contextSwitchListener);
        }
    }

    /**
     * Only setupViewPager reads this field, so it must be set before onCreateView for the adapter
     * to receive it.
     */
    public void setMainLoginActivity(MainLoginPagerActivity loginActivity) {
        mainLoginActivity = loginActivity;
    }

    public void updateLoginBackground(BackgroundHelperV2 backgroundHelper) {
        // Null leaves the current background in place.
        if (backgroundHelper == null) {
            return;
        }

        Bitmap bitmapToUse = backgroundHelper.getBackgroundImageToDisplay(getContext(), true);
        loginViewPager.setBackground(bitmapToUse);
        // Requests a redraw with the new background.
        loginViewPager.invalidate();
    }
}
