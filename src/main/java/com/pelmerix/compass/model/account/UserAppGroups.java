/*
 * Collects app-group names as public static String fields whose values match the strings that
 * User's role checks search for in appGroups. Each value equals its field name, except for the
 * StudentPersonalView_ fields, whose values have a dot where the field name has an underscore.
 */
package com.pelmerix.compass.model.account;

/**
 * The class has only static fields, so callers use it as UserAppGroups.Name without creating an
 * instance.
 */
public class UserAppGroups {
    /**
     * None of these fields is final. Any reassignment changes the value that every later reader
     * sees, and none of them can be used as a switch case label, because they are not compile-time
     * constants.
     */
    public static String ActivityProfileBase = "ActivityProfileBase";
    public static String AnalyticsAdmin = "AnalyticsAdmin";
    public static String AnalyticsPower = "AnalyticsPower";
    public static String AnalyticsView = "AnalyticsView";
    public static String AttendanceAdmin = "AttendanceAdmin";
    public static String AttendanceBase = "AttendanceBase";
    public static String AttendanceMarkOtherRolls = "AttendanceMarkOtherRolls";
    public static String BillingAdmin = "BillingAdmin";
    public static String BookingsAdmin = "BookingsAdmin";
    public static String BookingsPower = "BookingsPower";
    public static String BookingsView = "BookingsView";
    public static String BudgetAdmin = "BudgetAdmin";
    public static String BulkSms = "BulkSms";
    public static String CalendarAdmin = "CalendarAdmin";
    public static String ChronicleAdmin = "ChronicleAdmin";
    public static String ChronicleConfigure = "ChronicleConfigure";
    /**
     * Each level has a matching View name, and the two are separate strings. Holding one does not
     * make a role check on the other pass.
     */
    public static String ChronicleL1 = "ChronicleL1";
    public static String ChronicleL1View = "ChronicleL1View";
    public static String ChronicleL2 = "ChronicleL2";
    public static String ChronicleL2View = "ChronicleL2View";
    public static String ChronicleL3 = "ChronicleL3";
    public static String ChronicleL3View = "ChronicleL3View";
    public static String ChroniclePower = "ChroniclePower";
    public static String ChronicleUser = "ChronicleUser";
    public static String CompassApiUser = "CompassApiUser";
    public static String CompassTechnician = "CompassTechnician";
    public static String ContinuumAdmin = "ContinuumAdmin";
    public static String ContinuumPower = "ContinuumPower";
    public static String ContinuumView = "ContinuumView";
    public static String CourseConfAdmin = "CourseConfAdmin";
    public static String CourseConfPower = "CourseConfPower";
    public static String CustomFlagsAdmin = "CustomFlagsAdmin";
    public static String DailyOrgAdmin = "DailyOrgAdmin";
    public static String EnrolmentsAdmin = "EnrolmentsAdmin";
    public static String EnrolmentsV2Admin = "EnrolmentsV2Admin";
    public static String EventsAdmin = "EventsAdmin";
    public static String GpaAdmin = "GpaAdmin";
    public static String GroupActivitiesAdmin = "GroupActivitiesAdmin";
    public static String GuardianAdmin = "GuardianAdmin";
    public static String GuardianUser = "GuardianUser";
    public static String InsightsAdmin = "InsightsAdmin";
    public static String InsightsPower = "InsightsPower";
    public static String LdapCredentialAdmin = "LdapCredentialAdmin";
    public static String LearningTasksAdmin = "LearningTasksAdmin";
    public static String LocalWiFiLogin = "LocalWiFiLogin";
    public static String MobilePhotoUpload = "MobilePhotoUpload";
    public static String PowerfulLearningAdmin = "PowerfulLearningAdmin";
    public static String PowerfulLearningUser = "PowerfulLearningUser";
    public static String ProfessionalDevelopmentAdmin = "ProfessionalDevelopmentAdmin";
    public static String ProfessionalDevelopmentPower = "ProfessionalDevelopmentPower";
    public static String ProgressReportsBase = "ProgressReportsBase";
    public static String PurchaseOrderAdmin = "PurchaseOrderAdmin";
    public static String PurchaseOrderUser = "PurchaseOrderUser";
    public static String ReportsAdmin = "ReportsAdmin";
    public static String SchoolResourcesAdmin = "SchoolResourcesAdmin";
    public static String SchoolResourcesPower = "SchoolResourcesPower";
    public static String SemesterReportsBase = "SemesterReportsBase";
    public static String SeminarAdmin = "SeminarAdmin";
    public static String SickBayAdmin = "SickBayAdmin";
    public static String StaffScheduleView = "StaffScheduleView";
    public static String StudentPersonalView = "StudentPersonalView";
    /**
     * Java identifiers cannot contain a dot, so these fields use an underscore while their values
     * keep the dotted form. Pass the field, not a spelling built from its name.
     */
    public static String StudentPersonalView_AccessRestrictions = "StudentPersonalView.AccessRestrictions";
    public static String StudentPersonalView_Debtor = "StudentPersonalView.Debtor";
    public static String StudentPersonalView_Details = "StudentPersonalView.Details";
    public static String StudentPersonalView_EmergencyContacts = "StudentPersonalView.EmergencyContacts";
    public static String StudentPersonalView_FamilyAndRelationships = "StudentPersonalView.FamilyAndRelationships";
    public static String StudentPersonalView_Flags = "StudentPersonalView.Flags";
    public static String StudentPersonalView_LearningNeeds = "StudentPersonalView.LearningNeeds";
    public static String StudentPersonalView_MedicalDetails = "StudentPersonalView.MedicalDetails";
    public static String StudentPersonalView_SchoolHistory = "StudentPersonalView.SchoolHistory";
    public static String StudentPersonalView_StudentAlerts = "StudentPersonalView.StudentAlerts";
    public static String StudentPersonalView_StudentExemptionDetails = "StudentPersonalView.StudentExemptionDetails";
    public static String UserRecordsAdmin = "UserRecordsAdmin";
    public static String VisitorAdmin = "VisitorAdmin";
    /**
     * These values start with a lowercase letter. User.hasRole matches case exactly, so
     * "FeatureAttendance" would not match this name there, while hasAllRoles and hasAtLeastOneRole
     * would match it.
     */
    public static String featureAttendance = "featureAttendance";
    public static String featureCourseConfirmation = "featureCourseConfirmation";
    public static String featureReportingGap = "featureReportingGap";
}
