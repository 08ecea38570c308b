// Stand-in for React Native's com.facebook.react.bridge.JavaScriptModule: marks an interface whose
// calls go to JS (here: recorded by ReactContext, as no JS runs).
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
