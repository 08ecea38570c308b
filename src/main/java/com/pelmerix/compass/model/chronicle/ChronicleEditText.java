/*
 * Text input for dynamically rendered chronicle fields; its three constructors mirror the standard
 * view constructors, so it can be created in code or inflated from XML.
 */
package com.pelmerix.compass.model.chronicle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText used by dynamically-rendered chronicle fields.
 */
public class ChronicleEditText extends AppCompatEditText {

    public ChronicleEditText(Context context) {
        super(context);
    }

    public ChronicleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChronicleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forwards straight to the superclass, so errors show exactly as they would on a plain
     * AppCompatEditText.
     */
    @Override
    public void setError(CharSequence error, Drawable drawable) {
        super.setError(error, drawable);
    }

}
