// Stand-in for React Native's core package com.facebook.react.shell.MainReactPackage (react-android
// 0.76, whose runtime needs native libraries and a JS bundle this project does not have). The app adds
// it to its ReactInstanceManager; no JS runs here, so it gives no native modules or view managers.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
