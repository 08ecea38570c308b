/*
 * A chronicle form field for picking a time of day: clicking the text box opens a time-only
 * picker, and the chosen Date is kept in result. Values arrive through setValue as strings and
 * leave through getReturnValue as UTC text from ChronicleHelper. The picker callback stores the
 * time, shows the dialog's own text, re-validates and calls notifyValueChanged. Both isValid and
 * setValue copy the time into the linked entry's suspension start or finish time when that entry's
 * placeholder names this field.
 */
package com.pelmerix.compass.model.chronicle.fields;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ChronicleEditText;
import com.pelmerix.compass.model.chronicle.ChronicleEntry;
import com.pelmerix.compass.model.chronicle.ChronicleField;
import com.pelmerix.compass.model.misc.GenericValidationResult;
import com.pelmerix.compass.ui.customDialogs.DateTimePickerDialog;
import com.pelmerix.compass.util.enums.DateTimePickerMode;
import com.pelmerix.compass.util.helpers.ChronicleHelper;
import com.pelmerix.compass.util.helpers.DateFormatHelper;
import com.pelmerix.compass.util.managers.DateManager;
import com.pelmerix.compass.util.managers.PreferencesManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeField extends BaseChronicleField {

    /**
     * Layout resource handed to the base constructor; the view it inflates is cast to
     * ChronicleEditText throughout.
     */
    private static final int layoutId = AppResources.layout.chronicle_timefield;

    private PreferencesManager prefs;
    private ChronicleEntry chronicleEntry;
    private Date result;
    /**
     * The linked entry is stored before bindView so that later validation can write suspension
     * times into it.
     */
    private TimeField(Context context, FragmentManager supportFragmentManager, ChronicleField inputField, ViewGroup rootView, boolean allowDragAndDrop, boolean editable, ChronicleEntry linkedEntry) {
        super(context, inputField, rootView, layoutId, 0, allowDragAndDrop, editable);
        this.chronicleEntry = linkedEntry;
        bindView(supportFragmentManager);
    }

    private void bindView(final FragmentManager supportFragmentManager) {
        ChronicleEditText editText = (ChronicleEditText) chronicleView;
        editText.setOnClickListener(view -> showDialog(supportFragmentManager));

    }

    /**
     * Returns "" for null. With no user in preferences it falls back to DateFormatHelper.
     * Otherwise it uses a 12-hour English pattern in the school's time zone, so a time at 14:05 in
     * that zone shows as "02:05 PM".
     */
    private String getFormattedDateTimeString(Date time) {
        if(time == null)
            return "";

        // A new PreferencesManager is built from the view's context on each call.
        prefs = new PreferencesManager(chronicleView.getContext());

        User user = prefs.getUserFromPrefs();

        if (user == null) {
            return DateFormatHelper.getFormattedDisplayTime(time);
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
            TimeZone timezone = TimeZone.getTimeZone(user.getSchool().getTimeZoneIdentifier());
            dateFormat.setTimeZone(timezone);
            return dateFormat.format(time);
        }
    }

    /**
     * The field wires its click listener during construction, so callers only need this factory.
     */
    public static TimeField renderToView(Context context, final FragmentManager supportFragmentManager, ChronicleField inputField, ViewGroup rootView, boolean allowDragAndDrop, boolean editable, ChronicleEntry linkedEntry) {
        return new TimeField(context, supportFragmentManager, inputField, rootView, allowDragAndDrop, editable, linkedEntry);
    }

    /**
     * A null enable flag counts as off. Placeholders are compared case-insensitively, and the
     * start placeholder is checked first, so if both match this field only the start time is set.
     */
    private void setSuspensionFields(Date result) {
        if (chronicleEntry.getEnableSuspensionNotes() != null && chronicleEntry.getEnableSuspensionNotes()) {
            if (chronicleEntry.getSuspensionStartTimePlaceholder() != null && chronicleEntry.getSuspensionStartTimePlaceholder().equalsIgnoreCase(inputField.Placeholder)) {
                chronicleEntry.setSuspensionStartTime(result);
            } else if (chronicleEntry.getSuspensionFinishTimePlaceholder() != null && chronicleEntry.getSuspensionFinishTimePlaceholder().equalsIgnoreCase(inputField.Placeholder)) {
                chronicleEntry.setSuspensionFinishTime(result);
            }
        }
    }

    /**
     * Each click builds a fresh dialog in time-only mode and passes on whether a value is
     * required.
     */
    private void showDialog(final FragmentManager supportFragmentManager) {
        final ChronicleEditText editText = (ChronicleEditText) chronicleView;
        DateTimePickerDialog timePicker = new DateTimePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("dateTimePickerMode", DateTimePickerMode.getValue(DateTimePickerMode.TimeOnly));
        timePicker.setArguments(bundle);

        timePicker.setRequired(inputField.getEffectiveRequired());
        timePicker.setOnDateTimeSelectedListener((returnDate, date) -> {
            // A null returnDate means the picker was cleared, so both the value and the text are
            // emptied.
            if (returnDate != null) {

                result = returnDate;

                editText.setText(date);
            } else {
                result = null;
                editText.setText("");
            }
            editText.clearFocus();
            // Calling isValid here also pushes the new time into the suspension fields.
            toggleInvalidField(!isValid().IsValid);

            notifyValueChanged();
        });

        // The dialog is shown under the tag "datePicker" even though it only picks a time.
        timePicker.show(supportFragmentManager, "datePicker");
    }


    /**
     * No time gives null when required and "" when optional. A chosen time gives UTC text, and any
     * failure while converting it gives null.
     */
    @Override
    public String getReturnValue() {

        if (result == null && inputField.getEffectiveRequired())
            return null;

        try {
            return result == null ? "" : ChronicleHelper.toCompassUtcTime(result);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Besides validating, a passing check writes result into the entry's suspension fields, even
     * when result is null on an optional field.
     */
    @Override
    public GenericValidationResult isValid() {
        if (result == null && inputField.getEffectiveRequired())
            return new GenericValidationResult(false, "Time was not selected");

        setSuspensionFields(result);
        return new GenericValidationResult(true);
    }


    /**
     * A null value is ignored and keeps the current time. A string ending in "Z" is parsed as UTC,
     * and any other string as local time. Any exception, such as a non-String value or a parse
     * failure, is caught, and the field is left as it was.
     */
    @Override
    public void setValue(Object value) {

        if (value == null)
            return;

        try {
            String valString = (String) value;

            if (valString.endsWith("Z"))
                result = DateManager.ParseUtcDateString(valString);
            else
                result = DateManager.ParseLocalDate(valString);

            ((ChronicleEditText) chronicleView).setText(getFormattedDateTimeString(result));

            setSuspensionFields(result);
        } catch (Exception e) {

        }

    }

    /**
     * The error text comes from a fresh isValid call, which runs the suspension update again.
     */
    @Override
    public void toggleInvalidField(boolean added) {
        ChronicleEditText editText = (ChronicleEditText) chronicleView;
        if (added)
            editText.setError(isValid().FriendlyMessage);
        else
            editText.setError(null);
    }
}
