// Stand-in for com.travijuu:numberpicker's NumberPicker (a JCenter-only AAR, not served): a row of a
// "-" button, the value and a "+" button. The buttons step the value by the unit within min and max
// and tell the ValueChangedListener. The library's default layout is built in code; its ids
// (number_picker_layout, decrement, display, increment) are found by name in the app's resources,
// where the library's ids are merged. min, max, value and unit are read from the layout attributes.
package com.travijuu.numberpicker.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;

public class NumberPicker extends LinearLayout {
    private int minValue = 0;
    private int maxValue = 999999;
    private int unit = 1;
    private int currentValue = 1;
    private final Button decrementButton;
    private final EditText displayEditText;
    private final Button incrementButton;
    private ValueChangedListener valueChangedListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            switch (attrs.getAttributeName(i)) {
                case "min": minValue = attrs.getAttributeIntValue(i, minValue); break;
                case "max": maxValue = attrs.getAttributeIntValue(i, maxValue); break;
                case "value": currentValue = attrs.getAttributeIntValue(i, currentValue); break;
                case "unit": unit = attrs.getAttributeIntValue(i, unit); break;
            }
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setId(id("number_picker_layout"));
        decrementButton = new Button(context);
        decrementButton.setId(id("decrement"));
        decrementButton.setText("-");
        decrementButton.setOnClickListener(v -> changeValueBy(-unit));
        displayEditText = new EditText(context);
        displayEditText.setId(id("display"));
        displayEditText.setFocusable(false);
        incrementButton = new Button(context);
        incrementButton.setId(id("increment"));
        incrementButton.setText("+");
        incrementButton.setOnClickListener(v -> changeValueBy(unit));
        layout.addView(decrementButton);
        layout.addView(displayEditText);
        layout.addView(incrementButton);
        addView(layout);
        setValue(currentValue);
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    /** A value outside min..max is not taken. */
    public void setValue(int value) {
        if (value < minValue || value > maxValue) {
            return;
        }
        currentValue = value;
        displayEditText.setText(Integer.toString(value));
    }

    public int getValue() {
        return currentValue;
    }

    private void changeValueBy(int step) {
        int oldValue = currentValue;
        setValue(currentValue + step);
        if (oldValue != currentValue && valueChangedListener != null) {
            valueChangedListener.valueChanged(currentValue, step > 0 ? ActionEnum.INCREMENT : ActionEnum.DECREMENT);
        }
    }

    public void setValueChangedListener(ValueChangedListener valueChangedListener) {
        this.valueChangedListener = valueChangedListener;
    }

    public void setActionEnabled(ActionEnum action, boolean enabled) {
        if (action == ActionEnum.INCREMENT) {
            incrementButton.setEnabled(enabled);
        } else if (action == ActionEnum.DECREMENT) {
            decrementButton.setEnabled(enabled);
        } else {
            displayEditText.setEnabled(enabled);
        }
    }
}
