// Stand-in for com.travijuu:numberpicker's ActionEnum (a JCenter-only AAR, not served): how a
// NumberPicker's value was changed.
package com.travijuu.numberpicker.library.Enums;

public enum ActionEnum {
    INCREMENT,
    DECREMENT,
    MANUAL,
}
