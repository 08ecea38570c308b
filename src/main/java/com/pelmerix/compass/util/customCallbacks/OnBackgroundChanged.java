/*
 * Holder class whose nested listener interface receives a BackgroundHelperV2 when a background
 * change is reported.
 */
package com.pelmerix.compass.util.customCallbacks;

import com.pelmerix.compass.util.helpers.BackgroundHelperV2;

public class OnBackgroundChanged {
    public interface OnBackgroundChangedListener {
        void onBackgroundChanged(BackgroundHelperV2 backgroundHelper);
    }
}
