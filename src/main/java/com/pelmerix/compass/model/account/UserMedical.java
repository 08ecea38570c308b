/*
 * Carries one medical record for a user and lets it move between Android components as a
 * Parcelable, while Gson can also fill it from JSON keys. writeToParcel writes eighteen fields in
 * a fixed order: two ints, seven strings, then nine booleans as single bytes. The Parcel
 * constructor and readFromParcel read them back in that same order. Because the Parcel has no
 * field names, adding, removing or reordering a field means changing all three places at once, or
 * every later value is read into the wrong field. Getters and setters only read and change this
 * in-memory state.
 */
package com.pelmerix.compass.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserMedical implements Parcelable {

    /**
     * The JSON keys here are camelCase, such as "medicalId" and "anaphylaxis". They differ from
     * the keys used by UserMedicalConditionContainer, so one payload cannot fill both classes the
     * same way.
     */
    @SerializedName("userId") private int userId;
    @SerializedName("medicalId") private int medicalId;
    @SerializedName("importIdentifier") private String importIdentifier;
    @SerializedName("title") private String title;
    @SerializedName("description") private String description;
    @SerializedName("symptoms") private String symptoms;
    @SerializedName("action") private String action;
    @SerializedName("regularMedication") private String regularMedication;
    @SerializedName("asRequiredMedication") private String asRequiredMedication;
    @SerializedName("anaphylaxis") private boolean anaphylaxis;
    @SerializedName("selfVisibility") private boolean selfVisibility;
    @SerializedName("staffVisibility") private boolean staffVisibility;
    @SerializedName("isActive") private boolean isActive;
    @SerializedName("allergy") private boolean allergy;
    @SerializedName("dietary") private boolean dietary;
    @SerializedName("cultural") private boolean cultural;
    @SerializedName("showFlag") private boolean showFlag;
    @SerializedName("isDisability") private boolean isDisability;

    /**
     * Gives Gson and other callers a way to build an empty instance: ints start at 0, strings at
     * null and booleans at false.
     */
    public UserMedical() {
    }

    /**
     * Parameters follow the same order as the fields: two ints, seven strings, then nine booleans.
     * With this many adjacent booleans, swapping two arguments compiles without error, so call
     * sites must be checked by position.
     */
    public UserMedical(int userId, int medicalId, String importIdentifier, String title, String description, String symptoms, String action,
                       String regularMedication, String asRequiredMedication, boolean anaphylaxis, boolean selfVisibility,
                       boolean staffVisibility, boolean isActive, boolean allergy, boolean dietary, boolean cultural,
                       boolean showFlag, boolean isDisability) {
        this.userId = userId;
        this.medicalId = medicalId;
        this.importIdentifier = importIdentifier;
        this.title = title;
        this.description = description;
        this.symptoms = symptoms;
        this.action = action;
        this.regularMedication = regularMedication;
        this.asRequiredMedication = asRequiredMedication;
        this.anaphylaxis = anaphylaxis;
        this.selfVisibility = selfVisibility;
        this.staffVisibility = staffVisibility;
        this.isActive = isActive;
        this.allergy = allergy;
        this.dietary = dietary;
        this.cultural = cultural;
        this.showFlag = showFlag;
        this.isDisability = isDisability;
    }

    /**
     * Used by CREATOR. Reads must follow writeToParcel exactly: ints first, then strings, then one
     * byte per boolean. Any nonzero byte reads as true, so a written 1 comes back as true and a 0
     * as false.
     */
    protected UserMedical(Parcel in) {
        userId = in.readInt();
        medicalId = in.readInt();
        importIdentifier = in.readString();
        title = in.readString();
        description = in.readString();
        symptoms = in.readString();
        action = in.readString();
        regularMedication = in.readString();
        asRequiredMedication = in.readString();
        anaphylaxis = in.readByte() != 0;
        selfVisibility = in.readByte() != 0;
        staffVisibility = in.readByte() != 0;
        isActive = in.readByte() != 0;
        allergy = in.readByte() != 0;
        dietary = in.readByte() != 0;
        cultural = in.readByte() != 0;
        showFlag = in.readByte() != 0;
        isDisability = in.readByte() != 0;
    }



    /**
     * Repeats the constructor's read sequence on an existing instance, so it must follow
     * writeToParcel in the same way.
     */
    private void readFromParcel( Parcel reader )
    {
        userId = reader.readInt();
        medicalId = reader.readInt();
        importIdentifier = reader.readString();
        title = reader.readString();
        description = reader.readString();
        symptoms = reader.readString();
        action = reader.readString();
        regularMedication = reader.readString();
        asRequiredMedication = reader.readString();
        anaphylaxis = reader.readByte() != 0;
        selfVisibility = reader.readByte() != 0;
        staffVisibility = reader.readByte() != 0;
        isActive = reader.readByte() != 0;
        allergy = reader.readByte() != 0;
        dietary = reader.readByte() != 0;
        cultural = reader.readByte() != 0;
        showFlag = reader.readByte() != 0;
        isDisability = reader.readByte() != 0;
    }

    /**
     * Android finds this public static field by name to rebuild UserMedical objects and arrays
     * from a Parcel.
     */
    public static final Creator<UserMedical> CREATOR = new Creator<UserMedical>() {
        @Override
        public UserMedical createFromParcel(Parcel in) {
            // Hands the whole read-back to the Parcel constructor, so its field order is the one
            // that matters here.
            return new UserMedical(in);
        }

        @Override
        public UserMedical[] newArray(int size) {
            // Returns an array of nulls that the Parcel machinery fills in.
            return new UserMedical[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero tells Android that no special objects such as file descriptors are inside.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order defines the layout: userId, then medicalId, then the seven strings. Readers
        // take the values back by position only.
        dest.writeInt(userId);
        dest.writeInt(medicalId);
        dest.writeString(importIdentifier);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(symptoms);
        dest.writeString(action);
        dest.writeString(regularMedication);
        dest.writeString(asRequiredMedication);
        // Each boolean becomes one byte, 1 for true and 0 for false, in the same nine-flag order
        // that the readers expect.
        dest.writeByte((byte) (anaphylaxis ? 1 : 0));
        dest.writeByte((byte) (selfVisibility ? 1 : 0));
        dest.writeByte((byte) (staffVisibility ? 1 : 0));
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeByte((byte) (allergy ? 1 : 0));
        dest.writeByte((byte) (dietary ? 1 : 0));
        dest.writeByte((byte) (cultural ? 1 : 0));
        dest.writeByte((byte) (showFlag ? 1 : 0));
        dest.writeByte((byte) (isDisability ? 1 : 0));
    }

    //region Getters
    public String getAction() {
        return action;
    }

    public String getAsRequiredMedication() {
        return asRequiredMedication;
    }

    public String getDescription() {
        return description;
    }

    public String getImportIdentifier() {
        return importIdentifier;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public String getRegularMedication() {
        return regularMedication;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public String getTitle() {
        return title;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * The getter and setter for isActive are named isActive and setActive, so bean-style tools see
     * a property called active.
     */
    public boolean isActive() {
        return isActive;
    }

    public boolean isAllergy() {
        return allergy;
    }

    public boolean isAnaphylaxis() {
        return anaphylaxis;
    }

    public boolean isCultural() {
        return cultural;
    }

    public boolean isDietary() {
        return dietary;
    }

    /**
     * Reads the isDisability field, whose name matches this method's name.
     */
    public boolean isDisability() {
        return isDisability;
    }

    public boolean isSelfVisibility() {
        return selfVisibility;
    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public boolean isStaffVisibility() {
        return staffVisibility;
    }

    //endregion

    //region Setters
    public void setAction(String action) {
        // Setters only change this instance. Another component sees the change only if the object
        // is written to a Parcel again afterwards.
        this.action = action;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setAllergy(boolean allergy) {
        this.allergy = allergy;
    }

    public void setAnaphylaxis(boolean anaphylaxis) {
        this.anaphylaxis = anaphylaxis;
    }

    public void setAsRequiredMedication(String asRequiredMedication) {
        this.asRequiredMedication = asRequiredMedication;
    }

    public void setCultural(boolean cultural) {
        this.cultural = cultural;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDietary(boolean dietary) {
        this.dietary = dietary;
    }

    /**
     * Writes the isDisability field, so the setter name drops the "is" that the field has.
     */
    public void setDisability(boolean disability) {
        isDisability = disability;
    }

    public void setImportIdentifier(String importIdentifier) {
        this.importIdentifier = importIdentifier;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setRegularMedication(String regularMedication) {
        this.regularMedication = regularMedication;
    }

    public void setSelfVisibility(boolean selfVisibility) {
        this.selfVisibility = selfVisibility;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    public void setStaffVisibility(boolean staffVisibility) {
        this.staffVisibility = staffVisibility;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A setter exists for each of the eighteen fields, so every value can be changed after
     * construction or unparcelling.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }
    //endregion


}
