/*
 * Holds one medical-condition record read from JSON by Gson and turns two raw fields into richer
 * types on demand. The date stays a string until getDate parses it, and the integer type code
 * stays an int until getType maps it to a MedicalRecordType. Each attachment is kept as its own
 * UserMedicalAttachment object.
 */
package com.pelmerix.compass.model.account.Medical;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.model.account.UserPersonalInformation.UserMedicalAttachment;
import com.pelmerix.compass.util.enums.MedicalRecordType;
import com.pelmerix.compass.util.managers.DateManager;

import java.text.ParseException;
import java.util.Date;

public class UserMedicalConditionContainer {

    /**
     * The JSON key "id" fills UserId, and a separate key fills MedicalInformationId.
     */
    @SerializedName("id") public int UserId;
    @SerializedName("medicalInformationId") public int MedicalInformationId;
    @SerializedName("importIdentifier") public String ImportIdentifier;
    @SerializedName("title") public String Title;
    @SerializedName("description") public String Description;
    @SerializedName("symptoms") public String Symptoms;
    @SerializedName("actions") public String Action;
    @SerializedName("regularMedication") public String RegularMedication;
    @SerializedName("asRequiredMedication") public String AsRequiredMedication;
    /**
     * Gson matches keys literally, so this field is filled only when the incoming JSON uses
     * exactly the spelling "anaphylaxi".
     */
    @SerializedName("anaphylaxi") public boolean Anaphylaxis;
    @SerializedName("selfVisibility") public boolean SelfVisibility;
    @SerializedName("staffVisibility") public boolean StaffVisibility;
    @SerializedName("IsActive") public boolean IsActive;
    @SerializedName("allergy") public boolean Allergy;
    @SerializedName("dietary") public boolean Dietary;
    @SerializedName("cultural") public boolean Cultural;
    @SerializedName("showFlag") public boolean ShowFlag;
    @SerializedName("isDisability") public boolean IsDisability;

    /**
     * Kept private and raw so that getDate is the only way to read it as a Date.
     */
    @SerializedName("date") private String date;
    @SerializedName("type") private int Type;
    @SerializedName("attachments") public UserMedicalAttachment[] attachments;

    /**
     * Parsing happens again on every call. A ParseException is swallowed, so a date the parser
     * rejects comes back as null and callers must check for it.
     */
    public Date getDate(){
        try{
            return DateManager.ParseDateTimeAmPmDateString(date);
        }catch(ParseException pe){
        }

        return null;
    }
    /**
     * Maps the stored int through MedicalRecordType.getValue. How an unknown code is handled
     * depends on that method.
     */
    public MedicalRecordType getType(){
        return MedicalRecordType.getValue(Type);
    }
}
