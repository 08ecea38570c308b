/*
 * Extends User with a user's personal, contact, identity, medical and relationship data, all
 * filled by Gson from the JSON keys in the annotations. Each collection is an array that stays
 * null when its key is missing from the payload. Other code reads the data only through getters,
 * which return the stored arrays themselves, not copies. Relationship data and medical attachments
 * can also be replaced later through their setters.
 */
package com.pelmerix.compass.model.account.UserPersonalInformation;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.model.account.Medical.UserImmunisationContainer;
import com.pelmerix.compass.model.account.Medical.UserMedicalConditionContainer;
import com.pelmerix.compass.model.account.User;

public class UserPersonalInformationContainer extends User {

    /** Personal info */
    @SerializedName("middlename") private String MiddleName;
    @SerializedName("dateofbirth") private String DateOfBirth;
    /**
     * The JSON key is "ago", and the value stays a string as received. Nothing here computes it
     * from DateOfBirth.
     */
    @SerializedName("ago") private String Age;
    /**
     * Null when the payload has no "studentAlerts" key, so callers must check for null before
     * looping.
     */
    @SerializedName("studentAlerts") private String[] StudentAlerts;

    /** Contact info */
    @SerializedName("Email") public String Email;
    /**
     * Read through getEmergencyContactData, where each element then builds its own ContactNote.
     */
    @SerializedName("emergencycontact") private EmergencyContact[] EmergencyContactData;
    @SerializedName("addresses") public Address[] Addresses;

    /** Access restrictions */
    @SerializedName("accessrestrictions") private String[] AccessRestrictions;

    /** Identity codes */
    @SerializedName("govtcode1") private String GovtCode1;
    @SerializedName("govtcode2") private String GovtCode2;
    /**
     * Public and also filled by Gson, so it can be read or changed directly without a getter.
     */
    @SerializedName("govtHealthcareNumber") public String GovtHealthcareNumber;
    @SerializedName("proofimmunisation") private boolean ProofImmunisation;
    @SerializedName("sussiId") private String SussiId;

    /** Medical and immunisation info */
    @SerializedName("medicaldata") private UserMedicalConditionContainer[] MedicalData;
    @SerializedName("immunisation") private UserImmunisationContainer[] ImmunisationData;
    /**
     * Public and also reachable through its getter and setter. All three reach the same field,
     * which is separate from each condition's own attachments array.
     */
    @SerializedName("medicalAttachments") public UserMedicalAttachment[] medicalAttachments;

    /** Relationship data */
    @SerializedName("relationships") private UserRelationshipInformationContainer[] RelationshipData;

    @SerializedName("flagsinfo") private RollFlagsInfoLine[] FlagsInfo;

    /**
     * Public int array from "rollFlag". It is separate from FlagsInfo, and nothing here links a
     * code to a flag line.
     */
    @SerializedName("rollFlag") public int[] RollFlag;


    /**
     * Replaces the whole array reference; the old array is not merged in.
     */
    public void setRelationshipData(UserRelationshipInformationContainer[] relationshipData) {
        RelationshipData = relationshipData;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public String getAge() {
        return Age;
    }

    /**
     * Returns the stored array, not a copy, so changing its elements changes this object.
     */
    public EmergencyContact[] getEmergencyContactData() {
        return EmergencyContactData;
    }

    public String[] getAccessRestrictions() {
        return AccessRestrictions;
    }

    public UserMedicalConditionContainer[] getMedicalData() {
        return MedicalData;
    }

    public UserImmunisationContainer[] getImmunisationData() {
        return ImmunisationData;
    }

    public UserRelationshipInformationContainer[] getRelationshipData() {
        return RelationshipData;
    }

    public String[] getStudentAlerts() {
        return StudentAlerts;
    }

    public String getGovtCode1() {
        return GovtCode1;
    }

    public String getGovtCode2() {
        return GovtCode2;
    }

    public String getSussiId() {
        return SussiId;
    }

    public RollFlagsInfoLine[] getFlagsInfo() {
        return FlagsInfo;
    }

    /**
     * Assigning null here makes getMedicalAttachments return null too.
     */
    public void setMedicalAttachments(UserMedicalAttachment[] medicalAttachments) {
        this.medicalAttachments = medicalAttachments;
    }


    /**
     * The getter uses "get" even though the field is a boolean.
     */
    public boolean getProofOfImmunisation() {
        return ProofImmunisation;
    }

    public UserMedicalAttachment[] getMedicalAttachments() {
        return medicalAttachments;
    }
}
