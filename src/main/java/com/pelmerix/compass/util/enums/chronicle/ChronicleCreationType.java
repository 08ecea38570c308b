/*
 * Declares four named ways a chronicle entry may be created, with no ids.
 */
package com.pelmerix.compass.util.enums.chronicle;

public enum ChronicleCreationType {
	
	NewEntry,
	UpdateEntry,
	FromSharedFile,
	ByPassingAnAttendee,

}
