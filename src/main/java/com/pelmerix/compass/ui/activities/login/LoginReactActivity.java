/*
 * Hosts a React Native screen, chosen by the "componentId" extra, inside a login activity.
 * onCreate turns the intent extras into launch props and adds the signed-in user's props when no
 * schoolId is given. It then builds or reuses the ReactInstanceManager and starts the component on
 * a ReactRootView, which is attached to the container only once the React context is ready. Until
 * then a centred spinner is shown, and its dismiss callback is handed to LinkingPackage. Deep
 * links with the app's scheme are forwarded to JavaScript, and onDestroy unmounts the view and
 * tears the manager down.
 */
package com.pelmerix.compass.ui.activities.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dylanvann.fastimage.FastImageViewPackage;
import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.horcrux.svg.SvgPackage;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.ui.activities.BaseActivityNoLayout;
import com.pelmerix.compass.util.Interfaces.ActionListener;
import com.pelmerix.compass.util.ReactnativePackages.CustomStudentProfileNativePackage;
import com.pelmerix.compass.util.ReactnativePackages.LinkingPackage;
import com.pelmerix.compass.util.ReactnativePackages.ReactWrapperManagerNativePackage;
import com.pelmerix.compass.util.ReactnativePackages.UnexplainedModulePackage;
import com.pelmerix.compass.util.helpers.ReactNativeHelper;
import com.reactcommunity.rndatetimepicker.RNDateTimePickerPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.shopify.reactnative.flash_list.ReactNativeFlashListPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.swmansion.rnscreens.RNScreensPackage;

import io.invertase.firebase.config.ReactNativeFirebaseConfigPackage;

import com.facebook.react.shell.MainReactPackage;

import vectoricons.VectorIconsPackage;

public class LoginReactActivity extends BaseActivityNoLayout {
    private ReactRootView mReactRootView;
    /**
     * Created lazily by getReactInstanceManager and set back to null in onDestroy. The Reanimated
     * package added there also reads this field.
     */
    public ReactInstanceManager mReactInstanceManager;
    private ProgressBar progressBar;
    /**
     * Removes the spinner. It is built by createLoadingSpinner and passed to LinkingPackage, so it
     * stays null if no spinner was created.
     */
    private ActionListener dismissLoadingSpinnerListener;


