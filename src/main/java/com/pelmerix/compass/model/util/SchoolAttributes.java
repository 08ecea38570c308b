/*
 * Holds a school's settings, filled by Gson from the JSON keys given in each @SerializedName, and
 * carries them between Android components as a Parcelable. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them, so the two methods form one fixed layout: each
 * boolean is one byte, and the float, ints, long and strings use their matching Parcel calls.
 * Fields missing from the JSON keep Java defaults of false, 0 or null, since none has an
 * initializer. isOTPEnabled is the only method that derives a value; the other getters return a
 * field unchanged, and most fields are public and read directly.
 */
package com.pelmerix.compass.model.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Any field added here must also be written in writeToParcel and read in the Parcel constructor,
 * at the same position in both, or every later field is read from the wrong place in the parcel.
 */
public class SchoolAttributes implements Parcelable
{
    /**
     * This key starts in lowercase while the others start in uppercase; Gson matches names
     * case-sensitively, so the annotation must match the JSON key character for character.
     */
    @SerializedName("studentsViewStaffProfiles")
    public boolean studentsViewStaffProfiles;
    @SerializedName("SamlEnabled")
    public boolean samlEnabled;
    @SerializedName("StaffCanAddApprovals")
    public boolean staffCanAddApprovals;
    @SerializedName("NewsFeedShowProfileImages")
    public boolean newsFeedShowProfileImages;

    @SerializedName("PstV2Enabled")
    public boolean pstV2Enabled;

    // Action centre
    @SerializedName("CompassAccountsEnabled")
    public boolean compassAccountsEnabled;
    @SerializedName("CanteenOnlineOrderingEnabled")
    public boolean canteenOnlineOrderingEnabled;
    /**
     * The only float field; in the parcel layout it sits between two booleans and is written with
     * writeFloat and read with readFloat, so changing its type means changing both calls.
     */
    @SerializedName("CanteenOnlineOrderFee")
    public float canteenOnlineOrderFee;
    @SerializedName("ActionCentreGeneralPaymentsEnabled")
    public boolean actionCentreGeneralPaymentsEnabled;

    @SerializedName("EventsV2Enabled")
    public boolean eventsV2Enabled;
    @SerializedName("AllowDownloadConsentForm")
    public boolean allowDownloadConsentForm;
    @SerializedName("ParentCanAccessAttendance")
    public boolean parentCanAccessAttendance;
    @SerializedName("OverridePaymentGateway")
    public boolean overridePaymentGateway;

    @SerializedName("MandatoryApprovalCommentFromParents")
    public boolean mandatoryApprovalCommentFromParents;
    /**
     * Stays null when the JSON lacks the key; writeString and readString keep a null as null
     * through a parcel round trip.
     */
    @SerializedName("AttendanceNoteApprovalStartTimeDefault")
    public String attendanceNoteApprovalStartTimeDefault;
    /**
     * Returns the field as is, with no parsing or default, so callers get null if the value was
     * never set.
     */
    public String GetAttendanceNoteApprovalStartTimeDefault() { return attendanceNoteApprovalStartTimeDefault; }
    @SerializedName("AttendanceNoteApprovalEndTimeDefault")
    public String attendanceNoteApprovalEndTimeDefault;
    public String GetAttendanceNoteApprovalEndTimeDefault() { return attendanceNoteApprovalEndTimeDefault; }

