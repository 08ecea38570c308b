/*
 * Holds one address read from JSON by Gson and builds display text from it. A non-blank
 * full-address string from the server always wins. Otherwise getFullAddressStringForUser chooses
 * between a short built address and one that adds who lives there and how much, using the
 * weighting code mapped to AddressLivingAmount.
 */
package com.pelmerix.compass.model.account.UserPersonalInformation;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.util.enums.AddressLivingAmount;
import com.pelmerix.compass.util.helpers.StringHelper;

public class Address {

    @SerializedName("propertyName") public String PropertyName;
    @SerializedName("lot") public String Lot;
    @SerializedName("unit") public String Unit;
    @SerializedName("houseNumber") public String HouseNumber;
    @SerializedName("address1") public String Address1;
    @SerializedName("address2") public String Address2;
    @SerializedName("suburb") public String Suburb;
    @SerializedName("state") public String State;
    @SerializedName("postcode") public String Postcode;
    @SerializedName("country") public String Country;
    @SerializedName("phone") public String Phone;
    @SerializedName("mobile") public String Mobile;
    @SerializedName("comments") public String Comments;
    @SerializedName("isMailing") public boolean IsMailing;
    @SerializedName("addressId") public int AddressId;
    /**
     * Street and location info
     * */
    @SerializedName("street") public String StreetName;
    @SerializedName("streetType") public String StreetType;
    @SerializedName("latitude") public String Latitude;
    @SerializedName("longitude") public String Longitude;

    /**
     * Private, so it is reached only through the builders below, where a non-blank value takes
     * priority over every built form.
     */
    @SerializedName("fullAddressString") private String FullAddressString;

    /**
     * The JSON key "weighting" holds the int code that getLivingAmount maps to an
     * AddressLivingAmount.
     */
    @SerializedName("weighting") private int LivingAmount;

    private AddressLivingAmount getLivingAmount(){
        return AddressLivingAmount.getValue(LivingAmount);
    }

    /**
     * Repeats the full-string check so it holds even when called directly. Otherwise it appends
     * the user and the upper-cased enum name; for example "10 Main St, Town VIC 3000 - Sam"
     * followed by that name and " lives here".
     */
    private String getConstructedAddressStringWithLivingAmount(String userName){
        if(!StringHelper.IsNullOrWhitespace(FullAddressString)){
            return FullAddressString;
        }

        return String.format("%s - %s %s lives here", getConstructedAddressString(),
                userName, this.getLivingAmount().name().toUpperCase());
    }

    /**
     * Uses only Address2, Suburb, State and Postcode, with no blank checks, so a null part shows
     * up as the text "null". For example, "10 Main St", "Town", "VIC" and "3000" give "10 Main St,
     * Town VIC 3000".
     */
    public String getConstructedAddressString(){
        return Address2 + ", " + Suburb + " " + State + " " + Postcode;
    }

    /**
     * Order of priority: the server's full string, then the living-amount form when a user name is
     * given, then the short built form.
     */
    public String getFullAddressStringForUser(String userName){
        if(!StringHelper.IsNullOrWhitespace(FullAddressString)){
            return FullAddressString;
        }

        if(!StringHelper.IsNullOrWhitespace(userName)){
            return getConstructedAddressStringWithLivingAmount(userName);
        }

        return getConstructedAddressString();
    }
}
