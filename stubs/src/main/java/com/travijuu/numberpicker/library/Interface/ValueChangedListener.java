// Stand-in for com.travijuu:numberpicker's ValueChangedListener (a JCenter-only AAR, not served): told
// the new value of a NumberPicker and how it changed.
package com.travijuu.numberpicker.library.Interface;

import com.travijuu.numberpicker.library.Enums.ActionEnum;

public interface ValueChangedListener {
    void valueChanged(int value, ActionEnum action);
}
