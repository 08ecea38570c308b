// Stand-in for React Native's com.facebook.react.ReactRootView: the view a React component is shown
// in. Here a plain FrameLayout: it starts its ReactInstanceManager and is attached to it, but no JS
// runs, so the component draws nothing.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    /** Told when the root view is attached to its instance's ReactContext. */
    public interface ReactRootViewEventListener {
        void onAttachedToReactInstance(ReactRootView rootView);
    }

    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;
    private Bundle mAppProperties;
    private ReactRootViewEventListener mRootViewEventListener;

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
            reactInstanceManager.createReactContextInBackground();
        }
        reactInstanceManager.attachRootView(this);
    }

    public void unmountReactApplication() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.detachRootView(this);
            mReactInstanceManager = null;
        }
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    /** The component this view was started with. */
    public String getJSModuleName() {
        return mJSModuleName;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }

    public void setEventListener(ReactRootViewEventListener eventListener) {
        mRootViewEventListener = eventListener;
    }

    void onAttachedToReactInstance() {
        if (mRootViewEventListener != null) {
            mRootViewEventListener.onAttachedToReactInstance(this);
        }
    }
}
