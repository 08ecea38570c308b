/*
 * JSON shape for one group option: whether it is ticked and its option text.
 */
package com.pelmerix.compass.model.chronicle.fields;

import com.google.gson.annotations.SerializedName;

public class ChronicleGroupFieldValue {

    //{"isChecked":true,"valueOption":"null"}

    @SerializedName("isChecked")
    public Boolean isChecked;

    @SerializedName("valueOption")
    public String valueOption;

}
