/*
 * Holds the string name of a single role group as a constant.
 */
package com.pelmerix.compass.util.enums.chronicle;

public class RoleGroups {
	public static final String CompassStaff = "CompassStaff";
	
}
