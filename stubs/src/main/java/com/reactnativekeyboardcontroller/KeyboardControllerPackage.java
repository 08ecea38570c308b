// Stand-in for react-native-keyboard-controller's KeyboardControllerPackage, a React Native package (npm module, not served as a Maven artifact). The app adds
// it to its ReactInstanceManager; no JS runs here, so it gives no native modules or view managers.
package com.reactnativekeyboardcontroller;

import com.facebook.react.ReactPackage;

public class KeyboardControllerPackage implements ReactPackage {
}
