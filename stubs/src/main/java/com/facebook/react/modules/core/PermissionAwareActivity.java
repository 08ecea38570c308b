// Stand-in for React Native's com.facebook.react.modules.core.PermissionAwareActivity: an activity that
// native modules can ask for permissions.
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
