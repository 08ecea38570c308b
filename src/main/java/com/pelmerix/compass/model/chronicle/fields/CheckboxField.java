/*
 * Renders a field as a single checkbox, captioned with the field description and placed under the
 * label in a vertical row. Its value travels as the strings "true" and "false", and a required
 * checkbox is valid only when it is checked.
 */
package com.pelmerix.compass.model.chronicle.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.chronicle.ChronicleField;
import com.pelmerix.compass.model.misc.GenericValidationResult;

public class CheckboxField extends BaseChronicleField {

    private static final int layoutId = AppResources.layout.chronicle_checkboxfield;

    private CheckboxField(Context context, ChronicleField field, ViewGroup rootView, boolean showItemSeparator, boolean disabled) {
        super(context, field, rootView, layoutId, LinearLayout.VERTICAL, showItemSeparator, disabled);
        // Runs after the base constructor has inflated the checkbox layout, so chronicleView is
        // already set.
        bindView();
    }

    @SuppressLint("SetTextI18n")
    private void bindView() {
        CheckBox checkbox = (CheckBox) chronicleView;
        checkbox.setText(this.inputField.Description);
        // Fires on every change of checked state, including changes made by setValue, and each one
        // goes through the base debounce.
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> notifyValueChanged());
    }

    public static CheckboxField renderToView(Context context, ChronicleField field, ViewGroup rootView, boolean showItemSeparator, boolean disabled) {
        return new CheckboxField(context, field, rootView, showItemSeparator, disabled);
    }

    @Override
    public void toggleInvalidField(boolean toggle) {

    }

    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    public GenericValidationResult isValid() {
        CheckBox field = (CheckBox) chronicleView;
        // A required checkbox must be ticked; an optional one is always valid.
        if (inputField.getEffectiveRequired() && !field.isChecked()) {
            return new GenericValidationResult(false);
        }
        return new GenericValidationResult(true);
    }

    @Override
    public String getReturnValue() {
        CheckBox field = (CheckBox) chronicleView;
        return Boolean.toString(field.isChecked());
    }

    @Override
    public void setValue(Object returnValue) {
        if (returnValue == null) return;

        try {
            // Boolean.valueOf gives true only for "true" in any letter case, so any other string,
            // such as "yes" or "1", leaves the box unchecked. A value that is not a string throws
            // ClassCastException, which is caught and printed without changing the box.
            Boolean value = Boolean.valueOf((String) returnValue);

            CheckBox field = (CheckBox) chronicleView;
            field.setChecked(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
