/*
 * Hosts a React Native screen inside a native activity, with one static ReactInstanceManager
 * shared by every instance. onCreate reads the JS component name and props from the intent extras,
 * adds user props when no schoolId is given, and starts that component in a new ReactRootView. On
 * the first launch the manager does not exist yet, so a spinner is shown and the root view is
 * attached only once the React context initializes; the spinner-removal callback is handed to
 * LinkingPackage. Lifecycle, back, deep-link, activity-result and permission events are passed to
 * the shared manager, and an AppUpdateUtility is checked on create and resume and unregistered on
 * destroy.
 */
package com.pelmerix.compass.ui.activities.reactwrappers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dylanvann.fastimage.FastImageViewPackage;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.github.wumke.RNExitApp.RNExitAppPackage;
import com.horcrux.svg.SvgPackage;
import com.imagepicker.ImagePickerPackage;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.fragments.parent.parentapproval.ParentApprovalDialogFragment;
import com.pelmerix.compass.util.Interfaces.ActionListener;
import com.pelmerix.compass.util.ReactnativePackages.CustomStudentProfileNativePackage;
import com.pelmerix.compass.util.ReactnativePackages.LinkingPackage;
import com.pelmerix.compass.util.ReactnativePackages.ReactWrapperManagerNativePackage;
import com.pelmerix.compass.util.ReactnativePackages.UnexplainedModulePackage;
import com.pelmerix.compass.util.appupdate.AppUpdateUtility;
import com.pelmerix.compass.util.helpers.DevHelper;
import com.pelmerix.compass.util.helpers.ReactNativeHelper;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.reactcommunity.rndatetimepicker.RNDateTimePickerPackage;
import com.reactnativecommunity.cookies.CookieManagerPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.reactnativekeyboardcontroller.KeyboardControllerPackage;
import com.reactnativepagerview.PagerViewPackage;
import com.rnfs.RNFSPackage;
import com.shopify.reactnative.flash_list.ReactNativeFlashListPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.swmansion.rnscreens.RNScreensPackage;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;

import in.sriraman.sharedpreferences.RNSharedPreferencesReactPackage;
import io.invertase.firebase.analytics.ReactNativeFirebaseAnalyticsPackage;
import io.invertase.firebase.app.ReactNativeFirebaseAppPackage;
import io.invertase.firebase.config.ReactNativeFirebaseConfigPackage;
import io.invertase.firebase.crashlytics.ReactNativeFirebaseCrashlyticsPackage;

import java.util.List;

import org.wonday.pdf.RNPDFPackage;

import dialog.DialogPackage;
import gesture.GesturePackage;
import gesturehandler.GestureHandlerPackage;
import keyboard.KeyboardPackage;
import network.NetworkPackage;
import pdf.PdfPackage;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.hermes.reactexecutor.HermesExecutorFactory;
import com.facebook.react.shell.MainReactPackage;
import reanimatedsupport.ReanimatedSupportPackage;
import safearea.SafeAreaPackage;
import screen.ScreenPackage;
import shimmer.ShimmerPackage;
import sound.SoundPackage;
import statusbar.StatusBarPackage;
import store.StorePackage;
import vectoricons.VectorIconsPackage;
import view.ViewPackage;

