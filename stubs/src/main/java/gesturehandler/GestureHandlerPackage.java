// Stand-in for the React Native package the app names gesturehandler.GestureHandlerPackage (its library is not known), a React Native package (npm module, not served as a Maven artifact). The app adds
// it to its ReactInstanceManager; no JS runs here, so it gives no native modules or view managers.
package gesturehandler;

import com.facebook.react.ReactPackage;

public class GestureHandlerPackage implements ReactPackage {
}
