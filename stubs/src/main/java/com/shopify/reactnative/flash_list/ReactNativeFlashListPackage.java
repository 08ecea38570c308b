// Stand-in for @shopify/flash-list's ReactNativeFlashListPackage, a React Native package (npm module, not served as a Maven artifact). The app adds
// it to its ReactInstanceManager; no JS runs here, so it gives no native modules or view managers.
package com.shopify.reactnative.flash_list;

import com.facebook.react.ReactPackage;

public class ReactNativeFlashListPackage implements ReactPackage {
}
