/*
 * Holds one emergency contact read from JSON by Gson. Its raw contact details are exposed only
 * inside a ContactNote, and its gender code only as a Gender value.
 */
package com.pelmerix.compass.model.account.UserPersonalInformation;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.util.enums.Gender;

public class EmergencyContact {
    @SerializedName("contactOrder") public int ContactOrder;
    @SerializedName("contactName") public String Name;
    @SerializedName("contactDetails") private String ContactNote;
    @SerializedName("relation") public String Relation;
    @SerializedName("language") public String Language;

    /**
     * Builds a new ContactNote on each call from the details and the relation, which becomes the
     * note's type. A blank value in either shows as "-".
     */
    public ContactNote getContactNote(){
        return new ContactNote(ContactNote, Relation);
    }

    @SerializedName("gender") private int gender;

    /**
     * Maps the stored int through Gender.getValue, which decides what an unknown code gives.
     */
    public Gender getGender(){
        return Gender.getValue(gender);
    }



}
