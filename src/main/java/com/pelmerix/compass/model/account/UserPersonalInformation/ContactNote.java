/*
 * Wraps a contact value and its type for display, replacing any null or blank text with "-".
 * Values are cleaned when stored and again when read, so the getters never return null for those
 * two fields. The group is stored as given and only turned into "" when read.
 */
package com.pelmerix.compass.model.account.UserPersonalInformation;

import com.pelmerix.compass.util.helpers.StringHelper;

public class ContactNote {

    private String ContactNumber;

    private String ContactType;
    private String group;

    /**
     * Both values are cleaned at once, so a blank type is stored as "-".
     */
    public ContactNote(String contactNote, String type) {
        ContactNumber = getValidString(contactNote);
        ContactType = getValidString(type);
    }

    public ContactNote(String contactNote, String type, String group) {
        ContactNumber = getValidString(contactNote);
        ContactType = getValidString(type);
        // Unlike the number and the type, the group is not cleaned here and may be stored as null.
        this.group = group;
    }

    /**
     * Null, empty and whitespace-only input all become "-". Any other text is returned exactly as
     * given.
     */
    private String getValidString(String data){
        return StringHelper.IsNullOrWhitespace(data) ? "-" : data;
    }

    public String getContactNumber() {
        // Cleans the value again on read, so it returns "-" even if the field were ever left
        // blank.
        return getValidString(ContactNumber);
    }

    public String getContactType() {
        return getValidString(ContactType);
    }

    public String getGroup() {
        // A null group comes back as an empty string, not "-", so the two kinds of fields look
        // different when empty.
        return group == null ? "" : group;
    }

    public void setContactNumber(String contactNote){
        ContactNumber = getValidString(contactNote);
    }
}
