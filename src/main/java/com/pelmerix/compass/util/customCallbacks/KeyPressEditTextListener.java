/*
 * Listener for a KeyPressEditText with two hooks, one receiving the typed character sequence and
 * one the raw KeyEvent. Both return a boolean to the caller.
 */
package com.pelmerix.compass.util.customCallbacks;

import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.pelmerix.compass.ui.customviews.KeyPressEditText;

public interface KeyPressEditTextListener {
    boolean OnCharacterPressed(KeyPressEditText view, CharSequence value);

    boolean OnKeyPressed(@NonNull KeyPressEditText view, KeyEvent keyEvent);
}
