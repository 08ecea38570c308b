/*
 * Gson-mapped description of one condition attached to a form field, holding a numeric condition
 * kind, the id of the field it depends on, a comparison value, required and visibility flags, and
 * two operand ids. The boxed Integer fields stay null when their JSON keys are absent, while the
 * int and boolean fields fall back to 0 and false.
 */
package com.pelmerix.compass.model.chronicle;

import com.google.gson.annotations.SerializedName;

public class ChronicleFieldCondition {
    /**
     * Kind codes run from 1 to 8, so a conditionType of 0 left by a missing JSON key matches none
     * of them.
     */
    public static final int TYPE_IS = 1;
    public static final int TYPE_IS_NOT = 2;
    public static final int TYPE_ALL_OF = 3;
    public static final int TYPE_ANY_OF = 4;
    public static final int TYPE_EXCLUSIVE_ANY_OF = 5;
    public static final int TYPE_NONE_OF = 6;
    public static final int TYPE_AND = 7;
    public static final int TYPE_OR = 8;

    @SerializedName("id")
    public int id;

    @SerializedName("fieldIdConditionOn")
    public Integer fieldIdConditionOn;

    @SerializedName("conditionType")
    public int conditionType;

    @SerializedName("value")
    public String value;

    @SerializedName("required")
    public boolean required;

    @SerializedName("visibility")
    public boolean visibility;

    @SerializedName("conditionIdOperand1")
    public Integer conditionIdOperand1;

    @SerializedName("conditionIdOperand2")
    public Integer conditionIdOperand2;
}