    @SerializedName("AttendanceNoteParentReviewLength")
    public int attendanceNoteParentReviewLength;
    @SerializedName("AttendanceNoteParentMaxLength")
    public int attendanceNoteParentMaxLength;
    @SerializedName("AttendanceNoteParentMaxLengthBlocks")
    public boolean attendanceNoteParentMaxLengthBlocks;
    @SerializedName("AttendanceNoteParentMaxLengthUrl")
    public String attendanceNoteParentMaxLengthUrl;
    @SerializedName("AttendanceApprovalsAuthorisationNewsFeedAlert")
    public boolean attendanceApprovalsAuthorisationNewsFeedAlert;
    @SerializedName("AttendanceNoteParentReviewSettingsVisible")
    public boolean attendanceNoteParentReviewSettingsVisible;
    @SerializedName("AttendanceApprovalsAuthorisation")
    public boolean AttendanceApprovalsAuthorisation;
    @SerializedName("ParentExperienceNewsFeedEnabledParent")
    public boolean parentExperienceNewsFeedEnabledParent;
    @SerializedName("ParentExperienceNewsFeedEnabledStaff")
    public boolean parentExperienceNewsFeedEnabledStaff;
    @SerializedName("ParentExperienceNewsFeedEnabledStudent")
    public boolean parentExperienceNewsFeedEnabledStudent;
    @SerializedName("EnableNewPhotoOrderingUI")
    public boolean enableNewPhotoOrderingUI;
    @SerializedName("NSWDoEBillingEnabled")
    public boolean nswDoEBillingEnabled;
    @SerializedName("UseWalletWebview")
    public boolean useWalletWebview;
    @SerializedName("TimeCard_SignInFromWeb")
    public boolean timeCardSignInFromWeb;
    @SerializedName("ShowWebviewForActionCentreMobile")
    public boolean showWebviewForActionCentreMobile;
    @SerializedName("ShowWebviewForCanteenMobile")
    public boolean showWebviewForCanteenMobile;
    @SerializedName("EnableTokeniserMobileEvents")
    public boolean enableTokeniserMobileEvents;
    @SerializedName("EnableNewNavigationForStudent")
    public boolean enableNewNavigationForStudent;
    @SerializedName("EnableNewNavigationForStaff")
    public boolean enableNewNavigationForStaff;
    @SerializedName("FeedMobileUiEnabled")
    public boolean feedMobileUiEnabled;
    @SerializedName("FeedMobileChronicleQuickObservationEnabled")
    public boolean feedMobileChronicleQuickObservationEnabled;
    @SerializedName("FeedStaffCanComment")
    public boolean feedStaffCanComment;
    @SerializedName("FeedParentsCanComment")
    public boolean feedParentsCanComment;
    @SerializedName("FeedStudentsCanComment")
    public boolean feedStudentsCanComment;
    @SerializedName("FeedChronicleStaffCanComment")
    public boolean feedChronicleStaffCanComment;
    @SerializedName("FeedChronicleParentsCanComment")
    public boolean feedChronicleParentsCanComment;
    @SerializedName("FeedChronicleStudentsCanComment")
    public boolean feedChronicleStudentsCanComment;
    @SerializedName("EnableConnectForStaff")
    public boolean enableConnectForStaff;
    @SerializedName("EnableConnectForParents")
    public boolean enableConnectForParents;
    @SerializedName("EnableConnectForStudents")
    public boolean enableConnectForStudents;
    /**
     * Kept as a plain int from the JSON; it crosses the parcel with writeInt and readInt right
     * after the three Connect flags.
     */
    @SerializedName("CompassAccountWalletTargetBaseRole")
    public int compassAccountWalletTargetBaseRole;
    @SerializedName("EnableUserInsightsForParentInMobile")
    public boolean enableUserInsightsForParentInMobile;
    @SerializedName("EnableUserInsightsForStudentInMobile")
    public boolean enableUserInsightsForStudentInMobile;
    @SerializedName("BillingAllowAccountOverpayment")
    public boolean billingAllowAccountOverpayment;

