/*
 * Holds one account's profile, role and attendance data, filled from JSON through the Gson
 * @SerializedName keys and passed between Android components as a Parcelable. writeToParcel and
 * readFromParcel move the fields in one fixed order, with booleans sent as bytes and the boxed
 * year level sent through writeValue/readValue. The transient parent-login detail travels by
 * neither path. The role checks search the appGroups names, while isStudent, isStaff and isParent
 * compare baseRole with the BASEROLE constants. Children are nested User objects that are rebuilt
 * through CREATOR.
 */
package com.pelmerix.compass.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.model.rolls.RollFlag;
import com.pelmerix.compass.model.rolls.TimeLinePeriod;
import com.pelmerix.compass.model.twoFactorAuth.AuthenticationUserRole;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.util.enums.AuthMode;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Parcelable is implemented by hand, so any field added here must be written in writeToParcel and
 * read at the same position in readFromParcel. Otherwise every later field is read from the wrong
 * place in the parcel.
 */
public class User implements Parcelable {
    /**
     * Gender codes stored in the gender byte. 0 is also the default for an unset byte, so a User
     * built with the no-argument constructor reports "not specified".
     */
    public static final byte GENDER_NOTSPECIFIED = 0;
    public static final byte GENDER_MALE = 1;
    public static final byte GENDER_FEMALE = 2;
    public static final byte GENDER_SELFDESCRIBED = 3;
    /**
     * Base-role codes compared by isStudent, isStaff and isParent. A baseRole of 0, the default,
     * matches none of them, so all three return false.
     */
    public static final byte BASEROLE_STUDENT = 1;
    public static final byte BASEROLE_STAFF = 2;
    public static final byte BASEROLE_PARENT = 3;

    @SerializedName("mobileNumber")
    private String mobileNumber;

    @SerializedName("userStatus")
    private int userStatus;

    @SerializedName("userHash")
    private String userHash;

    /**
     * Raw status as received or set. getDeviceStatus maps 0 to 1, but writeToParcel stores this
     * raw value, so a 0 stays 0 in the parcel.
     */
    @SerializedName("deviceStatus")
    private int deviceStatus;

    @SerializedName("userId")
    public int userId;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("gender")
    private byte gender;

    /**
     * Filled from the JSON key "ii" and included in the parcel. The full constructor does not set
     * it, so a User built that way holds null here.
     */
    @SerializedName("ii")
    private String importIdentifier;

    @SerializedName("isConnectChatRestricted")
    public boolean isConnectChatRestricted;

    @SerializedName("yearLevelName")
    private String yearLevelName;

    @SerializedName("timeLinePeriods")
    private TimeLinePeriod[] timeLinePeriods;

    /**
     * Returns true only if every given name appears in appGroups, ignoring case. For example, with
     * appGroups ["AttendanceAdmin", "BulkSms"], ("attendanceadmin", "BulkSms") gives checks [true,
     * true] and returns true, while ("BulkSms", "GpaAdmin") gives [true, false] and returns false.
     * With no arguments the loop adds nothing, so the result is true. If any name is passed,
     * appGroups must be non-null because it is iterated.
     */
    public boolean hasAllRoles(String... roles) {
        ArrayList<String> roleList = this.getAppGroups();
        ArrayList<Boolean> roleChecks = new ArrayList<>();
        for (String role : roles) {
            boolean added = false;
            for (String compareRole : roleList) {
                if (compareRole.equalsIgnoreCase(role)) added = true;
            }
            roleChecks.add(added);
        }

        boolean passed = true;
        for (Boolean p : roleChecks) if (!p) passed = false;
        return passed;
    }

