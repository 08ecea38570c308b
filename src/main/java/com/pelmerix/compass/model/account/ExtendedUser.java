/*
 * Extends User with medical records, an immunisation-record-sighted flag and a healthcare number,
 * all mapped from JSON by Gson. For parcelling, only these three fields are written: a typed
 * array, then a byte, then a string. The Parcel constructor and readFromParcel read them back in
 * that order, into a new instance or into an existing one. Both constructors call User's
 * no-argument constructor implicitly.
 */
package com.pelmerix.compass.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExtendedUser extends User implements Parcelable {

    @SerializedName("medicalInformation")
    private UserMedical[] userMedical;
    public UserMedical[] getUserMedical(){
        return userMedical;
    }
    public void setUserMedical(UserMedical[] val){
        userMedical = val;
    }

    @SerializedName("immunisationRecordSighted")
    private boolean proofImmunisation;
    public boolean getProofOfImmunisation(){
        return proofImmunisation;
    }
    public void setProofImmunisation(boolean val){
        proofImmunisation = val;
    }

    @SerializedName("govtHealthcareNumber")
    private String govtHealthcareNumber;
    public String getGovtHealthcareNumber(){
        return govtHealthcareNumber;
    }
    public void setGovtHealthcareNumber(String val){
        govtHealthcareNumber = val;
    }

    public ExtendedUser(UserMedical[] userMedical, boolean proofImmunisation, String govtHealthcareNumber){
        this.userMedical = userMedical;
        this.proofImmunisation = proofImmunisation;
        this.govtHealthcareNumber = govtHealthcareNumber;
    }

    protected ExtendedUser(Parcel in) {
        // createTypedArray gives null when a null array was written by writeTypedArray, so
        // userMedical can come back null.
        userMedical = in.createTypedArray(UserMedical.CREATOR);
        proofImmunisation = in.readByte() != 0;
        govtHealthcareNumber = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(userMedical, flags);
        // Stored as a byte of 1 or 0, since the value is read back as true for any nonzero byte.
        dest.writeByte((byte) (proofImmunisation ? 1 : 0));
        dest.writeString(govtHealthcareNumber);
    }

    /**
     * Same reads and order as the Parcel constructor, but it overwrites the fields of this
     * existing object.
     */
    public void readFromParcel(Parcel in) {
        this.userMedical = in.createTypedArray(UserMedical.CREATOR);
        this.proofImmunisation = in.readByte() != 0;
        this.govtHealthcareNumber = in.readString();
    }

    public static final Creator<ExtendedUser> CREATOR = new Creator<ExtendedUser>() {
        @Override
        public ExtendedUser createFromParcel(Parcel in) {
            return new ExtendedUser(in);
        }

        @Override
        public ExtendedUser[] newArray(int size) {
            return new ExtendedUser[size];
        }
    };
}
