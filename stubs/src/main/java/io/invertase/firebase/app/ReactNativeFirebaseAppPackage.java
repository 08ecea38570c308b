// Stand-in for @react-native-firebase/app's ReactNativeFirebaseAppPackage, a React Native package (npm module, not served as a Maven artifact). The app adds
// it to its ReactInstanceManager; no JS runs here, so it gives no native modules or view managers.
package io.invertase.firebase.app;

import com.facebook.react.ReactPackage;

public class ReactNativeFirebaseAppPackage implements ReactPackage {
}
