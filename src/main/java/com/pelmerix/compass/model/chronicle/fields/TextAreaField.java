/*
 * Free-text field whose value is the current content of its ChronicleEditText. Every text change
 * calls notifyValueChanged. Tapping the field shows or clears the "not filled out" error for
 * required fields. removeBackground strips the edit text's background for layouts that draw their
 * own.
 */
package com.pelmerix.compass.model.chronicle.fields;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.chronicle.ChronicleEditText;
import com.pelmerix.compass.model.chronicle.ChronicleField;
import com.pelmerix.compass.model.misc.GenericValidationResult;
import com.pelmerix.compass.util.helpers.StringHelper;

public class TextAreaField extends BaseChronicleField {

    private ChronicleEditText editText;

    private static final int layoutId = R.layout.chronicle_textareafield;

    public TextAreaField(Context context, ChronicleField inputField, ViewGroup container, boolean isReadOnly, boolean isPreviewMode) {
        super(context, inputField, container, layoutId, 1, isReadOnly, isPreviewMode);
        bindView();
    }

    private void bindView() {
        // The view is cached in editText so that removeBackground can reach it.
        editText = (ChronicleEditText) chronicleView;

        // The error state is refreshed on click rather than while typing.
        editText.setOnClickListener(v -> toggleInvalidField(!isValid().IsValid));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyValueChanged();
            }
        });
    }

    public static TextAreaField renderToView(Context activity, ChronicleField inputField, ViewGroup container, boolean isReadOnly, boolean isPreviewMode) {
        return new TextAreaField(activity, inputField, container, isReadOnly, isPreviewMode);
    }

    @Override
    public String getReturnValue() {
        ChronicleEditText editText = (ChronicleEditText) chronicleView;

        // A required field holding only whitespace returns null; an optional one returns its text
        // as typed, including an empty or blank string.
        if (inputField.getEffectiveRequired() && StringHelper.IsNullOrWhitespace(editText.getText().toString())) {
            return null;
        }

        return editText.getText() != null ? editText.getText().toString() : null;
    }

    @Override
    public GenericValidationResult isValid() {
        ChronicleEditText editText = (ChronicleEditText) chronicleView;

        if (inputField.getEffectiveRequired() && StringHelper.IsNullOrWhitespace(editText.getText().toString())) {
            return new GenericValidationResult(false, "Text area has not been filled out");
        }

        return new GenericValidationResult(true);
    }

    public void removeBackground() {
        // Some bottom padding is kept once the background is removed; setPadding takes pixels.
        editText.setPadding(0, 0, 0, 8);
        editText.setBackground(null);
    }

    @Override
    public void setValue(Object value) {
        // Unlike TextField, null is not filtered out here, and TextView shows a null text as
        // empty. A non-String value is swallowed and leaves the text unchanged.
        try {
            ((ChronicleEditText) chronicleView).setText((String) value);
        } catch (Exception e) {
        }
    }

    @Override
    public void toggleInvalidField(boolean showInvalid) {
        ChronicleEditText view = (ChronicleEditText) this.chronicleView;

        if (showInvalid) {
            // The message comes from isValid, so it reads "Text area has not been filled out".
            view.setError(this.isValid().FriendlyMessage);
        } else {
            view.setError(null);
        }
    }
}
