/*
 * Row holder that embeds a React Native screen in a list. It finds a ReactRootView in the item
 * view and starts the "ParentExperience" component with user props built from the activity.
 */
package com.pelmerix.compass.ui.viewHolders.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.util.helpers.ReactNativeHelper;

public class NewParentExperienceNewsFeed extends RecyclerView.ViewHolder {

    public ReactRootView reactRootView;

    public NewParentExperienceNewsFeed(View itemView, Activity activity) {
        super(itemView);

        reactRootView = itemView.findViewById(AppResources.id.reactRootView);
        Bundle props = ReactNativeHelper.createUserPropsBundle(activity);

        // Starting only when the root view has no instance manager yet keeps a root view that is
        // already running from being started twice. The props bundle is still built on every
        // construction.
        if(reactRootView.getReactInstanceManager() == null) {
            ReactInstanceManager reactInstanceManager = ReactBaseActivity.getReactInstanceManager(activity);
            reactRootView.startReactApplication(reactInstanceManager, "ParentExperience", props);
        }
    }
}
