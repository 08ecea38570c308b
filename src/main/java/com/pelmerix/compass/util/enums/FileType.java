/*
 * Byte codes 1 to 10 for kinds of file, kept as constants in a class that cannot be instantiated.
 * Each code appears once, so a value identifies a single kind.
 */
package com.pelmerix.compass.util.enums;

@SuppressWarnings("unused")
public class FileType {
    private FileType() {}

    public static final byte FILE_ASSET = 1;
    public static final byte LEARNING_TASKS_SUBMISSION_DOWNLOAD = 2;
    public static final byte IMPORT_JOB_DATA = 3;
    public static final byte LEARNING_TASKS_TEACHER_RESPONSE_DOWNLOAD = 4;
    public static final byte COMPASS_LINK_LOG = 5;
    public static final byte CALENDAR = 6;
    public static final byte CONTINUUM_ATTACHMENT = 7;
    public static final byte CENET_STUDENT_CSV = 8;
    public static final byte GENERIC_FILE_DOWNLOAD = 9;
    public static final byte USER_JSON = 10;
}
