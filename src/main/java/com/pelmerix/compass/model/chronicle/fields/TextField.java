/*
 * Text input whose return value is the current text of its ChronicleEditText. A field named
 * "Suspension Duration", in any letter case, gets a decimal keyboard, and isValid parses its value
 * and checks it against minValue and maxValue. After every edit the error display is refreshed and
 * then notifyValueChanged is called. Leaving the field also refreshes the error display, so a
 * required field the user tabs past shows its error without being edited.
 */
package com.pelmerix.compass.model.chronicle.fields;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ViewGroup;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.chronicle.ChronicleEditText;
import com.pelmerix.compass.model.chronicle.ChronicleField;
import com.pelmerix.compass.model.misc.GenericValidationResult;
import com.pelmerix.compass.util.helpers.StringHelper;

public class TextField extends BaseChronicleField {

    private static final int layoutId = R.layout.chronicle_textfield;

    private TextField(Context context, ChronicleField inputField, ViewGroup container, boolean isReadOnly, boolean isPreviewMode) {
        super(context, inputField, container, layoutId, 0, isReadOnly, isPreviewMode);
        bindView();
    }

    private void bindView() {
        ChronicleEditText editText = (ChronicleEditText) chronicleView;

        if ("Suspension Duration".equalsIgnoreCase(inputField.Name)) {
            // Without TYPE_NUMBER_FLAG_SIGNED, the keyboard offers digits and a decimal point but
            // no minus sign.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validation runs before the notification, so the error matches the latest text
                // when listeners react.
                TextField.this.toggleInvalidField(!isValid().IsValid);
                notifyValueChanged();
            }
        });

        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // This catches a field left without any edit, which the text watcher never sees.
                toggleInvalidField(!isValid().IsValid);
            }
        });
    }

    public static TextField renderToView(Context context, ChronicleField inputField, ViewGroup container, boolean isReadOnly, boolean isPreviewMode) {
        return new TextField(context, inputField, container, isReadOnly, isPreviewMode);
    }

    @Override
    public String getReturnValue() {
        ChronicleEditText editText = (ChronicleEditText) chronicleView;

        // A required field holding only whitespace returns null; an optional one returns whatever
        // was typed.
        if (inputField.getEffectiveRequired() && StringHelper.IsNullOrWhitespace(editText.getText().toString())) {
            return null;
        }

        return editText.getText() != null ? editText.getText().toString() : null;
    }

    @Override
    public GenericValidationResult isValid() {
        ChronicleEditText editText = (ChronicleEditText) chronicleView;
        // The trimmed text is used for parsing, so " 2.5 " is read as 2.5; a null Editable is
        // treated as empty.
        String value = editText.getText() != null ? editText.getText().toString().trim() : "";

        if (inputField.getEffectiveRequired() && StringHelper.IsNullOrWhitespace(editText.getText().toString())) {
            return new GenericValidationResult(false, "Text field has not been filled out");
        }

        // An empty optional duration is accepted without parsing.
        if ("Suspension Duration".equalsIgnoreCase(inputField.Name) && !value.isEmpty()) {
            try {
                double doubleValue = Double.parseDouble(value);

                // With minValue 1, "0.5" fails this check.
                if (doubleValue < inputField.minValue) {
                    return new GenericValidationResult(false, "The minimum value for this field is " + inputField.minValue);
                }

                // A maxValue of 0.0 means there is no upper limit: with maxValue 0, "500" passes,
                // but with maxValue 10, "12" fails.
                if (doubleValue > inputField.maxValue && inputField.maxValue != 0.0) {
                    return new GenericValidationResult(false, "The maximum value for this field is " + inputField.maxValue);
                }

            } catch (NumberFormatException e) {
                // Text such as "abc" or "1,5" does not parse and is rejected.
                return new GenericValidationResult(false, "Only decimal numbers allowed");
            }
        }

        return new GenericValidationResult(true);
    }

    @Override
    public void setValue(Object value) {
        // A null value keeps the current text. A non-String value is swallowed by the catch below.
        if (value == null)
            return;

        try {
            ((ChronicleEditText) chronicleView).setText((String) value);
        } catch (Exception e) {
        }
    }

    @Override
    public void toggleInvalidField(boolean showInvalid) {
        ChronicleEditText view = (ChronicleEditText) chronicleView;

        if (showInvalid) {
            // The shown message is whichever check in isValid failed first: required, then
            // minimum, maximum or parse.
            view.setError(this.isValid().FriendlyMessage);
        } else {
            view.setError(null);
        }
    }
}
