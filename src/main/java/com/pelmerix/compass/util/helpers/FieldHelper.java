/*
 * Makes a view look and act disabled when asked to; it never re-enables a view.
 */
package com.pelmerix.compass.util.helpers;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class FieldHelper {
    public static void disableField(View field, Boolean conditionToDisable)
    {
        // conditionToDisable is unboxed here, so it must not be null.
        if(!conditionToDisable)
        {
            return;
        }

        field.setEnabled(false);

        // EditText is tested before TextView because it is a TextView subclass. #66000000 is black
        // at alpha 0x66 of 0xFF, about 40% opaque, and focus is removed so the keyboard cannot
        // open.
        if (field instanceof EditText) {
            EditText disabledEditText = (EditText) field;
            disabledEditText.setTextColor(Color.parseColor("#66000000"));
            disabledEditText.setCursorVisible(false);
            disabledEditText.setFocusable(false);
            disabledEditText.setFocusableInTouchMode(false);
        } else if (field instanceof TextView) {
            ((TextView) field).setTextColor(Color.parseColor("#66000000"));
        } else if (field instanceof Spinner) {
            field.setAlpha(0.5f);
        } else if (field instanceof Button) {
            field.setAlpha(0.5f);
        } else {
            field.setAlpha(0.5f);
        }
    }
}
