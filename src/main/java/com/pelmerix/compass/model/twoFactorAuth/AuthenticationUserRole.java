/*
 * Represents one role an account can sign in as, holding the organisation user id, a base role
 * number and an fqdn, filled by Gson from JSON or built from a User. Objects pass between Android
 * components as Parcelables: writeToParcel and readFromParcel move the three fields in one fixed
 * order. getRoleText and getRoleImage turn the base role number into a label and an icon.
 * SortAuthUserList orders a list of roles by that label.
 */
package com.pelmerix.compass.model.twoFactorAuth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;

import java.util.Collections;
import java.util.List;

/**
 * Extended user model object specifically created for use with Authentication objects
 */
public class AuthenticationUserRole implements Parcelable{

    @SerializedName("userId")
    public int OrganisationUserId;

    @SerializedName("fqdn")
    public String Fqdn;

    @SerializedName("baseRole")
    private int BaseRole;


    public AuthenticationUserRole(Parcel in){
        readFromParcel(in);
    }

    public AuthenticationUserRole(int organisationUserId, int baseRole, String fqdn){
        this.OrganisationUserId = organisationUserId;
        this.BaseRole = baseRole;
        this.Fqdn = fqdn;
    }

    /**
     * Sorts the given list in place and returns that same list, ordered by role label ignoring
     * case, e.g. Parent, Staff, Student. An unknown base role has label "" and sorts before all
     * others. The list must be modifiable, or Collections.sort throws
     * UnsupportedOperationException.
     */
    public static List<AuthenticationUserRole> SortAuthUserList(List<AuthenticationUserRole> authUsers){
        Collections.sort(authUsers,
                (au1,au2)
                        -> au1.getRoleText().compareToIgnoreCase(au2.getRoleText()));
        return authUsers;
    }

    /**
     * Returns null for a null user; otherwise copies the user's id and base role and takes the
     * fqdn from the user's school.
     */
    public static AuthenticationUserRole fromUser(User user){
        if (user == null)
            return null;

        return new AuthenticationUserRole(user.userId, user.getBaseRole(), user.getSchool().getFqdn());
    }

    /**
     * Reads id, base role, then fqdn, the order writeToParcel writes them; changing one order
     * without the other would put values into the wrong fields.
     */
    private void readFromParcel(Parcel in){
        OrganisationUserId = in.readInt();
        BaseRole = in.readInt();
        Fqdn = in.readString();
    }

    public static final Parcelable.Creator<AuthenticationUserRole> CREATOR = new Parcelable.Creator<AuthenticationUserRole>() {
        public AuthenticationUserRole createFromParcel(Parcel in) {
            return new AuthenticationUserRole(in);
        }

        public AuthenticationUserRole[] newArray(int size) {
            return new AuthenticationUserRole[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBaseRole(){
        return this.BaseRole;
    }

    /**
     * Map the user role value to an easy to view string representation
     * (1 = student, 2 = staff, 3 = parent)
     * @return user roles as a string value
     */
    public String getRoleText(){
        // Any value other than 1, 2 or 3 gives an empty label.
        switch (BaseRole){
            case 2: return "Staff";
            case 1: return "Student";
            case 3: return "Parent";

            default: return "";
        }
    }

    /**
     * Get the icon image drawable resource ID
     * @return drawable Id
     */
    public int getRoleImage(){
        switch (BaseRole){
            case 2: return AppResources.drawable.ic_staff;
            case 1: return AppResources.drawable.ic_student;
            case 3: return AppResources.drawable.ic_parent;

            // 0 is not a valid Android resource id, so an unknown role gets no icon.
            default: return 0;
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Must stay in the same order as readFromParcel.
        out.writeInt(OrganisationUserId);
        out.writeInt(BaseRole);
        out.writeString(Fqdn);
    }
}
