// Stand-in for react-native-device-info's RNDeviceInfo, a React Native package (npm module, not served as a Maven artifact). The app adds
// it to its ReactInstanceManager; no JS runs here, so it gives no native modules or view managers.
package com.learnium.RNDeviceInfo;

import com.facebook.react.ReactPackage;

public class RNDeviceInfo implements ReactPackage {
}