    /**
     * Same case-insensitive lookup as hasAllRoles, but one match is enough. With appGroups
     * ["BulkSms"], ("GpaAdmin", "bulksms") returns true. With no arguments the result is false.
     */
    public boolean hasAtLeastOneRole(String... roles) {
        ArrayList<String> roleList = this.getAppGroups();
        ArrayList<Boolean> roleChecks = new ArrayList<>();
        for (String role : roles) {
            boolean added = false;
            for (String compareRole : roleList) {
                if (compareRole.equalsIgnoreCase(role)) added = true;
            }
            roleChecks.add(added);
        }

        boolean passed = false;
        for (Boolean p : roleChecks) if (p) passed = true;
        return passed;
    }

    public ArrayList<RollFlag> userFlags() {
        return userFlags;
    }

    /**
     * Rebuilds users from a parcel. readFromParcel also passes it to createTypedArrayList for
     * children, so nested children are restored recursively.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public ArrayList<String> getAppGroups() {
        return appGroups;
    }

    public AuthMode getAuthMode() {
        return AuthMode.getAuthmode(authMode);
    }

    public byte getBaseRole() {
        return baseRole;
    }

    /**
     * Creates and keeps an empty list the first time it is needed, so callers never get null.
     * Items added to the returned list stay on this User.
     */
    public ArrayList<User> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    /**
     * Because of the mapping below, setDeviceStatus(0) also reads back as 1.
     */
    public int getDeviceStatus() {
        // An unset status is reported as 1
        return deviceStatus == 0 ? 1 : deviceStatus;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFormGroup() {
        return formGroup;
    }

    /**
     * Uses the preferred name if it is set, otherwise the first name. The last name keeps its
     * first character as stored and lowercases the rest. For example, first name "Sam" with last
     * name "NGUYEN" becomes "Sam Nguyen". lastName must be non-null and at least one character
     * long for the substring calls.
     */
    public String getFullName() {
        return (preferredName == null ? firstName : preferredName) + " " + lastName.substring(0, 1) + lastName.substring(1).toLowerCase();
    }

    public byte getGender() {
        return gender;
    }

    public String getGenderPronouns() {
        return genderPronouns;
    }

    public String getGenderSelfDescribed() {
        return genderSelfDescribed;
    }

    public String getGovernmentCode() {
        return governmentCode;
    }

    public String getGovernmentCodeLingo() {
        return governmentCodeLingo;
    }

    public ArrayList<HalfDayAttendance> getHalfDayAttendanceSummary() {
        return halfDayAttendanceSummary;
    }

    public String getHouse() {
        return house;
    }

    public String getImageGuid() {
        return imageGuid;
    }

    public String getImportIdentifier() {
        return importIdentifier;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public ParentLoginDetail getParentLoginDetails() {
        return parentLoginDetails;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPreferredName() {
        return preferredName;
    }

    public String getReportName() {
        return reportName;
    }

    public School getSchool() {
        return school;
    }

    public ArrayList<SessionAttendance> getSessionAttendanceSummary() {
        return sessionAttendanceSummary;
    }

    public String getSessionCookie() {
        return sessionCookie;
    }

    public TimeLinePeriod[] getTimeLinePeriods() {
        return timeLinePeriods;
    }

    public String getUserHash() {
        return userHash;
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Returns the stored list when it has entries. When the list is null or empty, it builds a new
     * one-element list from userId, baseRole and the school's FQDN; that list is not stored, so
     * each call returns a fresh one. In this fallback case school must be non-null.
     */
    public ArrayList<AuthenticationUserRole> getUserRoles() {
        return userRoles == null || userRoles.isEmpty() ? new ArrayList<>(Arrays.asList(new AuthenticationUserRole(userId, baseRole, school.getFqdn()))) : userRoles;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public String getUsername() {
        return username;
    }

    public String getYearLevelName() {
        return yearLevelName;
    }

    /**
     * Unlike hasAllRoles and hasAtLeastOneRole, this is an exact, case-sensitive match through
     * contains. "bulksms" does not match "BulkSms". appGroups must be non-null.
     */
    public boolean hasRole(String role) {
        return this.getAppGroups().contains(role);
    }

    public boolean isMedicalAlert() {
        return medicalAlert;
    }

    public boolean isParent() {
        return baseRole == BASEROLE_PARENT;
    }

    public boolean isStaff() {
        return baseRole == BASEROLE_STAFF;
    }

    public boolean isStudent() {
        return baseRole == BASEROLE_STUDENT;
    }

    public void setAppGroups(ArrayList<String> appGroups) {
        this.appGroups = appGroups;
    }

    public void setBaseRole(byte baseRole) {
        this.baseRole = baseRole;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setGovernmentCode(String govermentCode) {
        this.governmentCode = govermentCode;
    }

    public void setGovernmentCodeLingo(String governmentCodeLingo) {
        this.governmentCodeLingo = governmentCodeLingo;
    }

    public void setHalfDayAttendanceSummary(ArrayList<HalfDayAttendance> halfDayAttendanceSummary) {
        this.halfDayAttendanceSummary = halfDayAttendanceSummary;
    }

    public void setParentLoginDetails(ParentLoginDetail parentLoginDetails) {
        this.parentLoginDetails = parentLoginDetails;
    }

    public void setSchool(School school) {
        this.school = school;
    }

    public void setSessionAttendanceSummary(ArrayList<SessionAttendance> sessionAttendanceSummary) {
        this.sessionAttendanceSummary = sessionAttendanceSummary;
    }

    public void setSessionCookie(String sessionCookie) {
        this.sessionCookie = sessionCookie;
    }

    public void setTimeLinePeriods(TimeLinePeriod[] timeLinePeriods) {
        this.timeLinePeriods = timeLinePeriods;
    }

    /**
     * Stores the list that getUserRoles returns. Setting null or an empty list here makes
     * getUserRoles fall back to its single built role.
     */
    public void setUserContexts(ArrayList<AuthenticationUserRole> userRoles) {
        this.userRoles = userRoles;
    }

    public void setUserFlags(ArrayList<RollFlag> flags) {
        this.userFlags = flags;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    @SerializedName("username")
    private String username;

    @SerializedName("reportName")
    public String reportName;

    @SerializedName("preferredName")
    private String preferredName;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("dob")
    private String dob;

    @SerializedName("genderPronouns")
    private String genderPronouns;

    @SerializedName("genderSelfDescribed")
    private String genderSelfDescribed;

    @SerializedName("baseRole")
    private byte baseRole;

    @SerializedName("school")
    private School school;

    @SerializedName("house")
    private String house;

    @SerializedName("formGroup")
    private String formGroup;

    @SerializedName("email")
    private String email;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("governmentCode")
    private String governmentCode;

    @SerializedName("governmentCodeLingo")
    private String governmentCodeLingo;

    @SerializedName("medicalAlert")
    private boolean medicalAlert;

    @SerializedName("imageGuid")
    public String imageGuid;

    @SerializedName("children")
    private ArrayList<User> children;

    @SerializedName("sessionCookie")
    private String sessionCookie;

    @SerializedName("appGroups")
    private ArrayList<String> appGroups;

    @SerializedName("userFlags")
    private ArrayList<RollFlag> userFlags;

    @SerializedName("sessionAttendanceSummary")
    private ArrayList<SessionAttendance> sessionAttendanceSummary;

    @SerializedName("halfDayAttendanceSummary")
    private ArrayList<HalfDayAttendance> halfDayAttendanceSummary;

    /**
     * Boxed so it can be null. writeValue/readValue carry that null through the parcel, which a
     * plain int could not.
     */
    @SerializedName("yearLevel")
    private Integer yearLevel;

    @SerializedName("authMode")
    private byte authMode;

    @SerializedName("passwordReset")
    public boolean passwordReset;

    @SerializedName("displayCode")
    public String displayCode;

    /**
     * Transient, so Gson skips it, and it is neither written to nor read from the parcel. After
     * unparcelling it is null until setParentLoginDetails is called again.
     */
    private transient ParentLoginDetail parentLoginDetails;

    @SerializedName("userRoles")
    private ArrayList<AuthenticationUserRole> userRoles;

    @SerializedName("adultToChildRelationship")
    public AdultToChildRelationship adultToChildRelationship;

    @SerializedName("compassPersonId")
    private String compassPersonId;

    public String getCompassPersonId() {
        return compassPersonId;
    }

    @SerializedName("isCrtOrReservedAccount")
    public boolean isCrtOrReservedAccount;

    /**
     * Copies each argument into its field. medicalAlert is unboxed on assignment, so it must be
     * non-null. importIdentifier, compassPersonId, displayCode, isConnectChatRestricted and
     * yearLevelName are not parameters and keep their defaults.
     */
    public User(String username, int userId, String userHash, String reportName, String preferredName, String firstName, String lastName, String dob, byte gender, String genderSelfDescribed, String genderPronouns, byte baseRole, School school, String house, String formGroup, String email, String mobilenumber, String phoneNumber, String governmentCode, String governmentCodeLingo, Boolean medicalAlert, String imageGuid, ArrayList<User> children, String sessionCookie, ArrayList<String> appGroups, ArrayList<RollFlag> cannedUserFlags, ArrayList<SessionAttendance> sessionAttendanceSummary, ArrayList<HalfDayAttendance> halfDayAttendanceSummary, int yearLevel, int deviceStatus, int userStatus, byte authMode, boolean passwordReset, AdultToChildRelationship adultToChildRelationship, boolean isCrtOrReservedAccount, TimeLinePeriod[] timeLinePeriods, ArrayList<AuthenticationUserRole> userRoles, ParentLoginDetail parentLoginDetails) {
        this.username = username;
        this.userId = userId;
        this.userHash = userHash;
        this.reportName = reportName;
        this.preferredName = preferredName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.dob = dob;
        this.gender = gender;
        this.genderSelfDescribed = genderSelfDescribed;
        this.genderPronouns = genderPronouns;
        this.baseRole = baseRole;
        this.school = school;
        this.house = house;
        this.formGroup = formGroup;
        this.email = email;
        this.mobileNumber = mobilenumber;
        this.phoneNumber = phoneNumber;
        this.governmentCode = governmentCode;
        this.governmentCodeLingo = governmentCodeLingo;
        this.medicalAlert = medicalAlert;
        this.imageGuid = imageGuid;
        this.children = children;
        this.sessionCookie = sessionCookie;
        this.appGroups = appGroups;
        this.userFlags = cannedUserFlags;
        this.sessionAttendanceSummary = sessionAttendanceSummary;
        this.halfDayAttendanceSummary = halfDayAttendanceSummary;
        this.yearLevel = yearLevel;
        this.deviceStatus = deviceStatus;
        this.userStatus = userStatus;
        this.authMode = authMode;
        this.passwordReset = passwordReset;
        this.timeLinePeriods = timeLinePeriods;
        this.parentLoginDetails = parentLoginDetails;
        this.userRoles = userRoles;
        this.adultToChildRelationship = adultToChildRelationship;
        this.isCrtOrReservedAccount = isCrtOrReservedAccount;
    }

    /**
     * Restores a User from a parcel written by writeToParcel. CREATOR calls this.
     */
    public User(Parcel in) {
        super();
        readFromParcel(in);
    }

    /**
     * Leaves every field at its Java default, for filling by Gson or the setters.
     */
    public User() {
    }

    /**
     * Must read in exactly the order writeToParcel writes, because a parcel carries values by
     * position, not by name.
     */
    private void readFromParcel(Parcel in) {
        username = in.readString();
        userId = in.readInt();
        userHash = in.readString();
        reportName = in.readString();
        preferredName = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        dob = in.readString();
        gender = in.readByte();
        genderSelfDescribed = in.readString();
        genderPronouns = in.readString();
        baseRole = in.readByte();
        school = in.readParcelable(School.class.getClassLoader());
        house = in.readString();
        formGroup = in.readString();
        email = in.readString();
        importIdentifier = in.readString();
        mobileNumber = in.readString();
        phoneNumber = in.readString();
        governmentCode = in.readString();
        governmentCodeLingo = in.readString();
        // Booleans travel as bytes. Any non-zero byte reads as true, matching the 1/0 written.
        medicalAlert = in.readByte() != 0;
        imageGuid = in.readString();
        children = in.createTypedArrayList(User.CREATOR);
        sessionCookie = in.readString();
        appGroups = in.createStringArrayList();
        userFlags = in.createTypedArrayList(RollFlag.CREATOR);
        sessionAttendanceSummary = in.createTypedArrayList(SessionAttendance.CREATOR);
        halfDayAttendanceSummary = in.createTypedArrayList(HalfDayAttendance.CREATOR);
        deviceStatus = in.readInt();
        userStatus = in.readInt();
        // readValue returns the Integer that was written, including null.
        yearLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        // Arrives as a Parcelable[] and is converted to the typed array by
        // TimeLinePeriod.parcableToTimeLinePeriod.
        timeLinePeriods = TimeLinePeriod.parcableToTimeLinePeriod(in.readParcelableArray(TimeLinePeriod.class.getClassLoader()));
        // The class loader lets the untyped list rebuild its AuthenticationUserRole elements.
        userRoles = in.readArrayList(AuthenticationUserRole.class.getClassLoader());
        adultToChildRelationship = in.readParcelable(AdultToChildRelationship.class.getClassLoader());
        compassPersonId = in.readString();
        isCrtOrReservedAccount = in.readByte() != 0;
        displayCode = in.readString();
        isConnectChatRestricted = in.readByte() != 0;
        yearLevelName = in.readString();
        authMode = in.readByte();
        passwordReset = in.readByte() != 0;
    }

    @Override

    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes every field except the transient parentLoginDetails. The order here is the contract
     * that readFromParcel follows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeInt(userId);
        dest.writeString(userHash);
        dest.writeString(reportName);
        dest.writeString(preferredName);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(dob);
        dest.writeByte(gender);
        dest.writeString(genderSelfDescribed);
        dest.writeString(genderPronouns);
        dest.writeByte(baseRole);
        dest.writeParcelable(school, flags);
        dest.writeString(house);
        dest.writeString(formGroup);
        dest.writeString(email);
        dest.writeString(importIdentifier);
        dest.writeString(mobileNumber);
        dest.writeString(phoneNumber);
        dest.writeString(governmentCode);
        dest.writeString(governmentCodeLingo);
        dest.writeByte((byte) (medicalAlert ? 1 : 0));
        dest.writeString(imageGuid);
        dest.writeTypedList(children);
        dest.writeString(sessionCookie);
        dest.writeStringList(appGroups);
        dest.writeTypedList(userFlags);
        dest.writeTypedList(sessionAttendanceSummary);
        dest.writeTypedList(halfDayAttendanceSummary);
        dest.writeInt(deviceStatus);
        dest.writeInt(userStatus);
        dest.writeValue(yearLevel);
        // The array is written with PARCELABLE_WRITE_RETURN_VALUE rather than the caller's flags.
        dest.writeParcelableArray(timeLinePeriods, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        // writeList writes each element with writeValue, so each AuthenticationUserRole must be a
        // type that writeValue supports.
        dest.writeList(userRoles);
        dest.writeParcelable(adultToChildRelationship, flags);
        dest.writeString(compassPersonId);
        dest.writeByte((byte) (isCrtOrReservedAccount ? 1 : 0));
        dest.writeString(displayCode);
        dest.writeByte((byte) (isConnectChatRestricted ? 1 : 0));
        dest.writeString(yearLevelName);
        dest.writeByte(authMode);
        dest.writeByte((byte) (passwordReset ? 1 : 0));
    }
}
