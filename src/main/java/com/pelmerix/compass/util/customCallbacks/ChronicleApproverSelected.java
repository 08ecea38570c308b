/*
 * Two-method callback for an ApprovalLine: one method reports it selected, the other asks for its
 * removal.
 */
package com.pelmerix.compass.util.customCallbacks;

import com.pelmerix.compass.model.chronicle.ApprovalLine;

public interface ChronicleApproverSelected {
    void onApproverSelected(ApprovalLine visualApprovalLine);

    void removeApproval(ApprovalLine visualApprovalLine);
}
