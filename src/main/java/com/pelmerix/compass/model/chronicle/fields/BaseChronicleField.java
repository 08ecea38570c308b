/*
 * Builds the shared layout for one form field and keeps the field's bookkeeping. The constructor
 * calls render, which puts a generated label and an inflated input layout into a padded row, adds
 * that row to the given parent, and can add a separator after it. Subclasses then cast
 * chronicleView to their own widget and read or write it through the abstract setValue,
 * getReturnValue and isValid. Because render runs inside the base constructor, it runs before any
 * subclass field is assigned and before any subclass bindView call. Value changes go through
 * notifyValueChanged, which debounces them on the main thread before calling the one registered
 * listener.
 */
package com.pelmerix.compass.model.chronicle.fields;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.chronicle.ChronicleField;
import com.pelmerix.compass.model.misc.GenericValidationResult;
import com.pelmerix.compass.util.helpers.ConversionHelper;
import com.pelmerix.compass.util.helpers.FieldHelper;

import java.util.Objects;

public abstract class BaseChronicleField {

    /**
     * Kept only so setFieldVisible can hide the separator along with the row; it stays null when
     * no separator was requested.
     */
    @SuppressWarnings({"FieldCanBeLocal", "CanBeFinal"})
    private View separatorView;

    public interface OnValueChangedListener {

        // called when the field value changes
        void onValueChanged();
    }

    /**
     * Set from outside through setInitialValue and compared by hasChanged; if it is never set it
     * stays null, so any non-null current value counts as changed.
     */
    private String initialValue;
    /**
     * The field definition this view renders; getChronicleField writes the current value back into
     * it.
     */
    ChronicleField inputField;
    /**
     * The inflated input layout; subclasses cast it to their own widget type, so the layout
     * resource passed to the constructor must inflate to that type.
     */
    View chronicleView;

    // reference to the wrapper container so we can toggle visibility hiding the label AND view
    private View fieldContainerView;

    /**
     * When true, the input is disabled at render time and the required asterisk is not shown.
     */
    private boolean fieldToBeDisabled;

    private OnValueChangedListener onValueChangedListener;

    /**
     * Bound to the main looper, so the debounced listener call runs on the UI thread whichever
     * thread posted it.
     */
    private final Handler debounceHandler = new Handler(Looper.getMainLooper());
    /**
     * The most recently posted debounced call; cancelPendingDebounce resets it to null.
     */
    private Runnable debounceRunnable;

    public abstract void toggleInvalidField(boolean toggle);
    public abstract GenericValidationResult isValid();

    public abstract void setValue(Object returnValue);

    public abstract String getReturnValue();

    /**
     * The definition and the disabled flag are stored first because render reads both while it
     * builds the label and the input.
     */
    BaseChronicleField(Context context, ChronicleField field, ViewGroup rootView, int layoutResourceId, int formContainerOrientation, boolean showItemSeparator, boolean disabled) {
        this.inputField = field;
        this.fieldToBeDisabled = disabled;
        render(context, rootView, layoutResourceId, formContainerOrientation, showItemSeparator);
    }

