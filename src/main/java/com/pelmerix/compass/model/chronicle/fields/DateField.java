/*
 * Renders a date-only field as a text box that opens a date picker dialog when tapped. The chosen
 * Date is held in result, shown as formatted text and returned as a UTC string through
 * ChronicleHelper, and setValue parses stored strings back into result. Picking, loading or
 * validating a date also copies it to the suspension start or finish date of the owning
 * ChronicleEntry when this field's placeholder matches one of the entry's suspension placeholders.
 */
package com.pelmerix.compass.model.chronicle.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.chronicle.ChronicleEditText;
import com.pelmerix.compass.model.chronicle.ChronicleEntry;
import com.pelmerix.compass.model.chronicle.ChronicleField;
import com.pelmerix.compass.model.misc.GenericValidationResult;
import com.pelmerix.compass.ui.customDialogs.DateTimePickerDialog;
import com.pelmerix.compass.util.enums.DateTimePickerMode;
import com.pelmerix.compass.util.helpers.ChronicleHelper;
import com.pelmerix.compass.util.helpers.DateFormatHelper;
import com.pelmerix.compass.util.managers.DateManager;

import java.util.Date;

public class DateField extends BaseChronicleField {

    private static final int layoutId = AppResources.layout.chronicle_datefield;

    /**
     * Must be non-null, because setSuspensionFields reads it on every validation and on every
     * loaded value.
     */
    private ChronicleEntry chronicleEntry;

    // store date reference after selection
    private Date result;

    private DateField(Context context, FragmentManager fm, ChronicleField field, ViewGroup rootView, boolean showItemSeparator, boolean disabled, ChronicleEntry pC) {
        super(context, field, rootView, layoutId, LinearLayout.HORIZONTAL, showItemSeparator, disabled);

        // Assigned after super because the base constructor renders first; render does not use it.
        chronicleEntry = pC;

        bindView(fm);
    }

    private void bindView(FragmentManager fm) {
        final ChronicleEditText chronicleDateField = (ChronicleEditText) chronicleView;
        chronicleDateField.setOnClickListener(v -> {
            DateTimePickerDialog fragment = new DateTimePickerDialog();
            Bundle args = new Bundle();
            int dateTimePickerModeValue = DateTimePickerMode.getValue(DateTimePickerMode.DateOnly);
            args.putInt("dateTimePickerMode", dateTimePickerModeValue);
            fragment.setArguments(args);
            fragment.setRequired(inputField.getEffectiveRequired());
            fragment.setOnDateTimeSelectedListener((date, formattedDateTimeString) -> {
                // update text
                if (date != null) {
                    result = date;
                    chronicleDateField.setText(formattedDateTimeString);
                }
                else {
                    result = null;
                    chronicleDateField.setText("");
                }
                chronicleDateField.clearFocus();
                // Validation runs right after each pick, so the error marker appears or clears at
                // once and the suspension dates are updated; the listener is then notified through
                // the debounce.
                toggleInvalidField(!this.isValid().IsValid);
                notifyValueChanged();
            });
            fragment.show(fm, "datePicker");
        });

    }

    private String getFormattedDateTimeString(Date result) {
        return DateFormatHelper.getFormattedDisplayDateNoDayOfWeek(result);
    }

    public static DateField renderToView(Context context, FragmentManager fm, ChronicleField field, ViewGroup rootView, boolean showItemSeparator, boolean disabled, ChronicleEntry pC) {
        return new DateField(context, fm, field, rootView, showItemSeparator, disabled, pC);
    }

    @Override
    public void toggleInvalidField(boolean toggle) {
        final ChronicleEditText chronicleDateField = (ChronicleEditText) chronicleView;
        if (toggle) {
            // The message comes from calling isValid again, which repeats its update of the
            // suspension dates.
            GenericValidationResult isValidResult = isValid();
            chronicleDateField.setError(isValidResult.FriendlyMessage);
        }
        else {
            chronicleDateField.setError(null);
        }
    }

    @Override
    public GenericValidationResult isValid() {
        Boolean field = true;
        // Only a required field with no date fails; an optional field is valid even when it is
        // empty.
        if (result == null && inputField.getEffectiveRequired()) {
            field = false;
        }

        // update suspension dates
        this.setSuspensionFields(result);

        if (field) {
            return new GenericValidationResult(true);
        }
        return new GenericValidationResult(false, "Date was not selected");
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public String getReturnValue() {
        // Three outcomes: a set date gives the UTC string, no date on an optional field gives "",
        // and no date on a required field gives null, as does a failed conversion.
        if (result != null || !inputField.getEffectiveRequired()) {
            try {
                return result==null ? "" : ChronicleHelper.toCompassUtcDate(result);
            } catch (Exception ex) {
                return null; // parsing date failed
            }
        }
        return null;
    }

    @Override
    public void setValue(Object returnValue) {
        if (returnValue == null)
            return;

        // A value that is not a string throws ClassCastException, and a parse failure throws from
        // the DateManager call before result is assigned; the empty catch swallows both, so result
        // keeps its previous value.
        try {
            String dateAsString = (String) returnValue;
            if (dateAsString.endsWith("Z")) { // convert utc date to local date
                result = DateManager.ParseUtcDateString(dateAsString);
            } else { // convert local date into date object
                result = DateManager.ParseLocalDate(dateAsString);
            }

            final ChronicleEditText chronicleDateField = (ChronicleEditText) chronicleView;
            chronicleDateField.setText(getFormattedDateTimeString(result));

            // update suspension dates
            setSuspensionFields(result);
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Does nothing unless the entry has suspension notes enabled, and a null flag counts as
     * disabled. Start is checked before finish, so a placeholder that matches both updates only
     * the start date; with no date set, null is passed through.
     */
    private void setSuspensionFields(Date selectedDate)
    {
        // update suspension dates
        Boolean enableSuspensionNotes = chronicleEntry.getEnableSuspensionNotes();
        if (enableSuspensionNotes != null && enableSuspensionNotes) {
            if (chronicleEntry.getSuspensionStartPlaceholder() != null &&
                    chronicleEntry.getSuspensionStartPlaceholder().equalsIgnoreCase(inputField.Placeholder)) {
                chronicleEntry.setSuspensionStartDate(selectedDate);
            }
            else if (chronicleEntry.getSuspensionFinishPlaceholder() != null &&
                    chronicleEntry.getSuspensionFinishPlaceholder().equalsIgnoreCase(inputField.Placeholder)) {
                chronicleEntry.setSuspensionFinishDate(selectedDate);
            }
        }
    }

}
