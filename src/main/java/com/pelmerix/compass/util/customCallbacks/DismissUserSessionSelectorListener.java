/*
 * Dismissal callback that returns two lists at once: the ChronicleEntryInstance items and the
 * ChronicleAttendee items, which are passed under the parameter name approvers.
 */
package com.pelmerix.compass.util.customCallbacks;

import com.pelmerix.compass.model.chronicle.ChronicleAttendee;
import com.pelmerix.compass.model.chronicle.ChronicleEntryInstance;

import java.util.ArrayList;

public interface DismissUserSessionSelectorListener {
    void onDismiss(ArrayList<ChronicleEntryInstance> data, ArrayList<ChronicleAttendee> approvers);
}
