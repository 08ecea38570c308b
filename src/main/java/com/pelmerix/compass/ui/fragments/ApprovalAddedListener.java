/*
 * Single-method callback interface for reporting that an approval was added.
 */
package com.pelmerix.compass.ui.fragments;

public interface ApprovalAddedListener {
    void approvalAdded();
}
