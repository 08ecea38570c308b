// Stand-in for react-native-shared-preferences' RNSharedPreferencesReactPackage, a React Native package (npm module, not served as a Maven artifact). The app adds
// it to its ReactInstanceManager; no JS runs here, so it gives no native modules or view managers.
package in.sriraman.sharedpreferences;

import com.facebook.react.ReactPackage;

public class RNSharedPreferencesReactPackage implements ReactPackage {
}
