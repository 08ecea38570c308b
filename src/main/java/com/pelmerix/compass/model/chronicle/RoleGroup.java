/*
 * Gson-mapped role group read from JSON keys such as "enumValue", "ordinal" and "stringEnumValue";
 * each field has a plain getter and setter with no checks.
 */
package com.pelmerix.compass.model.chronicle;

import com.google.gson.annotations.SerializedName;

public class RoleGroup {

    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives, such as a String, a
     * Double, a map, a list or null, and callers must check the type before casting.
     */
    @SerializedName("description")
    private Object description;
    @SerializedName("enumValue")
    private Integer enumValue;
    @SerializedName("group")
    private Object group;
    @SerializedName("name")
    private String name;
    /**
     * enumValue and ordinal are boxed, so they stay null rather than 0 when the JSON omits them.
     */
    @SerializedName("ordinal")
    private Integer ordinal;
    @SerializedName("stringEnumValue")
    private Object stringEnumValue;

    public Object getDescription() {
        return description;
    }

    public Integer getEnumValue() {
        return enumValue;
    }

    public Object getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public Integer getOrdinal() {
        return ordinal;
    }

    public Object getStringEnumValue() {
        return stringEnumValue;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setEnumValue(Integer enumValue) {
        this.enumValue = enumValue;
    }

    public void setGroup(Object group) {
        this.group = group;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrdinal(Integer ordinal) {
        this.ordinal = ordinal;
    }

    public void setStringEnumValue(Object stringEnumValue) {
        this.stringEnumValue = stringEnumValue;
    }

}