public class ReactBaseActivity extends com.pelmerix.compass.ui.activities.BaseActivityNoLayout
  implements DefaultHardwareBackBtnHandler, PermissionAwareActivity
{
  /**
   * Request code checked in onActivityResult; when it returns, a dev-only toast is shown if
   * overlay drawing is still not permitted.
   */
  public static final int OVERLAY_PERMISSION_REQ_CODE = 1;
  /**
   * Request code whose result is sent to JS as an "UpdateAlertEvent".
   */
  public static final int SEND_EVENT_UPDATE_ALERT_REQ_CODE = 91;
  /**
   * Boolean extra read from the result intent for request code 91 and sent to JS under the key
   * "data"; a missing extra is sent as false.
   */
  public static final String SEND_EVENT_UPDATE_ALERT_EXTRA = "SEND_EVENT_UPDATE_ALERT_EXTRA";

  /**
   * Static, so the React runtime survives after this activity is destroyed and is reused by the
   * next one; onCreate treats null here as the first launch.
   */
  @SuppressLint("StaticFieldLeak")
  public static ReactInstanceManager mReactInstanceManager;
  /**
   * Runs during field initialization, before onCreate, with the null component name that
   * getMainComponentName returns.
   */
  private final ReactActivityDelegate mDelegate = createReactActivityDelegate();
  private ReactRootView mReactRootView;
  /**
   * Registered on the shared manager in onCreate and removed in onDestroy, so a destroyed activity
   * stops getting context callbacks.
   */
  private ReactInstanceEventListener mContextListener;
  /**
   * Holds at most one pending JS permission request; a new call to requestPermissions replaces it.
   */
  private PermissionListener mPermissionListener;

  private ProgressBar progressBar;

  private AppUpdateUtility appUpdateUtility;
  /**
   * Only set when createLoadingSpinner runs on the first launch; later activities leave it null.
   */
  private ActionListener dismissLoadingSpinnerListener;

  public static ReactInstanceManager getReactInstanceManager(final Activity activity) {
    // The null listener only matters if the manager has not been built yet; otherwise the existing
    // manager is returned unchanged.
    return ReactBaseActivity.getReactInstanceManager(activity, null);
  }

  /// This ensures only one instance of this is used.
  public static ReactInstanceManager getReactInstanceManager(final Activity activity, final ActionListener dismissLoadingSpinnerListener) {

    // The first caller fixes the application, current activity and spinner callback baked into the
    // manager; later callers get that same object whatever they pass.
    if (mReactInstanceManager == null) {
      mReactInstanceManager = ReactInstanceManager.builder()
          .setJavaScriptExecutorFactory(new HermesExecutorFactory())
          .setApplication(activity.getApplication())
          .setCurrentActivity(activity)
          .setBundleAssetName("index.android.bundle")
          .setJSMainModulePath("index")
          .addPackage(new MainReactPackage())
          .addPackage(new RNDeviceInfo())
          .addPackage(new RNCWebViewPackage())
          .addPackage(new CookieManagerPackage())
          .addPackage(new SoundPackage())
          .addPackage(new StorePackage())
          .addPackage(new DialogPackage())
          .addPackage(new ReanimatedSupportPackage())
          .addPackage(new ImagePickerPackage())
          .addPackage(new NetworkPackage())
          .addPackage(new SafeAreaPackage())
          .addPackage(new RNScreensPackage())
          .addPackage(new RNSharedPreferencesReactPackage())
          .addPackage(new SafeAreaContextPackage())
          .addPackage(new SvgPackage())
          .addPackage(new CustomStudentProfileNativePackage())
          .addPackage(new LinkingPackage(dismissLoadingSpinnerListener))
          .addPackage(new UnexplainedModulePackage())
          .addPackage(new ReactWrapperManagerNativePackage())
          .addPackage(new ReactNativeFirebaseAppPackage())
          .addPackage(new ReactNativeFirebaseAnalyticsPackage())
          .addPackage(new ReactNativeFirebaseConfigPackage())
          .addPackage(new ReactNativeFirebaseCrashlyticsPackage())
          .addPackage(new StatusBarPackage())
          .addPackage(new RNFSPackage())
          .addPackage(new RNDateTimePickerPackage())
          .addPackage(new GesturePackage())
          .addPackage(new ScreenPackage())
          .addPackage(new ViewPackage())
          .addPackage(new RNExitAppPackage())
          .addPackage(new ShimmerPackage())
          .addPackage(new PagerViewPackage())
          .addPackage(new ReanimatedPackage() {
                        // Hands Reanimated the shared static manager directly, the same object
                        // this builder chain creates.
                        @Override
                        public ReactInstanceManager getReactInstanceManager(ReactApplicationContext reactContext) {
                          return mReactInstanceManager;
                        }
          })
          .addPackage(new FastImageViewPackage())
          .addPackage(new KeyboardPackage())
          .addPackage(new VectorIconsPackage())
          .addPackage(new ReactNativeFlashListPackage())
          .addPackage(new KeyboardControllerPackage())
          .addPackage(new PdfPackage())
          .addPackage(new GestureHandlerPackage())
          .addPackage(new RNPDFPackage())
          .setUseDeveloperSupport(false)
          .setInitialLifecycleState(LifecycleState.RESUMED)
          .build();
    }

    return mReactInstanceManager;
  }

  private void createLoadingSpinner() {
    // Fixed 160 by 160 pixel spinner, centred in the base layout.
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(160, 160);
    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
    progressBar = new ProgressBar(this);
    progressBar.setIndeterminate(true);
    RelativeLayout relativeLayout = findViewById(R.id.reactBaseLayout);
    if (relativeLayout != null) {
      relativeLayout.addView(progressBar, lp);
    }

    // Captures the layout found above, so the spinner is removed from the same parent it was added
    // to; if the layout was missing, the callback does nothing.
    dismissLoadingSpinnerListener = () -> {
      if (relativeLayout != null) {
        if (progressBar != null) {
          relativeLayout.removeView(progressBar);
        }
      }
    };
  }

  /**
   * The "componentId" extra becomes the JS component name started in onCreate.
   */
  public static Intent createReactContainerIntent(final Activity activity, final String startComponent) {
    final Intent intent = new Intent(activity, ReactBaseActivity.class);
    intent.putExtra("componentId", startComponent);
    return intent;
  }

  public static Intent createReactContainerIntentWithExtras(Activity activity, String startComponent, Bundle props) {
    final Intent intent = new Intent(activity, ReactBaseActivity.class);
    intent.putExtra("componentId", startComponent);
    // Extras are merged after componentId, so a "componentId" key inside props overrides
    // startComponent.
    intent.putExtras(props);
    return intent;
  }

  private String getMainComponentName() {
    return null;
  }

  /**
   * Called at construction time, override if you have a custom delegate implementation.
   */
  @SuppressWarnings("WeakerAccess")
  protected ReactActivityDelegate createReactActivityDelegate() {
    // Builds the delegate with the null component name from getMainComponentName.
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  @Override
  public void invokeDefaultOnBackPressed() {
    // Called by React Native when JS does not handle back; it calls the superclass directly,
    // because this class's own onBackPressed would send the event back to JS.
    super.onBackPressed();
  }

  @Override
  protected void onActivityResult(int requestCode, final int resultCode, final Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Forwarded before the checks below so React Native modules also receive every activity
    // result.
    mReactInstanceManager.onActivityResult(this, requestCode, resultCode, intent);

    if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
      if (!Settings.canDrawOverlays(this)) {
        DevHelper.ShowToastDevOnly(this,"Can't show overlay due to permission error");
      }
    }

    if (requestCode == SEND_EVENT_UPDATE_ALERT_REQ_CODE) {
      // build the event payload for react native
      WritableMap param = Arguments.createMap();
      // With a null intent the map stays empty, so JS receives the event without a "data" key.
      if (intent != null) {
        param.putBoolean("data", intent.getBooleanExtra(SEND_EVENT_UPDATE_ALERT_EXTRA, false));
      }
      // send the event to react native
      ReactContext reactContext = getReactInstanceManager(this).getCurrentReactContext();
      // No event is sent if the React context has not initialized yet.
      if (reactContext != null) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit("UpdateAlertEvent", param);
      }
    }

    //unregister listener if resultCode isn't RESULT_OK (-1)
    if (requestCode == 530 && resultCode != Activity.RESULT_OK) {
      appUpdateUtility.unregisterInstallStateUpdListener();
    }
  }

  @Override
  public void onBackPressed() {
    if (mReactInstanceManager != null)
    {
      mReactInstanceManager.onBackPressed();
    }
    else
    {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Passing null means the superclass receives no saved state, so a recreated activity rebuilds
    // everything from its intent.
    super.onCreate(null);
    setContentView(R.layout.activity_react_base);

    appUpdateUtility = new AppUpdateUtility(this);
    appUpdateUtility.checkForAppUpdate();

    // Without extras the component name stays "" and props holds only the user props added below.
    String componentId = "";
    Bundle props = new Bundle();
    if (getIntent() != null && getIntent().getExtras() != null) {
      props = getIntent().getExtras();
      componentId = props.getString("componentId");
    }
    // User props are filled in only when the caller did not already supply a schoolId.
    if(props.getString("schoolId") == null) {
      props.putAll(ReactNativeHelper.createUserPropsBundle(getContext()));
    }

    mReactRootView = new ReactRootView(this);
    // Checked before the getReactInstanceManager call below, which is what first creates the
    // manager.
    if (mReactInstanceManager == null) { // this is first run
      createLoadingSpinner();
    } else {
      // load the root view from the react native app
      FrameLayout reactContainer = findViewById(R.id.reactContainer);
      // The context already exists on later launches, so the root view is attached at once.
      reactContainer.addView(mReactRootView);
    }

    // On later launches dismissLoadingSpinnerListener is null, but the existing manager is
    // returned, so it is never used.
    mReactInstanceManager = ReactBaseActivity.getReactInstanceManager(this, dismissLoadingSpinnerListener);
    mContextListener = new ReactInstanceEventListener() {
      @Override
      public void onReactContextInitialized(ReactContext context) {
        FrameLayout reactContainer = findViewById(R.id.reactContainer);
        // On the first launch this is where the root view joins the hierarchy, once the JS context
        // is ready.
        reactContainer.addView(mReactRootView);
      }
    };
    mReactInstanceManager.addReactInstanceEventListener(mContextListener);
    setupStatusBarColor(getResources().getColor(R.color.white));
    // Starts the component named by componentId with the merged props on the shared manager.
    mReactRootView.startReactApplication(mReactInstanceManager, componentId, props);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Done on every destroy, whatever happened to the update flow earlier.
    appUpdateUtility.unregisterInstallStateUpdListener();

    // The shared manager is told the host is gone but is not destroyed, so the next
    // ReactBaseActivity can reuse it.
    if (mReactInstanceManager != null) {
      mReactInstanceManager.removeReactInstanceEventListener(mContextListener);
      mReactInstanceManager.onHostDestroy(this);
    }
    if(mReactRootView != null) {
      mReactRootView.unmountReactApplication();
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // The menu key opens the React dev options dialog, and the event is consumed.
    if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
      mReactInstanceManager.showDevOptionsDialog();
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  protected void onNewIntent(final Intent intent) {
    super.onNewIntent(intent);

    Uri data = intent.getData();
    String scheme =  getString(R.string.link_scheme);
    // only handle links with the app's scheme
    if (data != null && data.getScheme().equals(scheme)) {
      // A link that arrives before the React context exists is not queued; it is dropped.
      if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
        // emit a DeviceEventEmitter event to JS from here
        mReactInstanceManager.getCurrentReactContext().getNativeModule(DeviceEventManagerModule.class).emitNewIntentReceived(data);
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    if (mReactInstanceManager != null) {
      // Tells the shared manager this activity is no longer in the foreground.
      mReactInstanceManager.onHostPause(this);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // The pending JS permission listener sees the result first; then only visible fragments receive it.
    if (mPermissionListener != null
        && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
      // Cleared only when the listener reports it handled the result; a listener returning false
      // stays registered for a later result.
      mPermissionListener = null;
    }
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    for (Fragment fragment : fragments) {
      // Hidden fragments in the manager's list are skipped.
      if (fragment.isVisible()) {
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Check the state of a pending app update
    appUpdateUtility.checkNewAppVersionState();

    if (mReactInstanceManager != null) {
      // This activity is passed both as the host and as the DefaultHardwareBackBtnHandler that JS falls back
      // to.
      mReactInstanceManager.onHostResume(this, this);
    }
  }

  @Override
  public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
    // Stored before the framework request so onRequestPermissionsResult can route the answer back
    // to JS.
    mPermissionListener = listener;
    requestPermissions(permissions, requestCode);
  }


  public void showAttendanceNoteDialog(User currentStudent, User parent){
    // The dialog shown is the one returned by newInstance, not the instance built on the line
    // before; it is shown with an empty tag.
    ParentApprovalDialogFragment dialog = new ParentApprovalDialogFragment();
    dialog.newInstance(currentStudent, parent)
        .show(getSupportFragmentManager(), "");
  }
}
