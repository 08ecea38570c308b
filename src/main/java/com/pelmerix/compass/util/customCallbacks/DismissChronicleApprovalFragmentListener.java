/*
 * Callback run on dismissal that hands back the resulting list of ApprovalLine entries.
 */
package com.pelmerix.compass.util.customCallbacks;

import com.pelmerix.compass.model.chronicle.ApprovalLine;

import java.util.ArrayList;

public interface DismissChronicleApprovalFragmentListener {
    void onDismiss(ArrayList<ApprovalLine> data);
}