    /**
     * Read by isOTPEnabled together with twoFactorAuthenticationParentEnabled and otpEnabled, both
     * declared further down.
     */
    @SerializedName("TwoFactorAuthenticationStudentEnabled")
    public boolean twoFactorAuthenticationStudentEnabled;
    /**
     * True only when otpEnabled is set and at least one of the student and parent two-factor flags
     * is off. Example: otpEnabled true, student true, parent false gives true && (false || true) =
     * true; with both two-factor flags true it gives false; with otpEnabled false it is false
     * whatever the other two are.
     */
    public boolean isOTPEnabled()
    {
        return otpEnabled && (!twoFactorAuthenticationStudentEnabled || !twoFactorAuthenticationParentEnabled);
    }
    @SerializedName("TwoFactorAuthenticationParentEnabled")
    public boolean twoFactorAuthenticationParentEnabled;
    @SerializedName("AttendanceShowVceColInSummary")
    public boolean attendanceShowVceColInSummary;
    @SerializedName("LearningTaskColourScale")
    public int learningTaskColourScale;

    @SerializedName("ParentEmailMode")
    public int parentEmailMode;

    /**
     * The only long in the class, parceled with writeLong and readLong, so its type must match in
     * both places.
     */
    @SerializedName("TermEndYear")
    public long termEndYear;

    @SerializedName("AttendanceNoteApprovalStartFinishLock")
    public boolean attendanceNoteApprovalStartFinishLock;
    /**
     * Returns the field unchanged; it is false when the key was absent from the JSON.
     */
    public boolean GetAttendanceNoteApprovalStartFinishLock() { return attendanceNoteApprovalStartFinishLock; }

    @SerializedName("AttendanceParentLateAlert")
    public boolean attendanceParentLateAlert;

    @SerializedName("OtpEnabled")
    public boolean   otpEnabled;

    @SerializedName("EnableLoginWebViewForMobile")
    public boolean enableLoginWebViewForMobile;

    @SerializedName("ChronicleUseRoleGroupMode")
    public boolean chronicleUseRoleGroupMode;

    @SerializedName("EnableLiveBalanceOnPaymentDashboardNotification")
    public boolean enableLiveBalanceOnPaymentDashboardNotification;

    @SerializedName("EnableChronicleRollTag")
    public boolean enableChronicleRollTag;

    @SerializedName("ShowClubTileInApp")
    public boolean showClubTileInApp;

    @SerializedName("MobileVisitorPassIntegrationEnabled")
    public boolean mobileVisitorPassIntegrationEnabled;

    @SerializedName("EnableUpliftedLearningTasksForParent")
    public boolean enableUpliftedLearningTasksForParent;

    @SerializedName("EnableUpliftedLearningTasksForStudent")
    public boolean enableUpliftedLearningTasksForStudent;

    @SerializedName("EnableUpliftedLearningTasksForStaff")
    public boolean enableUpliftedLearningTasksForStaff;

    /**
     * This and the custom colour strings below are kept exactly as the JSON sends them, with no
     * parsing in this class, and may be null.
     */
    @SerializedName("CustomSchoolMenuLogoForMobile")
    public String customSchoolMenuLogoForMobile;

    @SerializedName("CustomColourSchemeGradientStart")
    public String customColourSchemeGradientStart;

    @SerializedName("EnforceSecureProfileImages")
    public boolean enforceSecureProfileImages;

    @SerializedName("EnforcePINOrBiometricForStaff")
    public boolean enforcePINOrBiometricForStaff;

    @SerializedName("PrimaryAttendancePerspective")
    public String primaryAttendancePerspective;

    @SerializedName("CustomColourForeground")
    public String customColourForeground;

    @SerializedName("CustomColourForegroundMobile")
    public String customColourForegroundMobile;

    @SerializedName("CustomColourAppTopHeaderText")
    public String customColourAppTopHeaderText;

    @SerializedName("CustomHomeTextColor")
    public String customHomeTextColor;

    @SerializedName("CustomHomeAndMoreBackgroundColor")
    public String customHomeAndMoreBackgroundColor;

    @SerializedName("CustomUserProfileBannerColourForStudent")
    public String customUserProfileBannerColourForStudent;

    @SerializedName("CustomUserProfileBannerColourForStaff")
    public String customUserProfileBannerColourForStaff;

