// Stand-in for React Native's com.facebook.hermes.reactexecutor.HermesExecutorFactory: selects the
// Hermes JS engine (a native library). No JS runs in the ReactInstanceManager stand-in.
package com.facebook.hermes.reactexecutor;

import com.facebook.react.bridge.JavaScriptExecutorFactory;

public class HermesExecutorFactory implements JavaScriptExecutorFactory {
}
