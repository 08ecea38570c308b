/*
 * Abstract base for screens that mix a native layout with React Native: subclasses supply the
 * layout, and onCreate builds a separate ReactInstanceManager for each activity with a smaller
 * package set and no executor factory or current activity set. Back, menu-key and lifecycle events
 * are forwarded to that manager, and onDestroy destroys it, so no React runtime outlives the
 * activity.
 */
package com.pelmerix.compass.ui.activities.reactwrappers;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.common.LifecycleState;
import com.horcrux.svg.SvgPackage;
import com.imagepicker.ImagePickerPackage;
import com.pelmerix.compass.util.ReactnativePackages.CustomStudentProfileNativePackage;
import com.pelmerix.compass.util.ReactnativePackages.LinkingPackage;
import com.pelmerix.compass.util.ReactnativePackages.ReactWrapperManagerNativePackage;
import com.pelmerix.compass.util.ReactnativePackages.UnexplainedModulePackage;
import com.pelmerix.compass.util.helpers.DevHelper;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.reactnativecommunity.cookies.CookieManagerPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.swmansion.rnscreens.RNScreensPackage;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;

import in.sriraman.sharedpreferences.RNSharedPreferencesReactPackage;
import io.invertase.firebase.crashlytics.ReactNativeFirebaseCrashlyticsPackage;

import org.wonday.pdf.RNPDFPackage;

import dialog.DialogPackage;
import keyboard.KeyboardPackage;
import network.NetworkPackage;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import reanimatedsupport.ReanimatedSupportPackage;
import safearea.SafeAreaPackage;
import store.StorePackage;

public abstract class ReactBaseMixedNativeActivity extends com.pelmerix.compass.ui.activities.BaseActivity
  implements DefaultHardwareBackBtnHandler {

  /**
   * Per-activity manager, null until onCreate builds it; the null checks below fall back to plain
   * activity behaviour.
   */
  public ReactInstanceManager mReactInstanceManager;

  @Override
  protected void onActivityResult(int requestCode, final int resultCode, final Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Request code 1 matches ReactBaseActivity.OVERLAY_PERMISSION_REQ_CODE; when it returns, a
    // dev-only toast is shown if overlay drawing is still not permitted.
    if(requestCode == 1) {
      if (!Settings.canDrawOverlays(this)) {
        DevHelper.ShowToastDevOnly(getContext(),"Can't show overlay due to permission error");
      }
    }
  }

  @Override
  public void onBackPressed() {

    // Back goes to JS first; if JS does not handle it, React Native calls
    // invokeDefaultOnBackPressed.
    if (mReactInstanceManager != null) {
      mReactInstanceManager.onBackPressed();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public abstract int getLayoutResourceId();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutResourceId());
    // LinkingPackage gets a null callback because these screens show no loading spinner.
    mReactInstanceManager = ReactInstanceManager.builder()
      .setApplication(getApplication())
      .setBundleAssetName("index.android.bundle")
      .setJSMainModulePath("index")
      .addPackage(new MainReactPackage())
      .addPackage(new RNDeviceInfo())
      .addPackage(new RNCWebViewPackage())
      .addPackage(new CookieManagerPackage())
      .addPackage(new StorePackage())
      .addPackage(new DialogPackage())
      .addPackage(new ReanimatedSupportPackage())
      .addPackage(new ImagePickerPackage())
      .addPackage(new NetworkPackage())
      .addPackage(new RNSharedPreferencesReactPackage())
      .addPackage(new SvgPackage())
      .addPackage(new SafeAreaPackage())
      .addPackage(new RNScreensPackage())
      .addPackage(new SafeAreaContextPackage())
      .addPackage(new CustomStudentProfileNativePackage())
      .addPackage(new LinkingPackage(null))
      .addPackage(new UnexplainedModulePackage())
      .addPackage(new ReactWrapperManagerNativePackage())
      .addPackage(new ReactNativeFirebaseCrashlyticsPackage())
      .addPackage(new RNPDFPackage())
      .addPackage(new KeyboardPackage())
      .setUseDeveloperSupport(false)
      .setInitialLifecycleState(LifecycleState.RESUMED)
      .build();
  }

  @Override
  public void invokeDefaultOnBackPressed() {
    // Goes straight to the superclass, because this class's onBackPressed would send back to JS
    // again.
    super.onBackPressed();
  }

  @Override
  protected void onPause() {
    super.onPause();

    if (mReactInstanceManager != null) {
      mReactInstanceManager.onHostPause(this);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mReactInstanceManager != null) {
      // This activity is both the host and the fallback back-button handler.
      mReactInstanceManager.onHostResume(this, this);
    }
  }

  @Override
  protected void onDestroy() {
    if (mReactInstanceManager != null) {
      mReactInstanceManager.onHostDestroy(this);
      // Destroyed before super.onDestroy, after onHostDestroy, so the JS runtime is released along
      // with the activity.
      mReactInstanceManager.destroy();
    }
    super.onDestroy();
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

}
