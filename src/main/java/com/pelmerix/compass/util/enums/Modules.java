/*
 * Holds fixed module names as display strings in one place; the class keeps no state, and its
 * private constructor stops anyone from creating an instance. The string values, not the constant
 * names, are what callers get. Several constant names differ from their values:
 * USER_PROFILE_DASHBOARD is "Dashboard", LEARNING_TASK is "Tasks" and DOOR is "Guardian".
 */
package com.pelmerix.compass.util.enums;

public class Modules {

    public static final String SCHEDULE_LIST = "Schedule List";
    public static final String SCHOOL_LIST = "Schools List";
    public static final String SCHOOL_DETAIL = "School Details";
    public static final String AUTH = "Authentication";
    public static final String PARENT_LOGIN = "Parent Login";
    public static final String USER_DETAILS = "User Details";
    public static final String USER_PROFILE_DASHBOARD = "Dashboard";
    public static final String NEWS_FEED = "News Feed";
    public static final String LEARNING_TASK = "Tasks";
    public static final String LEARNING_TASK_FEEDBACK = "Learning Task Feedback";
    public static final String LEARNING_TASK_LIST = "Learning Task List";
    public static final String PARENT_APPROVAL = "Parent Approvals";
    public static final String INSTANCE_DETAILS = "Instance";
    /**
     * SEMESTER_REPORT gives "Reports" and SEMESTER_REPORTS gives "Semester Reports", so the two
     * are not interchangeable.
     */
    public static final String SEMESTER_REPORT = "Reports";
    public static final String SEMESTER_REPORTS = "Semester Reports";
    public static final String SEARCH = "Search";
    public static final String MY_FILES = "My Files";
    public static final String FILE_UPLOAD = "File Upload";
    public static final String ATTENDANCE = "Attendance";
    public static final String DOOR = "Guardian";
    public static final String CHRONICLE = "Chronicle";

    private Modules() {
    }
}
