// Stand-in for react-native-pdf's RNPDFPackage, a React Native package (npm module, not served as a Maven artifact). The app adds
// it to its ReactInstanceManager; no JS runs here, so it gives no native modules or view managers.
package org.wonday.pdf;

import com.facebook.react.ReactPackage;

public class RNPDFPackage implements ReactPackage {
}
