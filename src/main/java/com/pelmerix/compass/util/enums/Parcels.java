/*
 * Gathers string key constants in one holder so that the code that writes a value and the code
 * that reads it use the same key. Only the string values matter at run time; the constant names
 * are just handles, and several of them differ from their values. Nothing is stored here, and the
 * private constructor keeps the class from being instantiated.
 */
package com.pelmerix.compass.util.enums;

public class Parcels {

    /**
     * Keys are case-sensitive; most values are camelCase, but GOTO_MESSAGE_PAGE uses its
     * upper-case name as its value.
     */
    public static final String LOGGED_IN_USER = "loggedInUser";
    public static final String USERNAME = "username";
    public static final String ATTENDANCE_MODE = "attendanceMode";
    public static final String PARENT_PASSED = "parentPassed";
    public static final String HAS_MARKINGS = "hasMarkings";
    /**
     * The value says item, not id: "newsFeedItemToDisplay".
     */
    public static final String NEWS_FEED_ID_TO_DISPLAY = "newsFeedItemToDisplay";
    public static final String PARENT_A = "parentA";
    public static final String PARENT_B = "parentB";
    public static final String DEVICE_AVAILABLE = "deviceAvailable";
    public static final String EMAIL_AVAILABLE = "emailAvailable";
    public static final String SMS_AVAILABLE = "smsAvailable";
    public static final String SESSION_COOKIE = "sessionCookie";
    public static final String REMEMBER_PASSWORD = "rememberPassword";
    public static final String TEMP_AUTH_TOKEN = "tempAuthToken";
    public static final String REAUTH_SELECTED_SCHOOL = "reauthSelectedSchool";
    /**
     * Modules also defines PARENT_APPROVAL and LEARNING_TASK with different values, so the class a
     * caller imports decides which string it gets.
     */
    public static final String PARENT_APPROVAL = "parentApproval";
    /**
     * SCHOOL maps to "currentLoginSchool", not "school"; SCHOOL_ID is a separate key.
     */
    public static final String SCHOOL = "currentLoginSchool";
    public static final String GENERIC_TEXT_VIEW = "genericTextView";
    public static final String TOO_EARLY = "tooEarly";
    public static final String LEARNING_TASK = "learningTask";
    public static final String ACTIVITY = "activity";
    public static final String ACTIVITY_ID = "activityId";
    public static final String LEARNING_TASK_STAFF = "learningTaskStaff";
    public static final String PASSED_COOKIE = "passedCookie";
    public static final String VIEW_AND_EDIT_USER_ACCESS_ONLY = "isViewAndEditUserAccessOnly";
    public static final String HINT_TEXT = "hintText";
    public static final String VIEWED_USER_ID = "viewedUserId";
    public static final String VIEWED_USER = "viewedUser";
    public static final String SENDING_ACTIVITY = "sendingActivity";
    public static final String SCHOOL_ID = "schoolId";
    /**
     * The value text is "quickExistActivity", which differs from the constant name, so any code
     * that writes the key by hand must use exactly this text.
     */
    public static final String QUICK_EXIT_ACTIVITIY = "quickExistActivity";
    /**
     * The value "externalAppToCreateChronicleEntry" does not follow the constant name; search by
     * the value when tracing where this key is read.
     */
    public static final String GO_STRAIGHT_TO_CREATE_CHRONICLE_ENTRY = "externalAppToCreateChronicleEntry";
    public static final String GOTO_2FA_PAGE = "gotoTwoFaPage";
    public static final String CHRONICLE_ENTRY = "chronicleEntry";
    /**
     * The value is "learningTastStudentList" as written, and the reader and writer must both use
     * it.
     */
    public static final String LEARNING_TASK_STUDENT_LIST = "learningTastStudentList";
    public static final String IMAGE_URL = "imageUrl";
    public static final String CHRONICLE_ENTRY_ID = "chronicleEntryId";
    public static final String IS_REGISTERED = "isRegistered";
    public static final String SHARED_IMAGES = "sharedImages";
    public static final String REACT_COMP_ID = "componentId";
    public static final String PASSED_CHRONICLE_ATTENDEE = "passedChronicleAttendee";
    public static final String CHRONICLE_ROLE_GROUPS = "chronicleRoleGroups";
    public static final String CHRONICLE_PARENT_ENTRY_ID = "chronicleParentEntryId";
    public static final String CHRONICLE_PARENT_ENTRY_ATTENDEES = "chronicleParentEntryAttendees";
    public static final String CHRONICLE_TEMPLATE_ID = "chronicleTemplateId";
    public static final String GOTO_MESSAGE_PAGE = "GOTO_MESSAGE_PAGE";
    /**
     * The value "compassBasedChronicleEntryNeeded" does not follow the constant name.
     */
    public static final String RETRIEVE_CHRONICLE_ENTRY_NEEDED = "compassBasedChronicleEntryNeeded";
    public static final String CLOSE_CHRONICLE_ENTRY_SECTION_ONCE_COMPLETE = "closeChronicleEntrySectionOnceComplete";
    /**
     * These keys carry the pst prefix in their values; INSTANCE_ID, DATE and START_DATE, placed
     * among them, do not.
     */
    public static final String PST_CURRENT_STUDENT = "pstCurrentStudent";
    public static final String PST_CONTEXT = "pstContext";
    public static final String PST_HOST = "pstHost";
    public static final String PST_CYCLE = "pstCycle";
    public static final String INSTANCE_ID = "instanceId";
    public static final String DATETIME_PICKER_MODE = "dateTimePickerMode";
    public static final String PST_BOOKING_STORE = "pstBookingStore";
    public static final String DATE = "date";
    public static final String PST_PERSONS_OF_INTEREST = "pstPersonsOfInterest";
    public static final String PST_PERSON_OF_INTEREST = "pstPersonOfInterest";
    public static final String START_DATE = "startDate";
    /**
     * INSTANCE_ARRAY maps to the plural "instancesArray", while INSTANCE_ARRAY_SINGLE_DAY uses
     * "instanceArraySingleDay".
     */
    public static final String INSTANCE_ARRAY = "instancesArray";
    public static final String INSTANCE_ARRAY_SINGLE_DAY = "instanceArraySingleDay";

    public static final String CHRONICLE_INITIAL_APPROVALS = "chronicleInitialApprovals";
    public static final String CHRONICLE_APPROVAL_RESULT = "chronicleApprovalResult";

    /**
     * The value "chronicleCreateEntryMode" places Entry inside the name, unlike the constant.
     */
    public static final String CHRONICLE_CREATE_MODE = "chronicleCreateEntryMode";

    public static final String AUTHENTICATION_USER_ROLES = "authenticationUserRoles";
    public static final String ROLL_MARKED = "rollMarked";

    /**
     * USER, VIEWED_USER and LOGGED_IN_USER are three distinct keys: "user", "viewedUser" and
     * "loggedInUser".
     */
    public static final String USER = "user";
    public static final String CHILD = "child";
    public static final String ACTION = "action";
    public static final String ACTION_TYPE = "actionType";

    private Parcels() {
    }
}
