/*
 * Turns one chronicle field into a LinearLayout that holds one CheckBox per option, and turns
 * their states into JSON. If the entry has no saved chronicle fields, the boxes come unchecked
 * from the field's option list. Otherwise they are rebuilt from the JSON array in
 * inputField.Value, with each saved checked state restored. getReturnValue walks the children and
 * writes objects with "valueOption" and "isChecked" through GroupCheckboxReturnAdapter. setValue
 * reads that same shape back and matches each object to a box by its label. Instances are made
 * only through renderToView, because the constructor is private.
 */
package com.pelmerix.compass.model.chronicle.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.chronicle.ChronicleEntry;
import com.pelmerix.compass.model.chronicle.ChronicleField;
import com.pelmerix.compass.model.chronicle.ChronicleFieldOption;
import com.pelmerix.compass.model.misc.GenericValidationResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupCheckbox extends BaseChronicleField {

    private static final int layoutId = R.layout.chronicle_groupedcheckboxfield;
    private static final int childLayoutId = R.layout.chronicle_checkboxfield;

    private GroupCheckbox(Context context, ChronicleField inputField, ViewGroup container, boolean ispreviewMode, boolean isReadOnly, ChronicleEntry entry) {
        super(context, inputField, container, layoutId, 1, ispreviewMode, isReadOnly);
        bindView(context, entry, isReadOnly);
    }

    /**
     * A null entry returns before any box is added, so the container stays empty: getReturnValue
     * then gives "[]" and isValid fails when the field is required.
     */
    private void bindView(Context context, ChronicleEntry entry, boolean isReadOnly) {
        LinearLayout checkboxParentView = (LinearLayout) chronicleView;

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        if (entry == null) {
            return;
        }

        // The entry's saved fields decide between a fresh option list and a restore of earlier
        // state from inputField.Value.
        if (entry.getChronicleFields() == null || entry.getChronicleFields().size() == 0) {
            //No previous options selected - instead add ALL available options
            ChronicleFieldOption[] chronicleFieldOptions = inputField.ChronicleFieldOptions;

            for (ChronicleFieldOption chronicleFieldOption : chronicleFieldOptions) {
                // The box is inflated without a parent; it joins the container only through
                // addView below.
                CheckBox checkbox = (CheckBox) layoutInflater.inflate(childLayoutId, null);
                checkbox.setText(chronicleFieldOption.getOptionValue());
                checkbox.setEnabled(!isReadOnly);
                // Every user toggle reports the change through notifyValueChanged.
                checkbox.setOnCheckedChangeListener((compoundButton, isChecked) -> notifyValueChanged());
                checkboxParentView.addView(checkbox);
            }

        } else {
            try {
                // The value must be a JSON array of objects such as
                // [{"valueOption":"Yes","isChecked":true}]; anything else throws JSONException and
                // is caught below.
                JSONArray array = new JSONArray(inputField.Value);

                Gson gson = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    // Each object is decoded into a ChronicleGroupFieldValue, whose label and
                    // checked flag drive the new box.
                    ChronicleGroupFieldValue value = gson.fromJson(object.toString(), ChronicleGroupFieldValue.class);

                    CheckBox checkbox = (CheckBox) layoutInflater.inflate(childLayoutId, null);
                    checkbox.setText(value.valueOption);
                    checkbox.setChecked(value.isChecked);
                    checkbox.setEnabled(!isReadOnly);
                    // The listener is attached after setChecked, so restoring saved state does not
                    // call notifyValueChanged.
                    checkbox.setOnCheckedChangeListener((compoundButton, isChecked) -> notifyValueChanged());
                    checkboxParentView.addView(checkbox);
                    System.out.println(object);
                }
            } catch (JSONException e) {
                // On malformed JSON, boxes added before the bad element stay in place and the rest
                // are skipped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows nothing: this field has no inline error display.
     */
    @Override
    public void toggleInvalidField(boolean showInvalid) {
    }

    public static GroupCheckbox renderToView(Context context, ChronicleField inputField, ViewGroup container, boolean isPreviewMode, boolean isReadOnly, ChronicleEntry entry) {
        return new GroupCheckbox(context, inputField, container, isPreviewMode, isReadOnly, entry);
    }

    @Override
    public String getReturnValue() {
        // Children that are not CheckBoxes are skipped. For example, a checked "Yes" and an
        // unchecked "No" give
        // [{"valueOption":"Yes","isChecked":true},{"valueOption":"No","isChecked":false}].
        List<GroupCheckboxReturn> checkboxList = new ArrayList<>();
        LinearLayout checkboxParentView = (LinearLayout) chronicleView;

        for (int i = 0; i < checkboxParentView.getChildCount(); i++) {
            View view = checkboxParentView.getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                checkboxList.add(new GroupCheckboxReturn(checkBox.getText().toString(), checkBox.isChecked()));
            }
        }

        // The adapter fixes the key names and order that setValue and the restore path in bindView
        // read back.
        final Gson gsonTx = new GsonBuilder()
                .registerTypeAdapter(GroupCheckboxReturn.class, new GroupCheckboxReturnAdapter())
                .create();

        return gsonTx.toJson(checkboxList);
    }

    @Override
    public GenericValidationResult isValid() {
        LinearLayout checkboxParentView = (LinearLayout) chronicleView;

        boolean atLeastOneSelected = false;

        for (int i = 0; i < checkboxParentView.getChildCount(); i++) {
            View view = checkboxParentView.getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                if (checkBox.isChecked()) {
                    atLeastOneSelected = true;
                }
            }
        }

        // An optional field is always valid; a required one needs at least one checked box.
        if (inputField.getEffectiveRequired() && !atLeastOneSelected) {
            return new GenericValidationResult(false, "Option not selected");
        }

        return new GenericValidationResult(true);
    }

    @Override
    public void setValue(Object value) {
        // A null value leaves every box as it is.
        if (value == null) return;

        try {
            LinearLayout checkboxParentView = (LinearLayout) chronicleView;
            JSONArray jsonArray = new JSONArray((String) value);

            int checkboxParentViewCount = checkboxParentView.getChildCount();

            // Each box is checked against every object in the array, so with duplicate labels the
            // last matching object wins. Boxes with no match keep their current state. Listeners
            // are already attached here, so each real state change calls notifyValueChanged.
            for (int i = 0; i < checkboxParentViewCount; i++) {
                CheckBox checkbox = (CheckBox) checkboxParentView.getChildAt(i);
                String text = checkbox.getText().toString();

                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    // JSONObject.get throws when a key is missing; the catch below then ends the
                    // whole pass, leaving later boxes unchanged.
                    if (text.equals((String) jsonObject.get("valueOption"))) {
                        checkbox.setChecked((Boolean) jsonObject.get("isChecked"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
