/*
 * An EditText that wraps its soft keyboard's input connection so that, once a listener is set,
 * committed text, surrounding-text deletions and key events go to that listener instead of the
 * editor. The listener's return value becomes the connection's result. With no listener, each call
 * passes through to the wrapped connection unchanged.
 */
package com.pelmerix.compass.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelmerix.compass.util.customCallbacks.KeyPressEditTextListener;

public class KeyPressEditText extends AppCompatEditText {

    private KeyPressEditTextListener onKeyPressEvent;
    public KeyPressEditText(Context context) {
        super(context);
    }

    public KeyPressEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyPressEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // A new wrapper is built each time the keyboard asks for a connection, around the
        // connection the superclass creates.
        return new KeyPressTextEditConnection(super.onCreateInputConnection(outAttrs), true, this);
    }

    public void setOnKeyAndDeletePressEvent(KeyPressEditTextListener onKeyPressEvent) {
        this.onKeyPressEvent = onKeyPressEvent;
    }

    private class KeyPressTextEditConnection extends InputConnectionWrapper {
        KeyPressEditText editText;

        KeyPressTextEditConnection(InputConnection target, boolean mutable, KeyPressEditText text) {
            super(target, mutable);
            this.editText = text;
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // With a listener set, the text is not committed here, so whether it reaches the field
            // depends on the listener.
            if(onKeyPressEvent != null)
                return onKeyPressEvent.OnCharacterPressed(this.editText, text);
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A keyboard deletion is reported as a KEYCODE_DEL key-down event, and the requested
            // before and after lengths are not passed on.
            if(onKeyPressEvent != null)
                return onKeyPressEvent.OnKeyPressed(this.editText, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if(onKeyPressEvent != null)
                return onKeyPressEvent.OnKeyPressed(this.editText, event);
            return super.sendKeyEvent(event);
        }
    }
}
