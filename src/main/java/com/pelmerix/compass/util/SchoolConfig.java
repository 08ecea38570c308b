package com.pelmerix.compass.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;

import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.login.LoginReactActivity;
import com.pelmerix.compass.ui.activities.loginV2.MainLoginPagerActivity;
import com.pelmerix.compass.util.helpers.ReactNativeHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.LoginApi;

import java.util.Map;

import retrofit.RetrofitError;

/**
 * The school a single-school build is made for. This app serves every school, so no school is
 * configured and users pick theirs in the login pages.
 */
public class SchoolConfig {

    /**
     * The configured school's "url" and "name", or null when there is none (always, in this app).
     */
    public static Map<String, String> getCurrentSchoolDetails() {
        return null;
    }

    /**
     * Receives the configured school's details: saves it as the school being signed in to and
     * opens its web login. If it cannot be loaded, the user picks a school by hand.
     */
    public static LoginApi.SchoolDetailListener schoolDetailListener(final Activity activity) {
        return new LoginApi.SchoolDetailListener() {
            @Override
            public void onSuccess(School school) {
                new PreferencesManager(activity).savePreAuthSchoolToPrefs(school);
                openLoginWebView(school, activity);
            }

            @Override
            public void onRetrofitError(RetrofitError retrofitError) {
                activity.startActivity(new Intent(activity, MainLoginPagerActivity.class));
            }

            @Override
            public void onCompassError(GenericMobileResponse genericMobileResponse) {
                activity.startActivity(new Intent(activity, MainLoginPagerActivity.class));
            }
        };
    }

    /**
     * Opens the school's web login once the old cookies are cleared.
     */
    public static void openLoginWebView(School school, Activity activity) {
        Bundle props = ReactNativeHelper.createSchoolPropsBundle(activity, school);
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            props.putBoolean("fromReauth", extras.getBoolean("fromReauth", false));
        }

        Intent launchIntent = LoginReactActivity.createReactContainerIntentWithExtras(activity, "LoginPage", props);
        CookieManager.getInstance().removeAllCookies(val -> activity.startActivity(launchIntent));
    }
}