    @SerializedName("CustomUserProfileBannerColourForParent")
    public String customUserProfileBannerColourForParent;

    @SerializedName("CustomUserProfileBannerFontColourForStaff")
    public String customUserProfileBannerFontColourForStaff;

    @SerializedName("CustomUserProfileBannerFontColourForParent")
    public String customUserProfileBannerFontColourForParent;

    @SerializedName("CustomUserProfileBannerFontColourForStudent")
    public String customUserProfileBannerFontColourForStudent;

    @SerializedName("CustomBackgroundFontColorForPage")
    public String customBackgroundFontColorForPage;

    @SerializedName("CustomBackgroundColourForPage")
    public String customBackgroundColourForPage;

    /**
     * Android rebuilds instances from a parcel through this public static field named CREATOR; the
     * Parcelable contract requires that name and those modifiers.
     */
    public static final Creator<SchoolAttributes> CREATOR = new Creator<SchoolAttributes>()
    {
        @Override
        public SchoolAttributes createFromParcel(Parcel in)
        {
            // Delegates to the Parcel constructor, which consumes the parcel in writeToParcel's
            // order.
            return new SchoolAttributes(in);
        }

        @Override
        public SchoolAttributes[] newArray(int size)
        {
            // Returns an array of the given size whose slots are all null; callers fill it.
            return new SchoolAttributes[size];
        }
    };

