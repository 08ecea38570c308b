// Stand-in for React Native's com.facebook.react.bridge.JavaScriptExecutorFactory: the type the
// builder's setJavaScriptExecutorFactory takes. No JS engine runs in this stand-in.
package com.facebook.react.bridge;

public interface JavaScriptExecutorFactory {
}
