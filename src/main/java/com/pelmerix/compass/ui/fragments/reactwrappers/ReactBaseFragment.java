/*
 * Embeds a React Native component in a fragment. onAttach creates the ReactRootView, and
 * onCreateView returns that same view. onActivityCreated starts the component named by componentId
 * through the host activity's ReactInstanceManager. onDestroy unmounts it. This relies on the
 * lifecycle order attach, create view, activity created.
 */
package com.pelmerix.compass.ui.fragments.reactwrappers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseMixedNativeActivity;

public class ReactBaseFragment extends Fragment {

    private ReactRootView mReactRootView;
    /**
     * Set only by createReactFragment; it names the component started in onActivityCreated.
     */
    private String componentId;

    @Override
    public ReactRootView onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        // Returns the view built in onAttach, which always runs before this callback.
        return mReactRootView;
    }

    public static ReactBaseFragment createReactFragment(String componentId) {
        //Store which component we need to mount for this fragment
        ReactBaseFragment fragment = new ReactBaseFragment();
        fragment.componentId = componentId;
        return fragment;
    }

    /**
     * Returns null when the fragment is detached; the cast throws if the host is not a
     * ReactBaseMixedNativeActivity.
     */
    private ReactInstanceManager getInstanceManager() {
        ReactBaseMixedNativeActivity activity = (ReactBaseMixedNativeActivity) getActivity();
        if (activity == null) {
            return null;
        }

        return activity.mReactInstanceManager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the component with no initial properties, using the root view created in
        // onAttach.
        mReactRootView.startReactApplication(getInstanceManager(), componentId, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each attach makes a new root view bound to the attaching context.
        mReactRootView = new ReactRootView(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // The null check covers a fragment destroyed without ever being attached.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }

    }


}