    private void createLoadingSpinner() {
        // The spinner is 160 by 160 pixels, centred in the base layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(160, 160);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);

        RelativeLayout layout = findViewById(AppResources.id.reactBaseLayout);
        if (layout != null) {
            layout.addView(progressBar, params);
        }
        // The lambda captures the layout found above. When reactBaseLayout is absent, the spinner
        // is never added and dismissing does nothing.
        dismissLoadingSpinnerListener = () -> {
            if(layout != null && progressBar != null) {
                layout.removeView(progressBar);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_react_base);

        // Load Props
        String componentId = "";
        // Without extras, props stay an empty bundle and componentId is passed as the empty
        // string.
        Bundle props = new Bundle();
        if (getIntent() != null && getIntent().getExtras() != null) {
            props = getIntent().getExtras();
            // The whole extras bundle becomes the props, so every extra, including componentId
            // itself, reaches the React component.
            componentId = props.getString("componentId");
        }

        // If no school is set, add the current user's props
        if (props.getString("schoolId") == null) {
            // The user's bundle is merged only when schoolId is absent. putAll then overwrites any
            // of the caller's keys that the user bundle also holds.
            Bundle schoolProps = ReactNativeHelper.createUserPropsBundle(this);
            props.putAll(schoolProps);
        }

        // Initialize the View
        mReactRootView = new ReactRootView(this);

        // With no manager yet, the spinner covers the wait while JavaScript loads. The root view
        // itself is added later by the context listener.
        if (mReactInstanceManager == null) {
            createLoadingSpinner();
        }
        else {
            ((FrameLayout)findViewById(AppResources.id.reactContainer)).addView(mReactRootView);
        }


        // Initialise react
        mReactInstanceManager = getReactInstanceManager(this, dismissLoadingSpinnerListener);
        // The manager is built or reused just above, taking the spinner's listener so it reaches
        // LinkingPackage on first build. The component then starts with the collected props.
        mReactRootView.startReactApplication(mReactInstanceManager, componentId, props);
        // Registered after startReactApplication. The container gets the root view only when the
        // context finishes initializing, so nothing React-rendered shows before then.
        mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized (ReactContext context) {
                // Attach the root view once the React context is ready
                ((FrameLayout)findViewById(AppResources.id.reactContainer)).addView(mReactRootView);
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        String scheme = getString(AppResources.string.link_scheme);
        // Only URIs whose scheme equals the link_scheme string resource are forwarded; others are
        // ignored here.
        if (data != null && data.getScheme().equals(scheme)) {
            // Forward the deep link to the React side
            ReactInstanceManager instanceManager = mReactInstanceManager;
            // A link that arrives before the React context exists is dropped, not queued.
            if(instanceManager != null && instanceManager.getCurrentReactContext() != null) {
                ReactContext context = instanceManager.getCurrentReactContext();
                DeviceEventManagerModule emitter = context
                        .getNativeModule(DeviceEventManagerModule.class);
                // emitNewIntentReceived sends the URI to JavaScript, where React Native's Linking
                // module reports it as a url event.
                emitter.emitNewIntentReceived(data);
            }
        }
    }

    @Override
    protected void onDestroy(){
        // The root view is unmounted before the manager is destroyed, and super.onDestroy runs
        // after the React teardown.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
            mReactInstanceManager.destroy();
            // Clearing the field means a later call to getReactInstanceManager builds a fresh
            // manager.
            mReactInstanceManager = null;
        }
        super.onDestroy();
    }

    /**
     * Creates an instance of intent for ReactContainer
     * @param packageContext context of the package that this activity is in
     * @param componentId the ID of the component to render on ReactContainer
     * @param extras extras to be passed along
     * @return the intent that starts this activity
     */
    public static Intent createReactContainerIntentWithExtras(Activity packageContext, String componentId, Bundle extras) {
        Class targetClass = LoginReactActivity.class;
        Intent intent = new Intent(packageContext, targetClass);
        intent.putExtra("componentId", componentId);
        // Extras are added after componentId, so an extras key named componentId replaces the
        // argument. Passing "A" with extras holding componentId "B" launches "B".
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public ReactInstanceManager getReactInstanceManager (Activity context, ActionListener dismissLoadingSpinnerListener) {
        // Builds the manager once per activity instance. Later calls return the same manager and
        // ignore the listener argument.
        if(mReactInstanceManager == null) {
            // Developer support is off. The JavaScript comes from the bundled index.android.bundle
            // asset and runs on Hermes, and the manager starts in the RESUMED state.
            mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(context.getApplication())
                    .setCurrentActivity(context)
                    .setBundleAssetName("index.android.bundle")
                    .setJSMainModulePath("index")
                    .addPackage(new MainReactPackage())
                    .addPackage(new com.learnium.RNDeviceInfo.RNDeviceInfo())
                    .addPackage(new RNCWebViewPackage())
                    .addPackage(new com.reactnativecommunity.cookies.CookieManagerPackage())
                    .addPackage(new sound.SoundPackage())
                    .addPackage(new store.StorePackage())
                    .addPackage(new dialog.DialogPackage())
                    .addPackage(new reanimatedsupport.ReanimatedSupportPackage())
                    .addPackage(new com.imagepicker.ImagePickerPackage())
                    .addPackage(new network.NetworkPackage())
                    .addPackage(new safearea.SafeAreaPackage())
                    .addPackage(new RNScreensPackage())
                    .addPackage(new in.sriraman.sharedpreferences.RNSharedPreferencesReactPackage())
                    .addPackage(new com.th3rdwave.safeareacontext.SafeAreaContextPackage())
                    .addPackage(new SvgPackage())
                    .addPackage(new CustomStudentProfileNativePackage())
                    .addPackage(new LinkingPackage(dismissLoadingSpinnerListener))
                    .addPackage(new UnexplainedModulePackage())
                    .addPackage(new com.reactnativekeyboardcontroller.KeyboardControllerPackage())
                    .addPackage(new ReactWrapperManagerNativePackage())
                    .addPackage(new io.invertase.firebase.app.ReactNativeFirebaseAppPackage())
                    .addPackage(new io.invertase.firebase.analytics.ReactNativeFirebaseAnalyticsPackage())
                    .addPackage(new ReactNativeFirebaseConfigPackage())
                    .addPackage(new io.invertase.firebase.crashlytics.ReactNativeFirebaseCrashlyticsPackage())
                    .addPackage(new statusbar.StatusBarPackage())
                    .addPackage(new com.rnfs.RNFSPackage())
                    .addPackage(new RNDateTimePickerPackage())
                    .addPackage(new gesture.GesturePackage())
                    .addPackage(new screen.ScreenPackage())
                    .addPackage(new view.ViewPackage())
                    .addPackage(new com.github.wumke.RNExitApp.RNExitAppPackage())
                    .addPackage(new shimmer.ShimmerPackage())
                    .addPackage(new com.swmansion.reanimated.ReanimatedPackage() {
                        // This override makes the Reanimated package return whatever the
                        // activity's field holds when called, which is null after onDestroy.
                        @Override
                        public ReactInstanceManager getReactInstanceManager(ReactApplicationContext context) {
                            return mReactInstanceManager;
                        }
                    })
                    .addPackage(new FastImageViewPackage())
                    .addPackage(new keyboard.KeyboardPackage())
                    .addPackage(new VectorIconsPackage())
                    .addPackage(new ReactNativeFlashListPackage())
                    .addPackage(new pdf.PdfPackage())
                    .addPackage(new org.wonday.pdf.RNPDFPackage())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .setJavaScriptExecutorFactory(new com.facebook.hermes.reactexecutor.HermesExecutorFactory())
                    .build();
        }

        return mReactInstanceManager;
    }
}
