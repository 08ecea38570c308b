/*
 * Holds one phone entry read from JSON by Gson. It keeps two separate int codes and maps each to
 * its own enum only when its getter is called.
 */
package com.pelmerix.compass.model.account.UserPersonalInformation;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.util.enums.CommunicationType;
import com.pelmerix.compass.util.enums.PhoneType;

public class PhoneNumber {

    /**
     * The JSON key "type" holds the communication-type code, not the phone-type code, which comes
     * from "phoneType".
     */
    @SerializedName("type") private int communicationType;
    @SerializedName("phoneNumber") private String number;
    @SerializedName("phoneType") private int phoneType;

    public CommunicationType getCommunicationType() {
        return CommunicationType.getValue(communicationType);
    }

    public String getNumber() {
        return number;
    }

    /**
     * Maps the stored int through PhoneType.getValue each time it is called.
     */
    public PhoneType getPhoneType() {
        return PhoneType.getValue(phoneType);
    }

}
