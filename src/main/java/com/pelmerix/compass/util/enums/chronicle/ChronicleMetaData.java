/*
 * Holds shared constants: one integer code, plus string keys naming a rating-error check and the
 * student, staff and needed feeds.
 */
package com.pelmerix.compass.util.enums.chronicle;

public class ChronicleMetaData {

	public static final Integer REFRESH_FEED = 29295;

	public static final String RATING_ERROR_CHECK_KEY = "rating_error_check";
	
	public static final String STUDENT_CHRONICLE_FEED = "studentChronicleFeed";
	
	public static final String STAFF_CHRONICLE_FEED = "staffChronicleFeed";
	
	public static final String NEEDED_CHRONICLE_FEED = "neededFeed";
	
}