    /**
     * Creates the row that holds the label and the input: full width, content height, vertically
     * centred, with 10dp of padding on every side converted to pixels for the current screen.
     */
    private LinearLayout getContainer(Context context, int orientation) {
        LinearLayout formContainer = new LinearLayout(context);
        formContainer.setOrientation(orientation);

        ViewGroup.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        formContainer.setLayoutParams(p);
        formContainer.setGravity(Gravity.CENTER_VERTICAL);
        formContainer.setBackgroundColor(ContextCompat.getColor(context, AppResources.color.text_white));

        int paddingPixel = ConversionHelper.convertDpToPixel(10, context);
        formContainer.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);
        return formContainer;
    }

    private TextView getFieldLabel(Context context, int formContainerOrientation) {
        TextView label = new TextView(context);
        ViewGroup.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        label.setLayoutParams(viewParams);
        // The asterisk marks required fields only while they can still be edited; a disabled
        // required field shows a plain label.
        boolean asteriskEnabled = inputField.getEffectiveRequired() && !fieldToBeDisabled;
        //Update Field Title to have Required Fields designated visually
        String labelText = String.format("%s: %s", inputField.Name, (asteriskEnabled? "<sup><font color=#FF0000>*</font></sup>":""));
        // Html.fromHtml renders the red superscript asterisk: a required field named Start date
        // shows "Start date: " followed by the marked-up asterisk, and an optional one shows just
        // "Start date: ".
        label.setText(Html.fromHtml(labelText));

        label.setTextSize(15);

        if (formContainerOrientation == LinearLayout.VERTICAL) { // add padding if they have long field names
            int paddingPixel = ConversionHelper.convertDpToPixel(10, context);
            label.setPadding(0, paddingPixel, 0, paddingPixel);
        }

        return label;
    }

    private void render(Context context, ViewGroup rootView, int layoutResourceId, int formContainerOrientation, boolean showItemSeparator) {
        // if the field label is too long, set layout orientation to vertical
        if (inputField.Name.length() > 25) {
            // A name of 26 or more characters forces a vertical row, so the label sits above the
            // input whatever orientation the subclass asked for; 25 characters or fewer keep the
            // requested orientation.
            formContainerOrientation = LinearLayout.VERTICAL;
        }

        LayoutInflater inflater = LayoutInflater.from(context);

        // The label is built with the possibly adjusted orientation, so vertical rows also get the
        // extra label padding.
        TextView fieldLabel = getFieldLabel(context, formContainerOrientation);

        // add label and input field in a container
        LinearLayout formContainer = getContainer(context, formContainerOrientation);
        formContainer.addView(fieldLabel);

        // Inflated with the row as parent but not attached, so the layout's own layout parameters
        // resolve against a LinearLayout before addView attaches it.
        chronicleView = inflater.inflate(layoutResourceId, formContainer, false);
        FieldHelper.disableField(chronicleView, fieldToBeDisabled);

        formContainer.addView(chronicleView);

        rootView.addView(formContainer);
        // The whole row is kept, not just the input, so visibility changes hide the label and the
        // input together.
        fieldContainerView = formContainer;

        if (showItemSeparator) {
            View separator = inflater.inflate(AppResources.layout.separator, rootView, false);
            rootView.addView(separator);
            separatorView = separator;
        }
    }

    /**
     * Drops a listener call that is still waiting out the debounce delay, so that call never
     * fires.
     */
    public void cancelPendingDebounce() {
        if (debounceRunnable != null) {
            debounceHandler.removeCallbacks(debounceRunnable);
            debounceRunnable = null;
        }
    }

    /**
     * Writes the subclass's current value into the shared definition before returning it, so every
     * call updates inputField.Value, including calls made through hasChanged.
     */
    public ChronicleField getChronicleField() {
        inputField.Value = getReturnValue();
        return inputField;
    }

    public String getDescription() {
        return inputField.Description;
    }

    public String getInitialValue() {
        return initialValue;
    }

    public String getName() {
        return inputField.Name;
    }

    /**
     * Returns false only when both values are null or equal. Values are compared as exact strings,
     * so reordered characters count as changed: "ab" against "ba" gives true.
     */
    public boolean hasChanged() {
        String newValue = getChronicleField().Value;
        String oldValue = this.getInitialValue();
        return !Objects.equals(newValue, oldValue);
    }

    /**
     * True locks the input and false unlocks it; only the input view changes, not the label.
     */
    public void lockField(boolean toggle) {
        if (chronicleView == null) return;
        chronicleView.setEnabled(!toggle);
    }

    /**
     * Each call replaces any pending call with a new one 300 ms later, so a burst of changes
     * spaced closer than that ends in a single listener call, 300 ms after the last change. With
     * no listener set, nothing is posted.
     */
    protected void notifyValueChanged() {
        if (onValueChangedListener == null) return;

        if (debounceRunnable != null) { // cancel the current action if active
            debounceHandler.removeCallbacks(debounceRunnable);
        }

        debounceRunnable = () -> {
            onValueChangedListener.onValueChanged();
        };

        debounceHandler.postDelayed(debounceRunnable, 300);
    }

    /**
     * View.GONE is used rather than INVISIBLE, so a hidden field takes up no space in the parent.
     */
    public void setFieldVisible(boolean vis) {
        int visibility = vis ? View.VISIBLE : View.GONE;
        if (fieldContainerView != null) {
            fieldContainerView.setVisibility(visibility);
        }
        if (separatorView != null) {
            separatorView.setVisibility(visibility);
        }
    }

    public void setInitialValue(String value) {
        this.initialValue = value;
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public void setOnClickListener(View.OnClickListener listener) {
        chronicleView.setOnClickListener(listener);
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

}
