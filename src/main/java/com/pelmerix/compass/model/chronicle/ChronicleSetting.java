package com.pelmerix.compass.model.chronicle;

/**
 * An on/off option of the entry being created: the key it is sent under, its checkbox text and
 * its value.
 */
public class ChronicleSetting extends KeyValuePair<String, Boolean> {
    private String description;

    public ChronicleSetting(String key, String description, boolean value) {
        super(key, value);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * A template that leaves the option unset (null) turns it off.
     */
    @Override
    public void setValue(Boolean value) {
        super.setValue(value != null && value);
    }
}
