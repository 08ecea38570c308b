/*
 * Single-method callback that passes back the ChronicleTemplate that was selected.
 */
package com.pelmerix.compass.util.customCallbacks;

import com.pelmerix.compass.model.chronicle.ChronicleTemplate;

public interface ChronicleTemplateSelectedListener {
    void templateSelected(ChronicleTemplate t);
}
