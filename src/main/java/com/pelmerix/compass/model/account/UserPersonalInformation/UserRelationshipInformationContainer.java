/*
 * Maps a relationship contact record from JSON through its Gson field names and turns its raw note
 * and number fields into ContactNote objects on demand. Each getter reads only the deserialized
 * fields, attaches a fixed label plus ReportName, and builds a fresh object or list on every call,
 * so nothing is cached or shared between calls.
 */
package com.pelmerix.compass.model.account.UserPersonalInformation;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.util.helpers.StringHelper;

import java.util.ArrayList;

public class UserRelationshipInformationContainer {
    @SerializedName("firstName")
    public String FirstName;
    @SerializedName("relationshipType")
    public String RelationshipType;
    @SerializedName("reportName")
    public String ReportName;
    @SerializedName("userId")
    public int UserId;
    @SerializedName("contactAddresses")
    public Address[] Addresses;
    @SerializedName("contactEmails")
    public String[] Emails;
    @SerializedName("phoneNumbers")
    private PhoneNumber[] PhoneNumbers;

    @SerializedName("contactPhone")
    private String Phone;

    @SerializedName("contactNotesAh")
    private String ContactNotesAh;
    @SerializedName("contactNotesBh")
    private String ContactNotesBh;
    @SerializedName("mobileNumbers")
    private String[] MobileNumbers;
    @SerializedName("contactOrder")
    public int ContactOrder;
    @SerializedName("doNotContact")
    public boolean DoNotContact;
    @SerializedName("schoolAccess")
    public boolean SchoolAccessAllowed;
    @SerializedName("deceased")
    public boolean Deceased;

    /**
     * Returns null rather than a note when StringHelper.IsNullOrWhitespace flags ContactNotesAh,
     * so callers must null-check before showing it; getContactNotesBH follows the same rule for
     * ContactNotesBh.
     */
    public ContactNote getContactNotesAH() {
        if (!StringHelper.IsNullOrWhitespace(ContactNotesAh)) {
            return new ContactNote(ContactNotesAh, "Contact Notes Ah", ReportName);
        }
        return null;
    }

    public ContactNote getContactNotesBH() {
        if (!StringHelper.IsNullOrWhitespace(ContactNotesBh)) {
            return new ContactNote(ContactNotesBh, "Contact Notes Bh", ReportName);
        }
        return null;
    }
    /**
     * Returns null only when the mobileNumbers key was absent or null. When every entry is flagged
     * as blank it returns an empty list instead. For example, three entries with one flagged give
     * two notes labelled "Mobile".
     */
    public ArrayList<ContactNote> getMobileNumbers() {
        if (MobileNumbers == null) {
            return null;
        }

        ArrayList<ContactNote> mobileNumbers = new ArrayList<>();
        for (String mobileNumber: MobileNumbers) {
            if (!StringHelper.IsNullOrWhitespace(mobileNumber)) {
                mobileNumbers.add(new ContactNote(mobileNumber, "Mobile", ReportName));
            }
        }
        return mobileNumbers;
    }

    public ArrayList<ContactNote> getPhoneNumbersContactNote() {
        if (PhoneNumbers == null) {
            return null;
        }

        ArrayList<ContactNote> newPhoneNumbers = new ArrayList<>();
        // Only the number of each PhoneNumber is kept, and every one gets the label "Home Phone"
        // whatever else the element holds.
        for (PhoneNumber phoneNumber : PhoneNumbers) {
            if (!StringHelper.IsNullOrWhitespace(phoneNumber.getNumber())) {
                newPhoneNumbers.add(new ContactNote(phoneNumber.getNumber(), "Home Phone", ReportName));
            }
        }

        return newPhoneNumbers;
    }
}
