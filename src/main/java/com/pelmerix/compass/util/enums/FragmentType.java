/*
 * Byte codes 0, 1 and 2 for the three learning task fragments; the class holds no state.
 */
package com.pelmerix.compass.util.enums;

public class FragmentType {
    public static final byte LEARNING_TASK_DETAIL_FRAGMENT = 0;
    public static final byte LEARNING_TASK_SUBMISSION_FRAGMENT = 1;
    public static final byte LEARNING_TASK_FEEDBACK_FRAGMENT = 2;
}
