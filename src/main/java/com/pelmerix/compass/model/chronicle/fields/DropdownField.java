/*
 * Renders a field as a spinner whose first entry is a "Select an option" placeholder, followed by
 * the field's option values in order. Position 0 means no choice: it returns "", fails validation
 * when the field is required, and is where unknown stored values land. Selection changes reach the
 * listener only after the spinner's initial setup has passed.
 */
package com.pelmerix.compass.model.chronicle.fields;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.chronicle.ChronicleField;
import com.pelmerix.compass.model.chronicle.ChronicleFieldOption;
import com.pelmerix.compass.model.misc.GenericValidationResult;
import com.pelmerix.compass.util.helpers.StringHelper;

import java.util.ArrayList;

public class DropdownField extends BaseChronicleField {

    private static final int layoutId = AppResources.layout.chronicle_dropdownfield;

    private static final String ERROR_MESSAGE = "Dropdown value not selected";

    /**
     * Position of the placeholder; option i of ChronicleFieldOptions sits at position i + 1.
     */
    private static final int NONE_SELECTED = 0;

    /**
     * Number of spinner entries including the placeholder, so two options give 3.
     */
    private int selectionSize = 0;
    /**
     * Stays false until the message posted at the end of bindView runs, so selection callbacks the
     * spinner delivers during setup do not reach the listener.
     */
    private boolean initialized;

    private DropdownField(Context context, ChronicleField field, ViewGroup rootView, boolean showItemSeparator, boolean disabled) {
        super(context, field, rootView, layoutId, LinearLayout.HORIZONTAL, showItemSeparator, disabled);
        initialized = false;
        bindView(context);
    }

    private void bindView(Context context) {
        Spinner field = (Spinner) chronicleView;

        ArrayList<String> data = getDataFromField();
        selectionSize = data.size();

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(context, AppResources.layout.right_align_spinner, data);
        field.setAdapter(spinnerArrayAdapter);

        field.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (!initialized) return;
                notifyValueChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        field.post(() -> this.initialized = true);
    }

    private ArrayList<String> getDataFromField() {

        ArrayList<String> fieldData = new ArrayList<>();
        fieldData.add(NONE_SELECTED, "Select an option");

        ChronicleFieldOption[] options = this.inputField.ChronicleFieldOptions;

        // ChronicleFieldOptions must be non-null; an empty array leaves only the placeholder.
        for (ChronicleFieldOption option : options) {
            fieldData.add(option.getOptionValue());
        }

        return fieldData;
    }

    public static DropdownField renderToView(Context context, ChronicleField field, ViewGroup rootView, boolean showItemSeparator, boolean disabled) {
        return new DropdownField(context, field, rootView, showItemSeparator, disabled);
    }

    @Override
    public void toggleInvalidField(boolean toggle) {

    }

    @Override
    public String getReturnValue() {
        Spinner field = (Spinner) chronicleView;
        if(field.getSelectedItemPosition() == 0) { //'Select an option' is selected
            return ""; // Show blank field if dropdown value is not selected
        } else {
            // The selected label itself is the returned value, so options are identified by their
            // text.
            return (String) field.getSelectedItem();
        }

    }

    @Override
    public GenericValidationResult isValid() {
        Spinner field = (Spinner) chronicleView;

        if (inputField.getEffectiveRequired() && field.getSelectedItemPosition() < selectionSize) { // avoids adding Nothing Selected option to the "required" check
            // Position 0 is the placeholder, so a required field stays invalid until a real option
            // is picked.
            if(field.getSelectedItemPosition() == 0) { // User did not select any choice
                return new GenericValidationResult(false, DropdownField.ERROR_MESSAGE);
            } else {
                return new GenericValidationResult(true);
            }
        }
        return new GenericValidationResult(true);
    }

    @Override
    public void setValue(Object returnValue) {
        if (returnValue == null)
            return;

        try {
            Spinner spinner = (Spinner) chronicleView;
            ArrayList<String> data = getDataFromField();

            // Blank or whitespace-only values select the placeholder.
            if (StringHelper.IsNullOrWhitespace((String) returnValue)){
                spinner.setSelection(0);
            }
            else {
                // Matches exact text and takes the first match. With options Red and Blue, "Blue"
                // selects position 2, while "blue" or "Green" is not found and falls back to the
                // placeholder. A value that is not a string throws ClassCastException, which is
                // printed.
                int index = data.indexOf((String) returnValue);
                spinner.setSelection(index < 0 ? NONE_SELECTED : index);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
