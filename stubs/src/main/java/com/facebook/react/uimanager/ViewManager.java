// Stand-in for React Native's com.facebook.react.uimanager.ViewManager: the type of the native views a
// ReactPackage offers JS. Nothing is rendered by this stand-in, so no package here gives any.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
}
