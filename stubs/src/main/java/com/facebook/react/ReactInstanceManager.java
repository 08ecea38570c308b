// Stand-in for React Native's com.facebook.react.ReactInstanceManager (react-android 0.76; its runtime
// needs native libraries and a JS bundle this project does not have). It keeps the packages it was
// built with. When a root view starts, it makes the ReactApplicationContext on the main thread (as
// React Native does after its background start): a DeviceEventManagerModule plus every package's
// native modules, the current activity if resumed, then it tells the attached root views and the
// instance-event listeners. It forwards the host's lifecycle, back presses and activity results.
// No JS runs; what would go to JS is kept by the ReactContext.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final List<ReactRootView> mAttachedReactRoots = new ArrayList<>();
    private final List<ReactInstanceEventListener> mReactInstanceEventListeners = new ArrayList<>();
    private Activity mCurrentActivity;
    private LifecycleState mLifecycleState;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;
    private boolean mHasStartedCreatingInitialContext;
    private volatile ReactContext mCurrentReactContext;

    ReactInstanceManager(Application application, Activity currentActivity, List<ReactPackage> packages, LifecycleState initialLifecycleState) {
        mApplication = application;
        mCurrentActivity = currentActivity;
        mPackages = new ArrayList<>(packages);
        mLifecycleState = initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>(mPackages);
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mReactInstanceEventListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mReactInstanceEventListeners.remove(listener);
    }

    public void createReactContextInBackground() {
        mHasStartedCreatingInitialContext = true;
        mUiHandler.post(this::setupReactContext);
    }

    private void setupReactContext() {
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new DeviceEventManagerModule(context, this::invokeDefaultOnBackPressed));
        for (ReactPackage reactPackage : mPackages) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        context.initializeWithModules(modules);
        mCurrentReactContext = context;
        if (mLifecycleState == LifecycleState.RESUMED) {
            context.onHostResume(mCurrentActivity);
        }
        for (ReactRootView reactRoot : new ArrayList<>(mAttachedReactRoots)) {
            reactRoot.onAttachedToReactInstance();
        }
        for (ReactInstanceEventListener listener : new ArrayList<>(mReactInstanceEventListeners)) {
            listener.onReactContextInitialized(context);
        }
    }

    /** A root view attached before the context exists is told once it is made. */
    public void attachRootView(ReactRootView reactRoot) {
        mAttachedReactRoots.add(reactRoot);
        if (mCurrentReactContext != null) {
            mUiHandler.post(reactRoot::onAttachedToReactInstance);
        }
    }

    public void detachRootView(ReactRootView reactRoot) {
        mAttachedReactRoots.remove(reactRoot);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        onHostResume(activity);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        if (activity == mCurrentActivity) {
            mDefaultBackButtonImpl = null;
            mLifecycleState = LifecycleState.BEFORE_RESUME;
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mDefaultBackButtonImpl = null;
            mLifecycleState = LifecycleState.BEFORE_CREATE;
            mCurrentActivity = null;
            if (mCurrentReactContext != null) {
                mCurrentReactContext.onHostDestroy();
            }
        }
    }

    /** Drops the context, root views and listeners, as React Native does; the manager is not used again. */
    public void destroy() {
        mAttachedReactRoots.clear();
        mReactInstanceEventListeners.clear();
        mCurrentReactContext = null;
    }

    /** Back goes to JS first (see DeviceEventManagerModule); without a context the host handles it. */
    public void onBackPressed() {
        ReactContext context = mCurrentReactContext;
        if (context == null) {
            invokeDefaultOnBackPressed();
        } else {
            context.getNativeModule(DeviceEventManagerModule.class).emitHardwareBackPressed();
        }
    }

    private void invokeDefaultOnBackPressed() {
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /** The developer menu is part of developer support, which the app turns off; as in React Native, nothing shows. */
    public void showDevOptionsDialog() {
    }
}
