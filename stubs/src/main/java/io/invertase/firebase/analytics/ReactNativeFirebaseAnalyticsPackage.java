// Stand-in for @react-native-firebase/analytics' ReactNativeFirebaseAnalyticsPackage, a React Native package (npm module, not served as a Maven artifact). The app adds
// it to its ReactInstanceManager; no JS runs here, so it gives no native modules or view managers.
package io.invertase.firebase.analytics;

import com.facebook.react.ReactPackage;

public class ReactNativeFirebaseAnalyticsPackage implements ReactPackage {
}
