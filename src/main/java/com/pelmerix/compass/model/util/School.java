/*
 * Holds one school's settings as read by Gson from JSON keys such as "Name" and "Attributes", and
 * can be passed between Android components as a Parcelable. Most feature checks read a flag from
 * the nested SchoolAttributes and return false when that object is null. writeToParcel and
 * readFromParcel must keep the same field order, because a Parcel is read back in the order it was
 * written. Fields that writeToParcel does not write, such as imageUrl and languagePack, are not
 * carried across a parcel round trip.
 */
package com.pelmerix.compass.model.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.model.branding.PremiumBranding;
import com.pelmerix.compass.util.helpers.SchoolHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class School implements Parcelable {

    /**
     * Android uses this to rebuild School objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<School> CREATOR = new Parcelable.Creator<School>() {
        public School createFromParcel(Parcel in) {
            return new School(in);
        }

        public School[] newArray(int size) {
            return new School[size];
        }
    };
    @SerializedName("Name")
    private String name;
    @SerializedName("SchoolLocale")
    private String schoolLocale;
    @SerializedName("SchoolId")
    private String schoolId;
    @SerializedName("Fqdn")
    private String fqdn;
    @SerializedName("TimeZone")
    private String timeZoneIdentifier;
    @SerializedName("SchoolCurrencyCode")
    private String schoolCurrencyCode;
    @SerializedName("ImageUrl")
    private String imageUrl;
    @SerializedName("Attributes")
    private SchoolAttributes attributes;
    @SerializedName("IsInHierarchy")
    private boolean isInHierarchy;

    @SerializedName("IsCenet")
    private boolean isCenet;
    @SerializedName("Features")
    private ArrayList<String> features;

    /**
     * With no SerializedName, Gson's default maps this field by its own name, and setLanguagePack
     * can also fill it.
     */
    private HashMap<String, String> languagePack;

    /**
     * Gson can build the object through this no-arg constructor and then fill the fields from
     * JSON.
     */
    public School() {

    }

    /**
     * Leaves attributes null, so every attribute-based check returns false and getPremiumBranding
     * returns null until attributes are set.
     */
    public School(String name, String schoolId, String fqdn, ArrayList<String> features, String schoolLocale, String schoolCurrencyCode) {
        this.name = name;
        this.schoolId = schoolId;
        this.fqdn = fqdn;
        this.features = features;
        this.schoolLocale = schoolLocale;
        this.schoolCurrencyCode = schoolCurrencyCode;
    }

    public School(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: name, schoolId, fqdn, features,
     * attributes, locale, currency, the two flag bytes, then time zone. Any byte other than 0
     * reads as true.
     */
    private void readFromParcel(Parcel in) {
        name = in.readString();
        schoolId = in.readString();
        fqdn = in.readString();
        features = in.createStringArrayList();
        // Passes the SchoolAttributes class loader so the nested Parcelable can be rebuilt.
        attributes = in.readParcelable(SchoolAttributes.class.getClassLoader());
        schoolLocale = in.readString();
        schoolCurrencyCode = in.readString();
        isCenet = in.readByte() != 0;
        isInHierarchy = in.readByte() != 0;
        timeZoneIdentifier = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SchoolAttributes getAttributes() {
        return attributes;
    }

    public ArrayList<String> getFeatures() {
        return features;
    }

    public String getFqdn() {
        // Only the raw value is stored and parceled, and it is cleaned through SchoolHelper on
        // each call.
        return SchoolHelper.FormatAndCleanFqdn(fqdn);
    }

    /**
     * Chooses the secure CDN path only when attributes exist and request secure profile images.
     * For example, folder "photos" gives "/download/secure/cdn/photos/" when secure, else
     * "/download/cdn/photos/".
     */
    public String getImagePath(String folder) {
        SchoolAttributes attributes = getAttributes();

        boolean enforceSecureProfileImages = attributes != null && attributes.enforceSecureProfileImages;
        String directory = enforceSecureProfileImages ? "/download/secure/cdn" : "/download/cdn";
        return String.format("%s/%s/", directory, folder);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public HashMap<String, String> getLanguagePack() {
        return this.languagePack;
    }

    public String getName() {
        return name;
    }

    /**
     * Depends only on attributes being present, not on the features list that hasPremiumBranding
     * checks.
     */
    public PremiumBranding getPremiumBranding() {
        SchoolAttributes attributes = getAttributes();
        return attributes == null ? null : PremiumBranding.from(attributes);
    }

    public String getSchoolCurrencyCode() {
        return schoolCurrencyCode;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolLocale() {
        return schoolLocale;
    }

    public String getTimeZoneIdentifier() {
        return timeZoneIdentifier;
    }

    /**
     * Needs an exact, case-sensitive match of the feature name in the list.
     */
    public boolean hasPremiumBranding() {
        ArrayList<String> features = getFeatures();
        return features.contains("PremiumBrandingPack");
    }

    public boolean isAttendanceParentLateAlertEnabled() {
        SchoolAttributes attributes = getAttributes();
        return attributes != null && attributes.attendanceParentLateAlert;
    }

    public boolean isCanteenOnlineOrderingEnabled() {
        SchoolAttributes attributes = getAttributes();
        return attributes != null && attributes.canteenOnlineOrderingEnabled;
    }

    public boolean isCenet() {
        return isCenet;
    }

    public boolean isCompassAccountEnabled() {
        SchoolAttributes attributes = getAttributes();
        return attributes != null && attributes.compassAccountsEnabled;
    }

    public boolean isInHierarchy() {
        return isInHierarchy;
    }

    /**
     * Each access level reads its own flag, and any other byte value, such as 0, returns false.
     */
    public boolean isNewParentExperienceNewsFeedEnabled(byte accessLevel) {
        SchoolAttributes attributes = getAttributes();

        // access levels: 1 = student, 2 = staff, 3 = parent
        return attributes != null && (
                accessLevel == 1 && attributes.parentExperienceNewsFeedEnabledStudent ||
                accessLevel == 3 && attributes.parentExperienceNewsFeedEnabledParent ||
                accessLevel == 2 && attributes.parentExperienceNewsFeedEnabledStaff
        );
    }

    public boolean isParentApprovalCommentsMandatory() {
        SchoolAttributes attributes = this.getAttributes();
        return attributes != null && attributes.mandatoryApprovalCommentFromParents;
    }

    public boolean isPstV2Enabled() {
        SchoolAttributes attributes = this.getAttributes();
        return attributes != null && attributes.pstV2Enabled;
    }

    public boolean isVisitorsEnabled() {
        SchoolAttributes attributes = getAttributes();
        return attributes != null && attributes.mobileVisitorPassIntegrationEnabled;
    }

    public void setFeatures(ArrayList<String> features) {
        this.features = features;
    }

    public void setLanguagePack(HashMap<String, String> languagePack) {
        this.languagePack = languagePack;
    }

    /**
     * Each write here has a matching read in readFromParcel, so a new field must be added to both
     * at the same position. Booleans go out as single bytes, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(schoolId);
        dest.writeString(fqdn);
        dest.writeStringList(features);
        dest.writeParcelable(attributes, 0);
        dest.writeString(schoolLocale);
        dest.writeString(schoolCurrencyCode);
        dest.writeByte((byte) (isCenet ? 1 : 0));
        dest.writeByte((byte) (isInHierarchy ? 1 : 0));
        dest.writeString(timeZoneIdentifier);
    }
}
