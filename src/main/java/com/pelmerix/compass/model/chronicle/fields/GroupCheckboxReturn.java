/*
 * Holds one checkbox's label and checked state. @SerializedName pins the JSON keys to
 * "valueOption" and "isChecked", the same keys that GroupCheckboxReturnAdapter writes and
 * GroupCheckbox.setValue reads.
 */
package com.pelmerix.compass.model.chronicle.fields;

import com.google.gson.annotations.SerializedName;

public class GroupCheckboxReturn {
    public GroupCheckboxReturn(String valueOption, boolean isChecked){
        this.valueOption = valueOption;
        this.isChecked = isChecked;
    }

    @SerializedName("valueOption")
    public String valueOption;
    @SerializedName("isChecked")
    public boolean isChecked;

    public String getValueOption(){
        return this.valueOption;
    }

    public boolean isChecked(){
        return this.isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setValueOption(String valueOption) {
        this.valueOption = valueOption;
    }
}
