// Stand-in for react-native-safe-area-context's SafeAreaContextPackage, a React Native package (npm module, not served as a Maven artifact). The app adds
// it to its ReactInstanceManager; no JS runs here, so it gives no native modules or view managers.
package com.th3rdwave.safeareacontext;

import com.facebook.react.ReactPackage;

public class SafeAreaContextPackage implements ReactPackage {
}
