/*
 * Callback that hands an implementer a TextView to keep as a tab badge reference.
 */
package com.pelmerix.compass.util.customCallbacks;

import android.widget.TextView;

public interface TabViewBadgeSetReferenceListener {
    void setViewBadgeReference(TextView tv);
}
