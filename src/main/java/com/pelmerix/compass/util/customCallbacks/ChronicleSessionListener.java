/*
 * Callback that reports a selected ChronicleEntryInstance together with its ChronicleAttendee in
 * one call.
 */
package com.pelmerix.compass.util.customCallbacks;

import com.pelmerix.compass.model.chronicle.ChronicleAttendee;
import com.pelmerix.compass.model.chronicle.ChronicleEntryInstance;

public interface ChronicleSessionListener {
    void onSessionsSelected(ChronicleEntryInstance chronicleEntryInstance, ChronicleAttendee chronicleAttendee);
}
