// Stand-in for React Native's com.facebook.react.ReactActivityDelegate, as the app uses it: it asks the
// activity for permissions on behalf of a native module and hands the result to that module's
// PermissionListener. The component name is not needed for that.
package com.facebook.react;

import android.app.Activity;

import com.facebook.react.modules.core.PermissionListener;

public class ReactActivityDelegate {
    private final Activity mActivity;
    private PermissionListener mPermissionListener;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
    }

    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mPermissionListener = listener;
        mActivity.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mPermissionListener != null && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
    }
}