    /**
     * Precondition: the parcel's read position is at data that writeToParcel produced. Each read
     * advances the position, so a missing or extra read shifts every later field onto the wrong
     * value.
     */
    public SchoolAttributes(Parcel in)
    {
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes for each
        // boolean.
        studentsViewStaffProfiles = in.readByte() != 0;
        samlEnabled = in.readByte() != 0;
        staffCanAddApprovals = in.readByte() != 0;
        newsFeedShowProfileImages = in.readByte() != 0;

        pstV2Enabled = in.readByte() != 0;

        compassAccountsEnabled = in.readByte() != 0;
        canteenOnlineOrderingEnabled = in.readByte() != 0;
        // The float sits between canteenOnlineOrderingEnabled and
        // actionCentreGeneralPaymentsEnabled in the layout.
        canteenOnlineOrderFee = in.readFloat();
        actionCentreGeneralPaymentsEnabled = in.readByte() != 0;

        eventsV2Enabled = in.readByte() != 0;
        allowDownloadConsentForm = in.readByte() != 0;
        parentCanAccessAttendance = in.readByte() != 0;
        overridePaymentGateway = in.readByte() != 0;

        mandatoryApprovalCommentFromParents = in.readByte() != 0;
        // readString returns null where writeString wrote null, so an unset string stays unset.
        attendanceNoteApprovalStartTimeDefault = in.readString();
        attendanceNoteApprovalEndTimeDefault = in.readString();

        attendanceNoteParentReviewLength = in.readInt();
        attendanceNoteParentMaxLength = in.readInt();
        attendanceNoteParentMaxLengthBlocks = in.readByte() != 0;
        attendanceNoteParentMaxLengthUrl = in.readString();
        attendanceApprovalsAuthorisationNewsFeedAlert = in.readByte() != 0;
        attendanceNoteParentReviewSettingsVisible = in.readByte() != 0;
        AttendanceApprovalsAuthorisation = in.readByte() != 0;
        parentExperienceNewsFeedEnabledParent = in.readByte() != 0;
        parentExperienceNewsFeedEnabledStaff = in.readByte() != 0;
        parentExperienceNewsFeedEnabledStudent = in.readByte() != 0;
        enableNewPhotoOrderingUI = in.readByte() != 0;
        nswDoEBillingEnabled = in.readByte() != 0;
        useWalletWebview = in.readByte() != 0;
        timeCardSignInFromWeb = in.readByte() != 0;
        showWebviewForActionCentreMobile = in.readByte() != 0;
        showWebviewForCanteenMobile = in.readByte() != 0;
        enableTokeniserMobileEvents = in.readByte() != 0;
        enableNewNavigationForStudent = in.readByte() != 0;
        enableNewNavigationForStaff = in.readByte() != 0;
        feedMobileUiEnabled = (in.readByte() != 0);
        feedMobileChronicleQuickObservationEnabled = (in.readByte() != 0);
        feedStaffCanComment = (in.readByte() != 0);
        feedParentsCanComment = (in.readByte() != 0);
        feedStudentsCanComment = (in.readByte() != 0);
        feedChronicleStaffCanComment = (in.readByte() != 0);
        feedChronicleParentsCanComment = (in.readByte() != 0);
        feedChronicleStudentsCanComment = (in.readByte() != 0);
        enableConnectForStaff = (in.readByte() != 0);
        enableConnectForParents = (in.readByte() != 0);
        enableConnectForStudents = (in.readByte() != 0);
        // The one int among the feed and Connect booleans; it must stay between
        // enableConnectForStudents and enableUserInsightsForParentInMobile here and in
        // writeToParcel.
        compassAccountWalletTargetBaseRole = in.readInt();
        enableUserInsightsForParentInMobile = in.readByte() != 0;
        enableUserInsightsForStudentInMobile = in.readByte() != 0;
        billingAllowAccountOverpayment = in.readByte() != 0;

        twoFactorAuthenticationStudentEnabled = in.readByte() != 0;
        twoFactorAuthenticationParentEnabled = in.readByte() != 0;
        attendanceShowVceColInSummary = in.readByte() != 0;
        // learningTaskColourScale and parentEmailMode are two ints in a row, followed by the long
        // termEndYear.
        learningTaskColourScale = in.readInt();

        parentEmailMode = in.readInt();

        termEndYear = in.readLong();

        attendanceNoteApprovalStartFinishLock = in.readByte() != 0;

        attendanceParentLateAlert = in.readByte() != 0;

        // otpEnabled is read after the two two-factor flags even though it is declared after them;
        // only the parcel order, not the declaration order, has to match writeToParcel.
        otpEnabled = in.readByte() != 0;

        enableLoginWebViewForMobile = in.readByte() != 0;

        chronicleUseRoleGroupMode = in.readByte() != 0;

        enableLiveBalanceOnPaymentDashboardNotification = in.readByte() != 0;

        enableChronicleRollTag = in.readByte() != 0;
        showClubTileInApp = in.readByte() != 0;

        mobileVisitorPassIntegrationEnabled = in.readByte() != 0;

        enableUpliftedLearningTasksForParent = in.readByte() != 0;
        enableUpliftedLearningTasksForStudent = in.readByte() != 0;
        enableUpliftedLearningTasksForStaff = in.readByte() != 0;

        // From here the layout runs two strings, two booleans, then strings to the end.
        customSchoolMenuLogoForMobile = in.readString();
        customColourSchemeGradientStart = in.readString();

        enforceSecureProfileImages = in.readByte() != 0;
        enforcePINOrBiometricForStaff = in.readByte() != 0;

        primaryAttendancePerspective = in.readString();

        customColourForeground = in.readString();
        customColourForegroundMobile = in.readString();
        customColourAppTopHeaderText = in.readString();
        customHomeTextColor = in.readString();
        customHomeAndMoreBackgroundColor = in.readString();

        customUserProfileBannerColourForStudent = in.readString();
        customUserProfileBannerColourForStaff = in.readString();
        customUserProfileBannerColourForParent = in.readString();
        customUserProfileBannerFontColourForStaff = in.readString();
        customUserProfileBannerFontColourForParent = in.readString();
        customUserProfileBannerFontColourForStudent = in.readString();
        customBackgroundFontColorForPage = in.readString();
        // Last value in the layout; any new field read after it must also be written after
        // customBackgroundColourForPage.
        customBackgroundColourForPage = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor, so no special content flag is reported.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes every field in the same order the Parcel constructor reads it; flags is not used, so
     * the output is the same however the parcel is requested.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Each boolean becomes one byte, 1 for true and 0 for false, which the constructor turns
        // back with != 0.
        dest.writeByte((byte) (studentsViewStaffProfiles ? 1 : 0));
        dest.writeByte((byte) (samlEnabled ? 1 : 0));
        dest.writeByte((byte) (staffCanAddApprovals ? 1 : 0));
        dest.writeByte((byte) (newsFeedShowProfileImages ? 1 : 0));

        dest.writeByte((byte) (pstV2Enabled ? 1 : 0));

        dest.writeByte((byte) (compassAccountsEnabled ? 1 : 0));
        dest.writeByte((byte) (canteenOnlineOrderingEnabled ? 1 : 0));
        // Written with writeFloat so the fee keeps its float value across the parcel.
        dest.writeFloat(canteenOnlineOrderFee);
        dest.writeByte((byte) (actionCentreGeneralPaymentsEnabled ? 1 : 0));

        dest.writeByte((byte) (eventsV2Enabled ? 1 : 0));
        dest.writeByte((byte) (allowDownloadConsentForm ? 1 : 0));
        dest.writeByte((byte) (parentCanAccessAttendance ? 1 : 0));
        dest.writeByte((byte) (overridePaymentGateway ? 1 : 0));

        dest.writeByte((byte) (mandatoryApprovalCommentFromParents ? 1 : 0));
        // writeString accepts null, so unset strings need no check here.
        dest.writeString(attendanceNoteApprovalStartTimeDefault);
        dest.writeString(attendanceNoteApprovalEndTimeDefault);

        dest.writeInt(attendanceNoteParentReviewLength);
        dest.writeInt(attendanceNoteParentMaxLength);
        dest.writeByte((byte) (attendanceNoteParentMaxLengthBlocks ? 1 : 0));
        dest.writeString(attendanceNoteParentMaxLengthUrl);
        dest.writeByte((byte) (attendanceApprovalsAuthorisationNewsFeedAlert ? 1 : 0));
        dest.writeByte((byte) (attendanceNoteParentReviewSettingsVisible ? 1 : 0));
        dest.writeByte((byte) (AttendanceApprovalsAuthorisation ? 1 : 0));
        dest.writeByte((byte) (parentExperienceNewsFeedEnabledParent ? 1 : 0));
        dest.writeByte((byte) (parentExperienceNewsFeedEnabledStaff ? 1 : 0));
        dest.writeByte((byte) (parentExperienceNewsFeedEnabledStudent ? 1 : 0));
        dest.writeByte((byte) (enableNewPhotoOrderingUI ? 1 : 0));
        dest.writeByte((byte) (nswDoEBillingEnabled ? 1 : 0));
        dest.writeByte((byte) (useWalletWebview ? 1 : 0));
        dest.writeByte((byte) (timeCardSignInFromWeb ? 1 : 0));
        dest.writeByte((byte) (showWebviewForActionCentreMobile ? 1 : 0));
        dest.writeByte((byte) (showWebviewForCanteenMobile ? 1 : 0));
        dest.writeByte((byte) (enableTokeniserMobileEvents ? 1 : 0));
        dest.writeByte((byte) (enableNewNavigationForStudent ? 1 : 0));
        dest.writeByte((byte) (enableNewNavigationForStaff ? 1 : 0));

        // The feed and Connect flags follow in the same order the constructor reads them, with
        // compassAccountWalletTargetBaseRole as the only int among them.
        dest.writeByte((byte) (feedMobileUiEnabled ? 1 : 0));
        dest.writeByte((byte) (feedMobileChronicleQuickObservationEnabled ? 1 : 0));
        dest.writeByte((byte) (feedStaffCanComment ? 1 : 0));
        dest.writeByte((byte) (feedParentsCanComment ? 1 : 0));
        dest.writeByte((byte) (feedStudentsCanComment ? 1 : 0));
        dest.writeByte((byte) (feedChronicleStaffCanComment ? 1 : 0));
        dest.writeByte((byte) (feedChronicleParentsCanComment ? 1 : 0));
        dest.writeByte((byte) (feedChronicleStudentsCanComment ? 1 : 0));
        dest.writeByte((byte) (enableConnectForStaff ? 1 : 0));
        dest.writeByte((byte) (enableConnectForParents ? 1 : 0));
        dest.writeByte((byte) (enableConnectForStudents ? 1 : 0));
        // Matches readInt in the constructor at the same step.
        dest.writeInt(compassAccountWalletTargetBaseRole);
        dest.writeByte((byte) (enableUserInsightsForParentInMobile ? 1 : 0));
        dest.writeByte((byte) (enableUserInsightsForStudentInMobile ? 1 : 0));
        dest.writeByte((byte) (billingAllowAccountOverpayment ? 1 : 0));

        dest.writeByte((byte) (twoFactorAuthenticationStudentEnabled ? 1 : 0));
        dest.writeByte((byte) (twoFactorAuthenticationParentEnabled ? 1 : 0));
        dest.writeByte((byte) (attendanceShowVceColInSummary ? 1 : 0));
        dest.writeInt(learningTaskColourScale);

        dest.writeInt(parentEmailMode);

        // Must be read with readLong at the same step.
        dest.writeLong(termEndYear);

        dest.writeByte((byte) (attendanceNoteApprovalStartFinishLock ? 1 : 0));

        dest.writeByte((byte) (attendanceParentLateAlert ? 1 : 0));

        dest.writeByte((byte) (otpEnabled ? 1 : 0));

        dest.writeByte((byte) (enableLoginWebViewForMobile ? 1 : 0));

        dest.writeByte((byte) (chronicleUseRoleGroupMode ? 1 : 0));

        dest.writeByte((byte) (enableLiveBalanceOnPaymentDashboardNotification ? 1 : 0));

        dest.writeByte((byte) (enableChronicleRollTag ? 1 : 0));
        dest.writeByte((byte) (showClubTileInApp ? 1 : 0));

        dest.writeByte((byte) (mobileVisitorPassIntegrationEnabled ? 1 : 0));

        dest.writeByte((byte) (enableUpliftedLearningTasksForParent ? 1 : 0));
        dest.writeByte((byte) (enableUpliftedLearningTasksForStudent ? 1 : 0));
        dest.writeByte((byte) (enableUpliftedLearningTasksForStaff ? 1 : 0));

        // The strings and booleans from here mirror the constructor's tail exactly; a new field
        // goes after the last write here and after the last read there.
        dest.writeString(customSchoolMenuLogoForMobile);
        dest.writeString(customColourSchemeGradientStart);

        dest.writeByte((byte) (enforceSecureProfileImages ? 1 : 0));
        dest.writeByte((byte) (enforcePINOrBiometricForStaff ? 1 : 0));

        dest.writeString(primaryAttendancePerspective);

        dest.writeString(customColourForeground);
        dest.writeString(customColourForegroundMobile);
        dest.writeString(customColourAppTopHeaderText);
        dest.writeString(customHomeTextColor);
        dest.writeString(customHomeAndMoreBackgroundColor);

        dest.writeString(customUserProfileBannerColourForStudent);
        dest.writeString(customUserProfileBannerColourForStaff);
        dest.writeString(customUserProfileBannerColourForParent);
        dest.writeString(customUserProfileBannerFontColourForStaff);
        dest.writeString(customUserProfileBannerFontColourForParent);
        dest.writeString(customUserProfileBannerFontColourForStudent);
        dest.writeString(customBackgroundFontColorForPage);
        // Last write; the constructor's last read is the same field.
        dest.writeString(customBackgroundColourForPage);
    }
}
