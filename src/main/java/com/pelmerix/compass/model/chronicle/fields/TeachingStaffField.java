/*
 * Shows inputField.DisplayValue in a ChronicleEditText but returns inputField.Value unchanged. The
 * displayed text only decides whether a required field counts as filled. Click handling is passed
 * straight to the edit text, and the error state uses the message from isValid.
 */
package com.pelmerix.compass.model.chronicle.fields;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.chronicle.ChronicleEditText;
import com.pelmerix.compass.model.chronicle.ChronicleField;
import com.pelmerix.compass.model.misc.GenericValidationResult;
import com.pelmerix.compass.util.helpers.StringHelper;

public class TeachingStaffField extends BaseChronicleField {

    private ChronicleEditText editText;

    private static final int layoutId = R.layout.chronicle_teachingstafffield;

    private TeachingStaffField(Context context, ChronicleField inputField, ViewGroup container, boolean isReadOnly, boolean isPreview) {
        super(context, inputField, container, layoutId, 0, isReadOnly, isPreview);
        bindView();
    }

    private void bindView() {
        // The display value becomes the base class's initial value and is also written into the
        // edit text through setValue.
        super.setInitialValue(inputField.DisplayValue);
        setValue(inputField.DisplayValue);
    }

    public static TeachingStaffField renderToView(Context context, ChronicleField inputField, ViewGroup container, boolean isReadOnly, boolean isPreviewMode) {
        return new TeachingStaffField(context, inputField, container, isReadOnly, isPreviewMode);
    }

    @Override
    public String getReturnValue() {
        ChronicleEditText editValue = (ChronicleEditText) chronicleView;

        // The edit text is read only for the required check. A required field showing blank text
        // returns null; in every other case the stored Value comes back, whatever the text shows.
        if (inputField.getEffectiveRequired() && StringHelper.IsNullOrWhitespace(editValue.getText().toString())) {
            return null;
        }

        return inputField.Value;
    }

    @Override
    public GenericValidationResult isValid() {
        ChronicleEditText editValue = (ChronicleEditText) chronicleView;
        if (inputField.getEffectiveRequired() && StringHelper.IsNullOrWhitespace(editValue.getText().toString())) {
            return new GenericValidationResult(false, "Text field has not been filled out");
        }
        return new GenericValidationResult(true);
    }

    /**
     * Clicks are forwarded to the edit text rather than to the field's container.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        ((ChronicleEditText) chronicleView).setOnClickListener(onClickListener);
    }

    @Override
    public void setValue(Object value) {
        // A null value keeps the current text. A non-String value throws ClassCastException, which
        // is swallowed, so the text is unchanged.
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
            view.setError(this.isValid().FriendlyMessage);
        } else {
            view.setError(null);
        }
    }
}
