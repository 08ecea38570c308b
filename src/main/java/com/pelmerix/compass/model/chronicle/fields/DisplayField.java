/*
 * Renders a read-only field; tapping it opens ChronicleDisplayFieldWebActivity with the field's
 * text in the DisplayFieldData extra. That text is the field value, or the description when the
 * value is blank. Validation always passes, and getReturnValue returns the initial value, so
 * hasChanged always reports false for this field.
 */
package com.pelmerix.compass.model.chronicle.fields;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.chronicle.ChronicleField;
import com.pelmerix.compass.model.misc.GenericValidationResult;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleDisplayFieldWebActivity;
import com.pelmerix.compass.util.helpers.StringHelper;

public class DisplayField extends BaseChronicleField {

    private static final int layoutId = AppResources.layout.chronicle_displayfield;

    private DisplayField(Context context, FragmentManager fm, ChronicleField field, ViewGroup rootView, boolean showItemSeparator, boolean disabled) {
        super(context, field, rootView, layoutId, LinearLayout.HORIZONTAL, showItemSeparator, disabled);
        bindView(fm);
    }


    private void bindView(FragmentManager fm) {
        // A null value becomes "" first, and whitespace-only values also fall back to the
        // description: a value of "  " with the description Safety notes sends Safety notes.
        String text = this.inputField.Value;
        if (text == null) {
            text = "";
        }
        if (StringHelper.IsNullOrWhitespace(text)) {
            // set field description as display when value is empty, or empty text when description is missing
            text = this.inputField.Description != null ? this.inputField.Description : "";
        }
        LinearLayout chronicleDisplayLayout = (LinearLayout) chronicleView;
        Bundle info = new Bundle();
        info.putString("genericTextView", text);
        // Copied into an effectively final local because the lambda cannot capture text, which is
        // reassigned above.
        String finalText = text;
        chronicleDisplayLayout.setOnClickListener(v -> {
            Intent intent = new Intent(chronicleDisplayLayout.getContext(), ChronicleDisplayFieldWebActivity.class);
            intent.putExtra("DisplayFieldData", finalText);
            chronicleDisplayLayout.getContext().startActivity(intent);
        });
    }

    public static DisplayField renderToView(Context context, FragmentManager fm, ChronicleField field, ViewGroup rootView, boolean showItemSeparator, boolean disabled) {
        return new DisplayField(context, fm, field, rootView, showItemSeparator, disabled);
    }

    @Override
    public void toggleInvalidField(boolean toggle) {
        // this is for a read-only field
    }

    @Override
    public GenericValidationResult isValid() {
        return new GenericValidationResult(true);
    }

    @Override
    public String getReturnValue() {
        return getInitialValue(); // always return initial value
    }

    @Override
    public void setValue(Object returnValue) {
        if (returnValue == null) {
            return;
        }

        try {
            String valueString = (String) returnValue;
            LinearLayout field = (LinearLayout) chronicleView;
            // Replaces the click listener set in bindView, so after this call a tap sends the
            // given string instead of the value or description. Nothing visible changes, and a
            // value that is not a string throws ClassCastException, which is ignored.
            field.setOnClickListener(v -> {
                Intent intent = new Intent(field.getContext(), ChronicleDisplayFieldWebActivity.class);
                intent.putExtra("DisplayFieldData", valueString);
                field.getContext().startActivity(intent);
            });
        } catch (Exception ex) {
        }
    }


}
