// Stand-in for react-native-svg's SvgPackage, a React Native package (npm module, not served as a Maven artifact). The app adds
// it to its ReactInstanceManager; no JS runs here, so it gives no native modules or view managers.
package com.horcrux.svg;

import com.facebook.react.ReactPackage;

public class SvgPackage implements ReactPackage {
}
