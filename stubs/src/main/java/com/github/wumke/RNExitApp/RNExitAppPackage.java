// Stand-in for react-native-exit-app's RNExitAppPackage, a React Native package (npm module, not served as a Maven artifact). The app adds
// it to its ReactInstanceManager; no JS runs here, so it gives no native modules or view managers.
package com.github.wumke.RNExitApp;

import com.facebook.react.ReactPackage;

public class RNExitAppPackage implements ReactPackage {
}
